/*
 * Loads and shows a Meta Audience Network interstitial. load creates an InterstitialAd from the
 * application context and placement ID and attaches a MetaInterstitialAdListener, which reports
 * load, error and dismissal to the callback. show presents the ad only if it is loaded and not
 * invalidated. onDestroy releases the ad and nulls the field, so a later show reports
 * ErrorDuringShow.
 */
package com.appodeal.ads.adapters.meta.interstitial;

import android.app.Activity;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.facebook.ads.InterstitialAd;

public final class MetaInterstitial extends UnifiedInterstitial<MetaAdParams> {

    public InterstitialAd interstitialAd;

    @Override
    public final void load(  ContextProvider contextProvider, UnifiedInterstitialParams unifiedInterstitialParams,  final MetaAdParams metaAdParams, final UnifiedInterstitialCallback unifiedInterstitialCallback) {
        // Each load replaces the field with a fresh InterstitialAd built from the application
        // context.
        this.interstitialAd = new InterstitialAd(contextProvider.getApplicationContext(), metaAdParams.placementId);
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new MetaInterstitialAdListener(unifiedInterstitialCallback)).build());
    }

    @Override
    public final void onDestroy() {
        // The null check lets onDestroy run before load, or twice, without failing.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
    }

    @Override
    public final void show(Activity activity,  UnifiedFullscreenAdCallback unifiedFullscreenAdCallback) {
        // The caller must pass a UnifiedInterstitialCallback; any other callback type throws
        // ClassCastException before the ad is checked.
        UnifiedInterstitialCallback unifiedInterstitialCallback =
                (UnifiedInterstitialCallback) unifiedFullscreenAdCallback;
        // Only a loaded ad that is still valid is shown; anything else reports ErrorDuringShow.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            // A loaded ad can later become invalidated, so loading alone is not enough to show it.
            if (!this.interstitialAd.isAdInvalidated()) {
                this.interstitialAd.show();
                // Returning here skips the failure report below, so a successful show reports no
                // error.
                return;
            }
        }
        unifiedInterstitialCallback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
    }

}

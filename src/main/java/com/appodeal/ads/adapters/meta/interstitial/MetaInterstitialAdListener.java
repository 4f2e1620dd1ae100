/*
 * Forwards Meta interstitial events for one load to a UnifiedInterstitialCallback. Errors destroy
 * the ad, log the raw error when present and report a mapped load failure. Dismissal destroys the
 * ad and reports onAdClosed. MetaInterstitial creates one of these per load.
 */
package com.appodeal.ads.adapters.meta.interstitial;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class MetaInterstitialAdListener implements InterstitialAdListener {

    public final UnifiedInterstitialCallback callback;

    public MetaInterstitialAdListener(UnifiedInterstitialCallback unifiedInterstitialCallback) {
        this.callback = unifiedInterstitialCallback;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        UnifiedInterstitialCallback unifiedInterstitialCallback = this.callback;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        UnifiedInterstitialCallback unifiedInterstitialCallback = this.callback;
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // The failed Ad is released before the failure is reported; a null ad is skipped.
        if (ad != null) {
            ad.destroy();
        }
        if (adError != null) {
            this.callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        }
        // mapError runs even when adError is null, so onAdLoadFailed is still reported.
        this.callback.onAdLoadFailed(MetaNetwork.mapError(adError));
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        // The dismissed ad is destroyed before onAdClosed, so it is not shown again.
        // MetaInterstitial still holds its reference until onDestroy.
        if (ad != null) {
            ad.destroy();
        }
        this.callback.onAdClosed();
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        UnifiedInterstitialCallback unifiedInterstitialCallback = this.callback;
    }
}

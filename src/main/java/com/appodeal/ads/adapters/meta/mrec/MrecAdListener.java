/*
 * Forwards Meta Audience Network MREC events for one MetaMrec load to a UnifiedMrecCallback. On
 * load it reads the MetaMrec's adView, which load assigns before loading starts. On error it
 * destroys the failed ad, logs any error present and reports the failure mapped by
 * MetaNetwork.mapError.
 */
package com.appodeal.ads.adapters.meta.mrec;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public final class MrecAdListener implements AdListener {

    public final MetaMrec mrec;
    public final UnifiedMrecCallback callback;

    public MrecAdListener( MetaMrec metaMrec, UnifiedMrecCallback unifiedMrecCallback) {
        this.mrec = metaMrec;
        this.callback = unifiedMrecCallback;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        UnifiedMrecCallback unifiedMrecCallback = this.callback;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        UnifiedMrecCallback unifiedMrecCallback = this.callback;
        AdView adView = this.mrec.adView;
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
        // Reported even when adError is null, since mapError receives the value as-is; only the
        // printError log requires a non-null error.
        this.callback.onAdLoadFailed(MetaNetwork.mapError(adError));
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }
}

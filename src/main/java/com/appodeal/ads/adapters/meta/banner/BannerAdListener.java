/*
 * Receives Meta Audience Network banner events for one MetaBanner load and passes failures to the
 * UnifiedBannerCallback. On load it reads the banner's adView and adSize, which MetaBanner.load
 * sets before loading starts. On error it destroys the failed ad and logs any error present. It
 * then reports the error mapped by MetaNetwork.mapError.
 */
package com.appodeal.ads.adapters.meta.banner;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public final class BannerAdListener implements AdListener {

    public final MetaBanner banner;
    public final UnifiedBannerCallback callback;

    public BannerAdListener(MetaBanner metaBanner, UnifiedBannerCallback unifiedBannerCallback) {
        this.banner = metaBanner;
        this.callback = unifiedBannerCallback;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        UnifiedBannerCallback unifiedBannerCallback = this.callback;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        UnifiedBannerCallback unifiedBannerCallback = this.callback;
        AdView adView = this.banner.adView;
        this.banner.adSize.getHeight();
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
        // mapError runs even when adError is null, so the callback still gets onAdLoadFailed; only
        // the printError log needs a non-null error.
        this.callback.onAdLoadFailed(MetaNetwork.mapError(adError));
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }
}

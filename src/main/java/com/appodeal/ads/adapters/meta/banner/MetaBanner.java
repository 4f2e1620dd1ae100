/*
 * Loads a Meta Audience Network banner. load picks a height, builds an AdView from the application
 * context and placement ID, and starts loading with a BannerAdListener. That listener reports back
 * to the callback and reads the adSize and adView fields. onDestroy destroys the view and clears
 * both fields.
 */
package com.appodeal.ads.adapters.meta.banner;

import android.content.Context;

import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class MetaBanner extends UnifiedBanner<MetaAdParams> {

    public AdSize adSize;
    public AdView adView;

    @Override
    public final void load(  ContextProvider contextProvider,   UnifiedBannerParams unifiedBannerParams,   MetaAdParams metaAdParams,   UnifiedBannerCallback unifiedBannerCallback) {
        Context applicationContext = contextProvider.getApplicationContext();
        // The size must be known here because AdView takes it at construction; a leaderboard
        // request gets the 90-high size, otherwise the 50-high banner.
        if (unifiedBannerParams.needLeaderBoard(applicationContext)) {
            this.adSize = AdSize.BANNER_HEIGHT_90;
        } else {
            this.adSize = AdSize.BANNER_HEIGHT_50;
        }
        // Assigned to the field before loadAd, so the listener can read adView when the load
        // completes.
        this.adView = new AdView(applicationContext, metaAdParams.placementId, this.adSize);
        this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(new BannerAdListener(this, unifiedBannerCallback)).build());
    }

    @Override
    public final void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        // Cleared even when no AdView was created, leaving the instance as if load had never run.
        this.adSize = null;
    }

}

/*
 * Loads a Meta Audience Network medium rectangle at the fixed 250-high rectangle size. It uses the
 * application context and placement ID and attaches an MrecAdListener that reports back to the
 * callback. onDestroy destroys the AdView and nulls the field.
 */
package com.appodeal.ads.adapters.meta.mrec;

import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class MetaMrec extends UnifiedMrec<MetaAdParams> {

    public AdView adView;

    @Override
    public final void load(  ContextProvider contextProvider,  UnifiedMrecParams unifiedMrecParams,  final MetaAdParams metaAdParams,  final UnifiedMrecCallback unifiedMrecCallback) {
        // The size is fixed for every MREC, unlike MetaBanner, which picks its height per request.
        this.adView = new AdView(contextProvider.getApplicationContext(), metaAdParams.placementId, AdSize.RECTANGLE_HEIGHT_250);
        this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(new MrecAdListener(this, unifiedMrecCallback)).build());
    }

    @Override
    public final void onDestroy() {
        // The null check makes onDestroy harmless before load or when called twice.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
    }

}

/*
 * Adapts a single VAST click to ClickCallback. VastUnifiedListener creates one per click and
 * passes it to ClickUrlHandler. Error and handled outcomes are forwarded to clickHandleError and
 * clickHandled on the player's IabClickCallback.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import com.appodeal.ads.adapters.iab.utils.ClickCallback;
import com.appodeal.ads.adapters.iab.utils.UrlRedirectChecker;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.explorestack.iab.utils.IabClickCallback;

public final class VastClickListener implements ClickCallback {

    public final VastUnifiedListener listener;
    /**
     * Callback supplied with this VAST click; it receives the final result of handling the URL.
     */
    public final IabClickCallback clickCallback;

    public VastClickListener(VastUnifiedListener vastUnifiedListener, IabClickCallback iabClickCallback) {
        this.listener = vastUnifiedListener;
        this.clickCallback = iabClickCallback;
    }

    @Override
    public final void onClickError() {
        this.clickCallback.clickHandleError();
    }

    @Override
    public final void onProcessingStarted(UrlRedirectChecker urlRedirectChecker) {
        UnifiedFullscreenAdCallback unifiedFullscreenAdCallback = this.listener.callback;
    }

    @Override
    public final void onClickHandled() {
        this.clickCallback.clickHandled();
    }
}

/*
 * Bridges VAST request and activity events to an Appodeal UnifiedFullscreenAdCallback. Load and
 * show failures are logged with printError, then reported as failures. Every dismissal becomes
 * onAdClosed. Clicks go through one ClickUrlHandler per listener, so the last opened URL carries
 * over between clicks on the same ad.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.iab.utils.ClickUrlHandler;
import com.appodeal.ads.adapters.iab.utils.IabErrorMapper;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.explorestack.iab.IabError;
import com.explorestack.iab.utils.IabClickCallback;
import com.explorestack.iab.vast.VastActivityListener;
import com.explorestack.iab.vast.VastRequest;
import com.explorestack.iab.vast.VastRequestListener;
import com.explorestack.iab.vast.activity.VastActivity;

public abstract class VastUnifiedListener implements VastRequestListener, VastActivityListener {

    public final UnifiedFullscreenAdCallback callback;
    public final VastAdData adData;
    public final ClickUrlHandler urlHandler = new ClickUrlHandler();

    public VastUnifiedListener(UnifiedFullscreenAdCallback unifiedFullscreenAdCallback, VastAdData vastAdData) {
        this.callback = unifiedFullscreenAdCallback;
        this.adData = vastAdData;
    }

    @Override
    public final void onVastClick(  VastActivity vastActivity,   VastRequest vastRequest,   IabClickCallback iabClickCallback, String url) {
        this.urlHandler.openUrl(vastActivity, url, this.adData.urlBackup, this.adData.urlResolveTimeout, new VastClickListener(this, iabClickCallback));
    }

    @Override
    public final void onVastComplete(VastActivity vastActivity, VastRequest vastRequest) {
    }

    @Override
    public final void onVastDismiss(VastActivity vastActivity, VastRequest vastRequest, boolean finished) {
        if (finished) {
            UnifiedFullscreenAdCallback unifiedFullscreenAdCallback = this.callback;
        }
        // onAdClosed is reported on every dismiss, whether finished is true or false.
        this.callback.onAdClosed();
    }

    @Override
    public final void onVastLoadFailed(VastRequest vastRequest, IabError iabError) {
        // The raw message and code are logged first, then IabErrorMapper converts the IabError
        // into the error onAdLoadFailed expects.
        this.callback.printError(iabError.getMessage(), iabError.getCode());
        this.callback.onAdLoadFailed(IabErrorMapper.mapError(iabError));
    }

    @Override
    public final void onVastLoaded(VastRequest vastRequest) {
        UnifiedFullscreenAdCallback unifiedFullscreenAdCallback = this.callback;
    }

    @Override
    public final void onVastShowFailed(VastRequest vastRequest, IabError iabError) {
        this.callback.printError(iabError.getMessage(), iabError.getCode());
        // Show failures are not mapped the way load failures are: the IabError message and int
        // code are wrapped as-is in ErrorOnCallback, with the code boxed by Integer.valueOf.
        this.callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(iabError.getMessage(), Integer.valueOf(iabError.getCode())));
    }

    @Override
    public final void onVastShown(VastActivity vastActivity, VastRequest vastRequest) {
        UnifiedFullscreenAdCallback unifiedFullscreenAdCallback = this.callback;
    }
}

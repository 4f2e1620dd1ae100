package com.appodeal.ads.adapters.iab.utils;

import android.content.Context;
import android.text.TextUtils;

public final class ClickUrlHandler {

    public String url;

    /**
     * onClickHandled runs inside the lambda given to UrlLauncher.open, so UrlLauncher decides when
     * it fires.
     */
    private void launchUrl(Context context, String url, ClickCallback clickCallback) {
        UrlLauncher.open(context, url, () -> clickCallback.onClickHandled());
    }

    public final void openUrl(  final Context context,  final String url,  final String urlBackup,  final long urlResolveTimeout,  ClickCallback clickCallback) {
        String processingUrl = url;
        if (TextUtils.isEmpty(processingUrl)) {
            clickCallback.onClickError();
            return;
        }
        if (processingUrl.equals("appodeal://")) {
            // Reuse the last opened url, otherwise hand the click over to a redirect checker
            if (!TextUtils.isEmpty(this.url)) {
                launchUrl(context, this.url, clickCallback);
                return;
            }
            clickCallback.onProcessingStarted(new UrlRedirectChecker(this, clickCallback, context));
            return;
        }
        this.url = processingUrl;
        clickCallback.onProcessingStarted(null);
        launchUrl(context, processingUrl, clickCallback);
    }
}

// Stand-in for the Appodeal ad SDK (not served by any registry): the rewarded-video callback
// interface the settings screen implements. The stand-in never loads an ad, so nothing calls it.
package com.appodeal.ads;

public interface RewardedVideoCallbacks
{
    void onRewardedVideoLoaded( boolean isPrecache );

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoShowFailed();

    void onRewardedVideoFinished( double amount, String name );

    void onRewardedVideoClosed( boolean finished );

    void onRewardedVideoExpired();

    void onRewardedVideoClicked();
}

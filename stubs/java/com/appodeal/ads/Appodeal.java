// Stand-in for the Appodeal ad SDK (not served by any registry): the members the settings screen
// calls. It never has an ad, so nothing is ever shown.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal
{
    public static final int INTERSTITIAL = 3;
    public static final int REWARDED_VIDEO = 128;

    /**
     * There is never an ad to show: answers false.
     */
    public static boolean show( Activity activity, int adTypes )
    {
        return false;
    }
}

/*
 * Keeps ad pacing state in SharedPreferences: an integer step counter stored under a caller-chosen
 * key in a named preferences file, and a timestamp per key in the default preferences that gates
 * rewarded ads. GetAdsStep and SetAdsStep must be given the same group and counter names, and
 * CanShowRewarded reads the key that SaveRewardedLastTime writes.
 */
package com.norrenex.lib_ui_base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class InterstitialAdSupport
{
    /**
     * Returned by GetAdsStep while the counter has never been written to the group file.
     */
    private static final int ADS_STEP_START_VALUE = 1;

    private static boolean mbAdNeedNew = false;
    private static boolean mbAdError = false;

    public static boolean IsLoadError()
    {
        return mbAdError;
    }

    public static boolean IsNeedNew()
    {
        return mbAdNeedNew;
    }

    public static void CreateAd( Context context, String sAddID )
    {
    }

    public static int GetAdsStep(Context context, String sCounterName, String sGroupName )
    {
        SharedPreferences rPref = context.getSharedPreferences( sGroupName, Context.MODE_PRIVATE );
        return rPref.getInt( sCounterName, ADS_STEP_START_VALUE );
    }

    public static void SetAdsStep(Context context, int iStep, String sCounterName, String sGroupName )
    {
        SharedPreferences.Editor rEditor = context.getSharedPreferences( sGroupName, Context.MODE_PRIVATE ).edit();
        rEditor.putInt( sCounterName, iStep );

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following GetAdsStep already sees iStep.
        rEditor.apply();
    }

    public static boolean CanShowRewarded( Context context, String sCounterName )
    {
        boolean bCanShow = false;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );

        // A key that was never saved reads as 0, so the first check passes once the clock is past
        // 80000 ms.
        long lLastTime = sharedPreferences.getLong( sCounterName, 0 );
        long lCurrentTime = System.currentTimeMillis();

        if( lCurrentTime > lLastTime )
        {
            // Needs 80000 ms between shows: saved at 1,000,000 and now 1,050,000 gives 50,000, so
            // false; at 1,080,000 the gap is exactly 80,000, so true.
            if( ( lCurrentTime - lLastTime ) >= 80000 )
            {
                bCanShow = true;
            }
        }

        return bCanShow;
    }

    public static void SaveRewardedLastTime( Context context, String sCounterName )
    {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );

        SharedPreferences.Editor rEditor = sharedPreferences.edit();
        rEditor.putLong( sCounterName, System.currentTimeMillis() );
        rEditor.apply();
    }
}

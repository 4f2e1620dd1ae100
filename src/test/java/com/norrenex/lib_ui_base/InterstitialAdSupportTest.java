/*
 * Checks two parts of ad pacing in InterstitialAdSupport: a step counter read and written per key
 * and preferences file name, and a rewarded-ad gate based on when one was last shown. The gate
 * test writes that time straight into the default preferences, so the gate is expected to read it
 * from there.
 */
package com.norrenex.lib_ui_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdSupportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stepCounterStartsAtOneAndIsKeptPerGroup() {
        // A counter never written reads 1, not 0.
        assertEquals(1, InterstitialAdSupport.GetAdsStep(context, "ADS_STEP_SETTINGS", "earth3dlivewallpaper"));

        InterstitialAdSupport.SetAdsStep(context, 3, "ADS_STEP_SETTINGS", "earth3dlivewallpaper");

        assertEquals(3, InterstitialAdSupport.GetAdsStep(context, "ADS_STEP_SETTINGS", "earth3dlivewallpaper"));
        // The same key under another file name is kept apart and still reads 1.
        assertEquals(1, InterstitialAdSupport.GetAdsStep(context, "ADS_STEP_SETTINGS", "other"));
    }

    @Test
    public void rewardedAdsNeedEightySecondsBetweenThem() {
        assertTrue(InterstitialAdSupport.CanShowRewarded(context, "SSTORE_ADS_REWARD_LAST_TIME"));

        InterstitialAdSupport.SaveRewardedLastTime(context, "SSTORE_ADS_REWARD_LAST_TIME");
        assertFalse(InterstitialAdSupport.CanShowRewarded(context, "SSTORE_ADS_REWARD_LAST_TIME"));

        // 79 s ago falls inside the 80 s gap and 81 s outside it, bracketing the limit with a
        // second of margin on each side.
        setLastTime(System.currentTimeMillis() - 79_000);
        assertFalse(InterstitialAdSupport.CanShowRewarded(context, "SSTORE_ADS_REWARD_LAST_TIME"));
        setLastTime(System.currentTimeMillis() - 81_000);
        assertTrue(InterstitialAdSupport.CanShowRewarded(context, "SSTORE_ADS_REWARD_LAST_TIME"));
        // A time saved ahead of the clock blocks until the clock passes it.
        setLastTime(System.currentTimeMillis() + 200_000);
        assertFalse(InterstitialAdSupport.CanShowRewarded(context, "SSTORE_ADS_REWARD_LAST_TIME"));
    }

    private void setLastTime(long time) {
        // commit writes synchronously, so the next check sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("SSTORE_ADS_REWARD_LAST_TIME", time).commit();
    }
}

/*
 * Robolectric tests for BonusPlanetsHelper, reading and writing the app's preference file through
 * the same prefs object the helper is given. They cover the available planet list as the planet
 * switches change, the enabled check for bonus planets, reward periods that extend or restart a
 * timed unlock, the purchase flag, and the remembered desktop planet.
 */
package com.norrenex.earth3dlivewallpaper.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrenex.earth3dlivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BonusPlanetsHelperTest {
    /**
     * One reward period in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000.
     */
    private static final long FOUR_DAYS = 4L * 24 * 60 * 60 * 1000;

    private Context context;
    private SharedPreferences prefs;
    private BonusPlanetsHelper helper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Each test builds a new helper, and Robolectric gives each test a fresh application with
        // empty preferences, so defaults apply unless a test writes them.
        helper = new BonusPlanetsHelper(context);
    }

    @Test
    public void availablePlanetsFollowTheSwitches() {
        prefs.edit().putBoolean("key_allow_draw_mercury_scheme", false)
                .putBoolean("key_allow_draw_moon_scheme", false).commit();

        int[] list = helper.GetAllAvailablePlanets(prefs, true);

        // With the mercury and moon switches off, the filtered list holds seven ids followed by
        // two -1 entries.
        assertArrayEquals(new int[]{2, 1, 4, 5, 6, 7, 8, -1, -1}, list);
        assertTrue(helper.IsBonusPlanetsActivatedAndEnabled(prefs, true));
        // Unfiltered, only the main planet list is offered.
        assertArrayEquals(WpConst.AVAILABLE_MAIN_PLANET, helper.GetAllAvailablePlanets(prefs, false));
    }

    @Test
    public void bonusPlanetsNeedTwoEnabledPlanetsAndTheExpectation() {
        SharedPreferences.Editor editor = prefs.edit();
        // Every listed planet switch is turned off, so the first check fails; turning mars back on
        // is then enough for it to pass when the second argument is true.
        for (String planet : new String[]{"mercury", "venus", "moon", "mars", "jupiter", "saturn", "uranus", "neptune"}) {
            editor.putBoolean("key_allow_draw_" + planet + "_scheme", false);
        }
        editor.commit();

        assertFalse(helper.IsBonusPlanetsActivatedAndEnabled(prefs, true));
        prefs.edit().putBoolean("key_allow_draw_mars_scheme", true).commit();
        assertTrue(helper.IsBonusPlanetsActivatedAndEnabled(prefs, true));
        assertFalse(helper.IsBonusPlanetsActivatedAndEnabled(prefs, false));
    }

    @Test
    public void rewardPeriodsAddUp() {
        assertFalse(helper.isBonusPlanetsActivated());

        long before = System.currentTimeMillis();
        assertEquals(R.string.planet_allplanets_unlocked, helper.onRewardSuccessAllPlanets());
        long firstEnd = helper.GetPlanetTime("PLANET_IDX_ALL");
        // A first reward counts from now, so the end time is at least the time read before the
        // call plus 345,600,000 ms.
        assertTrue(firstEnd >= before + FOUR_DAYS);
        assertTrue(helper.isBonusPlanetsActivated());

        assertEquals(R.string.planet_allplanets_unlocked_added, helper.onRewardSuccessAllPlanets());
        // A reward while the period is still running returns the "added" string and extends the
        // stored end by exactly one period, rather than counting from now.
        assertEquals(firstEnd + FOUR_DAYS, helper.GetPlanetTime("PLANET_IDX_ALL"));
    }

    @Test
    public void anExpiredPeriodStartsAgainFromNow() {
        // An end time one second in the past counts as not activated.
        helper.SetPlanetsTimeEnd(System.currentTimeMillis() - 1000);
        assertFalse(helper.isBonusPlanetsActivated());

        long before = System.currentTimeMillis();
        assertEquals(R.string.planet_allplanets_unlocked, helper.onRewardSuccessAllPlanets());
        // After an expired period, the next reward counts from now again and returns the
        // first-unlock string.
        assertTrue(helper.GetPlanetTime("PLANET_IDX_ALL") >= before + FOUR_DAYS);
    }

    @Test
    public void purchaseFlagIsTheValue100() {
        assertFalse(helper.isPurchaseFound());
        // Only the exact value 100 counts as a purchase; 99 under the same key does not.
        prefs.edit().putLong("PLANET_IDX_NIBIRU", 99).commit();
        assertFalse(helper.isPurchaseFound());

        helper.purchaseComplete();
        assertTrue(helper.isPurchaseFound());
    }

    @Test
    public void desktopPlanetIsRemembered() {
        // With nothing stored, the desktop planet id defaults to 2.
        assertEquals(2, helper.GetDesktopPlanetID());
        helper.SetDesktopPlanetID(5);
        // A new helper reads back 5, so the value outlives the helper instance that set it.
        assertEquals(5, new BonusPlanetsHelper(context).GetDesktopPlanetID());
    }
}

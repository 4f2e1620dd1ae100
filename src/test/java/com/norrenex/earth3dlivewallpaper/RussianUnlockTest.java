/*
 * Robolectric test that clicking the like button starts a view intent for the app's store page and
 * writes 100 under the PLANET_IDX_NIBIRU key in the app's private preferences file.
 */
package com.norrenex.earth3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RussianUnlockTest {

    @Test
    public void likeOpensStorePageAndRecordsThePurchase() {
        RussianUnlock activity = Robolectric.buildActivity(RussianUnlock.class).setup().get();

        activity.findViewById(R.id.buttonLike).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norrenex.earth3dlivewallpaper", store.getDataString());
        // The default of 0 makes the check fail if nothing was written, and this key and value are
        // the ones BonusPlanetsHelperTest treats as a purchase.
        assertEquals(100L, activity.getSharedPreferences("earth3dlivewallpaper", Context.MODE_PRIVATE)
                .getLong("PLANET_IDX_NIBIRU", 0));
    }
}

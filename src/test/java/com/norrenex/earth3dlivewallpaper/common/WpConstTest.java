/*
 * Checks how WpConst fills the app's own preference file. setDefaultPrefsMobile writes defaults
 * with the types the renderer reads, and a second call keeps a value changed since. migratePrefs
 * moves values out of the default shared preferences, empties that store and copies nothing on a
 * later call. A wrongly typed old value throws before anything is marked done.
 */
package com.norrenex.earth3dlivewallpaper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WpConstTest {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences oldPrefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
        // The old store that migratePrefs reads from and clears.
        oldPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void defaultsAreWrittenOnceAndTypedAsTheRendererReadsThem() {
        WpConst.setDefaultPrefsMobile(context);

        // Colour and lock-screen image are strings, speed is an int and the orbital flag is a
        // boolean; reading one with another getter would throw ClassCastException.
        assertEquals("3", prefs.getString("key_earth_color_scheme", null));
        assertEquals(15, prefs.getInt("key_animation_speed_scheme", 0));
        assertFalse(prefs.getBoolean("key_sstore_orbital_view_top_scheme", true));
        assertEquals("0", prefs.getString("key_sstore_lockscreen_image_scheme", null));

        // commit writes synchronously, so the second call sees 7 and must leave it.
        prefs.edit().putInt("key_animation_speed_scheme", 7).commit();
        WpConst.setDefaultPrefsMobile(context);
        assertEquals(7, prefs.getInt("key_animation_speed_scheme", 0));
    }

    @Test
    public void migrationCopiesTheOldSettingsOnceAndClearsThem() {
        oldPrefs.edit().putString("key_earth_color_scheme", "5")
                .putInt("key_sstore_sun_speed_scheme", 8)
                .putBoolean("key_allow_draw_mars_scheme", false).commit();

        WpConst.migratePrefs(context);

        assertEquals("5", prefs.getString("key_earth_color_scheme", null));
        assertEquals(8, prefs.getInt("key_sstore_sun_speed_scheme", 0));
        assertFalse(prefs.getBoolean("key_allow_draw_mars_scheme", true));
        // Keys the old store lacked still get their defaults, 15 for animation speed.
        assertEquals(15, prefs.getInt("key_animation_speed_scheme", 0));
        assertTrue(oldPrefs.getAll().isEmpty());

        oldPrefs.edit().putString("key_earth_color_scheme", "1").commit();
        WpConst.migratePrefs(context);
        // The later old value "1" is ignored, so the file keeps "5".
        assertEquals("5", prefs.getString("key_earth_color_scheme", null));
    }

    @Test
    public void aWronglyTypedOldValueAbortsTheMigration() {
        oldPrefs.edit().putString("key_sstore_sun_speed_scheme", "8").commit();

        assertThrows(ClassCastException.class, () -> WpConst.migratePrefs(context));
        assertFalse(prefs.getBoolean(WpConst.PREFERENCE_MIGRATED, false));
        // The failed migration leaves the old store as it was.
        assertEquals("8", oldPrefs.getString("key_sstore_sun_speed_scheme", null));
    }
}

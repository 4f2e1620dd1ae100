/*
 * Drives the settings activity under Robolectric to check how its preference screens react to
 * purchase state, navigation, clicks, a picked image, billing results and ad results. The helpers
 * start the activity, optionally after writing the purchase marker. They also find the fragment
 * now in the settings container, click a preference by key and press Back, each draining the main
 * looper so fragment transactions and saves have run before any assertion. Results are read back
 * from the same preferences file the screens write to. The controller field holds the activity
 * last started, so a start helper must run before any other helper.
 */
package com.norrenex.earth3dlivewallpaper.prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.lib_ui_base.billing.BillingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
    /**
     * Application context used both to read the expected strings and to open the preferences file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; every helper that looks up the shown fragment or presses Back reads it, so
     * those fail with a NullPointerException until start has run.
     */
    private ActivityController<SettingsActivity> controller;

    private SharedPreferences prefs()
    {
        // The tests take this file as the one the settings screens store into, so a value written
        // here before start is what the screen reads.
        return app.getSharedPreferences("earth3dlivewallpaper", Context.MODE_PRIVATE);
    }

    private SettingsActivity start()
    {
        // setup runs create, start, postCreate, resume and visible; the idle after it lets posted
        // fragment work finish before the first lookup.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Starts as a buyer: the purchase is recorded before the screen reads it. */
    private SettingsActivity startPurchased()
    {
        // apply updates the in-memory preferences at once, so the activity created on the next
        // line already sees the marker.
        prefs().edit().putLong("PLANET_IDX_NIBIRU", 100L).apply();
        return start();
    }

    private PreferenceFragmentCompat shown()
    {
        // Returns whatever fragment sits in the container now, so after a sub-screen opens it
        // returns the sub-screen, not the root; the cast fails for any other fragment type.
        return (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private PreferenceFragmentCompat click(String key)
    {
        // findPreference returns null for a key not on the shown screen, so a wrong key ends in a
        // NullPointerException here rather than a failed assertion.
        shown().findPreference(key).performClick();
        // A click that opens a sub-screen replaces the fragment through a transaction, so the
        // looper is drained before the container is read again.
        shadowOf(getMainLooper()).idle();
        return shown();
    }

    private void back()
    {
        // Goes through the back dispatcher so the fragment back stack is popped as on a real Back
        // press; the idle lets the pop finish.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the delayed billing and ads start and waits for its thread to finish. */
    private SettingsFragment startBillingAndAds() throws Exception
    {
        // The cast assumes the root settings fragment is shown.
        SettingsFragment fragment = (SettingsFragment) shown();
        // Moves the main looper clock forward 600 ms so callbacks delayed up to then run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // The ready flag is private and read by reflection; renaming the field breaks this with
        // NoSuchFieldException.
        Field adsReady = SettingsFragment.class.getDeclaredField("m_bAdsReady");
        adsReady.setAccessible(true);
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
        // time so results posted back from the worker thread are delivered; the loop stops as soon
        // as the flag is true.
        for (int i = 0; i < 500 && !adsReady.getBoolean(fragment); i++)
        {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the flag never turned true within the polling budget.
        assertTrue(adsReady.getBoolean(fragment));
        return fragment;
    }

    @Test
    public void rootScreenFollowsPurchaseState()
    {
        start();
        Preference planets = shown().findPreference("key_planet_list_scheme");
        assertNotNull(shown().findPreference("key_unlock_planets_scheme"));
        // With no purchase marker the planet list row is shown but disabled, with its disabled
        // summary.
        assertFalse(planets.isEnabled());
        assertEquals(app.getString(R.string.planet_all_list_disabled_scheme_summary), planets.getSummary());
        // Tears the first activity down before the second start replaces the controller field.
        controller.pause().stop().destroy();

        // clear drops everything the first run stored, so the second start sees only the purchase
        // marker.
        prefs().edit().clear().putLong("PLANET_IDX_NIBIRU", 100L).apply();
        start();
        // Once bought, the root screen no longer has the unlock row or the random planet row.
        assertNull(shown().findPreference("key_unlock_planets_scheme"));
        assertNull(shown().findPreference("key_random_planet_scheme"));
        assertTrue(shown().findPreference("key_planet_list_scheme").isEnabled());
    }

    @Test
    public void eachSubScreenOpensFromItsRowAndBackReturns()
    {
        startPurchased();
        // Each pair is a root row key and a key expected on the sub-screen that row opens.
        String[][] rowAndInside = {
                {"key_sstore_lockscreen_pref_scheme", "key_sstore_use_lockscreen_scheme"},
                {"key_sstore_graphics_pref_scheme", "key_sstore_sun_speed_scheme"},
                {"key_color_correction_list_scheme", "key_earth_color_scheme"},
                {"key_sstore_orbital_view_scheme", "key_sstore_orbital_view_top_scheme"},
                {"key_interactions_list_scheme", "key_allow_interactions_scale_scheme"},
                {"key_planet_list_scheme", "key_allow_draw_mars_scheme"},
                {"key_sstore_parallax_pref_scheme", "key_sstore_parallax_sensitivity_scheme"}};
        for (String[] row : rowAndInside)
        {
            PreferenceFragmentCompat sub = click(row[0]);
            // The row key is the assertion message, so a failure names the row.
            assertTrue(row[0], sub instanceof SettingsFragment.SubSettingsFragment);
            assertNotNull(row[1], sub.findPreference(row[1]));
            back();
            // Back must land on the root before the next row, since click looks its key up on
            // whatever screen is shown.
            assertTrue(shown() instanceof SettingsFragment);
        }

        // The night side screen opens from inside the graphics screen, and Back walks back out.
        click("key_sstore_graphics_pref_scheme");
        assertNotNull(click("key_sstore_night_side_pref_scheme").findPreference("key_sstore_show_night_side_orbital_scheme"));
        back();
        // The first Back leaves the graphics screen showing, recognised by its sun speed slider.
        assertNotNull(shown().findPreference("key_sstore_sun_speed_scheme"));
        back();
        assertTrue(shown() instanceof SettingsFragment);
    }

    @Test
    public void changedValuesAreSavedWithTheirTypes()
    {
        startPurchased();
        PreferenceFragmentCompat graphics = click("key_sstore_graphics_pref_scheme");
        // Clicking the switch toggles it; reading false against a default of true shows the new
        // value was saved, and getBoolean would throw ClassCastException had it been stored as
        // another type.
        click("key_sstore_show_secondary_planet_scheme");
        assertFalse(prefs().getBoolean("key_sstore_show_secondary_planet_scheme", true));

        // Move the sun speed slider one step with the arrow key, as on a keyboard or remote.
        RecyclerView list = graphics.getListView();
        // Under Robolectric the list has no laid-out rows until it is measured and laid out by
        // hand; 480 by 800 px must leave room for the slider's row to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        SeekBarPreference sunSpeed = graphics.findPreference("key_sstore_sun_speed_scheme");
        // Uses the preference order as the adapter position, which works while that order matches
        // the row's place in the list.
        View row = list.findViewHolderForAdapterPosition(sunSpeed.getOrder()).itemView;
        // SeekBarPreference forwards arrow keys pressed on its row to its seek bar, so one
        // DPAD_RIGHT moves the value one step.
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 4 is the value one step from the slider's start must give; getInt would throw for a
        // value not stored as an int.
        assertEquals(4, prefs().getInt("key_sstore_sun_speed_scheme", 0));
    }

    @Test
    public void orbitalViewRefusesToTurnOffTheLastDirection()
    {
        start();
        click("key_sstore_orbital_view_scheme");
        // Top is already off in storage, as the assertion below shows, so after left and right go
        // off, bottom is the only direction left on and its click must be refused.
        click("key_sstore_orbital_view_left_scheme");
        click("key_sstore_orbital_view_right_scheme");
        SwitchPreference bottom = (SwitchPreference) click("key_sstore_orbital_view_bottom_scheme").findPreference("key_sstore_orbital_view_bottom_scheme");

        assertTrue(bottom.isChecked());
        assertTrue(prefs().getBoolean("key_sstore_orbital_view_bottom_scheme", false));
        assertFalse(prefs().getBoolean("key_sstore_orbital_view_left_scheme", true));
        assertFalse(prefs().getBoolean("key_sstore_orbital_view_top_scheme", true));
    }

    @Test
    public void lockScreenPictureIsPickedCopiedAndSwitchedOn() throws Exception
    {
        SettingsActivity activity = start();
        click("key_sstore_lockscreen_pref_scheme");

        // Turning the switch on with no picture yet opens the system picker.
        click("key_sstore_use_lockscreen_scheme");
        // The activity started a chooser for a result; the picker intent itself travels inside it
        // as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A three-byte file is enough, since only the copy's length is compared later.
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked))
        {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers the result to the request that started the chooser, with a file URI for the
        // picked file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(getMainLooper()).idle();

        // The screen is expected to copy the picked file into the app files directory under this
        // fixed name and store the copy's URI, not the picked one.
        File copy = new File(app.getFilesDir(), "Earth3dWlpImage.png");
        assertEquals(Uri.fromFile(copy).toString(), prefs().getString("key_sstore_lockscreen_image_scheme", "0"));
        assertTrue(prefs().getBoolean("key_sstore_lockscreen_changed_scheme", false));
        assertTrue(prefs().getBoolean("key_sstore_use_lockscreen_scheme", false));
        assertTrue(((SwitchPreference) shown().findPreference("key_sstore_use_lockscreen_scheme")).isChecked());
        // A length of 3 shows the bytes were copied, not only the path stored.
        assertEquals(3, Files.readAllBytes(copy.toPath()).length);
    }

    @Test
    public void unlockRowEndsInBillingErrorWhileTheStoreIsUnavailable() throws Exception
    {
        start();
        // Billing must have finished starting before the click, so the click reaches the billing
        // code and gets the unavailable-store answer.
        startBillingAndAds();
        click("key_unlock_planets_scheme");
        assertEquals(app.getString(R.string.billing_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedPurchaseUnlocksPlanetsAndRebuildsTheScreen()
    {
        start();
        // The first start's stored defaults already record 100; clear it so the purchase unlocks.
        prefs().edit().putLong("PLANET_IDX_NIBIRU", 0L).apply();
        // PayHandler is an inner class, so it is built through the shown fragment instance with
        // the activity as context; calling it directly leaves the store out.
        BillingHandler handler = ((SettingsFragment) shown()).new PayHandler(controller.get());

        handler.onPayComplete(true);
        shadowOf(getMainLooper()).idle();

        // The handler writes the 100 marker back and rebuilds the root, so the unlock row is gone
        // and the planet list is enabled.
        assertEquals(100L, prefs().getLong("PLANET_IDX_NIBIRU", 0));
        assertEquals(app.getString(R.string.planet_allplanets_unlocked), ShadowToast.getTextOfLatestToast());
        assertNull(shown().findPreference("key_unlock_planets_scheme"));
        assertTrue(shown().findPreference("key_planet_list_scheme").isEnabled());
    }

    @Test
    public void rewardedRowWaitsAndInterstitialStepStopsAtTheAdSlot() throws Exception
    {
        start();
        startBillingAndAds();
        Preference random = shown().findPreference("key_random_planet_scheme");
        // After billing and ads start, the random planet row stays disabled with its disabled
        // title.
        assertFalse(random.isEnabled());
        assertEquals(app.getString(R.string.random_allplanet_disabled_settings_title), random.getTitle());

        // Each click on an ad-paced row counts one step; the sixth is the ad slot, and with no ad
        // the counter stays just before it.
        click("key_sstore_graphics_pref_scheme");
        back();
        // Opening graphics counted one step from the starting value of 1, giving 2; Back adds
        // none.
        assertEquals(2, prefs().getInt("ADS_STEP_SETTINGS", 0));
        // Setting 5 makes the next click the sixth step, the ad slot.
        prefs().edit().putInt("ADS_STEP_SETTINGS", 5).apply();
        click("key_color_correction_list_scheme");
        assertEquals(5, prefs().getInt("ADS_STEP_SETTINGS", 0));
    }

    @Test
    public void randomPlanetRowFollowsAdAndRewardStates()
    {
        start();
        SettingsFragment fragment = (SettingsFragment) shown();
        Preference random = fragment.findPreference("key_random_planet_scheme");

        fragment.enableUnlockAdsButtonFlag();
        // Drained so any UI update the call posts has run before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(random.isEnabled());
        assertEquals(app.getString(R.string.random_allplanet_settings_title), random.getTitle());

        // Results that arrive while the screen is paused are replayed on resume.
        controller.pause();
        fragment.m_bRewardedAdFailed = true;
        controller.resume();
        assertFalse(random.isEnabled());
        assertEquals(app.getString(R.string.random_planet_settings_no_inet_title), random.getTitle());

        controller.pause();
        fragment.m_bUserEarnedReward = true;
        controller.resume();
        assertEquals(app.getString(R.string.random_allplanet_disabled_settings_title), random.getTitle());
        assertTrue(fragment.findPreference("key_planet_list_scheme").isEnabled());
        // Earning the reward stores in PLANET_IDX_ALL an end time in ms; it must lie between 95
        // and 96 hours ahead, that is up to 96 × 3600000 = 345600000 ms, less the time the test
        // itself took.
        long end = prefs().getLong("PLANET_IDX_ALL", 0) - System.currentTimeMillis();
        assertTrue(end > 95 * 3600000L && end <= 96 * 3600000L);
        assertEquals(app.getString(R.string.planet_allplanets_unlocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planetSwitchesAreEnabledAndRetitled()
    {
        startPurchased();
        SwitchPreference mars = click("key_planet_list_scheme").findPreference("key_allow_draw_mars_scheme");
        // With the purchase, the Mars switch is enabled and titled with the plain planet name.
        assertTrue(mars.isEnabled());
        assertEquals("Mars", mars.getTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tvModeShowsTheTvScreenInBothSettingsActivities()
    {
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        // The shadow makes UiModeManager report television mode for the activity started next.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);

        start();
        // In TV mode the root shows the camera view row and no unlock row.
        assertNotNull(shown().findPreference("key_sstore_camera_view_scheme"));
        assertNull(shown().findPreference("key_unlock_planets_scheme"));
        // The camera view title (row 1, under its category) is readable on the window drawn behind it.
        View decor = controller.get().getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the whole window is drawn into a
        // bitmap the size of the decor view.
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        TextView title = shown().getListView().getChildAt(1).findViewById(android.R.id.title);
        // The bottom-right pixel is taken as the background colour behind the list.
        int background = drawn.getPixel(decor.getWidth() - 1, decor.getHeight() - 1);
        // calculateContrast needs an opaque background colour and throws otherwise; the title must
        // reach a ratio above 3 against it.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), background) > 3);

        // The framework screen saves into the renderer's file too.
        LiveWallpaperTVPreferenceActivity tv = Robolectric.buildActivity(LiveWallpaperTVPreferenceActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The framework list mixes categories and preferences, so rows are matched by key and
        // clicked through the ListView, which toggles the matched preference.
        ListAdapter rows = tv.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
        {
            Object row = rows.getItem(i);
            if (row instanceof android.preference.Preference && "key_sstore_show_night_side_orbital_scheme".equals(((android.preference.Preference) row).getKey()))
                tv.getListView().performItemClick(null, i, 0);
        }
        // The default of true makes a missing value fail, so false can only come from the click
        // being saved into this file.
        assertFalse(prefs().getBoolean("key_sstore_show_night_side_orbital_scheme", true));
    }
}

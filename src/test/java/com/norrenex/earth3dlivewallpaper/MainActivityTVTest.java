/*
 * Robolectric tests for the TV menu activity. They check that the leanback launcher intent
 * resolves to MainActivityTV and that list rows 0 and 2 start the preview and TV preference
 * activities. Row 1 starts the system screensaver settings only once the package manager can
 * resolve that component.
 */
package com.norrenex.earth3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.norrenex.earth3dlivewallpaper.daydream.DaydreamPreview;
import com.norrenex.earth3dlivewallpaper.prefs.LiveWallpaperTVPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTVTest {

    /**
     * The settings component that the second test registers with the shadow package manager so
     * that row 1 has a target.
     */
    private static final ComponentName TV_DAYDREAM_SETTINGS = new ComponentName(
            "com.android.tv.settings", "com.android.tv.settings.device.display.daydream.DaydreamActivity");

    /**
     * Clicks list row pos and returns the next intent the activity started, or null when the click
     * started nothing.
     */
    private static Intent click(MainActivityTV activity, int pos) {
        ListView list = activity.findViewById(R.id.mylist);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tvLauncherStartsTheMenuWhoseRowsOpenPreviewAndTvSettings() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo;
        // Proves the manifest routes the leanback launcher intent for this package to
        // MainActivityTV before the activity is built with that intent.
        assertEquals(MainActivityTV.class.getName(), launcher.name);
        MainActivityTV activity = Robolectric.buildActivity(MainActivityTV.class, launch).setup().get();

        assertEquals(DaydreamPreview.class.getName(), click(activity, 0).getComponent().getClassName());
        assertEquals(LiveWallpaperTVPreferenceActivity.class.getName(),
                click(activity, 2).getComponent().getClassName());
    }

    @Test
    public void screensaverSettingsOpenOnlyWhenTheSystemHasThem() {
        MainActivityTV activity = Robolectric.buildActivity(MainActivityTV.class).setup().get();
        // No resolve info has been registered yet, so the click on row 1 starts nothing.
        assertNull(click(activity, 1));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = TV_DAYDREAM_SETTINGS.getPackageName();
        info.activityInfo.name = TV_DAYDREAM_SETTINGS.getClassName();
        // Registering resolve info for the explicit component makes the activity see the settings
        // screen as present.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).setComponent(TV_DAYDREAM_SETTINGS), info);
        assertEquals(TV_DAYDREAM_SETTINGS, click(activity, 1).getComponent());
    }
}

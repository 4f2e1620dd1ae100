/*
 * Robolectric tests for the phone menu activity. Launching through the launcher intent, row 0
 * opens the live wallpaper picker preselected on MainWallpaperService and row 1 opens
 * SettingsActivity. A second test checks that the splash image shows in portrait and is gone when
 * the landscape qualifier is set.
 */
package com.norrenex.earth3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norrenex.earth3dlivewallpaper.gllivewallpaper.MainWallpaperService;
import com.norrenex.earth3dlivewallpaper.prefs.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void click(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // Idling the main looper runs any work the click posted, so the started activity is
        // recorded before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsTheMenuWhoseRowsOpenWallpaperPickerAndSettings() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.mylist);

        click(list, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker intent must name this app's wallpaper service as its extra, not just carry
        // the change-wallpaper action.
        assertEquals(new ComponentName(activity, MainWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        click(list, 1);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode lets views be laid out with real sizes, which the nonzero image height
     * check depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashShowsOnlyInPortrait() {
        MainActivity portrait = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.imageSplash).getVisibility());
        assertTrue(portrait.findViewById(R.id.imageView).getHeight() > 0);

        // Changing the qualifiers affects only activities built afterwards, so a fresh activity is
        // created for the landscape check.
        RuntimeEnvironment.setQualifiers("land");
        MainActivity landscape = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, landscape.findViewById(R.id.imageSplash).getVisibility());
    }
}

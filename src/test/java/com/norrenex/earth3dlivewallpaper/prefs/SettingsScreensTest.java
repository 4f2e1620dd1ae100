/*
 * Inflates every preference screen XML the app uses and checks three rules: defaults declared in
 * the XML equal, in value and type, the defaults the app writes in code; each list preference
 * offers only integer values; and two seekbar layouts bind to the expected view types. XML
 * defaults are gathered by letting PreferenceManager write each screen's defaults into a scratch
 * file, then compared entry by entry with the file WpConst.setDefaultPrefsMobile fills.
 */
package com.norrenex.earth3dlivewallpaper.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.earth3dlivewallpaper.databinding.PreferenceAdvancedSeekbarBinding;
import com.norrenex.earth3dlivewallpaper.databinding.PreferenceSeekbarDialogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The rules the settings screens rest on: stored types and defaults, and list values. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest
{
    /**
     * Both tests walk this array, so a screen XML is checked only once it is listed here.
     */
    private static final int[] SCREENS = {R.xml.preferences, R.xml.preferences_ads, R.xml.preferences_adspay,
            R.xml.preferencestv, R.xml.lockscreen_scheme_settings, R.xml.graphics_scheme_settings,
            R.xml.night_side_scheme_settings, R.xml.color_correction_scheme_settings,
            R.xml.orbital_view_scheme_settings, R.xml.interactions_scheme_settings,
            R.xml.planet_list_scheme_settings, R.xml.parallax_scheme_settings};

    private final Application app = RuntimeEnvironment.getApplication();

    private void assertSameAsStored(SharedPreferences fromScreens)
    {
        // Fills the app preferences file with the code defaults before reading it back.
        WpConst.setDefaultPrefsMobile(app);
        Map<String, ?> stored = app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> e : fromScreens.getAll().entrySet())
        {
            // The parallax keys have no stored default; the renderer reads them as boolean and int.
            Object expected = stored.containsKey(e.getKey()) ? stored.get(e.getKey())
                    : e.getKey().equals("key_sstore_use_parallax_scheme") ? (Object) true : (Object) 100;
            assertEquals(e.getKey(), expected, e.getValue());
        }
    }

    @Test
    public void screenDefaultsEqualTheStoredDefaultsInValueAndType()
    {
        // readAgain true makes every screen write its defaults; existing keys are not overwritten,
        // so a key repeated across screens keeps the first screen's default.
        for (int screen : SCREENS)
            PreferenceManager.setDefaultValues(app, "screens", Context.MODE_PRIVATE, screen, true);
        SharedPreferences screens = app.getSharedPreferences("screens", Context.MODE_PRIVATE);
        // 37 distinct keys across all screens; adding or dropping a default changes this count.
        assertEquals(37, screens.getAll().size());
        assertSameAsStored(screens);

        // The framework reads the TV screen too (TV activity, TV menu).
        android.preference.PreferenceManager.setDefaultValues(app, R.xml.preferencestv, true);
        SharedPreferences tv = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The TV screen alone declares 9 keys.
        assertEquals(9, tv.getAll().size());
        assertSameAsStored(tv);
    }

    private void assertListValuesAreIntegers(Preference preference)
    {
        if (preference instanceof ListPreference)
        {
            ListPreference list = (ListPreference) preference;
            // parseInt throws NumberFormatException on any non-integer value, which fails the
            // test.
            for (CharSequence value : list.getEntryValues())
                Integer.parseInt(value.toString());
            // Entries and values must pair up one to one.
            assertEquals(list.getEntries().length, list.getEntryValues().length);
        }
        // Screens and categories are groups, so recursing reaches lists nested at any depth.
        if (preference instanceof PreferenceGroup)
        {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++)
                assertListValuesAreIntegers(group.getPreference(i));
        }
    }

    @Test
    public void everyListValueIsAnIntegerTheRendererCanParse()
    {
        // With a null root, inflateFromResource builds a fresh PreferenceScreen for each XML.
        PreferenceManager manager = new PreferenceManager(app);
        for (int screen : SCREENS)
            assertListValuesAreIntegers(manager.inflateFromResource(app, screen, null));
    }

    @Test
    public void seekbarLayoutsBindToTheirViewTypes()
    {
        LayoutInflater inflater = LayoutInflater.from(app);
        // Binding fields are typed from the layout XML; the instanceof check confirms the layout
        // uses TickSeekBar.
        assertTrue(PreferenceAdvancedSeekbarBinding.inflate(inflater).seekbar instanceof TickSeekBar);
        assertNotNull(PreferenceSeekbarDialogBinding.inflate(inflater).seekbarValue);
    }
}

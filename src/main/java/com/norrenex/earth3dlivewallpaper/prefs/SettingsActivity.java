package com.norrenex.earth3dlivewallpaper.prefs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.earth3dlivewallpaper.R;

/**
 * Hosts the settings: SettingsFragment first, then the sub-screens it swaps into the same
 * container. Back pops them through the fragment back stack.
 */
public class SettingsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // After recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}

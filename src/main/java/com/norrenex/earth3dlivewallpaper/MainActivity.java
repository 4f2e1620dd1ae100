/*
 * Builds the app's phone home screen: it inflates the layout, fits the splash image to the current
 * orientation, then fills a two-row list from parallel label and icon arrays. A click handler
 * chooses the action from the row position alone.
 */
package com.norrenex.earth3dlivewallpaper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.earth3dlivewallpaper.databinding.ActivityMainBinding;
import com.norrenex.earth3dlivewallpaper.gllivewallpaper.MainWallpaperService;
import com.norrenex.earth3dlivewallpaper.prefs.SettingsActivity;
import com.norrenex.lib_ui_base.MainActivitySupport;

/**
 * The phone menu: row 0 opens the live wallpaper picker, row 1 the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A rotation recreates the activity, so the splash is set for the orientation here.
        MainActivitySupport.onConfigurationChanged_RelativeLayout(getResources().getConfiguration(), binding.imageSplash);

        // The labels and icons are parallel arrays indexed by row position, so they must keep the
        // same length and order. A new row needs an entry in each array and its own branch in the
        // click handler.
        final String[] labels = {getString(R.string.btn_btnSetWallpaper), getString(R.string.btn_btnSettings)};
        final int[] icons = {R.drawable.picto_walp_dc, R.drawable.picto_sett_dc};

        binding.mylist.setAdapter(new ArrayAdapter<String>(this, R.layout.rowlayout, R.id.label, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates rowlayout or reuses convertView and writes
                // labels[position] into R.id.label. The icon is set on every call because a reused
                // row still carries the icon of its previous position.
                View rowView = super.getView(position, convertView, parent);
                ((ImageView) rowView.findViewById(R.id.icon)).setImageResource(icons[position]);
                return rowView;
            }
        });

        binding.mylist.setOnItemClickListener((parent, view, pos, id) -> {
            // Every position other than 0 opens settings, so a third row would also open settings
            // unless it gets its own branch.
            if (pos == 0)
                MainActivitySupport.onSetWallpaperButton(MainActivity.this, getApplicationContext(), MainWallpaperService.class, R.string.no_live_wallpaper_picker);
            else
                MainActivitySupport.onSettingsButton(MainActivity.this, SettingsActivity.class);
        });
    }
}

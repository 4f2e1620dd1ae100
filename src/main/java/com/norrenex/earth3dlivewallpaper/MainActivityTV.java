/*
 * Builds a three-row TV menu whose rows preview the daydream, open the system screensaver settings
 * or open the TV preferences screen. onCreate sets the layout, applies defaults from the TV
 * preference XML, records the current configuration, then calls CreateListMenu. CreateListMenu
 * fills a list of Model rows from string resources and binds it through StableArrayAdapter. The
 * click listener and the adapter's icon switch both key on row position, so adding or reordering
 * rows means updating both switches together.
 */
package com.norrenex.earth3dlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.earth3dlivewallpaper.daydream.DaydreamPreview;
import com.norrenex.earth3dlivewallpaper.prefs.LiveWallpaperTVPreferenceActivity;
import com.norrenex.lib_ui_base.MainActivitySupport;
import com.norrenex.lib_ui_base.common.ListUtility;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTV extends Activity {
    private Configuration m_newConfig = null;

    /**
     * Any exception from starting DaydreamPreview is swallowed, so a failed launch leaves the menu
     * on screen with no message.
     */
    private void onStartButton() {

        try {
            Intent startPreviewIntent = new Intent(MainActivityTV.this, DaydreamPreview.class);
            startActivity(startPreviewIntent);
        } catch (Exception e) {
        }
    }

    private void onSetWallpaperButton() {

        try {
            // Targets the TV settings screensaver screen by explicit package and class name.
            final Intent settingsIntent = new Intent(Intent.ACTION_MAIN)
                    .setClassName(
                            "com.android.tv.settings",
                            "com.android.tv.settings.device.display.daydream.DaydreamActivity");

            // If the component does not resolve, nothing is started; the general settings fallback
            // below runs only when building or starting this intent throws.
            if (intentAvailable(settingsIntent)) {
                startActivity(settingsIntent);

            }
        } catch (Exception e) {
            try {
                Intent settIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(settIntent);
            } catch (Exception e2) {
            }
        }
    }

    private void onSettingsButton() {
        MainActivitySupport.onSettingsButton(MainActivityTV.this, LiveWallpaperTVPreferenceActivity.class);
    }

    /**
     * Returns true when at least one activity matches the intent; flags 0 means no extra match
     * filtering.
     */
    private boolean intentAvailable(final Intent intent) {
        final PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        m_newConfig = newConfig;
        // Android throws SuperNotCalledException if an Activity override of this method does not
        // call through to super.
        super.onConfigurationChanged(newConfig);  // IMPORTANT!!!
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tv);

        // With readAgain false, defaults are written only if this has not already been done, so
        // values the user has changed are not overwritten.
        PreferenceManager.setDefaultValues(MainActivityTV.this, R.xml.preferencestv, false);

        // Saving config of the device in use...
        m_newConfig = this.getResources().getConfiguration();

        CreateListMenu();
    }

    /**
     * Wraps a label string in a Model, whose getName supplies the row text in getView.
     */
    private Model get(String s) {
        return new Model(s);
    }

    private void CreateListMenu() {

        final ListView listview = (ListView) findViewById(R.id.mylist);

        // The order of these adds fixes the positions: preview is 0, screensaver is 1, settings is
        // 2.
        final List<Model> list = new ArrayList<Model>();
        list.add(get(getResources().getString(R.string.btn_btnPreview)));
        list.add(get(getResources().getString(R.string.btn_btnSetScreensaver)));
        list.add(get(getResources().getString(R.string.btn_btnSettings)));

        //Binding the list view with the data using the custom adapter...
        final StableArrayAdapter adapter = new StableArrayAdapter(this,
                R.layout.rowlayout, list);

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int pos, long id) {

                // Positions match the order rows were added in CreateListMenu; any other position
                // does nothing.
                switch (pos) {
                    case 0:
                        onStartButton();
                        break;

                    case 1:
                        onSetWallpaperButton();
                        break;

                    case 2:
                        onSettingsButton();
                        break;

                    default:
                        break;
                }
            }
        });

        ListUtility.setListViewHeightBasedOnChildren(listview);
    }

    /**
     * Keeps its own reference to the row list so getView can read each Model by position.
     */
    private class StableArrayAdapter extends ArrayAdapter<Model> {

        private final Context context;
        private final List<Model> values;

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<Model> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.values = objects;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView label;
        }

        /**
         * Two view types alternate by parity: positions 0 and 2 are type 0, position 1 is type 1,
         * so a recycled view passed to getView always comes from a row of the same parity.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // Inflates only when there is no recycled view, and stores the looked-up children in a
            // ViewHolder tag so findViewById runs once per row view.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.rowlayout, parent, false);
                // configure view holder
                TextView labelView = (TextView) rowView.findViewById(R.id.label);
                ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.label = labelView;
                viewHolder.icon = icon;
                rowView.setTag(viewHolder);
            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            Model model = values.get(position);
            holder.label.setText(model.getName());

            // The icon is set on every call because a recycled view still shows its previous icon;
            // a position above 2 would keep that stale icon.
            switch (position) {
                case 0:
                    holder.icon.setImageResource(R.drawable.picto_walp_dc);
                    break;
                case 1:
                    holder.icon.setImageResource(R.drawable.picto_web_dc);
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.picto_sett_dc);
                    break;

                default:
                    break;
            }

            return rowView;
        }
    }

}

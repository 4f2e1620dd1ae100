package com.norrenex.earth3dlivewallpaper.prefs;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.earth3dlivewallpaper.common.WpConst;

/**
 * Framework settings screen. onCreate runs three hooks in order: defaults, billing and ads, then
 * the preference layout. Values go to the same file the renderer reads.
 */
public class LiveWallpaperPreferenceActivity extends PreferenceActivity
{
    protected Context mContext;
    protected boolean m_bShowAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;

        getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);

        initDefaultValues();
        initBillingAndAds();
        setPreferencesFromResource();
    }

    /**
     * Same order as the settings fragment: defaults first, then migration.
     */
    protected void initDefaultValues()
    {
        WpConst.setDefaultPrefsMobile(mContext);
        WpConst.migratePrefs(mContext);
    }

    /**
     * This screen has no unlock or ad rows; SettingsFragment runs billing and ads.
     */
    protected void initBillingAndAds()
    {
    }

    /**
     * preferencestv is the one layout the framework inflater can read.
     */
    protected void setPreferencesFromResource()
    {
        addPreferencesFromResource(R.xml.preferencestv);
    }
}

/*
 * Adapts the wallpaper preference screen for television. onCreate detects TV UI mode before the
 * superclass runs and applies the TV theme in that mode. The three overridden hooks then either
 * defer to the superclass or, in TV mode, load the TV preference XML and turn ads off. Because the
 * hooks read m_bIsTVMode, the flag must be set before any of them runs.
 */
package com.norrenex.earth3dlivewallpaper.prefs;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norrenex.earth3dlivewallpaper.R;

public final class LiveWallpaperTVPreferenceActivity extends LiveWallpaperPreferenceActivity {
    private boolean m_bIsTVMode = false;

    /**
     * Returns false on any exception, for example when the UI mode service is unavailable, so the
     * screen then falls back to the non-TV behaviour.
     */
    private boolean checkTVMode() {
        boolean isTV = false;

        try {
            UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                isTV = true;
            }
        } catch (Exception e) {
            Log.e("Error:", "checkTVMode() FAIL");
        }

        return isTV;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigns and tests the flag in one step; setTheme must come before super.onCreate so the
        // theme applies to the views it creates.
        if ((m_bIsTVMode = checkTVMode())) {
            setTheme(R.style.Theme_Earth3DTVLiveWallpaper);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDefaultValues() {
        if (!m_bIsTVMode) {
            super.initDefaultValues();
        }
        else {
            PreferenceManager.setDefaultValues(mContext, R.xml.preferencestv, false);
        }
    }

    @Override
    protected void initBillingAndAds() {
        if (!m_bIsTVMode) {
            super.initBillingAndAds();
        }
        else {
            // In TV mode the superclass billing and ads setup is skipped entirely and only the ad
            // flag is cleared.
            m_bShowAds = false;
        }
    }

    @Override
    protected void setPreferencesFromResource() {
        if (!m_bIsTVMode) {
            super.setPreferencesFromResource();
        }
        else {
            addPreferencesFromResource(R.xml.preferencestv);
        }
    }
}

/*
 * Background task that sleeps a random delay, then asks the settings fragment to re-enable its
 * unlock-by-ads button; any exception, including interruption, ends it silently.
 */
package com.norrenex.earth3dlivewallpaper.prefs;

class PauseThread implements Runnable {
    private final SettingsFragment fragment;

    PauseThread(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            long delay = (long) (fragment.m_BonusPlanetsHelper.getRandom() * 120000.0F) + 60000L; // between 1 and 3 mins;
            Thread.sleep(delay);
            fragment.enableUnlockAdsButtonFlag();
        } catch (Exception e) {
        }
    }
}

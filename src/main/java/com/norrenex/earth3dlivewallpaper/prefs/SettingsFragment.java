/*
 * Builds the wallpaper settings screens: the root fragment picks a TV or mobile preference layout,
 * applies default and migrated values in one shared preferences file, and wires click listeners
 * that open sub-screens, count interstitial ad steps, start billing or show rewarded ads. Billing
 * and ads start on a worker thread after a 500 ms delay on the main looper. Ad callbacks may
 * arrive off the UI thread or while the screen is hidden, so each outcome goes through a "Flag"
 * method that either posts the UI work to the UI thread or stores a volatile flag that onResume
 * replays. The nested sub-screen fragment reads its layout id from its arguments and handles
 * orbital view switches, lock screen image picking and planet switch titles.
 */
package com.norrenex.earth3dlivewallpaper.prefs;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.earth3dlivewallpaper.common.BonusPlanetsHelper;
import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.lib_ui_base.InterstitialAdSupport;
import com.norrenex.lib_ui_base.MainActivitySupport;
import com.norrenex.lib_ui_base.billing.BillingBase;
import com.norrenex.lib_ui_base.billing.BillingGoogle;
import com.norrenex.lib_ui_base.billing.BillingHandler;
import com.norrenex.lib_ui_base.billing.BillingPay;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Root settings screen. onCreatePreferences must run before any listener or callback fires,
 * because it sets m_Context, m_Activity and m_BonusPlanetsHelper, which billing, rewards and
 * PauseThread all read.
 */
public class SettingsFragment extends PreferenceFragmentCompat
{
    /**
     * Guards rewardedAdFailed so the no-internet title and toast appear once per failure streak;
     * onRewardedVideoLoaded clears it again.
     */
    protected boolean m_bAdFailed;
    /**
     * True until the first rewarded load of an initAdsAppodeal run. The first load enables the
     * unlock button at once; later loads enable it only after the PauseThread delay.
     */
    public boolean m_bFirstAdLoad;
    private boolean m_bIsBonusPlanetActivated;
    private boolean m_bIsPurchaseFound;
    private boolean m_bIsRewarded;
    /**
     * Together with m_bUsePayLibrary, selects BillingPay over BillingGoogle and the
     * preferences_adspay layout; both must be true.
     */
    private boolean m_bIsRussia;
    private boolean m_bIsTVMode;
    private boolean m_bUsePayLibrary;
    private Context m_Context;
    Preference.OnPreferenceClickListener m_oclAdsListener;
    Preference.OnPreferenceClickListener m_oclActivationAdsListener;
    Preference.OnPreferenceClickListener m_oclActivationPaymentListener;
    private BillingBase m_Billing;
    private FragmentActivity m_Activity;
    /**
     * Interstitial step counter, stored through InterstitialAdSupport. An ad is due when the
     * incremented value is a multiple of WpConst.ADS_STEP_VALUE.
     */
    int iShowAdsStep;
    /**
     * Package-visible so PauseThread can read its random value for the delay.
     */
    BonusPlanetsHelper m_BonusPlanetsHelper;
    private long m_lLoadRewardedFailStart;
    private boolean m_bRewardedNeedReload;
    /**
     * Layout resource for the root screen; initPreferencesId replaces it before
     * setPreferencesFromResource reads it.
     */
    private int m_PreferencesId;
    /**
     * True between onResume and onPause. It is volatile because ad callbacks and PauseThread read
     * it from other threads to decide between posting UI work and deferring it.
     */
    public volatile boolean m_bRootVisible;
    /**
     * This and the next two fields are pending UI actions, set while the screen is hidden or
     * detached. onResume consumes and clears them.
     */
    public volatile boolean m_bUserEarnedReward;
    public volatile boolean m_bRewardedAdFailed;
    public volatile boolean m_bEnableAdsButton;
    /**
     * False on TV or when a purchase is found. Both ad click listeners then do nothing.
     */
    private boolean m_bShowAds;
    /**
     * Written by initAds on the billing worker thread and read by click listeners on the UI
     * thread, hence volatile. Listeners stay inert until it is set.
     */
    private volatile boolean m_bAdsReady;


    public SettingsFragment() {
        m_bIsPurchaseFound = false;
        m_bIsBonusPlanetActivated = false;
        m_bUsePayLibrary = false;
        m_bIsRussia = false;
        m_bIsRewarded = false;
        m_lLoadRewardedFailStart = 0;
        m_bRewardedNeedReload = false;
        // The full layout is the default until initPreferencesId picks the purchase-dependent one.
        m_PreferencesId = R.xml.preferences;
        m_bRootVisible = false;
        m_bUserEarnedReward = false;
        m_bRewardedAdFailed = false;
        m_bEnableAdsButton = false;
        m_bIsTVMode = false;
        m_bShowAds = true;
        m_bAdsReady = false;
        m_bFirstAdLoad = true;
        m_bAdFailed = false;
        iShowAdsStep = WpConst.ADS_STEP_START_VALUE; // shows that buttons was clicked;
    }

    /**
     * called when billing have error
     */
    private void ShowBillingErrorMessage() {
        // Reached from PayHandler callbacks and launchBilling; requireContext needs the fragment
        // to still be attached at that moment.
        MainActivitySupport.showToastMessage(requireContext(), R.string.billing_error_message);
    }

    private boolean checkTVMode() {
        try
        {
            UiModeManager uiModeManager = (UiModeManager) requireContext().getSystemService(Context.UI_MODE_SERVICE);
            // A missing service counts as non-TV, and so does any exception caught below; either
            // way the mobile layout is used.
            return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Exception e)
        {
            Log.e("Error:", "checkTVMode() FAIL");
        }
        return false;
    }

    /**
     * create listeners fpr active buttons
     */
    private void createListeners()
    {
        // Rewarded-ad listener: it returns true so the click counts as handled even when ads are
        // off or not ready yet.
        m_oclActivationAdsListener = preference -> {
            if (m_bShowAds && m_bAdsReady)
                showRewardedAds();
            return true;
        };

        // Also called directly by every root sub-screen opener before it navigates, so opening a
        // sub-screen counts an interstitial step.
        m_oclAdsListener = preference -> {
            if (m_bShowAds && m_bAdsReady)
                showInterstitialAds();
            return true;
        };

        // Catches failures from launchBilling, including a click that arrives before the delayed
        // initBilling has assigned m_Billing.
        m_oclActivationPaymentListener = preference -> {
            try
            {
                launchBilling();
            } catch (Exception e)
            {
                Log.e("Error:", "m_oclActivationPaymentListener() FAIL");
                e.printStackTrace();
            }
            return true;
        };
    }

    /**
     * create preferences for mobile apps
     */
    private void createPreferencesMobile(@Nullable String rootKey)
    {
        Context context = requireContext();

        // Purchase and activation state must be read before setupPreferences, because the layout
        // choice and the planet list state depend on it.
        m_bIsPurchaseFound = m_BonusPlanetsHelper.isPurchaseFound();
        m_bIsBonusPlanetActivated = m_BonusPlanetsHelper.isBonusPlanetsActivated();

        setupPreferences(context, rootKey);

        // With a purchase found, neither billing nor ads are started and the ad listeners are
        // switched off.
        if (!m_bIsPurchaseFound)
            initBillingAndAds(context);
        else m_bShowAds = false;
    }

    /**
     * create preferences for TV apps
     */
    private void createPreferencesTV(@Nullable String rootKey)
    {
        // The TV path turns ads off and starts no billing. It applies the TV theme, then loads the
        // fixed TV layout from the same shared preferences file.
        m_bShowAds = false;
        requireActivity().setTheme(R.style.Theme_TVLiveWallpaper);
        WpConst.setDefaultPrefsMobile(requireContext());
        WpConst.migratePrefs(requireContext());

        getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);
        setPreferencesFromResource(R.xml.preferencestv, rootKey);
    }

    /**
     * init Billing
     */
    private void initBilling(Context context)
    {
        // The same product id is passed to launchBilling; the two must match for the purchase to
        // be recognised.
        List<String> products = new ArrayList<>();
        products.add("sku_earth_unlock_all_planets");

        // BillingPay is used only when both the region flag and the pay-library flag are true;
        // otherwise BillingGoogle is used. Both report back through PayHandler.
        if (m_bUsePayLibrary && m_bIsRussia)
            m_Billing = new BillingPay(m_Context, m_Activity, new PayHandler(m_Context), products);
        else
            m_Billing = new BillingGoogle(m_Context, m_Activity, new PayHandler(m_Context), products);

        // Runs on the worker thread started by initBillingAndAds and passes the activity's launch
        // intent to the billing setup.
        m_Billing.initBilling(false, requireActivity().getIntent());
    }

    /**
     * Launch billing
     */
    private void launchBilling() {
        // If billing is not ready, the user gets the billing error toast and no purchase flow
        // starts.
        if (m_Billing.isBillingReady())
            m_Billing.launchBilling("sku_earth_unlock_all_planets");
        else ShowBillingErrorMessage();
    }

    private void onFailRewardedAdLoad() {
        m_bIsRewarded = false;

        rewardedAdFailedFlag();
    }

    /**
     * call when user earned reward for watch ads
     */
    private void onUserEarnedRewardAds() {
        //1. save reward time
        InterstitialAdSupport.SaveRewardedLastTime(requireContext(), "SSTORE_ADS_REWARD_LAST_TIME");

        //2. unlock all planets and show the result
        int rewardToastRes = m_BonusPlanetsHelper.onRewardSuccessAllPlanets();
        MainActivitySupport.showToastMessage(requireContext(), rewardToastRes);
    }

    /**
     * call when user earned reward for watch ads
     */
    private void onUserEarnedRewardAdsFlag() {
        // Posts the reward UI only when the screen is both visible and attached; otherwise it sets
        // m_bUserEarnedReward so that onResume applies the reward later instead of losing it.
        if (m_bRootVisible)
        {
            if (isAdded())
                onUserEarnedRewardAdsUIThread();
            else m_bUserEarnedReward = true;
        } else m_bUserEarnedReward = true;
    }

    /**
     * call when user earned reward for watch Pro ads
     */
    private void onUserEarnedRewardAdsUI()
    {
        try
        {
            // After a reward, the random planet button is disabled and shows its
            // all-planets-disabled title, while the planet list becomes usable.
            Preference randomPlanetPreference = findPreference("key_random_planet_scheme");
            if (randomPlanetPreference != null)
            {
                randomPlanetPreference.setEnabled(false);
                randomPlanetPreference.setTitle(R.string.random_allplanet_disabled_settings_title);
            }
            Preference planetListPreference = findPreference("key_planet_list_scheme");
            if (planetListPreference != null)
            {
                planetListPreference.setEnabled(true);
                planetListPreference.setSummary(R.string.planet_list_scheme_summary);
            }

            // Runs after the preference changes; any failure in the whole sequence is only logged.
            onUserEarnedRewardAds();
        } catch (Exception e)
        {
            CrashLog.Log("onUserEarnedRewardProAdsUI FAIL");
        }
    }

    /**
     * call when user earned reward for watch Pro ads
     */
    private void onUserEarnedRewardAdsUIThread()
    {
        try {
            // Ad callbacks can run off the UI thread, so preference changes are posted to the
            // activity's UI thread. Exceptions at both levels are swallowed.
            requireActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try {
                        onUserEarnedRewardAdsUI();
                    } catch (Exception e) {}
                }
            });
        } catch (Exception e){}
    }

    /**
     * Open new subscreen
     */
    private void openSubScreen(int preferencesResId) {
        @SuppressLint("CommitTransaction")
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // Replaces the root screen inside settings_container and adds the change to the back
        // stack, so Back returns to the root screen.
        transaction.replace(R.id.settings_container, SubSettingsFragment.newInstance(preferencesResId))
                .addToBackStack(null)
                .commit();
    }

    /**
     * upgrade application level
     */
    private void payComplete()
    {
        try {
            // Acts only if no purchase was known when the screen was built. Recreating the
            // activity reruns onCreatePreferences, which then reads the purchase and picks the
            // full layout.
            if (!m_bIsPurchaseFound)
            {
                m_BonusPlanetsHelper.purchaseComplete();
                //restart settings, because Bonus Planets has activated!
                requireActivity().recreate();
            }
        } catch (Exception e){}
    }

    /**
     * Handle errors when loading RewardedAd
     *
     */
    private void rewardedAdFailed()
    {
        // Runs at most once until a successful load resets m_bAdFailed, so repeated load failures
        // show a single toast.
        if (!m_bAdFailed)
        {
            m_bAdFailed = true;
            try
            {
                Context context = requireContext();

                Preference randomPlanetPreference = findPreference("key_random_planet_scheme");
                if (randomPlanetPreference != null)
                {
                    randomPlanetPreference.setEnabled(false);
                    randomPlanetPreference.setTitle(R.string.random_planet_settings_no_inet_title);
                }

                MainActivitySupport.showToastMessage(context, R.string.random_planet_settings_no_inet_message);
            } catch (Exception e)
            {
                CrashLog.Log("rewardedAdFailed FAIL");
            }
        }
    }

    /**
     * Handle errors when loading RewardedAd
     *
     */
    private void rewardedAdFailedFlag()
    {
        // Same visible-and-attached rule as onUserEarnedRewardAdsFlag; a hidden screen gets
        // m_bRewardedAdFailed and onResume shows the failure later.
        if (m_bRootVisible)
        {
            if (isAdded())
                rewardedAdFailedThread();
            else m_bRewardedAdFailed = true;
        } else m_bRewardedAdFailed = true;
    }

    /**
     * Handle errors when loading RewardedAd
     *
     */
    private void rewardedAdFailedThread()
    {
        try
        {
            requireActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        rewardedAdFailed();
                    } catch (Exception e)
                    {
                    }
                }
            });
        } catch (Exception e)
        {
        }
    }

    /**
     * setup listeners that show interstitial ads when non-active Preferences are clicked
     */
    private void setupAdsListeners()
    {
        // Clicks on these preferences count interstitial steps only. Any key missing from the
        // current layout is skipped.
        Preference animationSpeedPreference = findPreference("key_animation_speed_scheme");
        if (animationSpeedPreference != null)
            animationSpeedPreference.setOnPreferenceClickListener(m_oclAdsListener);

        Preference economyModePreference = findPreference("key_sstore_economy_mode_pref_scheme");
        if (economyModePreference != null)
            economyModePreference.setOnPreferenceClickListener(m_oclAdsListener);

        Preference cameraViewPreference = findPreference("key_sstore_camera_view_scheme");
        if (cameraViewPreference != null)
            cameraViewPreference.setOnPreferenceClickListener(m_oclAdsListener);

        Preference cameraDistancePreference = findPreference("key_camera_distance_scheme");
        if (cameraDistancePreference != null)
            cameraDistancePreference.setOnPreferenceClickListener(m_oclAdsListener);

        Preference cameraAnimationPreference = findPreference("key_camera_animation_scheme");
        if (cameraAnimationPreference != null)
            cameraAnimationPreference.setOnPreferenceClickListener(m_oclAdsListener);
    }

    /**
     * setup listeners that open sub-screens
     */
    private void setupSubSettingsListeners()
    {
        // Keys come from string resources and must match the layout. Each listener counts an ad
        // step first, then opens its sub-screen.
        Preference lockscreenPreference = findPreference(getString(R.string.key_sstore_lockscreen_pref_scheme));
        if (lockscreenPreference != null)
        {
            lockscreenPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.lockscreen_scheme_settings);
                return true;
            });
        }

        Preference graphicsPreference = findPreference(getString(R.string.key_sstore_graphics_pref_scheme));
        if (graphicsPreference != null)
        {
            graphicsPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.graphics_scheme_settings);
                return true;
            });
        }

        Preference colorCorrectionPreference = findPreference(getString(R.string.key_color_correction_list_scheme));
        if (colorCorrectionPreference != null)
        {
            colorCorrectionPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.color_correction_scheme_settings);
                return true;
            });
        }

        Preference orbitalViewPreference = findPreference(getString(R.string.key_sstore_orbital_view_scheme));
        if (orbitalViewPreference != null)
        {
            orbitalViewPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.orbital_view_scheme_settings);
                return true;
            });
        }

        Preference interactionsPreference = findPreference(getString(R.string.key_interactions_list_scheme));
        if (interactionsPreference != null)
        {
            interactionsPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.interactions_scheme_settings);
                return true;
            });
        }

        Preference planetListPreference = findPreference(getString(R.string.key_planet_list_scheme));
        if (planetListPreference != null)
        {
            planetListPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.planet_list_scheme_settings);
                return true;
            });
        }

        Preference parallaxPreference = findPreference(getString(R.string.key_sstore_parallax_pref_scheme));
        if (parallaxPreference != null)
        {
            parallaxPreference.setOnPreferenceClickListener(preference -> {
                m_oclAdsListener.onPreferenceClick(preference);
                openSubScreen(R.xml.parallax_scheme_settings);
                return true;
            });
        }
    }

    /**
     * setup listeners for the unlock preferences (payment and rewarded ads)
     */
    private void setupUnlockListeners()
    {
        // The payment listener is attached to the unlock preference; the layout chosen in
        // initPreferencesId decides whether that preference exists.
        Preference unlockPlanetsPreference = findPreference("key_unlock_planets_scheme");
        if (unlockPlanetsPreference != null)
            unlockPlanetsPreference.setOnPreferenceClickListener(m_oclActivationPaymentListener);

        Preference randomPlanetPreference = findPreference("key_random_planet_scheme");
        if (randomPlanetPreference != null)
        {
            randomPlanetPreference.setOnPreferenceClickListener(m_oclActivationAdsListener);
            // stays disabled until a rewarded ad is reported as loaded
            randomPlanetPreference.setEnabled(false);
            randomPlanetPreference.setTitle(R.string.random_allplanet_disabled_settings_title);
        }
    }

    /**
     * Create and load new RewardedAd
     *
     * @param context
     */
    public void createAndLoadRewardedAd(Context context) {
        // Resets the failure start time before the new load.
        m_lLoadRewardedFailStart = 0;
        loadRewardedAd(context);
    }

    /**
     * after successful loading Pro ads
     *
     */
    public void enableUnlockAdsButton()
    {
        try
        {
            Preference randomPlanetPreference = findPreference("key_random_planet_scheme");
            if (randomPlanetPreference != null)
            {
                // Must run on the UI thread; the Flag and Thread variants, or onResume, make sure
                // it does.
                randomPlanetPreference.setEnabled(true);
                randomPlanetPreference.setTitle(R.string.random_allplanet_settings_title);
            }
        } catch (Exception e)
        {
            CrashLog.Log("enableUnlockAdsButton FAIL");
        }
    }

    /**
     * after successful loading Pro ads
     *
     */
    public void enableUnlockAdsButtonFlag()
    {
        // A pending failure is cleared first, so a failure recorded before this success is not
        // replayed in onResume.
        m_bRewardedAdFailed = false;
        if (m_bRootVisible)
        {
            if (isAdded())
                enableUnlockAdsButtonThread();
            else m_bEnableAdsButton = true;
        } else m_bEnableAdsButton = true;
    }

    /**
     * after successful loading Pro ads
     *
     */
    public void enableUnlockAdsButtonThread()
    {
        try {
            requireActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try {
                        enableUnlockAdsButton();
                    } catch (Exception e) {}
                }
            });
        } catch (Exception e){}
    }

    /**
     * Initialize Appodeal for showing Ads in our app
     *
     */
    protected void initAds(Context context) {
        // Runs on the billing worker thread. m_bAdsReady is set only after initAdsAppodeal
        // returns, so clicks before that are ignored.
        if ((m_bShowAds))
        {
            initAdsAppodeal(context);

            m_bAdsReady = true;
        }
    }

    /**
     * Initialize AdMob for showing Ads in our app
     *
     */
    protected void initAdsAdMob(Context context) {
    }

    /**
     * Prepare Appodeal callbacks for rewarded ads; the callbacks are created but not registered
     *
     */
    protected void initAdsAppodeal(Context context)
    {
       // Reset on every call; showRewardedAdsAppodeal calls this method again, so the first load
       // after each show enables the button immediately.
       m_bFirstAdLoad = true;
       new ApdInitializationCallback()
       {
           @Override
           public void onInitializationFinished(@NonNull List<ApdInitializationError> list) {
           }
       };

       RewardedVideoCallbacks rewardedAdListener = new RewardedVideoCallbacks()
       {
           @Override
           public void onRewardedVideoLoaded(boolean isPrecache)
           {
               // A successful load clears the failure guard, so a later failure can show its
               // message again.
               m_bAdFailed = false;
               if (m_bFirstAdLoad)
               {
                   m_bFirstAdLoad = false;
                   enableUnlockAdsButtonFlag();
               } else
               {
                   // re-enable the unlock button after a random pause
                   new Thread(new PauseThread(SettingsFragment.this), "PauseThread").start();
               }
           }

           @Override
           public void onRewardedVideoFailedToLoad()
           {
               // Routed through the Flag method because this callback may come while the screen is
               // hidden or off the UI thread.
               rewardedAdFailedFlag();
           }

           @Override
           public void onRewardedVideoShown()
           {
           }

           @Override
           public void onRewardedVideoShowFailed()
           {
               // Called when an attempt to show ad is failed.
               enableUnlockAdsButtonFlag();
           }

           @Override
           public void onRewardedVideoFinished(double amount, @Nullable String name)
           {
               // Called when rewarded video is viewed until the end.
               // Reward a user for watching a video.
               onUserEarnedRewardAdsFlag();
           }

           @Override
           public void onRewardedVideoClosed(boolean finished)
           {
               // Called when the rewarded video is closed.
           }

           @Override
           public void onRewardedVideoExpired()
           {
               // Called when the rewarded video is expired.
           }

           @Override
           public void onRewardedVideoClicked()
           {
           }
       };
       if (false)
       {
           m_bFirstAdLoad = false;

           enableUnlockAdsButtonFlag();
       }
    }

    /**
     * Initialize billing and ads with a delay
     */
    protected void initBillingAndAds(Context context)
    {
        Handler slowDownBilling = new Handler(Looper.getMainLooper());
        // The delay is posted on the main looper, and the work itself then runs on a new thread.
        // initBilling runs before initAds in one try block, so an exception in billing setup also
        // skips ad setup.
        slowDownBilling.postDelayed(() -> {
            Thread billingThread = new Thread(() -> {
                try
                {
                    initBilling(context);
                    initAds(context);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            });
            billingThread.start();
        }, 500L);
    }

    /**
     * init preferences ID depends on Purchase mode
     */
    protected void initPreferencesId()
    {
        // Example: with no purchase, the region flag true and the pay-library flag false, the else
        // branch picks preferences_ads. With a purchase, the full preferences layout is used
        // whatever the other flags are.
        if (m_bIsPurchaseFound)
            m_PreferencesId = R.xml.preferences;
        else if (m_bIsRussia && m_bUsePayLibrary)
            m_PreferencesId = R.xml.preferences_adspay;
        else m_PreferencesId = R.xml.preferences_ads;
    }

    /**
     * Load new RewardedAd (currently does nothing)
     *
     * @param context
     */
    public void loadRewardedAd(Context context)
    {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, @Nullable String rootKey)
    {
        m_Context = requireContext();
        m_Activity = requireActivity();
        // Region, context, activity and helper must be set before either create path, which reads
        // them.
        m_bIsRussia = MainActivitySupport.checkIsRussia();
        m_BonusPlanetsHelper = new BonusPlanetsHelper(m_Context);

        m_bIsTVMode = checkTVMode();
        if (m_bIsTVMode)
            createPreferencesTV(rootKey);
        else createPreferencesMobile(rootKey);

        // Runs after the layout is set, so every preference in the tree loses its reserved icon
        // space.
        SubSettingsFragment.traversePreferences(getPreferenceScreen());

        // createListeners must come first, because setupListeners attaches these listener fields
        // to preferences. Null checks on findPreference let the same setup run on either layout.
        createListeners();
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ad outcomes that arrive after this are stored as flags instead of touching the UI.
        m_bRootVisible = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Visibility is set before the replays so that callbacks arriving now post directly.
        m_bRootVisible = true;

        if (m_bEnableAdsButton && isAdded())
        {
            m_bEnableAdsButton = false;
            enableUnlockAdsButton();
            m_bRewardedAdFailed = false;
        }
        if (m_bRewardedAdFailed && isAdded())
        {
            m_bRewardedAdFailed = false;
            rewardedAdFailed();
        }
        if (m_bUserEarnedReward && isAdded())
        {
            m_bUserEarnedReward = false;
            onUserEarnedRewardAdsUI();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Adds vertical dividers between rows, as the sub-screens do.
        SubSettingsFragment.setupRecyclerView(requireContext(), getListView());
    }

    /**
     *  listeners for buttons on the screen
     */
    protected void setupListeners() {
        // setup listener for preference, that responses for the unlock ALL PLANETS
        setupUnlockListeners();
        // setup listener for subscreen preferencies
        setupSubSettingsListeners();
        // setup listener for non-active Preferences
        setupAdsListeners();
    }

    /**
     * we setup preferences in 2 phases: first without listeners, and setup listener at second turn.
     *
     * @param context
     *
     */
    protected void setupPreferences(Context context, @Nullable String rootKey)
    {
        // The layout id must be chosen before setPreferencesFromResource. Defaults and migration
        // are applied before binding, so the preferences show the migrated values.
        initPreferencesId();
        WpConst.setDefaultPrefsMobile(context);
        WpConst.migratePrefs(context);

        // The file name must be set before loading the layout, so every preference reads and
        // writes WpConst.PREFERENCE_FILE.
        getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);
        setPreferencesFromResource(m_PreferencesId, rootKey);

        // the planet list is enabled only when bonus planets are activated
        if (!m_bIsPurchaseFound)
        {
            // Only ad-supported layouts need this. A purchased layout keeps the planet list as it
            // is defined in the resource.
            Preference planetListPreference = findPreference("key_planet_list_scheme");
            if (planetListPreference != null)
            {
                if (m_bIsBonusPlanetActivated)
                {
                    planetListPreference.setEnabled(true);
                    planetListPreference.setSummary(R.string.planet_list_scheme_summary);
                } else
                {
                    planetListPreference.setEnabled(false);
                    planetListPreference.setSummary(R.string.planet_all_list_disabled_scheme_summary);
                }
            }
        }
    }

    /**
     * Show full-screeen ads
     */
    protected void showInterstitialAds() {
        // The context is captured at click time; showing is posted to the main looper and errors
        // are only printed.
        final Context context = requireContext();
        Handler adsDelay = new Handler(Looper.getMainLooper());
        adsDelay.post(() -> {
            try {
                showInterstitialAdsAppodeal(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Show full-screeen ads
     */
    protected void showInterstitialAdsAdMob(final Context context) {
    }

    /**
     * Show full-screeen ads
     */
    protected void showInterstitialAdsAppodeal(final Context context)
    {
        // The stored step is read fresh on each click, so counts from other screens that use the
        // same key and file add up.
        iShowAdsStep = InterstitialAdSupport.GetAdsStep(context, WpConst.ADS_STEP_SETTINGS, WpConst.PREFERENCE_FILE);
        iShowAdsStep++;
        // Example with a step value of 5: stored step 9 becomes 10, and 10 % 5 == 0 marks an ad as
        // due, while 10 becoming 11 does not.
        boolean showAds = (iShowAdsStep % WpConst.ADS_STEP_VALUE == 0);
        if (showAds)
        {
            if (false)
                Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL);
            else
                iShowAdsStep--; // show ads next time;
        }
        // The step is always written back, whether or not an ad was due.
        InterstitialAdSupport.SetAdsStep(context, iShowAdsStep, WpConst.ADS_STEP_SETTINGS, WpConst.PREFERENCE_FILE);
    }

    /**
     * Show reward videos
     */
    protected void showRewardedAds()
    {

        // Uses the same key that onUserEarnedRewardAds saves, so a recent reward blocks a new
        // rewarded show and shows the wait toast instead.
        if (InterstitialAdSupport.CanShowRewarded(requireContext(), "SSTORE_ADS_REWARD_LAST_TIME"))
        {
            Handler adsDelay = new Handler(Looper.getMainLooper());
            adsDelay.post(() -> {
                try {
                    showRewardedAdsAppodeal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        else MainActivitySupport.showToastMessage(requireContext(), R.string.wait_while_ads_loading);
    }

    /**
     * Show reward videos
     */
    protected void showRewardedAdsAdMob() {
    }

    /**
     * Show reward videos
     */
    protected void showRewardedAdsAppodeal() {
        // Re-running initAdsAppodeal resets m_bFirstAdLoad before the show.
        initAdsAppodeal(requireContext());
        if (false)
            Appodeal.show(requireActivity(), Appodeal.REWARDED_VIDEO);
    }

    ///////////////////

    class PayHandler extends BillingHandler {
/**
 * A non-static inner class, so billing results call the enclosing fragment's error toast and
 * payComplete.
 */
public PayHandler(Context context) {
    super(context);
}

@Override
public void onErrorMessage() {
    ShowBillingErrorMessage();
}

@Override
public void onPayComplete(boolean bWasJustSuccessfullyPurchased)
{
    // payComplete runs first and may recreate the activity. The toast appears only when the flag
    // is true, so a completion reported with false updates state silently.
    payComplete();

    if (bWasJustSuccessfullyPurchased)
    {
        MainActivitySupport.showToastMessage(requireContext(), R.string.planet_allplanets_unlocked);
    }
}
}

    ///////////////////

    public static class SubSettingsFragment extends PreferenceFragmentCompat
{
        /**
         * Bundle key under which newInstance stores the layout id that onCreatePreferences reads.
         */
        private static final String ARG_RES_ID = "res_id";
        protected Preference.OnPreferenceClickListener m_oclPickWallpaperListener;
        protected Preference.OnPreferenceChangeListener m_oclSwitchListener;

        /**
         * Registered in a field initializer because activity-result launchers must be registered
         * before the fragment starts. A cancelled pick or empty data is ignored.
         */
        private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getData() != null)
                {
                    Uri imageUri = result.getData().getData();
                    if (imageUri != null)
                        handleSelectedWallpaper(imageUri);
                }
        });

        /**
         * create copy of seected image in application folder to pass it to backgrounds
         *
         * @param uri
         * @param context
         * @return uri for copied image
         */
        private Uri copyWallpaperImage(Uri uri, Context context) {
            try {
                // Copies the picked image under a fixed file name. Any failure returns null, which
                // handleSelectedWallpaper treats as no change.
                return FileUtil.from(context, WpConst.PREF_WALLPAPER_FILE_NAME, uri);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * activate all preferences for all planets when its unlocked
         */
        private void enableAllPlanetsSwitchersActivation() {
            // Runs for every sub-screen; keys missing from the current layout are skipped.
            enablePlanetSwitchActivation("key_allow_draw_mercury_scheme", R.string.planet_mercury_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_venus_scheme", R.string.planet_venus_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_earth_scheme", R.string.planet_earth_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_moon_scheme", R.string.planet_moon_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_mars_scheme", R.string.planet_mars_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_jupiter_scheme", R.string.planet_jupiter_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_saturn_scheme", R.string.planet_saturn_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_uranus_scheme", R.string.planet_uranus_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_neptune_scheme", R.string.planet_neptune_switch_unlocked_begin);
        }

        /**
         * activate preferences for any planets when its unlocked
         */
        private void enablePlanetSwitchActivation(CharSequence key, int resId) {
            Preference planetSwitchPreference = findPreference(key);
            if (planetSwitchPreference != null)
            {
                planetSwitchPreference.setEnabled(true);
                String title = getResources().getString(resId);
                // Removes one parenthesis from the start, or else from the end. For example,
                // "(Mars" and "Mars)" both become "Mars", but "(Mars)" becomes "Mars)". Empty
                // titles are left as they are.
                if (title.length() > 0)
                {
                    if (title.charAt(0) == '(' || title.charAt(0) == ')')
                        title = title.substring(1);
                    else if (title.charAt(title.length() - 1) == '(' || title.charAt(title.length() - 1) == ')')
                        title = title.substring(0, title.length() - 1);
                }
                planetSwitchPreference.setTitle(title);
            }
        }

        /**
         * prepare listeners depends on billing model used
         */
        private void initListeners()
        {
            Context context = requireContext();

            // Each init method creates its listener field before the matching setup method
            // attaches it, so this order is required.
            initSubSettingsListeners();

            initPickListeners();
            setPickListeners();
            setupLockScreenSwitch(context);

            initOrbitalModeSwitch();
            setupOrbitalModeSwitch();
        }

        /**
         * Create listener to unsure, we don't turn off all orbital modes at the same time
         */
        private void initOrbitalModeSwitch()
        {
            m_oclSwitchListener = (preference, newValue) -> {
                // we need to check that at least one switch is enabled;
                if (!(Boolean) newValue)
                {
                    SwitchPreference spPreferenceLeft = findPreference("key_sstore_orbital_view_left_scheme");
                    SwitchPreference spPreferenceRight = findPreference("key_sstore_orbital_view_right_scheme");
                    SwitchPreference spPreferenceTop = findPreference("key_sstore_orbital_view_top_scheme");
                    SwitchPreference spPreferenceBottom = findPreference("key_sstore_orbital_view_bottom_scheme");
                    int countOn = 0;
                    if (spPreferenceLeft != null && spPreferenceLeft.isChecked())
                        countOn++;
                    if (spPreferenceRight != null && spPreferenceRight.isChecked())
                        countOn++;
                    if (spPreferenceTop != null && spPreferenceTop.isChecked())
                        countOn++;
                    if (spPreferenceBottom != null && spPreferenceBottom.isChecked())
                        countOn++;

                    // we can't check the last switch, but this event called before actual check;
                    return countOn != 1;
                }

                return true;
            };
        }

        /**
         * prepare listeners for backgrounds
         */
        private void initPickListeners()
        {
            m_oclPickWallpaperListener = preference -> {
                // The document picker is asked for a persistable read grant so that
                // takeUriPermission can keep access to the image.
                Intent photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                try
                {
                    pickImageLauncher.launch(Intent.createChooser(photoPickerIntent, getString(R.string.lockscreen_pick_scheme_title)));
                } catch (ActivityNotFoundException ex)
                {
                    // Without an app that handles the chooser intent, the user only gets a toast.
                    Toast.makeText(getContext(), R.string.no_file_manager, Toast.LENGTH_SHORT).show();
                }
                return true;
            };
        }

        /**
         * setup listener that opens the night side sub-screen
         */
        private void initSubSettingsListeners()
        {
            Preference nightSidePreference = findPreference(getString(R.string.key_sstore_night_side_pref_scheme));
            if (nightSidePreference != null)
            {
                // Unlike the root screen's openers, this nested opener counts no interstitial
                // step.
                nightSidePreference.setOnPreferenceClickListener(preference -> {
                    openSubScreen(R.xml.night_side_scheme_settings);
                    return true;
                });
            }
        }

        /**
         * create new body for a sub-screen
         *
         * @param resId - resId for sub-screen
         */
        public static SubSettingsFragment newInstance(int resId) {
            // onCreatePreferences takes its layout id from these arguments, so sub-screens need to
            // be created through this method.
            SubSettingsFragment settingsFragment = new SubSettingsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_RES_ID, resId);
            settingsFragment.setArguments(bundle);
            return settingsFragment;
        }

        /**
         * open a sub-screen with preferences body
         *
         * @param resId - resId for sub-screen
         */
        private void openSubScreen(int resId) {
            @SuppressLint("CommitTransaction") FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            // Adds to the back stack like the root opener, so Back walks up one sub-screen at a
            // time.
            transaction.replace(R.id.settings_container, newInstance(resId))
                    .addToBackStack(null)
                    .commit();
        }

        /**
         * setup listeners for background change preferences
         */
        private void setPickListeners() {
            Preference preference = findPreference("key_sstore_lockscreen_image_scheme");
            if (preference != null)
                preference.setOnPreferenceClickListener(m_oclPickWallpaperListener);
        }

        /**
         * setup listener for orbital mode switches
         */
        private void setupOrbitalModeSwitch()
        {
            SwitchPreference spPreferenceLeft = findPreference("key_sstore_orbital_view_left_scheme");
            if (spPreferenceLeft != null)
                spPreferenceLeft.setOnPreferenceChangeListener(m_oclSwitchListener);

            SwitchPreference spPreferenceRight = findPreference("key_sstore_orbital_view_right_scheme");
            if (spPreferenceRight != null)
                spPreferenceRight.setOnPreferenceChangeListener(m_oclSwitchListener);

            SwitchPreference spPreferenceTop = findPreference("key_sstore_orbital_view_top_scheme");
            if (spPreferenceTop != null)
                spPreferenceTop.setOnPreferenceChangeListener(m_oclSwitchListener);

            SwitchPreference spPreferenceBottom = findPreference("key_sstore_orbital_view_bottom_scheme");
            if (spPreferenceBottom != null)
                spPreferenceBottom.setOnPreferenceChangeListener(m_oclSwitchListener);
        }

        /**
         * setup divider between preferences items
         *
         * @param context context
         * @param rvFollowing - RecyclerView for sub-screen
         */
        public static void setupRecyclerView(Context context, RecyclerView rvFollowing) {
            DividerItemDecoration separator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            // Shared with the root fragment, which calls this method from its own onViewCreated.
            rvFollowing.addItemDecoration(separator);
        }

        /**
         * Try to get persistable permission for selected image, to be able use it after device reboots
         *
         * @param uri
         */
        private void takeUriPermission(Uri uri) {
            try {
                ContentResolver contentResolver = requireContext().getContentResolver();
                // Fails if the grant is not persistable; the error is printed and the image is
                // still copied.
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Prepare all preferences for the beautiful look
         */
        public static void traversePreferences(Preference pref)
        {
            if (pref != null)
            {
                // Recurses depth-first through groups; a null preference ends that branch.
                pref.setIconSpaceReserved(false);
                if (pref instanceof PreferenceGroup)
                {
                    PreferenceGroup list = (PreferenceGroup) pref;
                    for (int i = 0; i < list.getPreferenceCount(); i++)
                        traversePreferences(list.getPreference(i));
                }
            }
        }

        /**
         * Save the selected image as lock screen background and turn the lock screen switch on
         *
         * @param uri - image uri
         */
        public void handleSelectedWallpaper(Uri uri)
        {
            // Order: keep access to the source, copy it, then record the copy. If the copy fails,
            // nothing is saved and the switch stays unchanged.
            takeUriPermission(uri);
            Context context = requireContext();
            Uri copiedUri = copyWallpaperImage(uri, context);
            if (copiedUri != null)
            {
                SharedPreferences sharedPreferences = context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("key_sstore_lockscreen_image_scheme", copiedUri.toString());
                editor.putBoolean("key_sstore_lockscreen_changed_scheme", true);
                // apply writes asynchronously. The changed flag is stored along with the new path.
                editor.apply();
                Preference preference = findPreference("key_sstore_use_lockscreen_scheme");
                if (preference != null)
                    ((SwitchPreference) preference).setChecked(true);
            }
        }  

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, @Nullable String rootKey) {
            // The layout comes from the id set in newInstance; the shared file name is set before
            // loading, as on the root screen.
            int resId = getArguments().getInt(ARG_RES_ID);
            getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);
            setPreferencesFromResource(resId, rootKey);
            traversePreferences(getPreferenceScreen());
            initListeners();
            // Runs on every sub-screen after the listeners are attached, enabling whichever planet
            // switches the layout holds.
            enableAllPlanetsSwitchersActivation();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setupRecyclerView(requireContext(), getListView());
        }

        /**
         *  setup listener to switch on|off LockScreen feature
         */
        protected void setupLockScreenSwitch(final Context context) {
            SwitchPreference spPreferenceLockScreen = findPreference("key_sstore_use_lockscreen_scheme");
            if (spPreferenceLockScreen != null) {
                spPreferenceLockScreen.setOnPreferenceChangeListener((preference, newValue) -> {
                    //when user clicks on checkbox - we must activate "new backgrounds settings" and wait while user selects new image for backgrounds;
                    if ((boolean) newValue) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
                        // "0" is the default when no image path is stored yet. Only then does
                        // turning the switch on open the image picker.
                        String path = sharedPreferences.getString("key_sstore_lockscreen_image_scheme", "0");
                        if ("0".equals(path)) //he doesn't choiced image - we must help him and offer to make same;
                            m_oclPickWallpaperListener.onPreferenceClick(preference);
                    }
                    // The change is accepted in every case, whether or not the picker was opened.
                    return true;
                });
            }
        }
    }
}

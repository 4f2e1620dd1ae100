/*
 * Holds the app-wide constants and the two startup routines for the wallpaper's settings file. The
 * numeric constants fix planet indices, camera distances, zoom and scroll factors, and slider
 * ranges and defaults. The int arrays list drawable resource IDs for each sun and planet texture,
 * most in a full and a _LOW variant. migratePrefs copies a fixed set of keys once from the default
 * preferences file into the PREFERENCE_FILE file, then clears the default file.
 * setDefaultPrefsMobile writes defaults for the same keys once, each routine guarded by its own
 * boolean flag in PREFERENCE_FILE.
 */
package com.norrenex.earth3dlivewallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.norrenex.earth3dlivewallpaper.R;

/**
 * Holds only static members. The arrays are built when the class initializes, in declaration
 * order, so an array that refers to another must be declared after it.
 */
public class WpConst {

    /**
     * fPI equals (float) Math.PI, 3.1415927; dPI on the next line holds the full double value of
     * Math.PI, 3.141592653589793.
     */
    public static final float fPI = 3.1415927f;
    public static final double dPI = 3.141592653589793;
    /**
     * Equals twice fPI: 2 × 3.1415927 = 6.2831855.
     */
    public static final float fTWOPI = 6.2831855f;


    /**
     * Three store codes, 0 to 2, of which m_sCurrentStore selects one.
     */
    public static final int STORE_GOOGLE = 0;
    public static final int STORE_RUSTORE = 1;
    public static final int STORE_HUAWEI = 2;


    /**
     * This is a constant variable (a static final int set from a constant expression), so javac
     * copies its value into every class that uses it; after changing it, those classes must be
     * recompiled as well.
     */
    public static final int m_sCurrentStore = STORE_GOOGLE;

    public static final String PAY_RUSTORE_APP_ID = "YOUR_RUSTORE_APP_ID";
    /**
     * Both scheme constants hold the same string, so code that uses either one gets identical
     * values.
     */
    public static final String PAY_RUSTORE_SCHEME_1 = "rustorebillingscheme";
    public static final String PAY_RUSTORE_SCHEME_2 = "rustorebillingscheme";

    // planets idx
    public static final int PLANET_IDX_MERCURY = 0;
    /**
     * Nine distinct indices, 0 to 8, one per body, with the Moon at 3 between Earth (2) and Mars
     * (4); the index arrays below list them by value.
     */
    public static final int PLANET_IDX_VENUS = 1;
    public static final int PLANET_IDX_EARTH = 2;
    public static final int PLANET_IDX_MOON = 3;
    public static final int PLANET_IDX_MARS = 4;
    public static final int PLANET_IDX_JUPITER = 5;
    public static final int PLANET_IDX_SATURN = 6;
    public static final int PLANET_IDX_URANUS = 7;
    public static final int PLANET_IDX_NEPTUNE = 8;
    /**
     * Equal to PLANET_IDX_EARTH, so a test for the main planet and a test for Earth match the same
     * index, 2.
     */
    public static final int PLANET_IDX_MAIN_PLANET = 2;
    /**
     * 1000 lies outside the 0 to 8 index range, so it can't be mistaken for any planet index
     * above.
     */
    public static final int PLANET_IDX_DISABLED = 1000;

    /**
     * Eight indices: every planet index except Earth's 2, in ascending order: 0, 1, 3, 4, 5, 6, 7,
     * 8.
     */
    public static final int[] AVAILABLE_BONUS_PLANETS = {PLANET_IDX_MERCURY, PLANET_IDX_VENUS, PLANET_IDX_MOON,
            PLANET_IDX_MARS, PLANET_IDX_JUPITER, PLANET_IDX_SATURN, PLANET_IDX_URANUS, PLANET_IDX_NEPTUNE};

    /**
     * Built from AVAILABLE_BONUS_PLANETS by position, so that array must stay declared above this
     * one, because Java rejects a forward reference by simple name in a static initializer. The
     * result is Earth first, then the eight bonus indices, nine in all: {2, 0, 1, 3, 4, 5, 6, 7,
     * 8}. Adding a ninth bonus index does not reach this array unless another element is listed
     * here.
     */
    public static final int[] AVAILABLE_ALL_PLANETS = {PLANET_IDX_EARTH, AVAILABLE_BONUS_PLANETS[0],AVAILABLE_BONUS_PLANETS[1],AVAILABLE_BONUS_PLANETS[2],
            AVAILABLE_BONUS_PLANETS[3],AVAILABLE_BONUS_PLANETS[4],AVAILABLE_BONUS_PLANETS[5],AVAILABLE_BONUS_PLANETS[6],AVAILABLE_BONUS_PLANETS[7]};

    /**
     * Single-element array holding Earth's index, so its length is 1, against 9 for
     * AVAILABLE_ALL_PLANETS.
     */
    public static final int[] AVAILABLE_MAIN_PLANET = {PLANET_IDX_EARTH};

    public static final int PLANETS_BONUS_PERIOD = 7;
    public static final int PLANETS_ALL_BONUS_PERIOD = 4;
    /**
     * A long that both preference routines store under the PLANET_IDX_NIBIRU key: migratePrefs
     * uses it as the fallback when the old file lacks that key, and setDefaultPrefsMobile writes
     * it outright, also for PLANET_IDX_ALL.
     */
    public static final long PLANETS_UNLOCK_VALUE = 100L;
    /**
     * Same text as the key that both routines below spell out as a literal. They don't reference
     * this constant, so changing it here does not change where they store the value.
     */
    public static final String PLANETS_UNLOCK_SETTINGS = "PLANET_IDX_NIBIRU";
    /**
     * Same text as the PLANET_IDX_ALL key that both routines write as a literal; the constant and
     * the literals must be kept equal by hand.
     */
    public static final String BONUS_PLANETS_UNLOCK = "PLANET_IDX_ALL";

    public static final String SKU_UNLOCK_ALL_PLANETS = "sku_earth_unlock_all_planets";

    public static final int MIN_MEMORY_HIRES = 900000000;



    public static final long REWARDED_LOAD_TRY_TIME = 60000;

    /**
     * The stored key string is identical to the constant's name.
     */
    public static final String ADS_STEP_SETTINGS = "ADS_STEP_SETTINGS";
    public static final int ADS_STEP_START_VALUE = 1;
    public static final int ADS_STEP_VALUE = 6;

    /**
     * The stored key is SSTORE_ADS_REWARD_LAST_TIME, which differs from the constant's name; code
     * that reads it by a literal must use that spelling.
     */
    public static final String ADS_REWARD_LAST_TIME = "SSTORE_ADS_REWARD_LAST_TIME";

    /**
     * Three ad-system codes, 0 to 2. They share a numeric range with the store codes but form a
     * separate set, so the two must not be compared with each other.
     */
    public static final int ADS_SYSTEM_ADMOB = 0;
    public static final int ADS_SYSTEM_APPODEAL = 1;
    public static final int ADS_SYSTEM_PETAL = 2;

    /**
     * Like m_sCurrentStore, a constant variable whose value, 1, is copied into every class that
     * uses it at compile time.
     */
    public static final int m_sCurrentAdsSystem = ADS_SYSTEM_APPODEAL;


    // AdMob ad unit ids
    public static final String ADS_ADMOB_REWARDED_ID = "0";
    public static final String ADS_ADMOB_INTERSTITIAL_ID = "0";

    // Appodeal app key
    public static final String ADS_APPODEAL_ID = "YOUR_APPODEAL_APP_KEY";


    public static final int REWARDED_MSG_FAIL_TIME = 7000;
    public static final int REWARDED_MSG_SUCCESS_TIME = 10000;

    /**
     * Name of the private preferences file that both routines below open. migratePrefs moves data
     * into it from the default file, and both routines keep their run-once flags in it.
     */
    public static final String PREFERENCE_FILE = "earth3dlivewallpaper";
    /**
     * Not final, unlike most fields here, so it is not a compile-time constant; migratePrefs reads
     * its current value at call time, for both the check and the write.
     */
    public static String PREFERENCE_MIGRATED = "is_migrated";
    /**
     * Also not final. setDefaultPrefsMobile uses it as its own run-once flag in PREFERENCE_FILE,
     * separate from PREFERENCE_MIGRATED.
     */
    public static String PREFERENCE_DEFAULTS = "defaults_set";
    public static final String PREF_WALLPAPER_FILE_NAME="Earth3dWlpImage.png";

    /**
     * MAX_BRIGHTNESS is the float 2.0, while MIN_BRIGHTNESS and MIN_SATURATION are the int 0; an
     * expression that mixes them promotes the int to float.
     */
    public static final float MAX_BRIGHTNESS = 2.0f;
    public static final int MIN_BRIGHTNESS = 0;
    public static final int MIN_SATURATION = 0;
    /**
     * Same value as DEF_BRIGHTNESS (10), which both routines below write for brightness, so the
     * two must change together.
     */
    public static final int DEFAULT_BRIGHTNESS = 10;
    /**
     * At -10000, this lies far below every MIN_ constant in this class (whose values are 0, 1 and
     * 2), so it can't equal any of those minimums or a default above them.
     */
    public static final int SLIDER_DEF_VALUE = -10000;
    public static final int DEF_BRIGHTNESS = 10;
    /**
     * migratePrefs and setDefaultPrefsMobile write this value for both saturation keys.
     */
    public static final int DEF_SATURATION = 10;
    public static final int MIN_SENS_ROTATION = 1;
    /**
     * The preference routines write DEF_SENS_ROTATION and DEF_SENS_ZOOM for rotation and zoom
     * sensitivity.
     */
    public static final int DEF_SENS_ROTATION = 5;
    public static final int MIN_SENS_ZOOM = 1;
    public static final int DEF_SENS_ZOOM = 5;
    public static final int MIN_ANIMATION_SPEED = 2;
    /**
     * The preference routines write this value for animation speed. Keep it above
     * MIN_ANIMATION_SPEED (2).
     */
    public static final int DEF_ANIMATION_SPEED = 15;




    /**
     * The four distances ascend: 1.6 < 2.25 < 3.5 < 4.5. CAM_DIST_MIN_REAL below sits 0.2 above
     * the first of them.
     */
    public static final float CAM_DIST_MIN = 1.6f;
    public static final float CAM_DIST_MEDIUM = 2.25f;
    public static final float CAM_DIST_FAR = 3.5f;
    public static final float CAM_DIST_MAX = 4.5f;
    /**
     * Folded at compile time from 1.6f + 0.2f, about 1.8. It tracks CAM_DIST_MIN, so raising the
     * minimum to 2.1 would make this 2.3, above CAM_DIST_MEDIUM's 2.25.
     */
    public static final float CAM_DIST_MIN_REAL = CAM_DIST_MIN + 0.2f;
    public static final float CAM_DIST_DEL_TIME = 2000.0f;
    public static final float CAM_DIST_MIN_TIME = 1000.0f;

    /**
     * SCALE_ZOOM_FACTOR is 30 times SCROLL_ZOOM_FACTOR (0.015 / 0.0005 = 30).
     */
    public static final float SCALE_ZOOM_FACTOR = 0.015f;
    public static final float SCALE_NOISE_FILTER = 50.0f;
    public static final float SCROLL_ZOOM_FACTOR = 0.0005f;
    /**
     * Derived as twice SCALE_NOISE_FILTER: 50.0 × 2 = 100.0, so changing the scale filter moves
     * this one too.
     */
    public static final float SCROLL_NOISE_FILTER = SCALE_NOISE_FILTER * 2;
    public static final int ZOOM_MAX_FREEZE = 300;

    /**
     * Codes 0 to 3: CAM_ALL_DISTANCE takes 0, and the other three rise in near, medium, far order.
     */
    public static final int CAM_ALL_DISTANCE = 0;
    public static final int CAM_NEAR_DISTANCE = 1;
    public static final int CAM_MEDIUM_DISTANCE = 2;
    public static final int CAM_FAR_DISTANCE = 3;

    /**
     * The four side codes start at 1, so 0 equals none of them.
     */
    public static final int ORBITAL_LEFT = 1;
    public static final int ORBITAL_RIGHT = 2;
    public static final int ORBITAL_TOP = 3;
    public static final int ORBITAL_BOTTOM = 4;

    /**
     * Of the two finish thresholds, this one (0.001) is a hundred times smaller than
     * SCROLL_MIN_TO_FINISH (0.1).
     */
    public static final float SCROLL_MIN_TO_FINAL_FINISH = 0.001f;
    public static final float SCROLL_MIN_TO_FINISH = 0.1f;
    /**
     * The two scalers span 0.39 to 0.9.
     */
    public static final float SCROLL_MIN_SCALER = 0.39f;
    public static final float SCROLL_MAX_SCALER = 0.9f;
    /**
     * Both fader values, 0.73 and then 0.83, fall inside the 0.39 to 0.9 scaler span, with the end
     * fader the higher of the two.
     */
    public static final float SCROLL_FINISH_FADER = 0.73f;
    public static final float SCROLL_FINISH_END_FADER = 0.83f;

    public static final float FADER_SCALE = 3.0f;

    /**
     * Both offset limits are 1.7, so the horizontal and vertical bounds are equal.
     */
    public static final float CAM_OFFSX_MAX = 1.7f;
    public static final float CAM_OFFSY_MAX = 1.7f;
    /**
     * Both orbital zoom distances are negative, and MAX (-2.2) lies numerically below MIN (-1.5),
     * although its magnitude is the larger. A range built from them runs from -2.2 up to -1.5.
     */
    public static final float CAM_ORBITAL_ZOOM_DIST_MIN = -1.5f;
    public static final float CAM_ORBITAL_ZOOM_DIST_MAX = -2.2f;

    public static final float SUN_CORONA_SPEED = 0.006f;

    // min time between same planet
    public static final int PLANET_CHANGE_ITERATIONS = 20;
    public static final int PLANET_SEARCH_ITERATIONS = 100;

    public static final int MIN_SUN_SPEED = 1;
    /**
     * Default of the sun-speed slider. Both routines below write it.
     * SUN_SPEED_DEFAULT below is a separate float rate, not a slider position.
     */
    public static final int DEF_SUN_SPEED = 3;
    public static final float SUN_SPEED_DEFAULT = 0.0005f;

    /**
     * Eleven glow IDs, suffixes 0 through 10 in order, so entry i is sun_glow1_i. It has the same
     * length as SUN_GLOW_ALPHA_TEXTURE_ID, so one index can read both arrays without leaving
     * either.
     */
    public static final int[] SUN_GLOW_TEXTURE_ID = {
            R.drawable.sun_glow1_0,
            R.drawable.sun_glow1_1,
            R.drawable.sun_glow1_2,
            R.drawable.sun_glow1_3,
            R.drawable.sun_glow1_4,
            R.drawable.sun_glow1_5,
            R.drawable.sun_glow1_6,
            R.drawable.sun_glow1_7,
            R.drawable.sun_glow1_8,
            R.drawable.sun_glow1_9,
            R.drawable.sun_glow1_10
    };



    /**
     * Alpha counterpart of the glow list: eleven IDs, sun_glow_alpha_0 through sun_glow_alpha_10,
     * aligned entry for entry with SUN_GLOW_TEXTURE_ID. Adding or removing an entry in one list
     * without the other breaks that alignment.
     */
    public static final int[] SUN_GLOW_ALPHA_TEXTURE_ID = {
            R.drawable.sun_glow_alpha_0,
            R.drawable.sun_glow_alpha_1,
            R.drawable.sun_glow_alpha_2,
            R.drawable.sun_glow_alpha_3,
            R.drawable.sun_glow_alpha_4,
            R.drawable.sun_glow_alpha_5,
            R.drawable.sun_glow_alpha_6,
            R.drawable.sun_glow_alpha_7,
            R.drawable.sun_glow_alpha_8,
            R.drawable.sun_glow_alpha_9,
            R.drawable.sun_glow_alpha_10
    };


    /**
     * Eight IDs, shine8_0 through shine8_7. Its length differs from the glow lists (eight against
     * eleven), so a loop over it must take its bound from this array's own length.
     */
    public static final int[] SUN_SHINE_8_TEXTURE_ID = {
            R.drawable.shine8_0,
            R.drawable.shine8_1,
            R.drawable.shine8_2,
            R.drawable.shine8_3,
            R.drawable.shine8_4,
            R.drawable.shine8_5,
            R.drawable.shine8_6,
            R.drawable.shine8_7
    };


    /**
     * Eight IDs, shine3_0 through shine3_7, the same count as the other two shine lists, so any
     * index below 8 is valid in all three.
     */
    public static final int[] SUN_SHINE_3_TEXTURE_ID = {
            R.drawable.shine3_0,
            R.drawable.shine3_1,
            R.drawable.shine3_2,
            R.drawable.shine3_3,
            R.drawable.shine3_4,
            R.drawable.shine3_5,
            R.drawable.shine3_6,
            R.drawable.shine3_7
    };

    /**
     * Eight IDs, shine0_0 through shine0_7; entry i here and entry i in the other two shine lists
     * carry the same suffix.
     */
    public static final int[] SUN_SHINE_0_TEXTURE_ID = {
            R.drawable.shine0_0,
            R.drawable.shine0_1,
            R.drawable.shine0_2,
            R.drawable.shine0_3,
            R.drawable.shine0_4,
            R.drawable.shine0_5,
            R.drawable.shine0_6,
            R.drawable.shine0_7
    };

    /**
     * Eight star IDs, star_0 through star_7, the same count as each shine list.
     */
    public static final int[] SUN_STAR_TEXTURE_ID = {
            R.drawable.star_0,
            R.drawable.star_1,
            R.drawable.star_2,
            R.drawable.star_3,
            R.drawable.star_4,
            R.drawable.star_5,
            R.drawable.star_6,
            R.drawable.star_7
    };


    /**
     * Nine disk IDs, sun_0 through sun_8. The count matches the nine in SUN_DISK_ALPHA_TEXTURE_ID,
     * so both can be read with one index from 0 to 8.
     */
    public static final int[] SUN_DISK_TEXTURE_ID = {
            R.drawable.sun_0,
            R.drawable.sun_1,
            R.drawable.sun_2,
            R.drawable.sun_3,
            R.drawable.sun_4,
            R.drawable.sun_5,
            R.drawable.sun_6,
            R.drawable.sun_7,
            R.drawable.sun_8
    };


    /**
     * Nine alpha IDs aligned with SUN_DISK_TEXTURE_ID: entry i here is sun_alpha_i, and entry i
     * there is sun_i.
     */
    public static final int[] SUN_DISK_ALPHA_TEXTURE_ID = {
            R.drawable.sun_alpha_0,
            R.drawable.sun_alpha_1,
            R.drawable.sun_alpha_2,
            R.drawable.sun_alpha_3,
            R.drawable.sun_alpha_4,
            R.drawable.sun_alpha_5,
            R.drawable.sun_alpha_6,
            R.drawable.sun_alpha_7,
            R.drawable.sun_alpha_8
    };


    /**
     * Nine ray IDs, ray0_0 through ray0_8, one fewer than SUN_RAY_1_TEXTURE_ID.
     */
    public static final int[] SUN_RAY_0_TEXTURE_ID = {
            R.drawable.ray0_0,
            R.drawable.ray0_1,
            R.drawable.ray0_2,
            R.drawable.ray0_3,
            R.drawable.ray0_4,
            R.drawable.ray0_5,
            R.drawable.ray0_6,
            R.drawable.ray0_7,
            R.drawable.ray0_8
    };



    /**
     * Ten IDs, ray1_0 through ray1_9. Index 9 exists only in this ray list, so the largest index
     * shared with SUN_RAY_0_TEXTURE_ID is 8.
     */
    public static final int[] SUN_RAY_1_TEXTURE_ID = {
            R.drawable.ray1_0,
            R.drawable.ray1_1,
            R.drawable.ray1_2,
            R.drawable.ray1_3,
            R.drawable.ray1_4,
            R.drawable.ray1_5,
            R.drawable.ray1_6,
            R.drawable.ray1_7,
            R.drawable.ray1_8,
            R.drawable.ray1_9
    };


    /**
     * Nine IDs, small_earth_mip_0 through small_earth_mip_8, with no _LOW variant. The count
     * matches PLANET_SMALL_MOON_TEXTURE_ID_PNG.
     */
    public static final int[] PLANET_SMALL_EARTH_TEXTURE_ID_PNG = {
            R.drawable.small_earth_mip_0,
            R.drawable.small_earth_mip_1,
            R.drawable.small_earth_mip_2,
            R.drawable.small_earth_mip_3,
            R.drawable.small_earth_mip_4,
            R.drawable.small_earth_mip_5,
            R.drawable.small_earth_mip_6,
            R.drawable.small_earth_mip_7,
            R.drawable.small_earth_mip_8
    };


    /**
     * Nine IDs, small_moon_mip_0 through small_moon_mip_8, parallel in suffix, entry for entry, to
     * the small Earth list above.
     */
    public static final int[] PLANET_SMALL_MOON_TEXTURE_ID_PNG = {
            R.drawable.small_moon_mip_0,
            R.drawable.small_moon_mip_1,
            R.drawable.small_moon_mip_2,
            R.drawable.small_moon_mip_3,
            R.drawable.small_moon_mip_4,
            R.drawable.small_moon_mip_5,
            R.drawable.small_moon_mip_6,
            R.drawable.small_moon_mip_7,
            R.drawable.small_moon_mip_8
    };


    /**
     * Thirteen star-field IDs, stars_mip_0 through stars_mip_12. Entry i carries suffix i here,
     * which no longer holds in the _LOW list below.
     */
    public static final int[] PLANET_SKY_TEXTURE_ID_PNG = {
            R.drawable.stars_mip_0,
            R.drawable.stars_mip_1,
            R.drawable.stars_mip_2,
            R.drawable.stars_mip_3,
            R.drawable.stars_mip_4,
            R.drawable.stars_mip_5,
            R.drawable.stars_mip_6,
            R.drawable.stars_mip_7,
            R.drawable.stars_mip_8,
            R.drawable.stars_mip_9,
            R.drawable.stars_mip_10,
            R.drawable.stars_mip_11,
            R.drawable.stars_mip_12
    };


    /**
     * Twelve IDs: the full star list without stars_mip_0. Each entry sits one place earlier than
     * in PLANET_SKY_TEXTURE_ID_PNG, so LOW[0] is stars_mip_1 and LOW[11] equals full[12]. Code
     * that converts an index between the two lists must add or subtract one.
     */
    public static final int[] PLANET_SKY_TEXTURE_ID_LOW_PNG = {
            R.drawable.stars_mip_1,
            R.drawable.stars_mip_2,
            R.drawable.stars_mip_3,
            R.drawable.stars_mip_4,
            R.drawable.stars_mip_5,
            R.drawable.stars_mip_6,
            R.drawable.stars_mip_7,
            R.drawable.stars_mip_8,
            R.drawable.stars_mip_9,
            R.drawable.stars_mip_10,
            R.drawable.stars_mip_11,
            R.drawable.stars_mip_12
    };


    /**
     * Thirteen Mercury map IDs, mercurymap_mip_0 through mercurymap_mip_12, in suffix order.
     */
    public static final int[] PLANET_MERCURY_MAP_TEXTURE_ID = {
            R.drawable.mercurymap_mip_0,
            R.drawable.mercurymap_mip_1,
            R.drawable.mercurymap_mip_2,
            R.drawable.mercurymap_mip_3,
            R.drawable.mercurymap_mip_4,
            R.drawable.mercurymap_mip_5,
            R.drawable.mercurymap_mip_6,
            R.drawable.mercurymap_mip_7,
            R.drawable.mercurymap_mip_8,
            R.drawable.mercurymap_mip_9,
            R.drawable.mercurymap_mip_10,
            R.drawable.mercurymap_mip_11,
            R.drawable.mercurymap_mip_12
    };

    /**
     * The Mercury map list minus its first entry, mercurymap_mip_0: twelve IDs, so index 0 here
     * names suffix 1.
     */
    public static final int[] PLANET_MERCURY_MAP_TEXTURE_ID_LOW = {
            R.drawable.mercurymap_mip_1,
            R.drawable.mercurymap_mip_2,
            R.drawable.mercurymap_mip_3,
            R.drawable.mercurymap_mip_4,
            R.drawable.mercurymap_mip_5,
            R.drawable.mercurymap_mip_6,
            R.drawable.mercurymap_mip_7,
            R.drawable.mercurymap_mip_8,
            R.drawable.mercurymap_mip_9,
            R.drawable.mercurymap_mip_10,
            R.drawable.mercurymap_mip_11,
            R.drawable.mercurymap_mip_12
    };


    /**
     * Twelve IDs starting at mercurybump_mip_1. No suffix-0 entry appears, so, unlike the map
     * list, this full list already begins at suffix 1.
     */
    public static final int[] PLANET_MERCURY_BUMP_TEXTURE_ID = {
            R.drawable.mercurybump_mip_1,
            R.drawable.mercurybump_mip_2,
            R.drawable.mercurybump_mip_3,
            R.drawable.mercurybump_mip_4,
            R.drawable.mercurybump_mip_5,
            R.drawable.mercurybump_mip_6,
            R.drawable.mercurybump_mip_7,
            R.drawable.mercurybump_mip_8,
            R.drawable.mercurybump_mip_9,
            R.drawable.mercurybump_mip_10,
            R.drawable.mercurybump_mip_11,
            R.drawable.mercurybump_mip_12
    };


    /**
     * Lists exactly the same twelve IDs as PLANET_MERCURY_BUMP_TEXTURE_ID, so picking either
     * variant of the Mercury bump list yields the same resources.
     */
    public static final int[] PLANET_MERCURY_BUMP_TEXTURE_ID_LOW = {
            R.drawable.mercurybump_mip_1,
            R.drawable.mercurybump_mip_2,
            R.drawable.mercurybump_mip_3,
            R.drawable.mercurybump_mip_4,
            R.drawable.mercurybump_mip_5,
            R.drawable.mercurybump_mip_6,
            R.drawable.mercurybump_mip_7,
            R.drawable.mercurybump_mip_8,
            R.drawable.mercurybump_mip_9,
            R.drawable.mercurybump_mip_10,
            R.drawable.mercurybump_mip_11,
            R.drawable.mercurybump_mip_12
    };

    /**
     * Twelve alpha IDs, mercurybump_alpha_mip_1 to _12. They share the length and suffix range of
     * the Mercury bump list, so entry i of both carries suffix i + 1.
     */
    public static final int[] PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID = {
            R.drawable.mercurybump_alpha_mip_1,
            R.drawable.mercurybump_alpha_mip_2,
            R.drawable.mercurybump_alpha_mip_3,
            R.drawable.mercurybump_alpha_mip_4,
            R.drawable.mercurybump_alpha_mip_5,
            R.drawable.mercurybump_alpha_mip_6,
            R.drawable.mercurybump_alpha_mip_7,
            R.drawable.mercurybump_alpha_mip_8,
            R.drawable.mercurybump_alpha_mip_9,
            R.drawable.mercurybump_alpha_mip_10,
            R.drawable.mercurybump_alpha_mip_11,
            R.drawable.mercurybump_alpha_mip_12
    };

    /**
     * Identical to the full Mercury bump-alpha list; both variants hold the same twelve IDs.
     */
    public static final int[] PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.mercurybump_alpha_mip_1,
            R.drawable.mercurybump_alpha_mip_2,
            R.drawable.mercurybump_alpha_mip_3,
            R.drawable.mercurybump_alpha_mip_4,
            R.drawable.mercurybump_alpha_mip_5,
            R.drawable.mercurybump_alpha_mip_6,
            R.drawable.mercurybump_alpha_mip_7,
            R.drawable.mercurybump_alpha_mip_8,
            R.drawable.mercurybump_alpha_mip_9,
            R.drawable.mercurybump_alpha_mip_10,
            R.drawable.mercurybump_alpha_mip_11,
            R.drawable.mercurybump_alpha_mip_12
    };


    /**
     * Thirteen Venus map IDs, suffixes 0 to 12.
     */
    public static final int[] PLANET_VENUS_MAP_TEXTURE_ID = {
            R.drawable.venusmap_mip_0,
            R.drawable.venusmap_mip_1,
            R.drawable.venusmap_mip_2,
            R.drawable.venusmap_mip_3,
            R.drawable.venusmap_mip_4,
            R.drawable.venusmap_mip_5,
            R.drawable.venusmap_mip_6,
            R.drawable.venusmap_mip_7,
            R.drawable.venusmap_mip_8,
            R.drawable.venusmap_mip_9,
            R.drawable.venusmap_mip_10,
            R.drawable.venusmap_mip_11,
            R.drawable.venusmap_mip_12
    };


    /**
     * Twelve IDs: the Venus map list from suffix 1 onward, so index i here equals index i + 1 in
     * the full list.
     */
    public static final int[] PLANET_VENUS_MAP_TEXTURE_ID_LOW = {
            R.drawable.venusmap_mip_1,
            R.drawable.venusmap_mip_2,
            R.drawable.venusmap_mip_3,
            R.drawable.venusmap_mip_4,
            R.drawable.venusmap_mip_5,
            R.drawable.venusmap_mip_6,
            R.drawable.venusmap_mip_7,
            R.drawable.venusmap_mip_8,
            R.drawable.venusmap_mip_9,
            R.drawable.venusmap_mip_10,
            R.drawable.venusmap_mip_11,
            R.drawable.venusmap_mip_12
    };


    /**
     * Twelve Venus bump IDs starting at suffix 1; the same list appears again as the _LOW variant.
     */
    public static final int[] PLANET_VENUS_BUMP_TEXTURE_ID = {
            R.drawable.venusbump_mip_1,
            R.drawable.venusbump_mip_2,
            R.drawable.venusbump_mip_3,
            R.drawable.venusbump_mip_4,
            R.drawable.venusbump_mip_5,
            R.drawable.venusbump_mip_6,
            R.drawable.venusbump_mip_7,
            R.drawable.venusbump_mip_8,
            R.drawable.venusbump_mip_9,
            R.drawable.venusbump_mip_10,
            R.drawable.venusbump_mip_11,
            R.drawable.venusbump_mip_12
    };


    /**
     * Same twelve IDs as PLANET_VENUS_BUMP_TEXTURE_ID.
     */
    public static final int[] PLANET_VENUS_BUMP_TEXTURE_ID_LOW = {
            R.drawable.venusbump_mip_1,
            R.drawable.venusbump_mip_2,
            R.drawable.venusbump_mip_3,
            R.drawable.venusbump_mip_4,
            R.drawable.venusbump_mip_5,
            R.drawable.venusbump_mip_6,
            R.drawable.venusbump_mip_7,
            R.drawable.venusbump_mip_8,
            R.drawable.venusbump_mip_9,
            R.drawable.venusbump_mip_10,
            R.drawable.venusbump_mip_11,
            R.drawable.venusbump_mip_12
    };


    /**
     * Twelve alpha IDs, venusbump_alpha_mip_1 to _12, aligned entry for entry with the Venus bump
     * list.
     */
    public static final int[] PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID = {
            R.drawable.venusbump_alpha_mip_1,
            R.drawable.venusbump_alpha_mip_2,
            R.drawable.venusbump_alpha_mip_3,
            R.drawable.venusbump_alpha_mip_4,
            R.drawable.venusbump_alpha_mip_5,
            R.drawable.venusbump_alpha_mip_6,
            R.drawable.venusbump_alpha_mip_7,
            R.drawable.venusbump_alpha_mip_8,
            R.drawable.venusbump_alpha_mip_9,
            R.drawable.venusbump_alpha_mip_10,
            R.drawable.venusbump_alpha_mip_11,
            R.drawable.venusbump_alpha_mip_12
    };


    /**
     * Same twelve IDs as the full Venus bump-alpha list.
     */
    public static final int[] PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.venusbump_alpha_mip_1,
            R.drawable.venusbump_alpha_mip_2,
            R.drawable.venusbump_alpha_mip_3,
            R.drawable.venusbump_alpha_mip_4,
            R.drawable.venusbump_alpha_mip_5,
            R.drawable.venusbump_alpha_mip_6,
            R.drawable.venusbump_alpha_mip_7,
            R.drawable.venusbump_alpha_mip_8,
            R.drawable.venusbump_alpha_mip_9,
            R.drawable.venusbump_alpha_mip_10,
            R.drawable.venusbump_alpha_mip_11,
            R.drawable.venusbump_alpha_mip_12
    };


    /**
     * Twelve cloud IDs running from suffix 0 to 11, not 1 to 12 as in the bump lists, so entry i
     * here carries suffix i.
     */
    public static final int[] PLANET_VENUS_CLOUD_TEXTURE_ID = {
            R.drawable.venusclouds_mip_0,
            R.drawable.venusclouds_mip_1,
            R.drawable.venusclouds_mip_2,
            R.drawable.venusclouds_mip_3,
            R.drawable.venusclouds_mip_4,
            R.drawable.venusclouds_mip_5,
            R.drawable.venusclouds_mip_6,
            R.drawable.venusclouds_mip_7,
            R.drawable.venusclouds_mip_8,
            R.drawable.venusclouds_mip_9,
            R.drawable.venusclouds_mip_10,
            R.drawable.venusclouds_mip_11
    };


    /**
     * Same twelve IDs as the full Venus cloud list, suffix 0 included; unlike the map _LOW lists,
     * nothing is dropped here.
     */
    public static final int[] PLANET_VENUS_CLOUD_TEXTURE_ID_LOW = {
            R.drawable.venusclouds_mip_0,
            R.drawable.venusclouds_mip_1,
            R.drawable.venusclouds_mip_2,
            R.drawable.venusclouds_mip_3,
            R.drawable.venusclouds_mip_4,
            R.drawable.venusclouds_mip_5,
            R.drawable.venusclouds_mip_6,
            R.drawable.venusclouds_mip_7,
            R.drawable.venusclouds_mip_8,
            R.drawable.venusclouds_mip_9,
            R.drawable.venusclouds_mip_10,
            R.drawable.venusclouds_mip_11
    };



    /**
     * Twelve alpha IDs, suffixes 0 to 11, matching PLANET_VENUS_CLOUD_TEXTURE_ID in length and in
     * the suffix at each index.
     */
    public static final int[] PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID = {
            R.drawable.venusclouds_alpha_mip_0,
            R.drawable.venusclouds_alpha_mip_1,
            R.drawable.venusclouds_alpha_mip_2,
            R.drawable.venusclouds_alpha_mip_3,
            R.drawable.venusclouds_alpha_mip_4,
            R.drawable.venusclouds_alpha_mip_5,
            R.drawable.venusclouds_alpha_mip_6,
            R.drawable.venusclouds_alpha_mip_7,
            R.drawable.venusclouds_alpha_mip_8,
            R.drawable.venusclouds_alpha_mip_9,
            R.drawable.venusclouds_alpha_mip_10,
            R.drawable.venusclouds_alpha_mip_11
    };


    /**
     * Same twelve IDs as the full Venus cloud-alpha list.
     */
    public static final int[] PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.venusclouds_alpha_mip_0,
            R.drawable.venusclouds_alpha_mip_1,
            R.drawable.venusclouds_alpha_mip_2,
            R.drawable.venusclouds_alpha_mip_3,
            R.drawable.venusclouds_alpha_mip_4,
            R.drawable.venusclouds_alpha_mip_5,
            R.drawable.venusclouds_alpha_mip_6,
            R.drawable.venusclouds_alpha_mip_7,
            R.drawable.venusclouds_alpha_mip_8,
            R.drawable.venusclouds_alpha_mip_9,
            R.drawable.venusclouds_alpha_mip_10,
            R.drawable.venusclouds_alpha_mip_11
    };



    /**
     * Thirteen Earth map IDs, suffixes 0 to 12, paired by index with
     * PLANET_EARTH_MAP_ALPHA_TEXTURE_ID, which also has thirteen.
     */
    public static final int[] PLANET_EARTH_MAP_TEXTURE_ID = {
            R.drawable.earthmap_mip_0,
            R.drawable.earthmap_mip_1,
            R.drawable.earthmap_mip_2,
            R.drawable.earthmap_mip_3,
            R.drawable.earthmap_mip_4,
            R.drawable.earthmap_mip_5,
            R.drawable.earthmap_mip_6,
            R.drawable.earthmap_mip_7,
            R.drawable.earthmap_mip_8,
            R.drawable.earthmap_mip_9,
            R.drawable.earthmap_mip_10,
            R.drawable.earthmap_mip_11,
            R.drawable.earthmap_mip_12
    };


    /**
     * Twelve IDs: the Earth map list without earthmap_mip_0. It has the same one-place shift as
     * PLANET_EARTH_MAP_ALPHA_TEXTURE_ID_LOW, so the two _LOW lists stay aligned.
     */
    public static final int[] PLANET_EARTH_MAP_TEXTURE_ID_LOW = {
            R.drawable.earthmap_mip_1,
            R.drawable.earthmap_mip_2,
            R.drawable.earthmap_mip_3,
            R.drawable.earthmap_mip_4,
            R.drawable.earthmap_mip_5,
            R.drawable.earthmap_mip_6,
            R.drawable.earthmap_mip_7,
            R.drawable.earthmap_mip_8,
            R.drawable.earthmap_mip_9,
            R.drawable.earthmap_mip_10,
            R.drawable.earthmap_mip_11,
            R.drawable.earthmap_mip_12
    };


    /**
     * Thirteen alpha IDs, suffixes 0 to 12, aligned with the full Earth map list.
     */
    public static final int[] PLANET_EARTH_MAP_ALPHA_TEXTURE_ID = {
            R.drawable.earthmap_alpha_mip_0,
            R.drawable.earthmap_alpha_mip_1,
            R.drawable.earthmap_alpha_mip_2,
            R.drawable.earthmap_alpha_mip_3,
            R.drawable.earthmap_alpha_mip_4,
            R.drawable.earthmap_alpha_mip_5,
            R.drawable.earthmap_alpha_mip_6,
            R.drawable.earthmap_alpha_mip_7,
            R.drawable.earthmap_alpha_mip_8,
            R.drawable.earthmap_alpha_mip_9,
            R.drawable.earthmap_alpha_mip_10,
            R.drawable.earthmap_alpha_mip_11,
            R.drawable.earthmap_alpha_mip_12
    };

    /**
     * Twelve alpha IDs from suffix 1, aligned with PLANET_EARTH_MAP_TEXTURE_ID_LOW.
     */
    public static final int[] PLANET_EARTH_MAP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.earthmap_alpha_mip_1,
            R.drawable.earthmap_alpha_mip_2,
            R.drawable.earthmap_alpha_mip_3,
            R.drawable.earthmap_alpha_mip_4,
            R.drawable.earthmap_alpha_mip_5,
            R.drawable.earthmap_alpha_mip_6,
            R.drawable.earthmap_alpha_mip_7,
            R.drawable.earthmap_alpha_mip_8,
            R.drawable.earthmap_alpha_mip_9,
            R.drawable.earthmap_alpha_mip_10,
            R.drawable.earthmap_alpha_mip_11,
            R.drawable.earthmap_alpha_mip_12
    };




    /**
     * Twelve night IDs, suffixes 1 to 12, one fewer than the full Earth map list. At index i the
     * map holds suffix i and this list holds suffix i + 1.
     */
    public static final int[] PLANET_EARTH_MAP_NIGHT_TEXTURE_ID = {
            R.drawable.earthnight_mip_1,
            R.drawable.earthnight_mip_2,
            R.drawable.earthnight_mip_3,
            R.drawable.earthnight_mip_4,
            R.drawable.earthnight_mip_5,
            R.drawable.earthnight_mip_6,
            R.drawable.earthnight_mip_7,
            R.drawable.earthnight_mip_8,
            R.drawable.earthnight_mip_9,
            R.drawable.earthnight_mip_10,
            R.drawable.earthnight_mip_11,
            R.drawable.earthnight_mip_12
    };


    /**
     * Same twelve IDs as the full night list.
     */
    public static final int[] PLANET_EARTH_MAP_NIGHT_TEXTURE_ID_LOW = {
            R.drawable.earthnight_mip_1,
            R.drawable.earthnight_mip_2,
            R.drawable.earthnight_mip_3,
            R.drawable.earthnight_mip_4,
            R.drawable.earthnight_mip_5,
            R.drawable.earthnight_mip_6,
            R.drawable.earthnight_mip_7,
            R.drawable.earthnight_mip_8,
            R.drawable.earthnight_mip_9,
            R.drawable.earthnight_mip_10,
            R.drawable.earthnight_mip_11,
            R.drawable.earthnight_mip_12
    };


    /**
     * Thirteen Earth bump IDs, suffixes 0 to 12. Unlike the Mercury, Venus, Jupiter, Saturn,
     * Uranus and Neptune bump lists, this one includes suffix 0.
     */
    public static final int[] PLANET_EARTH_BUMP_TEXTURE_ID = {
            R.drawable.earthbump_mip_0,
            R.drawable.earthbump_mip_1,
            R.drawable.earthbump_mip_2,
            R.drawable.earthbump_mip_3,
            R.drawable.earthbump_mip_4,
            R.drawable.earthbump_mip_5,
            R.drawable.earthbump_mip_6,
            R.drawable.earthbump_mip_7,
            R.drawable.earthbump_mip_8,
            R.drawable.earthbump_mip_9,
            R.drawable.earthbump_mip_10,
            R.drawable.earthbump_mip_11,
            R.drawable.earthbump_mip_12
    };


    /**
     * The Earth bump list without its suffix-0 entry: twelve IDs, each shifted one position
     * earlier.
     */
    public static final int[] PLANET_EARTH_BUMP_TEXTURE_ID_LOW = {
            R.drawable.earthbump_mip_1,
            R.drawable.earthbump_mip_2,
            R.drawable.earthbump_mip_3,
            R.drawable.earthbump_mip_4,
            R.drawable.earthbump_mip_5,
            R.drawable.earthbump_mip_6,
            R.drawable.earthbump_mip_7,
            R.drawable.earthbump_mip_8,
            R.drawable.earthbump_mip_9,
            R.drawable.earthbump_mip_10,
            R.drawable.earthbump_mip_11,
            R.drawable.earthbump_mip_12
    };


    /**
     * Thirteen bump-alpha IDs aligned entry for entry with PLANET_EARTH_BUMP_TEXTURE_ID.
     */
    public static final int[] PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID = {
            R.drawable.earthbump_alpha_mip_0,
            R.drawable.earthbump_alpha_mip_1,
            R.drawable.earthbump_alpha_mip_2,
            R.drawable.earthbump_alpha_mip_3,
            R.drawable.earthbump_alpha_mip_4,
            R.drawable.earthbump_alpha_mip_5,
            R.drawable.earthbump_alpha_mip_6,
            R.drawable.earthbump_alpha_mip_7,
            R.drawable.earthbump_alpha_mip_8,
            R.drawable.earthbump_alpha_mip_9,
            R.drawable.earthbump_alpha_mip_10,
            R.drawable.earthbump_alpha_mip_11,
            R.drawable.earthbump_alpha_mip_12
    };


    /**
     * Twelve bump-alpha IDs from suffix 1, aligned with PLANET_EARTH_BUMP_TEXTURE_ID_LOW.
     */
    public static final int[] PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.earthbump_alpha_mip_1,
            R.drawable.earthbump_alpha_mip_2,
            R.drawable.earthbump_alpha_mip_3,
            R.drawable.earthbump_alpha_mip_4,
            R.drawable.earthbump_alpha_mip_5,
            R.drawable.earthbump_alpha_mip_6,
            R.drawable.earthbump_alpha_mip_7,
            R.drawable.earthbump_alpha_mip_8,
            R.drawable.earthbump_alpha_mip_9,
            R.drawable.earthbump_alpha_mip_10,
            R.drawable.earthbump_alpha_mip_11,
            R.drawable.earthbump_alpha_mip_12
    };



    /**
     * Thirteen Earth cloud IDs, suffixes 0 to 12, the same length as the full cloud-alpha list.
     */
    public static final int[] PLANET_EARTH_CLOUD_TEXTURE_ID = {
            R.drawable.earthclouds_mip_0,
            R.drawable.earthclouds_mip_1,
            R.drawable.earthclouds_mip_2,
            R.drawable.earthclouds_mip_3,
            R.drawable.earthclouds_mip_4,
            R.drawable.earthclouds_mip_5,
            R.drawable.earthclouds_mip_6,
            R.drawable.earthclouds_mip_7,
            R.drawable.earthclouds_mip_8,
            R.drawable.earthclouds_mip_9,
            R.drawable.earthclouds_mip_10,
            R.drawable.earthclouds_mip_11,
            R.drawable.earthclouds_mip_12
    };


    /**
     * The Earth cloud list without earthclouds_mip_0: twelve entries.
     */
    public static final int[] PLANET_EARTH_CLOUD_TEXTURE_ID_LOW = {
            R.drawable.earthclouds_mip_1,
            R.drawable.earthclouds_mip_2,
            R.drawable.earthclouds_mip_3,
            R.drawable.earthclouds_mip_4,
            R.drawable.earthclouds_mip_5,
            R.drawable.earthclouds_mip_6,
            R.drawable.earthclouds_mip_7,
            R.drawable.earthclouds_mip_8,
            R.drawable.earthclouds_mip_9,
            R.drawable.earthclouds_mip_10,
            R.drawable.earthclouds_mip_11,
            R.drawable.earthclouds_mip_12
    };


    /**
     * Thirteen cloud-alpha IDs aligned with PLANET_EARTH_CLOUD_TEXTURE_ID.
     */
    public static final int[] PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID = {
            R.drawable.earthclouds_alpha_mip_0,
            R.drawable.earthclouds_alpha_mip_1,
            R.drawable.earthclouds_alpha_mip_2,
            R.drawable.earthclouds_alpha_mip_3,
            R.drawable.earthclouds_alpha_mip_4,
            R.drawable.earthclouds_alpha_mip_5,
            R.drawable.earthclouds_alpha_mip_6,
            R.drawable.earthclouds_alpha_mip_7,
            R.drawable.earthclouds_alpha_mip_8,
            R.drawable.earthclouds_alpha_mip_9,
            R.drawable.earthclouds_alpha_mip_10,
            R.drawable.earthclouds_alpha_mip_11,
            R.drawable.earthclouds_alpha_mip_12
    };


    /**
     * Twelve cloud-alpha IDs from suffix 1, aligned with PLANET_EARTH_CLOUD_TEXTURE_ID_LOW.
     */
    public static final int[] PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.earthclouds_alpha_mip_1,
            R.drawable.earthclouds_alpha_mip_2,
            R.drawable.earthclouds_alpha_mip_3,
            R.drawable.earthclouds_alpha_mip_4,
            R.drawable.earthclouds_alpha_mip_5,
            R.drawable.earthclouds_alpha_mip_6,
            R.drawable.earthclouds_alpha_mip_7,
            R.drawable.earthclouds_alpha_mip_8,
            R.drawable.earthclouds_alpha_mip_9,
            R.drawable.earthclouds_alpha_mip_10,
            R.drawable.earthclouds_alpha_mip_11,
            R.drawable.earthclouds_alpha_mip_12
    };


    /**
     * Thirteen Moon map IDs, suffixes 0 to 12. No Moon map-alpha list is declared in this class,
     * only bump and bump-alpha lists.
     */
    public static final int[] PLANET_MOON_MAP_TEXTURE_ID = {
            R.drawable.moonmap_mip_0,
            R.drawable.moonmap_mip_1,
            R.drawable.moonmap_mip_2,
            R.drawable.moonmap_mip_3,
            R.drawable.moonmap_mip_4,
            R.drawable.moonmap_mip_5,
            R.drawable.moonmap_mip_6,
            R.drawable.moonmap_mip_7,
            R.drawable.moonmap_mip_8,
            R.drawable.moonmap_mip_9,
            R.drawable.moonmap_mip_10,
            R.drawable.moonmap_mip_11,
            R.drawable.moonmap_mip_12
    };


    /**
     * The Moon map list from suffix 1: twelve IDs, so LOW[i] equals full[i + 1].
     */
    public static final int[] PLANET_MOON_MAP_TEXTURE_ID_LOW = {
            R.drawable.moonmap_mip_1,
            R.drawable.moonmap_mip_2,
            R.drawable.moonmap_mip_3,
            R.drawable.moonmap_mip_4,
            R.drawable.moonmap_mip_5,
            R.drawable.moonmap_mip_6,
            R.drawable.moonmap_mip_7,
            R.drawable.moonmap_mip_8,
            R.drawable.moonmap_mip_9,
            R.drawable.moonmap_mip_10,
            R.drawable.moonmap_mip_11,
            R.drawable.moonmap_mip_12
    };


    /**
     * Thirteen Moon bump IDs, suffix 0 included, the same length as
     * PLANET_MOON_BUMP_ALPHA_TEXTURE_ID.
     */
    public static final int[] PLANET_MOON_BUMP_TEXTURE_ID = {
            R.drawable.moonbump_mip_0,
            R.drawable.moonbump_mip_1,
            R.drawable.moonbump_mip_2,
            R.drawable.moonbump_mip_3,
            R.drawable.moonbump_mip_4,
            R.drawable.moonbump_mip_5,
            R.drawable.moonbump_mip_6,
            R.drawable.moonbump_mip_7,
            R.drawable.moonbump_mip_8,
            R.drawable.moonbump_mip_9,
            R.drawable.moonbump_mip_10,
            R.drawable.moonbump_mip_11,
            R.drawable.moonbump_mip_12
    };


    /**
     * Twelve Moon bump IDs from suffix 1.
     */
    public static final int[] PLANET_MOON_BUMP_TEXTURE_ID_LOW = {
            R.drawable.moonbump_mip_1,
            R.drawable.moonbump_mip_2,
            R.drawable.moonbump_mip_3,
            R.drawable.moonbump_mip_4,
            R.drawable.moonbump_mip_5,
            R.drawable.moonbump_mip_6,
            R.drawable.moonbump_mip_7,
            R.drawable.moonbump_mip_8,
            R.drawable.moonbump_mip_9,
            R.drawable.moonbump_mip_10,
            R.drawable.moonbump_mip_11,
            R.drawable.moonbump_mip_12
    };


    /**
     * Thirteen bump-alpha IDs aligned with the full Moon bump list.
     */
    public static final int[] PLANET_MOON_BUMP_ALPHA_TEXTURE_ID = {
            R.drawable.moonbump_alpha_mip_0,
            R.drawable.moonbump_alpha_mip_1,
            R.drawable.moonbump_alpha_mip_2,
            R.drawable.moonbump_alpha_mip_3,
            R.drawable.moonbump_alpha_mip_4,
            R.drawable.moonbump_alpha_mip_5,
            R.drawable.moonbump_alpha_mip_6,
            R.drawable.moonbump_alpha_mip_7,
            R.drawable.moonbump_alpha_mip_8,
            R.drawable.moonbump_alpha_mip_9,
            R.drawable.moonbump_alpha_mip_10,
            R.drawable.moonbump_alpha_mip_11,
            R.drawable.moonbump_alpha_mip_12
    };


    /**
     * Twelve bump-alpha IDs aligned with PLANET_MOON_BUMP_TEXTURE_ID_LOW.
     */
    public static final int[] PLANET_MOON_BUMP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.moonbump_alpha_mip_1,
            R.drawable.moonbump_alpha_mip_2,
            R.drawable.moonbump_alpha_mip_3,
            R.drawable.moonbump_alpha_mip_4,
            R.drawable.moonbump_alpha_mip_5,
            R.drawable.moonbump_alpha_mip_6,
            R.drawable.moonbump_alpha_mip_7,
            R.drawable.moonbump_alpha_mip_8,
            R.drawable.moonbump_alpha_mip_9,
            R.drawable.moonbump_alpha_mip_10,
            R.drawable.moonbump_alpha_mip_11,
            R.drawable.moonbump_alpha_mip_12
    };


    /**
     * Thirteen Mars map IDs, suffixes 0 to 12. The Mars list names end in _PNG, like the sky and
     * small-planet lists, while the lists for the other planets do not.
     */
    public static final int[] PLANET_MARS_MAP_TEXTURE_ID_PNG = {
            R.drawable.marsmap_mip_0,
            R.drawable.marsmap_mip_1,
            R.drawable.marsmap_mip_2,
            R.drawable.marsmap_mip_3,
            R.drawable.marsmap_mip_4,
            R.drawable.marsmap_mip_5,
            R.drawable.marsmap_mip_6,
            R.drawable.marsmap_mip_7,
            R.drawable.marsmap_mip_8,
            R.drawable.marsmap_mip_9,
            R.drawable.marsmap_mip_10,
            R.drawable.marsmap_mip_11,
            R.drawable.marsmap_mip_12
    };


    /**
     * The Mars map list from suffix 1: twelve IDs. In this name _LOW comes before _PNG.
     */
    public static final int[] PLANET_MARS_MAP_TEXTURE_ID_LOW_PNG = {
            R.drawable.marsmap_mip_1,
            R.drawable.marsmap_mip_2,
            R.drawable.marsmap_mip_3,
            R.drawable.marsmap_mip_4,
            R.drawable.marsmap_mip_5,
            R.drawable.marsmap_mip_6,
            R.drawable.marsmap_mip_7,
            R.drawable.marsmap_mip_8,
            R.drawable.marsmap_mip_9,
            R.drawable.marsmap_mip_10,
            R.drawable.marsmap_mip_11,
            R.drawable.marsmap_mip_12
    };


    /**
     * Thirteen Mars bump IDs, suffix 0 included, the same length as the full Mars bump-alpha list.
     */
    public static final int[] PLANET_MARS_BUMP_TEXTURE_ID_PNG  = {
            R.drawable.marsbump_mip_0,
            R.drawable.marsbump_mip_1,
            R.drawable.marsbump_mip_2,
            R.drawable.marsbump_mip_3,
            R.drawable.marsbump_mip_4,
            R.drawable.marsbump_mip_5,
            R.drawable.marsbump_mip_6,
            R.drawable.marsbump_mip_7,
            R.drawable.marsbump_mip_8,
            R.drawable.marsbump_mip_9,
            R.drawable.marsbump_mip_10,
            R.drawable.marsbump_mip_11,
            R.drawable.marsbump_mip_12
    };


    /**
     * Twelve Mars bump IDs from suffix 1.
     */
    public static final int[] PLANET_MARS_BUMP_TEXTURE_ID_LOW_PNG = {
            R.drawable.marsbump_mip_1,
            R.drawable.marsbump_mip_2,
            R.drawable.marsbump_mip_3,
            R.drawable.marsbump_mip_4,
            R.drawable.marsbump_mip_5,
            R.drawable.marsbump_mip_6,
            R.drawable.marsbump_mip_7,
            R.drawable.marsbump_mip_8,
            R.drawable.marsbump_mip_9,
            R.drawable.marsbump_mip_10,
            R.drawable.marsbump_mip_11,
            R.drawable.marsbump_mip_12
    };


    /**
     * Thirteen bump-alpha IDs aligned with PLANET_MARS_BUMP_TEXTURE_ID_PNG.
     */
    public static final int[] PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_PNG = {
            R.drawable.marsbump_alpha_mip_0,
            R.drawable.marsbump_alpha_mip_1,
            R.drawable.marsbump_alpha_mip_2,
            R.drawable.marsbump_alpha_mip_3,
            R.drawable.marsbump_alpha_mip_4,
            R.drawable.marsbump_alpha_mip_5,
            R.drawable.marsbump_alpha_mip_6,
            R.drawable.marsbump_alpha_mip_7,
            R.drawable.marsbump_alpha_mip_8,
            R.drawable.marsbump_alpha_mip_9,
            R.drawable.marsbump_alpha_mip_10,
            R.drawable.marsbump_alpha_mip_11,
            R.drawable.marsbump_alpha_mip_12
    };


    /**
     * Twelve bump-alpha IDs aligned with PLANET_MARS_BUMP_TEXTURE_ID_LOW_PNG.
     */
    public static final int[] PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_LOW_PNG = {
            R.drawable.marsbump_alpha_mip_1,
            R.drawable.marsbump_alpha_mip_2,
            R.drawable.marsbump_alpha_mip_3,
            R.drawable.marsbump_alpha_mip_4,
            R.drawable.marsbump_alpha_mip_5,
            R.drawable.marsbump_alpha_mip_6,
            R.drawable.marsbump_alpha_mip_7,
            R.drawable.marsbump_alpha_mip_8,
            R.drawable.marsbump_alpha_mip_9,
            R.drawable.marsbump_alpha_mip_10,
            R.drawable.marsbump_alpha_mip_11,
            R.drawable.marsbump_alpha_mip_12
    };




    /**
     * Thirteen Jupiter map IDs, suffixes 0 to 12, paired by index with the thirteen in
     * PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID.
     */
    public static final int[] PLANET_JUPITER_MAP_TEXTURE_ID = {
            R.drawable.jupitermap_mip_0,
            R.drawable.jupitermap_mip_1,
            R.drawable.jupitermap_mip_2,
            R.drawable.jupitermap_mip_3,
            R.drawable.jupitermap_mip_4,
            R.drawable.jupitermap_mip_5,
            R.drawable.jupitermap_mip_6,
            R.drawable.jupitermap_mip_7,
            R.drawable.jupitermap_mip_8,
            R.drawable.jupitermap_mip_9,
            R.drawable.jupitermap_mip_10,
            R.drawable.jupitermap_mip_11,
            R.drawable.jupitermap_mip_12
    };


    /**
     * The Jupiter map list from suffix 1: twelve IDs.
     */
    public static final int[] PLANET_JUPITER_MAP_TEXTURE_ID_LOW = {
            R.drawable.jupitermap_mip_1,
            R.drawable.jupitermap_mip_2,
            R.drawable.jupitermap_mip_3,
            R.drawable.jupitermap_mip_4,
            R.drawable.jupitermap_mip_5,
            R.drawable.jupitermap_mip_6,
            R.drawable.jupitermap_mip_7,
            R.drawable.jupitermap_mip_8,
            R.drawable.jupitermap_mip_9,
            R.drawable.jupitermap_mip_10,
            R.drawable.jupitermap_mip_11,
            R.drawable.jupitermap_mip_12
    };


    /**
     * Thirteen map-alpha IDs aligned with the full Jupiter map list.
     */
    public static final int[] PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID = {
            R.drawable.jupitermap_alpha_mip_0,
            R.drawable.jupitermap_alpha_mip_1,
            R.drawable.jupitermap_alpha_mip_2,
            R.drawable.jupitermap_alpha_mip_3,
            R.drawable.jupitermap_alpha_mip_4,
            R.drawable.jupitermap_alpha_mip_5,
            R.drawable.jupitermap_alpha_mip_6,
            R.drawable.jupitermap_alpha_mip_7,
            R.drawable.jupitermap_alpha_mip_8,
            R.drawable.jupitermap_alpha_mip_9,
            R.drawable.jupitermap_alpha_mip_10,
            R.drawable.jupitermap_alpha_mip_11,
            R.drawable.jupitermap_alpha_mip_12
    };


    /**
     * Twelve map-alpha IDs aligned with PLANET_JUPITER_MAP_TEXTURE_ID_LOW.
     */
    public static final int[] PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.jupitermap_alpha_mip_1,
            R.drawable.jupitermap_alpha_mip_2,
            R.drawable.jupitermap_alpha_mip_3,
            R.drawable.jupitermap_alpha_mip_4,
            R.drawable.jupitermap_alpha_mip_5,
            R.drawable.jupitermap_alpha_mip_6,
            R.drawable.jupitermap_alpha_mip_7,
            R.drawable.jupitermap_alpha_mip_8,
            R.drawable.jupitermap_alpha_mip_9,
            R.drawable.jupitermap_alpha_mip_10,
            R.drawable.jupitermap_alpha_mip_11,
            R.drawable.jupitermap_alpha_mip_12
    };


    /**
     * Twelve bump IDs starting at suffix 1, one fewer than the full Jupiter map list. The same
     * index picks different suffixes in the two lists: index 0 is jupitermap_mip_0 there but
     * jupiterbump_mip_1 here.
     */
    public static final int[] PLANET_JUPITER_BUMP_TEXTURE_ID = {
            R.drawable.jupiterbump_mip_1,
            R.drawable.jupiterbump_mip_2,
            R.drawable.jupiterbump_mip_3,
            R.drawable.jupiterbump_mip_4,
            R.drawable.jupiterbump_mip_5,
            R.drawable.jupiterbump_mip_6,
            R.drawable.jupiterbump_mip_7,
            R.drawable.jupiterbump_mip_8,
            R.drawable.jupiterbump_mip_9,
            R.drawable.jupiterbump_mip_10,
            R.drawable.jupiterbump_mip_11,
            R.drawable.jupiterbump_mip_12
    };


    /**
     * Same twelve IDs as the full Jupiter bump list; no Jupiter bump-alpha list is declared here.
     */
    public static final int[] PLANET_JUPITER_BUMP_TEXTURE_ID_LOW = {
            R.drawable.jupiterbump_mip_1,
            R.drawable.jupiterbump_mip_2,
            R.drawable.jupiterbump_mip_3,
            R.drawable.jupiterbump_mip_4,
            R.drawable.jupiterbump_mip_5,
            R.drawable.jupiterbump_mip_6,
            R.drawable.jupiterbump_mip_7,
            R.drawable.jupiterbump_mip_8,
            R.drawable.jupiterbump_mip_9,
            R.drawable.jupiterbump_mip_10,
            R.drawable.jupiterbump_mip_11,
            R.drawable.jupiterbump_mip_12
    };

    /**
     * Thirteen Saturn map IDs, suffixes 0 to 12, aligned with PLANET_SATURN_MAP_ALPHA_TEXTURE_ID.
     */
    public static final int[] PLANET_SATURN_MAP_TEXTURE_ID = {
            R.drawable.saturnmap_mip_0,
            R.drawable.saturnmap_mip_1,
            R.drawable.saturnmap_mip_2,
            R.drawable.saturnmap_mip_3,
            R.drawable.saturnmap_mip_4,
            R.drawable.saturnmap_mip_5,
            R.drawable.saturnmap_mip_6,
            R.drawable.saturnmap_mip_7,
            R.drawable.saturnmap_mip_8,
            R.drawable.saturnmap_mip_9,
            R.drawable.saturnmap_mip_10,
            R.drawable.saturnmap_mip_11,
            R.drawable.saturnmap_mip_12
    };


    /**
     * The Saturn map list from suffix 1: twelve IDs.
     */
    public static final int[] PLANET_SATURN_MAP_TEXTURE_ID_LOW = {
            R.drawable.saturnmap_mip_1,
            R.drawable.saturnmap_mip_2,
            R.drawable.saturnmap_mip_3,
            R.drawable.saturnmap_mip_4,
            R.drawable.saturnmap_mip_5,
            R.drawable.saturnmap_mip_6,
            R.drawable.saturnmap_mip_7,
            R.drawable.saturnmap_mip_8,
            R.drawable.saturnmap_mip_9,
            R.drawable.saturnmap_mip_10,
            R.drawable.saturnmap_mip_11,
            R.drawable.saturnmap_mip_12
    };


    /**
     * Thirteen map-alpha IDs aligned with the full Saturn map list.
     */
    public static final int[] PLANET_SATURN_MAP_ALPHA_TEXTURE_ID = {
            R.drawable.saturnmap_alpha_mip_0,
            R.drawable.saturnmap_alpha_mip_1,
            R.drawable.saturnmap_alpha_mip_2,
            R.drawable.saturnmap_alpha_mip_3,
            R.drawable.saturnmap_alpha_mip_4,
            R.drawable.saturnmap_alpha_mip_5,
            R.drawable.saturnmap_alpha_mip_6,
            R.drawable.saturnmap_alpha_mip_7,
            R.drawable.saturnmap_alpha_mip_8,
            R.drawable.saturnmap_alpha_mip_9,
            R.drawable.saturnmap_alpha_mip_10,
            R.drawable.saturnmap_alpha_mip_11,
            R.drawable.saturnmap_alpha_mip_12
    };


    /**
     * Twelve map-alpha IDs aligned with PLANET_SATURN_MAP_TEXTURE_ID_LOW.
     */
    public static final int[] PLANET_SATURN_MAP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.saturnmap_alpha_mip_1,
            R.drawable.saturnmap_alpha_mip_2,
            R.drawable.saturnmap_alpha_mip_3,
            R.drawable.saturnmap_alpha_mip_4,
            R.drawable.saturnmap_alpha_mip_5,
            R.drawable.saturnmap_alpha_mip_6,
            R.drawable.saturnmap_alpha_mip_7,
            R.drawable.saturnmap_alpha_mip_8,
            R.drawable.saturnmap_alpha_mip_9,
            R.drawable.saturnmap_alpha_mip_10,
            R.drawable.saturnmap_alpha_mip_11,
            R.drawable.saturnmap_alpha_mip_12
    };


    /**
     * Twelve Saturn bump IDs from suffix 1; its _LOW variant below holds the same IDs.
     */
    public static final int[] PLANET_SATURN_BUMP_TEXTURE_ID = {
            R.drawable.saturnbump_mip_1,
            R.drawable.saturnbump_mip_2,
            R.drawable.saturnbump_mip_3,
            R.drawable.saturnbump_mip_4,
            R.drawable.saturnbump_mip_5,
            R.drawable.saturnbump_mip_6,
            R.drawable.saturnbump_mip_7,
            R.drawable.saturnbump_mip_8,
            R.drawable.saturnbump_mip_9,
            R.drawable.saturnbump_mip_10,
            R.drawable.saturnbump_mip_11,
            R.drawable.saturnbump_mip_12
    };


    /**
     * Same twelve IDs as the full Saturn bump list.
     */
    public static final int[] PLANET_SATURN_BUMP_TEXTURE_ID_LOW = {
            R.drawable.saturnbump_mip_1,
            R.drawable.saturnbump_mip_2,
            R.drawable.saturnbump_mip_3,
            R.drawable.saturnbump_mip_4,
            R.drawable.saturnbump_mip_5,
            R.drawable.saturnbump_mip_6,
            R.drawable.saturnbump_mip_7,
            R.drawable.saturnbump_mip_8,
            R.drawable.saturnbump_mip_9,
            R.drawable.saturnbump_mip_10,
            R.drawable.saturnbump_mip_11,
            R.drawable.saturnbump_mip_12
    };


    /**
     * Nine ring IDs, saturnring_mip_0 through _8. The trailing comma after the last entry is legal
     * in a Java array initializer and adds no element.
     */
    public static final int[] PLANET_SATURN_RING_TEXTURE_ID = {
            R.drawable.saturnring_mip_0,
            R.drawable.saturnring_mip_1,
            R.drawable.saturnring_mip_2,
            R.drawable.saturnring_mip_3,
            R.drawable.saturnring_mip_4,
            R.drawable.saturnring_mip_5,
            R.drawable.saturnring_mip_6,
            R.drawable.saturnring_mip_7,
            R.drawable.saturnring_mip_8,
    };


    /**
     * Same nine ring IDs as the full Saturn ring list.
     */
    public static final int[] PLANET_SATURN_RING_TEXTURE_ID_LOW = {
            R.drawable.saturnring_mip_0,
            R.drawable.saturnring_mip_1,
            R.drawable.saturnring_mip_2,
            R.drawable.saturnring_mip_3,
            R.drawable.saturnring_mip_4,
            R.drawable.saturnring_mip_5,
            R.drawable.saturnring_mip_6,
            R.drawable.saturnring_mip_7,
            R.drawable.saturnring_mip_8
    };


    /**
     * Nine ring-alpha IDs aligned with PLANET_SATURN_RING_TEXTURE_ID.
     */
    public static final int[] PLANET_SATURN_RING_ALPHA_TEXTURE_ID = {
            R.drawable.saturnring_alpha_mip_0,
            R.drawable.saturnring_alpha_mip_1,
            R.drawable.saturnring_alpha_mip_2,
            R.drawable.saturnring_alpha_mip_3,
            R.drawable.saturnring_alpha_mip_4,
            R.drawable.saturnring_alpha_mip_5,
            R.drawable.saturnring_alpha_mip_6,
            R.drawable.saturnring_alpha_mip_7,
            R.drawable.saturnring_alpha_mip_8
    };


    /**
     * Same nine ring-alpha IDs as the full list.
     */
    public static final int[] PLANET_SATURN_RING_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.saturnring_alpha_mip_0,
            R.drawable.saturnring_alpha_mip_1,
            R.drawable.saturnring_alpha_mip_2,
            R.drawable.saturnring_alpha_mip_3,
            R.drawable.saturnring_alpha_mip_4,
            R.drawable.saturnring_alpha_mip_5,
            R.drawable.saturnring_alpha_mip_6,
            R.drawable.saturnring_alpha_mip_7,
            R.drawable.saturnring_alpha_mip_8
    };


    /**
     * Twelve Uranus map IDs, suffixes 1 to 12. Unlike the Mercury, Venus, Earth, Moon, Mars,
     * Jupiter and Saturn map lists, this one has no suffix-0 entry, so its full and _LOW lists are
     * identical.
     */
    public static final int[] PLANET_URANUS_MAP_TEXTURE_ID = {
            R.drawable.uranusmap_mip_1,
            R.drawable.uranusmap_mip_2,
            R.drawable.uranusmap_mip_3,
            R.drawable.uranusmap_mip_4,
            R.drawable.uranusmap_mip_5,
            R.drawable.uranusmap_mip_6,
            R.drawable.uranusmap_mip_7,
            R.drawable.uranusmap_mip_8,
            R.drawable.uranusmap_mip_9,
            R.drawable.uranusmap_mip_10,
            R.drawable.uranusmap_mip_11,
            R.drawable.uranusmap_mip_12
    };


    /**
     * Same twelve IDs as the full Uranus map list.
     */
    public static final int[] PLANET_URANUS_MAP_TEXTURE_ID_LOW = {
            R.drawable.uranusmap_mip_1,
            R.drawable.uranusmap_mip_2,
            R.drawable.uranusmap_mip_3,
            R.drawable.uranusmap_mip_4,
            R.drawable.uranusmap_mip_5,
            R.drawable.uranusmap_mip_6,
            R.drawable.uranusmap_mip_7,
            R.drawable.uranusmap_mip_8,
            R.drawable.uranusmap_mip_9,
            R.drawable.uranusmap_mip_10,
            R.drawable.uranusmap_mip_11,
            R.drawable.uranusmap_mip_12
    };


    /**
     * Twelve map-alpha IDs from suffix 1, aligned with PLANET_URANUS_MAP_TEXTURE_ID.
     */
    public static final int[] PLANET_URANUS_MAP_ALPHA_TEXTURE_ID = {
            R.drawable.uranusmap_alpha_mip_1,
            R.drawable.uranusmap_alpha_mip_2,
            R.drawable.uranusmap_alpha_mip_3,
            R.drawable.uranusmap_alpha_mip_4,
            R.drawable.uranusmap_alpha_mip_5,
            R.drawable.uranusmap_alpha_mip_6,
            R.drawable.uranusmap_alpha_mip_7,
            R.drawable.uranusmap_alpha_mip_8,
            R.drawable.uranusmap_alpha_mip_9,
            R.drawable.uranusmap_alpha_mip_10,
            R.drawable.uranusmap_alpha_mip_11,
            R.drawable.uranusmap_alpha_mip_12
    };


    /**
     * Same twelve IDs as the full Uranus map-alpha list.
     */
    public static final int[] PLANET_URANUS_MAP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.uranusmap_alpha_mip_1,
            R.drawable.uranusmap_alpha_mip_2,
            R.drawable.uranusmap_alpha_mip_3,
            R.drawable.uranusmap_alpha_mip_4,
            R.drawable.uranusmap_alpha_mip_5,
            R.drawable.uranusmap_alpha_mip_6,
            R.drawable.uranusmap_alpha_mip_7,
            R.drawable.uranusmap_alpha_mip_8,
            R.drawable.uranusmap_alpha_mip_9,
            R.drawable.uranusmap_alpha_mip_10,
            R.drawable.uranusmap_alpha_mip_11,
            R.drawable.uranusmap_alpha_mip_12
    };

    /**
     * Twelve Uranus bump IDs from suffix 1.
     */
    public static final int[] PLANET_URANUS_BUMP_TEXTURE_ID = {
            R.drawable.uranusbump_mip_1,
            R.drawable.uranusbump_mip_2,
            R.drawable.uranusbump_mip_3,
            R.drawable.uranusbump_mip_4,
            R.drawable.uranusbump_mip_5,
            R.drawable.uranusbump_mip_6,
            R.drawable.uranusbump_mip_7,
            R.drawable.uranusbump_mip_8,
            R.drawable.uranusbump_mip_9,
            R.drawable.uranusbump_mip_10,
            R.drawable.uranusbump_mip_11,
            R.drawable.uranusbump_mip_12
    };


    /**
     * Same twelve IDs as the full Uranus bump list.
     */
    public static final int[] PLANET_URANUS_BUMP_TEXTURE_ID_LOW = {
            R.drawable.uranusbump_mip_1,
            R.drawable.uranusbump_mip_2,
            R.drawable.uranusbump_mip_3,
            R.drawable.uranusbump_mip_4,
            R.drawable.uranusbump_mip_5,
            R.drawable.uranusbump_mip_6,
            R.drawable.uranusbump_mip_7,
            R.drawable.uranusbump_mip_8,
            R.drawable.uranusbump_mip_9,
            R.drawable.uranusbump_mip_10,
            R.drawable.uranusbump_mip_11,
            R.drawable.uranusbump_mip_12
    };


    /**
     * Ten ring IDs, uranusring_mip_0 through _9, one more than each Saturn ring list.
     */
    public static final int[] PLANET_URANUS_RING_TEXTURE_ID = {
            R.drawable.uranusring_mip_0,
            R.drawable.uranusring_mip_1,
            R.drawable.uranusring_mip_2,
            R.drawable.uranusring_mip_3,
            R.drawable.uranusring_mip_4,
            R.drawable.uranusring_mip_5,
            R.drawable.uranusring_mip_6,
            R.drawable.uranusring_mip_7,
            R.drawable.uranusring_mip_8,
            R.drawable.uranusring_mip_9
    };


    /**
     * Same ten ring IDs as the full Uranus ring list.
     */
    public static final int[] PLANET_URANUS_RING_TEXTURE_ID_LOW = {
            R.drawable.uranusring_mip_0,
            R.drawable.uranusring_mip_1,
            R.drawable.uranusring_mip_2,
            R.drawable.uranusring_mip_3,
            R.drawable.uranusring_mip_4,
            R.drawable.uranusring_mip_5,
            R.drawable.uranusring_mip_6,
            R.drawable.uranusring_mip_7,
            R.drawable.uranusring_mip_8,
            R.drawable.uranusring_mip_9
    };


    /**
     * Ten ring-alpha IDs aligned with PLANET_URANUS_RING_TEXTURE_ID.
     */
    public static final int[] PLANET_URANUS_RING_ALPHA_TEXTURE_ID = {
            R.drawable.uranusring_alpha_mip_0,
            R.drawable.uranusring_alpha_mip_1,
            R.drawable.uranusring_alpha_mip_2,
            R.drawable.uranusring_alpha_mip_3,
            R.drawable.uranusring_alpha_mip_4,
            R.drawable.uranusring_alpha_mip_5,
            R.drawable.uranusring_alpha_mip_6,
            R.drawable.uranusring_alpha_mip_7,
            R.drawable.uranusring_alpha_mip_8,
            R.drawable.uranusring_alpha_mip_9
    };


    /**
     * Same ten ring-alpha IDs as the full list.
     */
    public static final int[] PLANET_URANUS_RING_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.uranusring_alpha_mip_0,
            R.drawable.uranusring_alpha_mip_1,
            R.drawable.uranusring_alpha_mip_2,
            R.drawable.uranusring_alpha_mip_3,
            R.drawable.uranusring_alpha_mip_4,
            R.drawable.uranusring_alpha_mip_5,
            R.drawable.uranusring_alpha_mip_6,
            R.drawable.uranusring_alpha_mip_7,
            R.drawable.uranusring_alpha_mip_8,
            R.drawable.uranusring_alpha_mip_9
    };


    /**
     * Twelve Neptune map IDs from suffix 1. As with Uranus, the full and _LOW map lists hold the
     * same entries.
     */
    public static final int[] PLANET_NEPTUNE_MAP_TEXTURE_ID = {
            R.drawable.neptunemap_mip_1,
            R.drawable.neptunemap_mip_2,
            R.drawable.neptunemap_mip_3,
            R.drawable.neptunemap_mip_4,
            R.drawable.neptunemap_mip_5,
            R.drawable.neptunemap_mip_6,
            R.drawable.neptunemap_mip_7,
            R.drawable.neptunemap_mip_8,
            R.drawable.neptunemap_mip_9,
            R.drawable.neptunemap_mip_10,
            R.drawable.neptunemap_mip_11,
            R.drawable.neptunemap_mip_12
    };


    /**
     * Same twelve IDs as the full Neptune map list.
     */
    public static final int[] PLANET_NEPTUNE_MAP_TEXTURE_ID_LOW = {
            R.drawable.neptunemap_mip_1,
            R.drawable.neptunemap_mip_2,
            R.drawable.neptunemap_mip_3,
            R.drawable.neptunemap_mip_4,
            R.drawable.neptunemap_mip_5,
            R.drawable.neptunemap_mip_6,
            R.drawable.neptunemap_mip_7,
            R.drawable.neptunemap_mip_8,
            R.drawable.neptunemap_mip_9,
            R.drawable.neptunemap_mip_10,
            R.drawable.neptunemap_mip_11,
            R.drawable.neptunemap_mip_12
    };


    /**
     * Twelve map-alpha IDs aligned with PLANET_NEPTUNE_MAP_TEXTURE_ID.
     */
    public static final int[] PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID = {
            R.drawable.neptunemap_alpha_mip_1,
            R.drawable.neptunemap_alpha_mip_2,
            R.drawable.neptunemap_alpha_mip_3,
            R.drawable.neptunemap_alpha_mip_4,
            R.drawable.neptunemap_alpha_mip_5,
            R.drawable.neptunemap_alpha_mip_6,
            R.drawable.neptunemap_alpha_mip_7,
            R.drawable.neptunemap_alpha_mip_8,
            R.drawable.neptunemap_alpha_mip_9,
            R.drawable.neptunemap_alpha_mip_10,
            R.drawable.neptunemap_alpha_mip_11,
            R.drawable.neptunemap_alpha_mip_12
    };


    /**
     * Same twelve map-alpha IDs as the full list.
     */
    public static final int[] PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.neptunemap_alpha_mip_1,
            R.drawable.neptunemap_alpha_mip_2,
            R.drawable.neptunemap_alpha_mip_3,
            R.drawable.neptunemap_alpha_mip_4,
            R.drawable.neptunemap_alpha_mip_5,
            R.drawable.neptunemap_alpha_mip_6,
            R.drawable.neptunemap_alpha_mip_7,
            R.drawable.neptunemap_alpha_mip_8,
            R.drawable.neptunemap_alpha_mip_9,
            R.drawable.neptunemap_alpha_mip_10,
            R.drawable.neptunemap_alpha_mip_11,
            R.drawable.neptunemap_alpha_mip_12
    };

    /**
     * Twelve Neptune bump IDs from suffix 1.
     */
    public static final int[] PLANET_NEPTUNE_BUMP_TEXTURE_ID = {
            R.drawable.neptunebump_mip_1,
            R.drawable.neptunebump_mip_2,
            R.drawable.neptunebump_mip_3,
            R.drawable.neptunebump_mip_4,
            R.drawable.neptunebump_mip_5,
            R.drawable.neptunebump_mip_6,
            R.drawable.neptunebump_mip_7,
            R.drawable.neptunebump_mip_8,
            R.drawable.neptunebump_mip_9,
            R.drawable.neptunebump_mip_10,
            R.drawable.neptunebump_mip_11,
            R.drawable.neptunebump_mip_12
    };


    /**
     * Same twelve bump IDs as the full list.
     */
    public static final int[] PLANET_NEPTUNE_BUMP_TEXTURE_ID_LOW = {
            R.drawable.neptunebump_mip_1,
            R.drawable.neptunebump_mip_2,
            R.drawable.neptunebump_mip_3,
            R.drawable.neptunebump_mip_4,
            R.drawable.neptunebump_mip_5,
            R.drawable.neptunebump_mip_6,
            R.drawable.neptunebump_mip_7,
            R.drawable.neptunebump_mip_8,
            R.drawable.neptunebump_mip_9,
            R.drawable.neptunebump_mip_10,
            R.drawable.neptunebump_mip_11,
            R.drawable.neptunebump_mip_12
    };


    /**
     * Ten ring IDs, suffixes 0 to 9, the same count as the Uranus ring lists.
     */
    public static final int[] PLANET_NEPTUNE_RING_TEXTURE_ID = {
            R.drawable.neptunering_mip_0,
            R.drawable.neptunering_mip_1,
            R.drawable.neptunering_mip_2,
            R.drawable.neptunering_mip_3,
            R.drawable.neptunering_mip_4,
            R.drawable.neptunering_mip_5,
            R.drawable.neptunering_mip_6,
            R.drawable.neptunering_mip_7,
            R.drawable.neptunering_mip_8,
            R.drawable.neptunering_mip_9
    };


    /**
     * Same ten ring IDs as the full Neptune ring list.
     */
    public static final int[] PLANET_NEPTUNE_RING_TEXTURE_ID_LOW = {
            R.drawable.neptunering_mip_0,
            R.drawable.neptunering_mip_1,
            R.drawable.neptunering_mip_2,
            R.drawable.neptunering_mip_3,
            R.drawable.neptunering_mip_4,
            R.drawable.neptunering_mip_5,
            R.drawable.neptunering_mip_6,
            R.drawable.neptunering_mip_7,
            R.drawable.neptunering_mip_8,
            R.drawable.neptunering_mip_9
    };



    /**
     * Ten ring-alpha IDs aligned with PLANET_NEPTUNE_RING_TEXTURE_ID.
     */
    public static final int[] PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID = {
            R.drawable.neptunering_alpha_mip_0,
            R.drawable.neptunering_alpha_mip_1,
            R.drawable.neptunering_alpha_mip_2,
            R.drawable.neptunering_alpha_mip_3,
            R.drawable.neptunering_alpha_mip_4,
            R.drawable.neptunering_alpha_mip_5,
            R.drawable.neptunering_alpha_mip_6,
            R.drawable.neptunering_alpha_mip_7,
            R.drawable.neptunering_alpha_mip_8,
            R.drawable.neptunering_alpha_mip_9
    };


    /**
     * Same ten ring-alpha IDs as the full list.
     */
    public static final int[] PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID_LOW = {
            R.drawable.neptunering_alpha_mip_0,
            R.drawable.neptunering_alpha_mip_1,
            R.drawable.neptunering_alpha_mip_2,
            R.drawable.neptunering_alpha_mip_3,
            R.drawable.neptunering_alpha_mip_4,
            R.drawable.neptunering_alpha_mip_5,
            R.drawable.neptunering_alpha_mip_6,
            R.drawable.neptunering_alpha_mip_7,
            R.drawable.neptunering_alpha_mip_8,
            R.drawable.neptunering_alpha_mip_9
    };

    /**
     * Moves settings from the default preferences file into PREFERENCE_FILE, once. When the new
     * file has no PREFERENCE_MIGRATED flag, it reads 39 keys from the old file, each with a
     * fallback used when the key is absent, writes them and the flag in one batch, and then clears
     * the old file. An empty old file therefore still yields all 39 keys, filled from the
     * fallbacks. It sets PREFERENCE_MIGRATED but never PREFERENCE_DEFAULTS, so a later
     * setDefaultPrefsMobile call on the same file still finds its own flag unset and replaces the
     * copied values with defaults.
     */
    public static void migratePrefs(Context context) {
        // Source: the context's default preferences file, from the androidx PreferenceManager;
        // this is the only file cleared at the end.
        SharedPreferences oldPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Destination: the private file named PREFERENCE_FILE, the same file setDefaultPrefsMobile
        // writes, which is why both run-once flags live in it.
        SharedPreferences newPrefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

        // A missing flag reads as false, so the copy runs on the first call. Once apply() has put
        // the flag in memory, later calls skip this block, and the cleared old file is not read
        // again.
        if (!newPrefs.getBoolean(PREFERENCE_MIGRATED, false)) {
            // All values and the migrated flag go through one editor and one apply(), so the
            // in-memory file receives the data and the flag together. Each getter must match the
            // type the old file stored: getInt on a key stored as a String throws
            // ClassCastException, which aborts the call before the flag is written and before the
            // old file is cleared. The numeric fallbacks are the DEF_* constants, and the string
            // fallbacks mirror setDefaultPrefsMobile and should change together with it.
            newPrefs.edit()
                    .putBoolean("key_sstore_use_lockscreen_scheme", oldPrefs.getBoolean("key_sstore_use_lockscreen_scheme", false))
                    .putString("key_sstore_lockscreen_image_scheme", oldPrefs.getString("key_sstore_lockscreen_image_scheme", "0"))
                    .putBoolean("key_sstore_lockscreen_changed_scheme", oldPrefs.getBoolean("key_sstore_lockscreen_changed_scheme", false))
                    .putString("key_sstore_camera_view_scheme", oldPrefs.getString("key_sstore_camera_view_scheme", "0"))
                    .putBoolean("key_sstore_orbital_view_left_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_left_scheme", true))
                    .putBoolean("key_sstore_orbital_view_right_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_right_scheme", true))
                    .putBoolean("key_sstore_orbital_view_top_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_top_scheme", false))
                    .putBoolean("key_sstore_orbital_view_bottom_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_bottom_scheme", true))
                    .putBoolean("key_sstore_show_secondary_planet_scheme", oldPrefs.getBoolean("key_sstore_show_secondary_planet_scheme", true))
                    .putBoolean("key_sstore_show_night_side_standard_scheme", oldPrefs.getBoolean("key_sstore_show_night_side_standard_scheme", true))
                    .putBoolean("key_sstore_show_night_side_orbital_scheme", oldPrefs.getBoolean("key_sstore_show_night_side_orbital_scheme", true))
                    .putBoolean("key_sstore_show_night_side_only_earth_scheme", oldPrefs.getBoolean("key_sstore_show_night_side_only_earth_scheme", true))
                    .putString("key_earth_color_scheme", oldPrefs.getString("key_earth_color_scheme", "3"))
                    .putString("key_camera_distance_scheme", oldPrefs.getString("key_camera_distance_scheme", "0"))
                    .putString("key_camera_animation_scheme", oldPrefs.getString("key_camera_animation_scheme", "0"))
                    .putInt("key_sstore_sun_speed_scheme", oldPrefs.getInt("key_sstore_sun_speed_scheme", DEF_SUN_SPEED))
                    .putInt("key_animation_speed_scheme", oldPrefs.getInt("key_animation_speed_scheme", DEF_ANIMATION_SPEED))
                    .putInt("key_sky_saturation_scheme", oldPrefs.getInt("key_sky_saturation_scheme", DEF_SATURATION))
                    .putInt("key_planet_saturation_scheme", oldPrefs.getInt("key_planet_saturation_scheme", DEF_SATURATION))
                    .putInt("key_sky_brightness_scheme", oldPrefs.getInt("key_sky_brightness_scheme", DEF_BRIGHTNESS))
                    .putInt("key_planet_brightness_scheme", oldPrefs.getInt("key_planet_brightness_scheme", DEF_BRIGHTNESS))
                    .putBoolean("key_allow_interactions_scale_scheme", oldPrefs.getBoolean("key_allow_interactions_scale_scheme", true))
                    .putBoolean("key_allow_interactions_scroll_scheme", oldPrefs.getBoolean("key_allow_interactions_scroll_scheme", true))
                    .putBoolean("key_allow_interactions_doubletap_scheme", oldPrefs.getBoolean("key_allow_interactions_doubletap_scheme", true))
                    .putBoolean("key_allow_interactions_autochange_scheme", oldPrefs.getBoolean("key_allow_interactions_autochange_scheme", true))
                    .putInt("key_sstore_sensitivity_rotation_pref_scheme", oldPrefs.getInt("key_sstore_sensitivity_rotation_pref_scheme", DEF_SENS_ROTATION))
                    .putInt("key_sstore_sensitivity_zoom_pref_scheme", oldPrefs.getInt("key_sstore_sensitivity_zoom_pref_scheme", DEF_SENS_ZOOM))
                    .putString("key_sstore_economy_mode_pref_scheme", oldPrefs.getString("key_sstore_economy_mode_pref_scheme", "0"))
                    .putBoolean("key_allow_draw_mercury_scheme", oldPrefs.getBoolean("key_allow_draw_mercury_scheme", true))
                    .putBoolean("key_allow_draw_venus_scheme", oldPrefs.getBoolean("key_allow_draw_venus_scheme", true))
                    .putBoolean("key_allow_draw_earth_scheme", oldPrefs.getBoolean("key_allow_draw_earth_scheme", true))
                    .putBoolean("key_allow_draw_moon_scheme", oldPrefs.getBoolean("key_allow_draw_moon_scheme", true))
                    .putBoolean("key_allow_draw_mars_scheme", oldPrefs.getBoolean("key_allow_draw_mars_scheme", true))
                    .putBoolean("key_allow_draw_jupiter_scheme", oldPrefs.getBoolean("key_allow_draw_jupiter_scheme", true))
                    .putBoolean("key_allow_draw_saturn_scheme", oldPrefs.getBoolean("key_allow_draw_saturn_scheme", true))
                    .putBoolean("key_allow_draw_uranus_scheme", oldPrefs.getBoolean("key_allow_draw_uranus_scheme", true))
                    .putBoolean("key_allow_draw_neptune_scheme", oldPrefs.getBoolean("key_allow_draw_neptune_scheme", true))
                    .putLong("PLANET_IDX_NIBIRU", oldPrefs.getLong("PLANET_IDX_NIBIRU", PLANETS_UNLOCK_VALUE))
                    .putLong("PLANET_IDX_ALL", oldPrefs.getLong("PLANET_IDX_ALL", 0))
                    .putBoolean(PREFERENCE_MIGRATED, true)
                    .apply();
            // Runs only after the chain above has read every old value, so clearing here loses
            // nothing; it uses a separate editor on the old file. If a getter above threw, control
            // never reaches this line and the old file keeps its data for a later call.
            oldPrefs.edit().clear().apply();
        }
    }

    /**
     * Writes default values into PREFERENCE_FILE for the same 39 keys that migratePrefs copies,
     * plus the PREFERENCE_DEFAULTS flag, but only while that flag is unset. Numeric defaults come
     * from the DEF_ constants and PLANETS_UNLOCK_VALUE. String-valued settings go through
     * putString, so readers must use getString for them and getInt or getLong for the numeric
     * ones. Because the check looks at PREFERENCE_DEFAULTS alone, any values the file already
     * holds for these keys, migrated or set by the user, are replaced on the run that sets the
     * flag.
     */
    public static void setDefaultPrefsMobile(Context context) {
        // Opens the same private file that migratePrefs fills; the default preferences file is not
        // touched here.
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        // The flag reads as false when absent and true after this method's apply(), so the block
        // below runs once for a given file.
        if (!prefs.getBoolean(PREFERENCE_DEFAULTS, false))
        {
            // All writes go into one editor and reach the file only at the apply() at the end,
            // together with the flag.
            SharedPreferences.Editor editor = prefs.edit();

            // lockscreen
            editor.putBoolean("key_sstore_use_lockscreen_scheme", false);
            // Stored as the String 0, not as an int. The migration falls back to the same string,
            // so both routines store the same type under this key.
            editor.putString("key_sstore_lockscreen_image_scheme", "0");
            editor.putBoolean("key_sstore_lockscreen_changed_scheme", false);

            // camera view
            editor.putString("key_sstore_camera_view_scheme", "0");
            // Orbital sides default to left, right and bottom on and top off; migratePrefs uses
            // the same four values as its fallbacks.
            editor.putBoolean("key_sstore_orbital_view_left_scheme", true);
            editor.putBoolean("key_sstore_orbital_view_right_scheme", true);
            editor.putBoolean("key_sstore_orbital_view_top_scheme", false);
            editor.putBoolean("key_sstore_orbital_view_bottom_scheme", true);
            editor.putBoolean("key_sstore_show_secondary_planet_scheme", true);

            // night side
            editor.putBoolean("key_sstore_show_night_side_standard_scheme", true);
            // All three night-side switches default to true.
            editor.putBoolean("key_sstore_show_night_side_orbital_scheme", true);
            editor.putBoolean("key_sstore_show_night_side_only_earth_scheme", true);

            // color scheme
            editor.putString("key_earth_color_scheme", "3");

            // Camera
            editor.putString("key_camera_distance_scheme", "0");
            // Both camera settings are stored as the String 0, matching the migration fallbacks
            // for these keys.
            editor.putString("key_camera_animation_scheme", "0");

            // sun speed
            editor.putInt("key_sstore_sun_speed_scheme", DEF_SUN_SPEED);

            // animation speed
            editor.putInt("key_animation_speed_scheme", DEF_ANIMATION_SPEED);

            // brightness and saturation
            editor.putInt("key_sky_saturation_scheme", DEF_SATURATION);
            // Saturation uses DEF_SATURATION for sky and planet alike.
            editor.putInt("key_planet_saturation_scheme", DEF_SATURATION);
            // Brightness uses DEF_BRIGHTNESS for sky and planet, a value of 10, which lies above
            // MIN_BRIGHTNESS (0).
            editor.putInt("key_sky_brightness_scheme", DEF_BRIGHTNESS);
            editor.putInt("key_planet_brightness_scheme", DEF_BRIGHTNESS);

            // interactions
            editor.putBoolean("key_allow_interactions_scale_scheme", true);
            // All four interaction switches default to true, as do their migration fallbacks.
            editor.putBoolean("key_allow_interactions_scroll_scheme", true);
            editor.putBoolean("key_allow_interactions_doubletap_scheme", true);
            editor.putBoolean("key_allow_interactions_autochange_scheme", true);

            // sensitivity
            editor.putInt("key_sstore_sensitivity_rotation_pref_scheme", DEF_SENS_ROTATION);
            // Both sensitivity defaults lie above their minimum of 1.
            editor.putInt("key_sstore_sensitivity_zoom_pref_scheme", DEF_SENS_ZOOM);

            // eco mode
            editor.putString("key_sstore_economy_mode_pref_scheme", "0");

            // what pl to draw
            editor.putBoolean("key_allow_draw_mercury_scheme", true);
            // The draw switch for every body, nine keys in all, defaults to true.
            editor.putBoolean("key_allow_draw_venus_scheme", true);
            editor.putBoolean("key_allow_draw_earth_scheme", true);
            editor.putBoolean("key_allow_draw_moon_scheme", true);
            editor.putBoolean("key_allow_draw_mars_scheme", true);
            editor.putBoolean("key_allow_draw_jupiter_scheme", true);
            editor.putBoolean("key_allow_draw_saturn_scheme", true);
            editor.putBoolean("key_allow_draw_uranus_scheme", true);
            editor.putBoolean("key_allow_draw_neptune_scheme", true);

            // reset bonus planets
            editor.putLong("PLANET_IDX_NIBIRU", PLANETS_UNLOCK_VALUE);
            // Both unlock keys are written with putLong and the value PLANETS_UNLOCK_VALUE (100),
            // so a reader calling getInt on either would get a ClassCastException.
            editor.putLong("PLANET_IDX_ALL", PLANETS_UNLOCK_VALUE);

            // complete
            editor.putBoolean(PREFERENCE_DEFAULTS, true);
            // apply() updates the in-memory copy at once and writes to disk in the background. If
            // the process ends before that write, the file on disk still lacks the flag at the
            // next start, and this whole block runs again.
            editor.apply();
        }
    }

}

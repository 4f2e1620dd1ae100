/*
 * Stores the wallpaper's desktop planet and a time-limited "all planets" unlock in the private
 * preferences file "earth3dlivewallpaper". It also filters the planet list by per-planet switches
 * read from a SharedPreferences the caller supplies. A reward call stores or extends an end
 * timestamp under the key "PLANET_IDX_ALL", and the activation checks compare that timestamp with
 * the current clock. A marker value of 100 under "PLANET_IDX_NIBIRU" is what isPurchaseFound looks
 * for.
 */
package com.norrenex.earth3dlivewallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.lib_ui_base.common.FilteredRandomFloat;

public class BonusPlanetsHelper
{
	private final Context m_Context;
	/**
	 * Reused result buffer for GetAllAvailablePlanets, sized to the full planet list so that every
	 * planet fits when all of them are enabled.
	 */
	private final int[] m_iTmpPlanetsList = new int[WpConst.AVAILABLE_ALL_PLANETS.length];
	private final FilteredRandomFloat m_Rand = new FilteredRandomFloat();

	public BonusPlanetsHelper(Context ctx)
	{
		m_Context = ctx;

		InitRandom();
	}

	/**
	 * Draws and discards ten values from the generator before any caller gets one.
	 */
	private void InitRandom()
	{
		for(int i = 0; i < 10; i++)
		{
			m_Rand.NextFloat();
		}
	}

	/**
	 * With the filter on, every slot is set to -1 and then the enabled planet ids are packed at
	 * the front in list order, so with two planets enabled the array starts with those two ids and
	 * the rest stay -1. Callers must stop at the first -1. The same array object comes back on
	 * every call and is overwritten by the next filtered call. With the filter off, the constant
	 * main-planet list is returned instead.
	 */
	public int[] GetAllAvailablePlanets(SharedPreferences sharedPreferences, boolean filter_enabled)
	{
		if(filter_enabled)
		{
			for(int i = 0; i < WpConst.AVAILABLE_ALL_PLANETS.length; i++)
			{
				m_iTmpPlanetsList[i] = -1;
			}

			int idx = 0;
			for(int i = 0; i < WpConst.AVAILABLE_ALL_PLANETS.length; i++)
			{
				int planet_id = WpConst.AVAILABLE_ALL_PLANETS[i];
				if (IsPlanetEnabled(planet_id, sharedPreferences))
				{
					m_iTmpPlanetsList[idx] = planet_id;
					idx++;
				}
			}

			return m_iTmpPlanetsList;
		}
		else
		{
			return WpConst.AVAILABLE_MAIN_PLANET;
		}
	}

	public int GetDesktopPlanetID()
	{
		SharedPreferences mPrefs = m_Context.getSharedPreferences("earth3dlivewallpaper", Context.MODE_PRIVATE);
		// Falls back to Earth when nothing has been stored yet.
		return mPrefs.getInt("CURRENT_DESKTOP_PLANET_IDX", WpConst.PLANET_IDX_EARTH);
	}

	public long GetOneDayInMillisecond()
	{
		long result = 24L * 60L * 60L * 1000L;
		return result;
	}

	public long GetOneHourInMillisecond()
	{
		long result = 60L * 60L * 1000L;
		return result;
	}

	public long GetPlanetTime(String planetName)
	{
		SharedPreferences mPrefs = m_Context.getSharedPreferences("earth3dlivewallpaper", Context.MODE_PRIVATE);
		return mPrefs.getLong(planetName,0);
	}

	/**
	 * Returns the stored end time if it is not earlier than nowTime, otherwise 0. A key that was
	 * never written also reads as 0, so 0 means no active unlock.
	 */
	public long GetPlanetsTimeEnd(long nowTime)
	{
		long mercuryTimeEnd = GetPlanetTime("PLANET_IDX_ALL");
		if(mercuryTimeEnd < nowTime) return 0;
		return mercuryTimeEnd;
	}

	/**
	 * True only when the flag is set and the filtered list has a second entry that is not -1,
	 * meaning at least two planets are enabled.
	 */
	public boolean IsBonusPlanetsActivatedAndEnabled(SharedPreferences sharedPreferences, boolean currentBonusPlanetsActivatedAndEnabled_expected)
	{

		if (currentBonusPlanetsActivatedAndEnabled_expected) {
				int[] planetsList = GetAllAvailablePlanets(sharedPreferences, true);
				if ((planetsList.length > 1) && (planetsList[1] >= 0)) {
					return true;
				}
		}

		return false;
	}

	/**
	 * Each switch defaults to true when it is unset; an id outside the nine handled cases is
	 * logged and treated as disabled.
	 */
	public boolean IsPlanetEnabled(int planet_id, SharedPreferences sharedPreferences)
	{
		switch(planet_id)
		{
			case WpConst.PLANET_IDX_MERCURY:
				return sharedPreferences.getBoolean("key_allow_draw_mercury_scheme", true);
			case WpConst.PLANET_IDX_VENUS:
				return sharedPreferences.getBoolean("key_allow_draw_venus_scheme", true);
			case WpConst.PLANET_IDX_EARTH:
				return sharedPreferences.getBoolean("key_allow_draw_earth_scheme", true);
			case WpConst.PLANET_IDX_MOON:
				return sharedPreferences.getBoolean("key_allow_draw_moon_scheme", true);
			case WpConst.PLANET_IDX_MARS:
				return sharedPreferences.getBoolean("key_allow_draw_mars_scheme", true);
			case WpConst.PLANET_IDX_JUPITER:
				return sharedPreferences.getBoolean("key_allow_draw_jupiter_scheme", true);
			case WpConst.PLANET_IDX_SATURN:
				return sharedPreferences.getBoolean("key_allow_draw_saturn_scheme", true);
			case WpConst.PLANET_IDX_URANUS:
				return sharedPreferences.getBoolean("key_allow_draw_uranus_scheme", true);
			case WpConst.PLANET_IDX_NEPTUNE:
				return sharedPreferences.getBoolean("key_allow_draw_neptune_scheme", true);
			default:
			{
				Log.d("+++++++++++++++", "FAIL IsPlanetEnabled: " + String.valueOf(planet_id));
				return false;
			}
		}
	}

	public void SetDesktopPlanetID(int current_planet_idx)
	{
		SharedPreferences mPrefs = m_Context.getSharedPreferences("earth3dlivewallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("CURRENT_DESKTOP_PLANET_IDX", current_planet_idx);
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background.
		editor.apply();
	}

	public void SetPlanetTime(String planetName, long timeEnd)
	{
		SharedPreferences mPrefs = m_Context.getSharedPreferences("earth3dlivewallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(planetName, timeEnd);
		editor.apply();
	}

	public void SetPlanetsTimeEnd(long timeEnd)
	{
		SetPlanetTime("PLANET_IDX_ALL", timeEnd);
	}

	public float getRandom()
	{
		return m_Rand.NextFloat();
	}

	public boolean isBonusPlanetsActivated()
	{
		long nowTime = System.currentTimeMillis();
		// The comparison is strict, so an end time exactly equal to now counts as expired.
		return (GetPlanetsTimeEnd(nowTime) > nowTime);
	}

	public boolean isPurchaseFound() {
		return GetPlanetTime("PLANET_IDX_NIBIRU") == 100;
	}

	/**
	 * Adds four days (4 × 86,400,000 = 345,600,000 ms) to the unlock. When no unlock is active the
	 * four days count from now; otherwise they are added to the current end, so an unlock with one
	 * day left ends five days from now. Returns the string resource id of the matching message.
	 */
	public int onRewardSuccessAllPlanets()
	{
		long nowTime = System.currentTimeMillis();

		int toastTextId;
		long newTimeEnd;

		long ts = GetPlanetsTimeEnd(nowTime);
		if (0 == ts)
		{
			toastTextId = R.string.planet_allplanets_unlocked;
			newTimeEnd = nowTime + (4 * GetOneDayInMillisecond());
		}
		else
		{
			toastTextId = R.string.planet_allplanets_unlocked_added;
			newTimeEnd = ts + (4 * GetOneDayInMillisecond());
		}

		SetPlanetsTimeEnd(newTimeEnd);

		return toastTextId;
	}

	public void purchaseComplete() {
		SetPlanetTime("PLANET_IDX_NIBIRU", 100L);
	}

	public void purchaseReset() {
		SetPlanetTime("PLANET_IDX_NIBIRU", 100L);
	}
}

package com.norrenex.earth3dlivewallpaper.mainrender;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureMemMgr;
import com.norrenex.lib_ui_base.planets.PlanetEarth;
import com.norrenex.shadows.ShadowGLES20Stub;
import com.norrenex.shadows.ShadowGLUtilsStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper renderer driven frame by frame as the wallpaper service drives it, on the GL
 * stand-in shadows (they answer and record, they draw nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowGLES20Stub.class, ShadowGLUtilsStub.class })
public class MainWallpaperRendererTest
{
	private static final int SPHERE = ShapeBuilder.GetSphereIndexCount();
	private static final int RING = ShapeBuilder.GetRingIndexCount();

	private final Context ctx = RuntimeEnvironment.getApplication();
	private MainWallpaperRenderer r;

	@Before
	public void setUp()
	{
		ShadowGLES20Stub.reset();
		// the renderer writes the defaults once, so a test's settings made after them stay
		prefs().clear().commit();
		WpConst.setDefaultPrefsMobile(ctx);
		WpConst.migratePrefs(ctx);
		prefs().putBoolean("key_allow_interactions_autochange_scheme", false).commit();
	}

	@Test
	public void startsLoadsAndDrawsThePlanetEveryFrame()
	{
		start(300);

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		// Earth (the stored planet) and the sky loaded their mip chains
		assertTrue(ShadowGLUtilsStub.resIds.contains(WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID[0]));
		assertTrue(ShadowGLUtilsStub.resIds.contains(WpConst.PLANET_SKY_TEXTURE_ID_PNG[0]));
		// the default colour mode (half blue) reaches the atmosphere program
		assertEquals(0.96f, uniform("u_MultGreen")[0], 0);
		// still running: every frame draws the four Earth passes on the sphere
		int before = count(SPHERE);
		frames(10);
		assertTrue(count(SPHERE) - before >= 40);
	}

	@Test
	public void everyPlanetLoadsAndDraws()
	{
		// one texture of each planet that loads without a separate alpha, by planet id
		int[][] textures = { WpConst.PLANET_MERCURY_MAP_TEXTURE_ID, WpConst.PLANET_VENUS_MAP_TEXTURE_ID,
				WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID, WpConst.PLANET_MOON_MAP_TEXTURE_ID, WpConst.PLANET_MARS_MAP_TEXTURE_ID_PNG,
				WpConst.PLANET_JUPITER_BUMP_TEXTURE_ID, WpConst.PLANET_SATURN_BUMP_TEXTURE_ID, WpConst.PLANET_URANUS_BUMP_TEXTURE_ID,
				WpConst.PLANET_NEPTUNE_BUMP_TEXTURE_ID };
		for (int id = 0; id < 9; id++)
		{
			setUp();
			prefs().putInt("CURRENT_DESKTOP_PLANET_IDX", id).commit();
			start(20);
			assertTrue("planet " + id, ShadowGLUtilsStub.resIds.contains(textures[id][0]));
			int spheres = count(SPHERE), rings = count(RING);
			frames(1);
			// the sky, the surface and the atmosphere at least; rings only around the three ring planets
			assertTrue("planet " + id, count(SPHERE) - spheres >= 3);
			assertEquals("planet " + id, id >= 6 ? 1 : 0, count(RING) - rings);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void followsViewPlanetDistanceAndColourSettings() throws Exception
	{
		// orbital view only, far camera, Saturn the only planet switched on
		prefs().putString("key_sstore_camera_view_scheme", "2").putString("key_camera_distance_scheme", "3")
				.putBoolean("key_allow_interactions_autochange_scheme", true).commit();
		for (String p : new String[] { "mercury", "venus", "earth", "moon", "mars", "jupiter", "uranus", "neptune" })
			prefs().putBoolean("key_allow_draw_" + p + "_scheme", false).commit();
		start(60);
		assertFalse((Boolean) field("m_bNormalView"));
		assertTrue((Float) field("m_distNew") >= 3.5f);
		assertTrue(ShadowGLUtilsStub.resIds.contains(WpConst.PLANET_SATURN_BUMP_TEXTURE_ID[0]));
		assertFalse(ShadowGLUtilsStub.resIds.contains(WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID[0]));
		assertTrue(count(RING) > 0);

		// standard view, near camera, deep blue Earth
		setUp();
		prefs().putString("key_sstore_camera_view_scheme", "1").putString("key_camera_distance_scheme", "1")
				.putString("key_earth_color_scheme", "1").commit();
		start(30);
		assertTrue((Boolean) field("m_bNormalView"));
		assertTrue((Float) field("m_distNew") < 3.5f);
		assertEquals(0.9f, uniform("u_MultGreen")[0], 0);
		assertEquals(0.62f, uniform("u_MultBlue")[0], 0);
		assertEquals(0, count(RING));
	}

	@Test
	public void sunAndAnimationSpeedSetTheirRates()
	{
		// Both are measured against the Earth cloud phase, which advances 0.0000216667 per tick.
		prefs().putString("key_sstore_camera_view_scheme", "1").putInt("key_sstore_sun_speed_scheme", 9)
				.putInt("key_animation_speed_scheme", 10).commit();
		float[] slow = rates();
		assertEquals(9 * 0.0005 / 0.0000216666666667, slow[0], 2);

		setUp();
		prefs().putString("key_sstore_camera_view_scheme", "1").putInt("key_animation_speed_scheme", 30).commit();
		float[] fast = rates();
		assertEquals(3.0, fast[1] / slow[1], 0.05);
	}

	@Test
	public void lockScreenPictureReplacesThePlanetUntilLocked() throws Exception
	{
		File png = new File(ctx.getFilesDir(), "Earth3dWlpImage.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		prefs().putBoolean("key_sstore_use_lockscreen_scheme", true).putString("key_sstore_lockscreen_image_scheme", Uri.fromFile(png).toString())
				.putBoolean("key_sstore_lockscreen_changed_scheme", true).commit();
		start(30);
		assertEquals(0, count(SPHERE));

		shadowOf((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		r.onResume();
		frames(30);
		assertTrue(count(SPHERE) > 0);
	}

	@Test
	public void pinchScrollAndDoubleTapMoveTheCameraAndChangeThePlanet() throws Exception
	{
		prefs().putString("key_sstore_camera_view_scheme", "1").commit();
		for (String p : new String[] { "mercury", "venus", "moon", "mars", "jupiter", "uranus", "neptune" })
			prefs().putBoolean("key_allow_draw_" + p + "_scheme", false).commit();
		start(30);

		// pinch out by 1.2 moves the standard-view eye 1.2 times as far
		float l0 = length(uniform("u_EyePos"));
		r.onScaleChanged(1.2f);
		r.onScaleEnd();
		frames(1);
		assertEquals(Math.min(4.5f, l0 * 1.2f), length(uniform("u_EyePos")), 1e-4);

		// a drag turns the camera around the planet
		float[] e0 = uniform("u_EyePos");
		r.onScrollChanged(-1.0f, 0);
		r.onScrollEnd();
		frames(30);
		float[] e1 = uniform("u_EyePos");
		double cos = (e0[0] * e1[0] + e0[1] * e1[1] + e0[2] * e1[2]) / length(e0) / length(e1);
		assertTrue(Math.acos(Math.min(1, cos)) > 0.05);

		// a double tap fades to the other planet switched on (Saturn) and keeps it
		assertEquals(0, count(RING));
		r.onDoubleTap();
		frames(30);
		assertEquals(6, prefs0().getInt("CURRENT_DESKTOP_PLANET_IDX", 2));
		assertTrue(count(RING) > 0);

		// in orbital view a pinch step of exactly 1 leaves the orbit's angle as it was
		setUp();
		prefs().putString("key_sstore_camera_view_scheme", "2").commit();
		start(30);
		float fAngle = (Float) field("m_fOrbitalAngle");
		r.onScaleChanged(1.0f);
		assertEquals(fAngle, (Float) field("m_fOrbitalAngle"), 0);
	}

	@Test
	public void destroyDuringAFrameIsFinishedByTheNextFrame() throws Exception
	{
		start(30);
		Object earth = field("m_Earth");
		// onDestroy from another thread while a frame is drawn keeps the objects for that frame
		Field inFrame = MainWallpaperRenderer.class.getDeclaredField("m_bInRenderProcess");
		inFrame.setAccessible(true);
		inFrame.set(r, true);
		r.onDestroy();
		assertTrue(field("m_Earth") == earth);
		inFrame.set(r, false);
		frames(1);
		assertFalse(((PlanetEarth) earth).IsInited());
		assertTrue(field("m_Earth") == null);
	}

	@Test
	public void aPlanetDestroyedAndInitedAgainLoadsItsTexturesAgain() throws Exception
	{
		start(20);
		for (String name : new String[] { "m_Mercury", "m_Venus", "m_Earth", "m_Moon", "m_Mars", "m_Jupiter", "m_Saturn", "m_Uranus", "m_Neptune" })
		{
			Object planet = field(name);
			planet.getClass().getMethod("Init").invoke(planet);
			Field map = planet.getClass().getDeclaredField("m_TextureDataHandleMap");
			map.setAccessible(true);
			int iOld = map.getInt(planet);
			planet.getClass().getMethod("onDestroy").invoke(planet);
			planet.getClass().getMethod("Init").invoke(planet);
			assertTrue(name, map.getInt(planet) > iOld);
		}
	}

	@Test
	public void gpuWithoutBuffersShowsTheErrorOnceAndStops()
	{
		ShadowGLES20Stub.noBufferNames = true;
		start(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, ShadowGLES20Stub.draws.size());
	}

	// {sun angle change, camera azimuth change} per unit of Earth cloud phase, over 100 frames
	private float[] rates()
	{
		start(20);
		double sun = 0, azimuth = 0;
		float[] s0 = uniform("u_SunConst"), e0 = uniform("u_EyePos");
		float cloud0 = uniform("u_PlanetOffset")[3];
		for (int i = 0; i < 100; i++)
		{
			frames(1);
			float[] s1 = uniform("u_SunConst"), e1 = uniform("u_EyePos");
			sun += angle(Math.atan2(s1[1], s1[0]) - Math.atan2(s0[1], s0[0]));
			azimuth += angle(Math.atan2(-e1[0], e1[2]) - Math.atan2(-e0[0], e0[2]));
			s0 = s1;
			e0 = e1;
		}
		float cloud = uniform("u_PlanetOffset")[3] - cloud0;
		return new float[] { (float) (sun / cloud), (float) (azimuth / cloud) };
	}

	private void start(int frames)
	{
		// as the wallpaper service makes its renderer
		r = new MainWallpaperRenderer(ctx);
		r.EnablePreviewMode(false);
		r.SetMemMgr(new TextureMemMgr());
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 1080, 1920);
		frames(frames);
	}

	private void frames(int n)
	{
		for (int i = 0; i < n; i++)
			r.onDrawFrame(null);
	}

	private SharedPreferences prefs0()
	{
		return ctx.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor prefs()
	{
		return prefs0().edit();
	}

	private Object field(String name) throws Exception
	{
		Field f = MainWallpaperRenderer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(r);
	}

	private static float[] uniform(String name)
	{
		return ShadowGLES20Stub.uniforms.get(name).clone();
	}

	private static int count(int indexCount)
	{
		int n = 0;
		for (int[] d : ShadowGLES20Stub.draws)
			if (d[1] == indexCount)
				n++;
		return n;
	}

	private static float length(float[] v)
	{
		return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
	}

	private static double angle(double d)
	{
		return Math.IEEEremainder(d, 2 * Math.PI);
	}
}

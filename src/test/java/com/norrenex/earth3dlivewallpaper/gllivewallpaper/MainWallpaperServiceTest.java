/*
 * Runs MainWallpaperService as the system would. WallpaperLauncher.show attaches an engine, gives
 * it a 1080x1920 surface and shows it. The real renderer then draws on the engine's GL thread
 * while Robolectric shadows count swapped frames and record uniforms and element draws. Tests act
 * through the engine's callbacks and touch(), then use await() to wait on the renderer's private
 * fields, read by reflection, or on the shared frame counter. setUp writes the defaults and
 * migrates before any test setting, so those settings stay.
 */
package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import static com.norrenex.earth3dlivewallpaper.gllivewallpaper.WallpaperLauncher.ShadowFrameCountingEGL14.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.MotionEvent;

import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;
import com.norrenex.shadows.ShadowGLES20Stub;
import com.norrenex.shadows.ShadowGLUtilsStub;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wallpaper service started and its engine attached and shown as Android does it
 * (WallpaperLauncher), drawing through the real renderer on its own GL thread over the GL stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { WallpaperLauncher.ShadowFrameCountingEGL14.class, ShadowGLES20Stub.class, ShadowGLUtilsStub.class })
public class MainWallpaperServiceTest {

    private MainWallpaperService service;
    // Set by show(), which every test calls; tearDown destroys it, ending its GL thread.
    private GLWallpaperService.GLEngine engine;

    @Before
    public void setUp() {
        // Empties the draws and uniforms the shadow kept from an earlier test.
        ShadowGLES20Stub.reset();
        // the renderer writes the defaults once, so settings made after them stay
        WpConst.setDefaultPrefsMobile(RuntimeEnvironment.getApplication());
        WpConst.migratePrefs(RuntimeEnvironment.getApplication());
        // 10 ms between frames: the stand-in GL has no display to wait for
        prefs().putString("key_sstore_economy_mode_pref_scheme", "10").commit();
        // Only the service is made here; each test makes its engine with show() after writing its
        // own settings.
        service = Robolectric.buildService(MainWallpaperService.class).create().get();
    }

    @After
    public void tearDown() {
        engine.onDestroy();
    }

    @Test
    public void shownEngineRendersFramesThroughTheRenderer() throws Exception {
        show(false);
        eyeAfterFrames(5);
        assertFalse(ShadowGLES20Stub.draws.isEmpty());
        assertFalse(engine.isPreview());
        assertFalse(field("m_bPreviewMode"));
    }

    @Test
    public void newSurfaceIsDrawnWithTheSameContextAndItsSize() throws Exception {
        show(false);
        eyeAfterFrames(5);
        GLThread thread = WallpaperLauncher.thread(engine);
        Object context = ReflectionHelpers.getField(thread, "mEglContext");
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The replacement surface is landscape; the renderer must take its width, 1920, and not
        // the first surface's 1080.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1920, 1080);
        eyeAfterFrames(5);
        assertSame(context, ReflectionHelpers.getField(thread, "mEglContext"));
        assertEquals(1920, (int) field("m_iConfigurationWidth"));
    }

    @Test
    public void previewEngineIsMarkedAsPreview() throws Exception {
        show(true);
        assertTrue(engine.isPreview());
        assertTrue(field("m_bPreviewMode"));
    }

    @Test
    public void dragTurnsTheCamera() throws Exception {
        // standard view with a still camera, so only the drag turns it
        prefs().putString("key_sstore_camera_view_scheme", "1").putString("key_camera_animation_scheme", "2").commit();
        show(false);
        float[] e0 = eyeAfterFrames(5);
        touch(0, MotionEvent.ACTION_DOWN, 100, 800);
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 80 px take the finger from x 100 to 900 at a fixed y, all at time 0.
            touch(0, MotionEvent.ACTION_MOVE, 100 + 80 * i, 800);
        }
        touch(0, MotionEvent.ACTION_UP, 900, 800);
        float[] e1 = eyeAfterFrames(30);
        // Cosine of the angle between the eye vectors; it is clamped to 1 because rounding can
        // push it just above, making acos NaN. 0.05 rad is about 2.9 degrees.
        double cos = (e0[0] * e1[0] + e0[1] * e1[1] + e0[2] * e1[2]) / length(e0) / length(e1);
        assertTrue(Math.acos(Math.min(1, cos)) > 0.05);
    }

    @Test
    public void pinchMovesTheCameraAway() throws Exception {
        // standard view, near camera, and 100 ms between frames, so the camera's own zoom moves
        // little while the pinch is handled
        prefs().putString("key_sstore_camera_view_scheme", "1").putString("key_camera_distance_scheme", "1")
                .putString("key_sstore_economy_mode_pref_scheme", "100").commit();
        show(false);
        float d0 = length(eyeAfterFrames(5));
        // two fingers closing from 1000 px apart to 200 px
        touch(0, MotionEvent.ACTION_DOWN, 540, 460);
        // Pointer index 1, shifted into the action, makes this the second finger's down; the
        // fingers start at y 460 and 1460.
        touch(0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 540, 460, 540, 1460);
        for (int i = 1; i <= 10; i++) {
            // Each move brings the fingers 80 px closer, so after ten steps they are at 860 and
            // 1060.
            touch(0, MotionEvent.ACTION_MOVE, 540, 460 + 40 * i, 540, 1460 - 40 * i);
        }
        touch(0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 540, 860, 540, 1060);
        touch(0, MotionEvent.ACTION_UP, 540, 860);
        // Within two frames the eye must be more than 10% farther from the origin than before.
        assertTrue(length(eyeAfterFrames(2)) > d0 * 1.1f);
    }

    @Test
    public void doubleTapChangesThePlanet() throws Exception {
        // Earth and Saturn are the only planets switched on, and they don't change on their own
        prefs().putBoolean("key_allow_interactions_autochange_scheme", false).commit();
        for (String p : new String[] { "mercury", "venus", "moon", "mars", "jupiter", "uranus", "neptune" }) {
            prefs().putBoolean("key_allow_draw_" + p + "_scheme", false).commit();
        }
        show(false);
        eyeAfterFrames(5);
        // Two taps on one point at 0 and 100 ms make a double tap.
        for (int t : new int[] { 0, 100 }) {
            touch(t, MotionEvent.ACTION_DOWN, 540, 960);
            touch(t, MotionEvent.ACTION_UP, 540, 960);
        }
        // The renderer moves to planet index 6, the one besides Earth left switched on.
        await(() -> (int) field("m_iCurrentPlanet") == 6);
    }

    @Test
    public void hidingTheWallpaperPausesDrawing() throws Exception {
        show(false);
        eyeAfterFrames(5);
        engine.onVisibilityChanged(false);
        // the renderer is told on the GL thread, between frames
        await(() -> !(Boolean) field("m_bVisible"));
        // frames is static and keeps counting across tests, so only differences are compared.
        int hidden = frames.get();
        Thread.sleep(200);
        assertEquals(hidden, frames.get());
        engine.onVisibilityChanged(true);
        await(() -> frames.get() > hidden);
    }

    @Test
    public void settingsWrittenWhileHiddenApplyWhenShownAgain() throws Exception {
        show(false);
        eyeAfterFrames(5);
        engine.onVisibilityChanged(false);
        await(() -> !(Boolean) field("m_bVisible"));
        prefs().putString("key_sstore_economy_mode_pref_scheme", "40")
                .putBoolean("key_allow_interactions_doubletap_scheme", false).commit();
        engine.onVisibilityChanged(true);
        // Both settings are read again on showing: a 40 ms frame delay and double tap off.
        await(() -> (long) field("m_lEconomyDelay") == 40L);
        assertFalse(field("m_bInterDoubleTapEnabled"));
    }

    @Test
    public void destroyingTheEngineEndsItsThreadAfterTheRendererFreedItsObjects() throws Exception {
        show(false);
        eyeAfterFrames(5);
        GLThread thread = WallpaperLauncher.thread(engine);
        // as the system ends it: hidden, surface gone, destroyed
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        // Checked as soon as onDestroy returns, with no waiting, so onDestroy must not return
        // before the GL thread has ended.
        assertFalse(thread.isAlive());
        assertTrue(field("m_bDestroyed"));
    }

    private void show(boolean preview) throws Exception {
        engine = WallpaperLauncher.show(service, preview);
    }

    private <T> T field(String name) {
        // The renderer is reached through the engine's GL thread; the field is read from the test
        // thread while the GL thread writes it, so callers poll with await().
        return ReflectionHelpers.getField(WallpaperLauncher.renderer(engine), name);
    }

    /** The eye position drawn once the objects exist and n more frames have passed. */
    private float[] eyeAfterFrames(int n) throws Exception {
        // Frames drawn before the objects exist don't count toward n.
        await(() -> field("m_bAllObjectsCreated"));
        int start = frames.get();
        await(() -> frames.get() - start >= n);
        return ShadowGLES20Stub.uniforms.get("u_EyePos").clone();
    }

    /** One touch event at time t (ms) with the given x, y pairs, one per finger. */
    private void touch(long t, int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so each finger keeps its id across events.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down and event time are both t; meta and button state 0, x and y precision 1, and device
        // id, edge flags, source and flags 0.
        engine.onTouchEvent(MotionEvent.obtain(t, t, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 checks 10 ms apart, about 20 s, before the final assert fails.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static SharedPreferences.Editor prefs() {
        // The file WpConst fills and the renderer reads; each call returns a new editor, so every
        // chain ends in commit.
        return RuntimeEnvironment.getApplication().getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
    }

    private static float length(float[] v) {
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }
}

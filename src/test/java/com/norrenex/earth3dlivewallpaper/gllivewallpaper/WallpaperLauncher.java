package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;

import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;
import com.norrenex.shadows.ShadowGLES20Stub;
import com.norrenex.shadows.ShadowGLUtilsStub;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the live wallpaper here the way Android does: creates the service, does the system's part
 * of attaching an engine, giving it a surface and showing it, lets it render for a second on the GL
 * stand-ins (they answer and record, they draw nothing), then hides and destroys it and prints
 * what happened. Run with {@code mvn -B test -Dtest=WallpaperLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { WallpaperLauncher.ShadowFrameCountingEGL14.class, ShadowGLES20Stub.class, ShadowGLUtilsStub.class })
public class WallpaperLauncher {

    /** Robolectric's EGL14 stand-in, also counting the frames swapped to the screen. */
    @Implements(EGL14.class)
    public static class ShadowFrameCountingEGL14 extends ShadowEGL14 {
        static final AtomicInteger frames = new AtomicInteger();

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            frames.incrementAndGet();
            return true;
        }
    }

    /** The system's part: attach a new engine, create it, give it a 1080x1920 surface and show it. */
    static GLWallpaperService.GLEngine show(MainWallpaperService service, boolean preview) throws Exception {
        // The device reports OpenGL ES 2.0.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        // Attaching links the engine to the system's record of it, which says whether it is a
        // preview. Its constructor needs a WallpaperManager Robolectric can't give, so the record
        // is allocated bare and given only that flag.
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object record = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(record, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", record);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        return engine;
    }

    static GLThread thread(GLWallpaperService.GLEngine engine) {
        return ReflectionHelpers.getField(engine, "mGLThread");
    }

    static MainWallpaperRenderer renderer(GLWallpaperService.GLEngine engine) {
        return ReflectionHelpers.getField(thread(engine), "mRenderer");
    }

    @Test
    public void launch() throws Exception {
        MainWallpaperService service = Robolectric.buildService(MainWallpaperService.class).create().get();
        GLWallpaperService.GLEngine engine = show(service, false);
        System.out.println("Engine attached, surface 1080x1920, shown; preview: " + engine.isPreview());
        MainWallpaperRenderer renderer = renderer(engine);
        long t0 = System.currentTimeMillis();
        while (!(Boolean) ReflectionHelpers.getField(renderer, "m_bAllObjectsCreated") && System.currentTimeMillis() - t0 < 30000) {
            Thread.sleep(10);
        }
        System.out.println("Objects created on frame " + ShadowFrameCountingEGL14.frames.get() + " after "
                + (System.currentTimeMillis() - t0) + " ms");
        int created = ShadowFrameCountingEGL14.frames.get();
        Thread.sleep(1000);
        System.out.println("Next 1 s: " + (ShadowFrameCountingEGL14.frames.get() - created) + " frames (the stand-in GL has no display to wait for), "
                + ShadowGLES20Stub.draws.size() + " element draws, planet " + ReflectionHelpers.getField(renderer, "m_iCurrentPlanet"));
        engine.onVisibilityChanged(false);
        // the renderer is told on the GL thread, between frames
        while ((Boolean) ReflectionHelpers.getField(renderer, "m_bVisible")) {
            Thread.sleep(10);
        }
        int hidden = ShadowFrameCountingEGL14.frames.get();
        Thread.sleep(200);
        System.out.println("Hidden: " + (ShadowFrameCountingEGL14.frames.get() - hidden) + " frames in 0.2 s");
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        service.onDestroy();
        boolean destroyed = ReflectionHelpers.getField(renderer, "m_bDestroyed");
        System.out.println("Destroyed: renderer freed its objects: " + destroyed + ", GL thread ended: " + !thread(engine).isAlive());
    }
}

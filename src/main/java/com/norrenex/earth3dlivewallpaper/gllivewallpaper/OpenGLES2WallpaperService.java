/*
 * Leaves the choice of renderer to a subclass through getNewRenderer. When each engine is created,
 * it checks the OpenGL ES version the device reports and, only for 2.0 or higher, sets client
 * version 2, builds a renderer, tells it whether this engine is a preview, hands it the texture
 * memory manager and starts rendering with setRenderer. One manager serves every engine of the
 * service and is torn down in the service's onDestroy, before the superclass's.
 */
package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

public abstract class OpenGLES2WallpaperService extends GLWallpaperService {

    /**
     * One instance per service, shared by every engine's renderer.
     */
    private final TextureMemMgr m_MemMgr = new TextureMemMgr();

    abstract MainWallpaperRenderer getNewRenderer(Context context);

    @Override
    public Engine onCreateEngine() {
        return new OpenGLES2Engine();
    }

    @Override
    public void onDestroy(){
        // Releases the shared manager before the base service shuts down.
        m_MemMgr.onDestroy();
        super.onDestroy();
    }

    class OpenGLES2Engine extends GLEngine {

        OpenGLES2Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
            // Only set up the renderer when OpenGL ES 2.0 is supported
            if (configurationInfo.reqGlEsVersion >= 0x20000) {
                // Must precede setRenderer, which throws once the thread exists and whose default
                // config chooser reads this version.
                setEGLContextClientVersion(2);
                MainWallpaperRenderer renderer = getNewRenderer(getApplicationContext());
                renderer.EnablePreviewMode( isPreview() );
                renderer.SetMemMgr(m_MemMgr);
                setRenderer(renderer);
            }
        }
    }
}

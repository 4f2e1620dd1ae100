package com.norrenex.earth3dlivewallpaper.daydream;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;

/**
 * Draws the wallpaper renderer in daydream mode, for the screensaver and its preview.
 */
public class DaydreamGLSurfaceView extends GLSurfaceView {

    private final MainWallpaperRenderer m_Renderer;

    public DaydreamGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come before setRenderer, as in the wallpaper engine.
        setEGLContextClientVersion(2);
        m_Renderer = new MainWallpaperRenderer(context);
        m_Renderer.EnableDayDream();
        setRenderer(m_Renderer);
    }

    // The renderer switches its sensors with the view's pause and resume.
    @Override
    public void onPause() {
        m_Renderer.onPaused();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        m_Renderer.onResume();
    }
}

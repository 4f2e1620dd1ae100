package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Creates and destroys the EGL surface drawn into the engine's window.
 */
public interface EGLWindowSurfaceFactory {
    EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

    void destroySurface(EGLDisplay display, EGLSurface surface);
}

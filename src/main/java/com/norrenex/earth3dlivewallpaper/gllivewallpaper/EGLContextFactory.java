package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * Creates and destroys the render thread's EGL context. The client version comes from the thread.
 */
public interface EGLContextFactory {
    EGLContext createContext(EGLDisplay display, EGLConfig config, int eglContextClientVersion);

    void destroyContext(EGLDisplay display, EGLContext context);
}

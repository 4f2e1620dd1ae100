package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * Creates a context of the requested client version that shares nothing.
 */
public class DefaultContextFactory implements EGLContextFactory {

    @Override
    public EGLContext createContext(EGLDisplay display, EGLConfig config, int eglContextClientVersion) {
        // Version 0 leaves the version to EGL's default.
        int[] attribList = eglContextClientVersion != 0
                ? new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL14.EGL_NONE }
                : new int[] { EGL14.EGL_NONE };
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attribList, 0);
    }

    @Override
    public void destroyContext(EGLDisplay display, EGLContext context) {
        EGL14.eglDestroyContext(display, context);
    }
}

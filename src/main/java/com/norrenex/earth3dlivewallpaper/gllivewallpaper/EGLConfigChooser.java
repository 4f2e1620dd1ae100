package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Picks the EGL configuration used for the context and the window surface.
 */
public interface EGLConfigChooser {
    EGLConfig chooseConfig(EGLDisplay display);
}

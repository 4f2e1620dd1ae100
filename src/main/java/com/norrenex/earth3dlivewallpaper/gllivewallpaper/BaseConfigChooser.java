package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

/**
 * Chooses the config EGL ranks first for a spec. EGL treats the sizes as minimums and sorts the
 * matches best first.
 */
public abstract class BaseConfigChooser implements EGLConfigChooser {

    protected final int[] mConfigSpec;

    protected BaseConfigChooser(int[] configSpec) {
        mConfigSpec = configSpec;
    }

    @Override
    public EGLConfig chooseConfig(EGLDisplay display) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, mConfigSpec, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] < 1) {
            throw new IllegalArgumentException("No EGL config matches");
        }
        return configs[0];
    }

    /**
     * Asks for the given component sizes and a config that renders the client version.
     */
    public static class ComponentSizeChooser extends BaseConfigChooser {
        public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize, int eglContextClientVersion) {
            super(new int[] {
                    EGL14.EGL_RED_SIZE, redSize,
                    EGL14.EGL_GREEN_SIZE, greenSize,
                    EGL14.EGL_BLUE_SIZE, blueSize,
                    EGL14.EGL_ALPHA_SIZE, alphaSize,
                    EGL14.EGL_DEPTH_SIZE, depthSize,
                    EGL14.EGL_STENCIL_SIZE, stencilSize,
                    EGL14.EGL_RENDERABLE_TYPE, eglContextClientVersion == 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR
                            : eglContextClientVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT,
                    EGL14.EGL_NONE });
        }
    }

    /**
     * RGB 888 with no alpha, with a 16-bit depth buffer when asked for.
     */
    public static class SimpleEGLConfigChooser extends ComponentSizeChooser {
        public SimpleEGLConfigChooser(boolean needDepth, int eglContextClientVersion) {
            super(8, 8, 8, 0, needDepth ? 16 : 0, 0, eglContextClientVersion);
        }
    }
}

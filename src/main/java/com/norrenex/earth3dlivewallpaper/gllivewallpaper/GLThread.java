package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;

import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Render thread of one engine. It keeps one EGL context for the renderer's whole life, so the
 * renderer's GL objects survive surface and visibility changes, and draws continuously, paced by
 * the renderer's economy delay. Each resume is followed by the surface size, as after a new surface,
 * so the renderer restarts with the settings and planet of that moment. Engine callbacks come from
 * the main thread and reach the renderer on this thread.
 */
class GLThread extends Thread {

    private final MainWallpaperRenderer mRenderer;
    private final EGLConfigChooser mEGLConfigChooser;
    private final EGLContextFactory mEGLContextFactory;
    private final EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;
    private final GLWrapper mGLWrapper;
    private final int mEGLContextClientVersion;

    // Shared with the main thread, guarded by this.
    private final ArrayList<Runnable> mEventQueue = new ArrayList<>();
    private SurfaceHolder mHolder;
    private boolean mHasSurface;
    private boolean mHaveEglSurface;
    private boolean mSizeChanged;
    private int mWidth;
    private int mHeight;
    // Nothing is drawn until the engine reports itself visible.
    private boolean mPaused = true;
    private boolean mRequestRender = true;
    private int mRenderMode = GLWallpaperService.GLEngine.RENDERMODE_CONTINUOUSLY;
    private long mNextFrameTime;
    private boolean mDone;
    private boolean mExited;

    // Used on this thread only.
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    // EGL14 has no GL object; the renderer reads none, so it gets null unless a wrapper gives one.
    private GL10 mGL;

    GLThread(MainWallpaperRenderer renderer, EGLConfigChooser configChooser, EGLContextFactory contextFactory,
             EGLWindowSurfaceFactory windowSurfaceFactory, GLWrapper glWrapper, int eglContextClientVersion) {
        mRenderer = renderer;
        mEGLConfigChooser = configChooser;
        mEGLContextFactory = contextFactory;
        mEGLWindowSurfaceFactory = windowSurfaceFactory;
        mGLWrapper = glWrapper;
        mEGLContextClientVersion = eglContextClientVersion;
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // ends the thread
        } finally {
            synchronized (this) {
                mExited = true;
                notifyAll();
            }
        }
    }

    private void guardedRun() throws InterruptedException {
        while (true) {
            Runnable event = null;
            boolean exit = false;
            boolean sizeChanged = false;
            int width = 0;
            int height = 0;
            synchronized (this) {
                while (true) {
                    // Queued calls run first, so a shutdown queued before the exit request is done.
                    if (!mEventQueue.isEmpty()) {
                        event = mEventQueue.remove(0);
                        break;
                    }
                    if (mDone) {
                        exit = true;
                        break;
                    }
                    // The engine waits in surfaceDestroyed until the surface is released.
                    if (!mHasSurface && mHaveEglSurface) {
                        releaseSurface();
                        notifyAll();
                    }
                    if (!mPaused && mHasSurface && mWidth > 0 && mHeight > 0
                            && (mRenderMode == GLWallpaperService.GLEngine.RENDERMODE_CONTINUOUSLY || mRequestRender)) {
                        long delay = mNextFrameTime - System.currentTimeMillis();
                        if (delay <= 0) {
                            if (!mHaveEglSurface) {
                                createSurface();
                            }
                            sizeChanged = mSizeChanged;
                            mSizeChanged = false;
                            mRequestRender = false;
                            width = mWidth;
                            height = mHeight;
                            break;
                        }
                        wait(delay);
                    } else {
                        wait();
                    }
                }
            }

            if (event != null) {
                event.run();
            } else if (exit) {
                finish();
                return;
            } else {
                if (sizeChanged) {
                    mRenderer.onSurfaceChanged(mGL, width, height);
                }
                mRenderer.onDrawFrame(mGL);
                EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
                synchronized (this) {
                    mNextFrameTime = System.currentTimeMillis() + mRenderer.GetEconomyDelay();
                }
            }
        }
    }

    /**
     * Makes a window surface current with the one context, creating that context the first time.
     */
    private void createSurface() {
        if (mEglContext == null) {
            mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
            mEglConfig = mEGLConfigChooser.chooseConfig(mEglDisplay);
            mEglContext = mEGLContextFactory.createContext(mEglDisplay, mEglConfig, mEGLContextClientVersion);
            if (mGLWrapper != null) {
                mGL = (GL10) mGLWrapper.wrap(mGL);
            }
        }
        mEglSurface = mEGLWindowSurfaceFactory.createWindowSurface(mEglDisplay, mEglConfig, mHolder);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        mHaveEglSurface = true;
        // A new surface is always followed by its size.
        mRenderer.onSurfaceCreated(mGL, null);
        mSizeChanged = true;
    }

    private void releaseSurface() {
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        mEGLWindowSurfaceFactory.destroySurface(mEglDisplay, mEglSurface);
        mEglSurface = null;
        mHaveEglSurface = false;
    }

    /**
     * The renderer frees its GL objects while its context is current, then EGL is torn down.
     */
    private void finish() {
        if (mEglContext != null) {
            // Without a window surface the context is made current on its own.
            EGLSurface surface = mEglSurface != null ? mEglSurface : EGL14.EGL_NO_SURFACE;
            EGL14.eglMakeCurrent(mEglDisplay, surface, surface, mEglContext);
        }
        mRenderer.onDestroy();
        if (mEglContext != null) {
            synchronized (this) {
                if (mHaveEglSurface) {
                    releaseSurface();
                }
            }
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            mEGLContextFactory.destroyContext(mEglDisplay, mEglContext);
            mEglContext = null;
            EGL14.eglTerminate(mEglDisplay);
        }
    }

    public synchronized int getRenderMode() {
        return mRenderMode;
    }

    public synchronized void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        notifyAll();
    }

    public synchronized void requestRender() {
        mRequestRender = true;
        notifyAll();
    }

    public synchronized void queueEvent(Runnable r) {
        mEventQueue.add(r);
        notifyAll();
    }

    public synchronized void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        mHasSurface = true;
        notifyAll();
    }

    /**
     * Returns once the thread no longer draws into the surface.
     */
    public synchronized void surfaceDestroyed() {
        mHasSurface = false;
        notifyAll();
        while (mHaveEglSurface && !mExited) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized void onWindowResize(int w, int h) {
        mWidth = w;
        mHeight = h;
        mSizeChanged = true;
        mRequestRender = true;
        notifyAll();
    }

    public synchronized void onPause() {
        mPaused = true;
        queueEvent(mRenderer::onPaused);
    }

    public synchronized void onResume() {
        mPaused = false;
        mRequestRender = true;
        mSizeChanged = true;
        queueEvent(mRenderer::onResume);
    }

    public void onScrollChanged(float dx, float dy) {
        queueEvent(() -> mRenderer.onScrollChanged(dx, dy));
    }

    public void onScaleChanged(float factor) {
        queueEvent(() -> mRenderer.onScaleChanged(factor));
    }

    public void onScaleEnd() {
        queueEvent(mRenderer::onScaleEnd);
    }

    public void onScrollEnd() {
        queueEvent(mRenderer::onScrollEnd);
    }

    public void onDoubleTap() {
        queueEvent(mRenderer::onDoubleTap);
    }

    /**
     * The renderer stops drawing; its GL objects are freed on this thread before it exits.
     */
    public void ShutdownRenderer() {
        queueEvent(mRenderer::Shutdown);
    }

    /**
     * Returns once the thread has ended. Must not be called on this thread.
     */
    public void requestExitAndWait() {
        synchronized (this) {
            mDone = true;
            notifyAll();
        }
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Runs an OpenGL wallpaper in which each engine owns one render thread, created and started by
 * setRenderer from the EGL config chooser, context factory, window-surface factory, wrapper and
 * client version set beforehand. After that, the engine forwards surface lifecycle, visibility
 * changes (as pause and resume) and gestures read by a scroll detector and a pinch detector to
 * that thread. Volatile flags for visibility, teardown and surface presence decide whether touches
 * reach the thread. Setters guarded by checkRenderThreadState must run before setRenderer, and
 * methods that forward to mGLThread need it to have run.
 */
package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.app.WallpaperColors;
import android.graphics.Color;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;

public class GLWallpaperService extends WallpaperService {

    private static final String TAG = "GLWallpaperService";

    /**
     * Counts this service's engines: incremented in each engine's onCreate and decremented in its
     * onDestroy.
     */
    private int mEnginesCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class GLEngine extends Engine {

        /**
         * Render-mode values handed through setRenderMode to the render thread.
         */
        public final static int RENDERMODE_WHEN_DIRTY = 0;

        public final static int RENDERMODE_CONTINUOUSLY = 1;

        private EGLConfigChooser mEGLConfigChooser;

        private EGLContextFactory mEGLContextFactory;

        private EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;

        private GLWrapper mGLWrapper;

        private int mDebugFlags;

        private int mEGLContextClientVersion;

        /**
         * Null until setRenderer runs; checkRenderThreadState treats non-null as already
         * configured.
         */
        private volatile GLThread mGLThread;

        /**
         * Cache for onComputeColors, so the colors are built at most once per engine.
         */
        private volatile WallpaperColors mWallpaperColors = null;

        private volatile boolean m_bVisible = false;

        private volatile boolean m_bDestroy = false;

        /**
         * Starts true so touches are ignored until the first onSurfaceChanged clears it.
         */
        private volatile boolean m_bDestroySurface = true;

        private volatile ScaleGestureDetector m_ScaleDetector;

        private volatile GestureDetector m_GestureDetector;

        public GLEngine() {
            super();
        }

        /**
         * Throws IllegalStateException once the render thread exists, because its configuration
         * was fixed when it was constructed.
         */
        private void checkRenderThreadState() {
            if (mGLThread != null) {
                throw new IllegalStateException(
                        "setRenderer has already been called for this instance.");
            }
        }

        public int getDebugFlags() {
            return mDebugFlags;
        }

        public int getRenderMode() {
            return mGLThread.getRenderMode();
        }

        @Override
        public WallpaperColors onComputeColors() {
            if( mWallpaperColors == null )
            {
                // The constructor that takes hints needs API 31; the three-color constructor needs
                // API 27.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                    mWallpaperColors = new WallpaperColors(Color.valueOf(0xFF000000), Color.valueOf(0xFF080808), Color.valueOf(0xFF0F0F0F), WallpaperColors.HINT_SUPPORTS_DARK_THEME);
                } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ){
                    mWallpaperColors = new WallpaperColors(Color.valueOf(0xFF000000), Color.valueOf(0xFF080808), Color.valueOf(0xFF0F0F0F));
                }
            }
            // Below API 27 nothing is built, so null is returned and the check repeats on each
            // call.
            return mWallpaperColors;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Launcher scroll offsets are not delivered to this engine; only its own gestures move
            // the view.
            setOffsetNotificationsEnabled(false);
            m_ScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
            m_GestureDetector = new GestureDetector(getApplicationContext(), new ScrollListener());
            ++mEnginesCount;
        }

        @Override
        public void onDestroy() {
            m_bDestroy = true;
            // Any exception during shutdown is swallowed so that super.onDestroy and the count
            // decrement in finally still run.
            try {
                if (mGLThread != null) {
                    // The renderer is told to shut down before this thread waits for the render
                    // thread to exit.
                    mGLThread.ShutdownRenderer();
                    mGLThread.requestExitAndWait();
                }
            } catch (Exception e) {}
            finally {
                super.onDestroy();
                --mEnginesCount;
            }
        }

        public void onPause() {
            mGLThread.onPause();
        }

        public void onResume() {
            mGLThread.onResume();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Cleared before forwarding so that gestures resume once the surface has a size.
            m_bDestroySurface = false;
            mGLThread.onWindowResize(width, height);
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            mGLThread.surfaceCreated(surfaceHolder);
            super.onSurfaceCreated(surfaceHolder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Set before the thread releases the surface, so onTouchEvent stops forwarding at
            // once.
            m_bDestroySurface = true;
            mGLThread.surfaceDestroyed();
            super.onSurfaceDestroyed(surfaceHolder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touches reach the thread only while visible, configured, not destroyed and with a
            // live surface.
            if ( m_bVisible && mGLThread != null && !m_bDestroy && !m_bDestroySurface && m_GestureDetector != null && m_ScaleDetector != null ) {
                m_GestureDetector.onTouchEvent(event);
                m_ScaleDetector.onTouchEvent(event);
                // getAction is compared unmasked, so only the last finger lifting or a cancel ends
                // the scroll, not a secondary pointer going up.
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    mGLThread.onScrollEnd();
                }
            }
        }

        /**
         * Translates single-finger gestures into render-thread calls; long press, fling and
         * confirmed taps are consumed with no action.
         */
        private class ScrollListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Each new touch first calls onScaleEnd on the render thread.
                mGLThread.onScaleEnd();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mGLThread.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent downMotionEvent, MotionEvent currentMotionEvent, float distanceX, float distanceY) {
                // Pixel distances are scaled down: a 200-pixel drag gives 0.1.
                mGLThread.onScrollChanged(distanceX * 0.0005f, distanceY * 0.0005f);
                return true;
            }
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Skips events where the span did not change, so no step is sent while the fingers
                // keep their distance.
                if( detector.getCurrentSpan() - detector.getPreviousSpan() != 0 ) {
                    float factor = detector.getScaleFactor();
                    // Spreading fingers gives a value below 1 (factor 1.1 gives 0.9835); pinching
                    // gives one above 1 (factor 0.9 gives about 1.0167).
                    if (detector.getScaleFactor() > 1.0) {
                        mGLThread.onScaleChanged(1.0f - factor * 0.015f);
                    } else {
                        mGLThread.onScaleChanged(1.0f + 0.015f / factor);
                    }
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mGLThread.onScaleEnd();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            // Visibility drives the render thread: shown resumes it, hidden pauses it.
            m_bVisible = visible;
            if( m_bVisible ) {
                onResume();
            } else {
                onPause();
            }
        }

        public void queueEvent(Runnable r) {
            mGLThread.queueEvent(r);
        }

        public void requestRender() {
            mGLThread.requestRender();
        }

        public void setDebugFlags(int debugFlags) {
            mDebugFlags = debugFlags;
        }

        public void setEGLConfigChooser(boolean needDepth) {
            // Uses the client version current at call time, so setEGLContextClientVersion must
            // come first.
            setEGLConfigChooser(new BaseConfigChooser.SimpleEGLConfigChooser(needDepth, mEGLContextClientVersion));
        }

        public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
            setEGLConfigChooser(new BaseConfigChooser.ComponentSizeChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, mEGLContextClientVersion));
        }

        /**
         * This and the other EGL setters throw once setRenderer has run.
         */
        public void setEGLConfigChooser(EGLConfigChooser eglConfigChooser) {
            checkRenderThreadState();
            mEGLConfigChooser = eglConfigChooser;
        }

        public void setEGLContextClientVersion(int eglContextClientVersion) {
            checkRenderThreadState();
            mEGLContextClientVersion = eglContextClientVersion;
        }

        public void setEGLContextFactory(EGLContextFactory eglContextFactory) {
            checkRenderThreadState();
            mEGLContextFactory = eglContextFactory;
        }

        public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory eglWindowSurfaceFactory) {
            checkRenderThreadState();
            mEGLWindowSurfaceFactory = eglWindowSurfaceFactory;
        }

        /**
         * Not guarded, but only the value present when setRenderer runs is passed to the thread.
         */
        public void setGLWrapper(GLWrapper glWrapper) {
            mGLWrapper = glWrapper;
        }

        public void setRenderMode(int renderMode) {
            mGLThread.setRenderMode(renderMode);
        }

        /**
         * Fills any unset EGL piece with a default (a config chooser that asks for depth), then
         * creates and starts the render thread; it can succeed only once per engine.
         */
        public void setRenderer(MainWallpaperRenderer mainWallpaperRenderer) {
            checkRenderThreadState();
            if (mEGLConfigChooser == null) {
                mEGLConfigChooser = new BaseConfigChooser.SimpleEGLConfigChooser(true, mEGLContextClientVersion);
            }
            if (mEGLContextFactory == null) {
                mEGLContextFactory = new DefaultContextFactory();
            }
            if (mEGLWindowSurfaceFactory == null) {
                mEGLWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
            }
            mGLThread = new GLThread(mainWallpaperRenderer, mEGLConfigChooser, mEGLContextFactory, mEGLWindowSurfaceFactory, mGLWrapper, mEGLContextClientVersion);
            mGLThread.start();
        }

    }
}

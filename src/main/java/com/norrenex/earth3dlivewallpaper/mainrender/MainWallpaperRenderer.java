/*
 * Drives an OpenGL ES 2.0 live wallpaper that draws a sky, one planet out of a set, a sun and a
 * fading overlay, and can crossfade to a static lock-screen image. onDrawFrame first passes
 * CanProceedRendering, which spends one frame clearing and the next building every object in
 * CreateAllObjects. After onSurfaceChanged raises a flag, the next frame runs the deferred setup:
 * base GL state, projection, RestartAnimationAndPlanet and wallpaper preparation. Each later frame
 * calls Update with a tick in 33 ms units, then RenderScene, then checkInitErrors. Touch callbacks
 * and the parallax manager feed camera angles and distance through shared fields, and volatile
 * flags coordinate shutdown and destruction.
 */
package com.norrenex.earth3dlivewallpaper.mainrender;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.earth3dlivewallpaper.common.BonusPlanetsHelper;
import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.lib_ui_base.MainActivitySupport;
import com.norrenex.lib_ui_base.common.FilteredRandomFloat;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;
import com.norrenex.lib_ui_base.common.Vector3f;
import com.norrenex.lib_ui_base.mainrender.Background;
import com.norrenex.lib_ui_base.mainrender.Fader;
import com.norrenex.lib_ui_base.mainrender.Navigator;
import com.norrenex.lib_ui_base.planets.PlanetEarth;
import com.norrenex.lib_ui_base.planets.PlanetJupiter;
import com.norrenex.lib_ui_base.planets.PlanetMars;
import com.norrenex.lib_ui_base.planets.PlanetMercury;
import com.norrenex.lib_ui_base.planets.PlanetMoon;
import com.norrenex.lib_ui_base.planets.PlanetNeptune;
import com.norrenex.lib_ui_base.planets.PlanetSaturn;
import com.norrenex.lib_ui_base.planets.PlanetUranus;
import com.norrenex.lib_ui_base.planets.PlanetVenus;
import com.norrenex.lib_ui_base.planets.Sky;
import com.norrenex.lib_ui_base.planets.Sun;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fields read by both the GL callbacks and the public control methods are volatile. Per-frame
 * scratch arrays and vectors are allocated once in InitBaseObjects and reused, so drawing a frame
 * allocates nothing.
 */
public class MainWallpaperRenderer implements GLSurfaceView.Renderer {

	/**
	 * The navigator holds the animated spherical camera; GetCameraInfoSph fills m_pos, m_targ and
	 * m_up at the start of each live render, and the scroll gestures add angles to it.
	 */
	private Navigator				m_Navigator; 
	/**
	 * Drawn last over the live scene and the static image; during a planet change Update drives
	 * its opacity through SetCustomFade.
	 */
	private Fader					m_Fader;
	/**
	 * Static lock-screen image, rebuilt in onSurfaceChangedWallpaper when the width or the stored
	 * image flag changes.
	 */
	private Background			m_Wallpaper;

	/**
	 * Every body is created once in CreateAllObjects; per frame only the planet in
	 * m_iCurrentPlanet is initialised, updated and drawn, while the sky is always drawn.
	 */
	private Sky						m_Sky;
	private PlanetMercury			m_Mercury;
	private PlanetVenus				m_Venus;
	private PlanetEarth				m_Earth;
	private PlanetMoon				m_Moon;
	private PlanetMars				m_Mars;
	private PlanetJupiter			m_Jupiter;
	private PlanetSaturn			m_Saturn;
	private PlanetUranus			m_Uranus;
	private PlanetNeptune			m_Neptune;
	private Sun						m_Sun;

	/**
	 * Once all objects exist, its Init runs at every frame inside CanProceedRendering, and a false
	 * result shuts the renderer down.
	 */
	private GeometryMgr				m_GeometryMgr;
	/**
	 * Supplies the list of available planets for the purchase state and stores or returns the
	 * chosen planet ID.
	 */
	private BonusPlanetsHelper		m_BonusPlanetsHelper;

	/**
	 * All random draws go through getRandom; InitRandom discards 20 values right after it is
	 * created.
	 */
	private FilteredRandomFloat		m_Rand;

	/**
	 * False from onSurfaceCreated or onSurfaceChanged until the deferred setup in onDrawFrame
	 * finishes; every draw path and gesture handler checks it before touching GL state.
	 */
	private volatile boolean		m_bSurfaceReady = false;
	/**
	 * Raised by onSurfaceChanged and cleared by the first later frame that passes
	 * CanProceedRendering, after it has applied the new size.
	 */
	private boolean					m_bProceedBeforeUpdate;
	/**
	 * Set only inside onDestroy when no frame is in progress; after that CanProceedRendering
	 * refuses every frame and onDestroy does nothing more.
	 */
	private volatile boolean		m_bDestroyed = false;
	/**
	 * Set by Shutdown or by a failed initialisation; the next CanProceedRendering turns it into a
	 * call to onDestroy.
	 */
	private volatile boolean		m_bShutdown = false;
	/**
	 * True for the span of Update, RenderScene and checkInitErrors, so onDestroy can put off
	 * releasing objects that the frame is still drawing.
	 */
	private volatile boolean		m_bInRenderProcess = false;

	// after initialization
	private volatile long			m_lEconomyDelay = 0;

	/**
	 * Counts failed creation rounds: the first failure shows the error toast and the third sets
	 * m_bShutdown.
	 */
	private int						m_iLogSteps = 0;
	/**
	 * Counts consecutive frames in which any body reports an error; it is capped at 101 so the
	 * toast fires only once, at 100.
	 */
	private int						m_iErrSteps = 0;
	/**
	 * 0 means the next frame only clears, 1 means the next frame builds objects, 2 means normal
	 * rendering; GetEconomyDelay returns 30 until it reaches 2.
	 */
	private int						m_iFirstSkipFrames = 0;


	/**
	 * With m_bGetRealLockScreen this makes IsLockScreen alternate: one call queries and caches,
	 * the next returns the cached m_bIsLockScreen, so the keyguard is asked at most every second
	 * call.
	 */
	private volatile boolean		m_bIsLockScreenCached = false;
	private volatile boolean		m_bGetRealLockScreen = true;
	/**
	 * Set once an unlocked state is seen, so later checks return false without asking the keyguard
	 * until onResume, onSurfaceChanged or the first Update clears it.
	 */
	private volatile boolean		m_bSkipLockScreenCheck = false;

	// gyro
	private volatile boolean		gyroEnabled = true;
	/**
	 * Preference value divided by 100, so a stored 100 gives 1.0; onResume registers the sensors
	 * only when it is above 0.001.
	 */
	private volatile float			gyroSensitivity = 1.0f;

	// ========================================================
	// ЕДИНЫЙ МЕНЕДЖЕР PARALLAX
	// ========================================================
	private ParallaxManager parallaxManager;
	/**
	 * Used only to read the display rotation handed to the parallax manager on surface change and
	 * on resume.
	 */
	private final WindowManager windowManager;
	/**
	 * Does nothing until CreateAllObjects has finished; it pauses the nine planet objects and
	 * leaves the sky, sun and fader untouched.
	 */
	public  void urgentPause() {
		if (m_bAllObjectsCreated) {
			// выключаем те объекты, которые работают постоянно
			if (m_Earth!=null) {m_Earth.onPause();}
			if (m_Jupiter!=null) {m_Jupiter.onPause();}
			if (m_Mars!=null) {m_Mars.onPause();}
			if (m_Mercury!=null) {m_Mercury.onPause();}
			if (m_Moon!=null) {m_Moon.onPause();}
			if (m_Venus!=null) {m_Venus.onPause();}
			if (m_Neptune!=null) {m_Neptune.onPause();}
			if (m_Saturn!=null) {m_Saturn.onPause();}
			if (m_Uranus!=null) {m_Uranus.onPause();}
		}
	}

	/**
	 * Counterpart of urgentPause with the same guard, lifting the pause on the same nine planet
	 * objects.
	 */
	public  void urgentResetPause() {
		if (m_bAllObjectsCreated) {
			// снимаем паузу с объектов, которые работают постоянно
			if (m_Earth!=null) {m_Earth.resetPause();}
			if (m_Jupiter!=null) {m_Jupiter.resetPause();}
			if (m_Mars!=null) {m_Mars.resetPause();}
			if (m_Mercury!=null) {m_Mercury.resetPause();}
			if (m_Moon!=null) {m_Moon.resetPause();}
			if (m_Venus!=null) {m_Venus.resetPause();}
			if (m_Neptune!=null) {m_Neptune.resetPause();}
			if (m_Saturn!=null) {m_Saturn.resetPause();}
			if (m_Uranus!=null) {m_Uranus.resetPause();}
		}
	}


	/**
	 * Lets GetNewPlanet avoid the last two planets when at least five are available; starts as
	 * PLANET_IDX_DISABLED.
	 */
	private int						m_iPreviousPlanet;

	// Allocate storage for the rotation matrix
	float[]							pr_rotationMatrix = new float[16];
	/**
	 * Scratch 4-vector reused for the view and up vectors; the rotation matrix built from rotateM
	 * has no translation, so the w of 1 leaves xyz unaffected.
	 */
	float[]							pr_viewVecArray = new float[4];
	/**
	 * Output of Matrix.multiplyMV, read back into the parallax-rotated vectors right after each
	 * multiply.
	 */
	float[]							pr_resultView = new float[4];

	/**
	 * Used for system services, shared preferences, resources and main-thread toasts.
	 */
	private final Context mActivityContext;
	// ========================================================  
	/**
	 * Creates the wallpaper renderer.
	 * 
	 * @param context
	 *            The Context.
	 */
	public MainWallpaperRenderer(final Context context) {
		mActivityContext = context;

		// Получаем WindowManager один раз в конструкторе
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		// Инициализируем единый менеджер гироскопа
		this.parallaxManager = new ParallaxManager(context);
		// The starting sensitivity is 1.0 until ReadSettings pushes the stored value to the
		// manager.
		this.parallaxManager.setSensitivity(gyroSensitivity);
	}

	// Параметры, необходимые для рендеринга
	private	volatile boolean			m_bVisible;
	/**
	 * Width and height are stored by onSurfaceChanged and applied by the next frame on the GL
	 * thread, which is why they are volatile.
	 */
	private volatile int				m_iConfigurationWidth;
	private volatile int				m_iConfigurationHeight;
	/**
	 * Width over height; below 1 (portrait) ResizeForSky and ResizeMain pick the wider field of
	 * view.
	 */
	private float						m_fAspect;
	
	/**
	 * One texture helper shared by every body and the background, and shut down together with
	 * them.
	 */
	private TextureHelper				m_TextureHelper;
	/**
	 * May be injected through SetMemMgr before creation; otherwise CreateAllObjects makes one, and
	 * onDestroy drops it.
	 */
	private TextureMemMgr				m_MemMgr;

	/**
	 * The three night-side flags decide in prepareSunPosition whether the real sun angle or the
	 * camera-following day angle lights the planet, and whether the sun sprites are drawn.
	 */
	private 	boolean					m_bShowNightSideStandard;
	private 	boolean					m_bShowNightSideOrbital;
	private 	boolean					m_bShowNightSideEarthOnly;

	/**
	 * PLANET_IDX_DISABLED until the first ChangePlanet; an ID that matches no case is neither
	 * initialised, updated nor drawn.
	 */
	private		int						m_iCurrentPlanet;
	private 	boolean					m_bFirstTimePlanetReady;
	/**
	 * Frame counter for the lock-screen intro: below 5 the static image blends in over the live
	 * scene, below 10 Update leaves the animation still, and 100 means the intro is skipped.
	 */
	private 	int						m_iFirstFrames;
	private 	boolean					m_bIsLockScreen;
	/**
	 * The value "0" means no image is chosen, and ReadSettings then turns lock-screen image mode
	 * off.
	 */
	private 	String					m_sWallpaper;
	/**
	 * Raised by the stored preference or a width change; onSurfaceChangedWallpaper then rebuilds
	 * the background and clears the stored flag outside preview.
	 */
	private 	boolean					m_bWallpaperChanged;
	private		int						m_iPrevWidth;
				/**
				 * Refreshed in ReadSettings; either one being true unlocks the bonus planet list
				 * in ChangePlanet and InitiatePlanetChange.
				 */
				boolean					m_bIsPurchaseFound;
				boolean					m_bIsBonusPlanetActivated;
	/**
	 * Lock-screen image mode; when it is on outside preview and day dream, RenderScene shows the
	 * image except on the lock screen itself.
	 */
	private 	boolean					m_sUseWallpaper;
	private 	boolean					m_bPlanetsAutoChangeEnabled;

	private		boolean					m_bDayDreamOn;
	/**
	 * Day dream and preview both keep RenderScene on the live scene and make IsLockScreen return
	 * false without a query.
	 */
	private		boolean					m_bPreviewMode;

	/**
	 * Set when total RAM is below MIN_MEMORY_HIRES, then replaced by whatever the memory manager
	 * reports.
	 */
	private 	boolean					m_bLowResMode;
	/**
	 * Planet-change countdown started at 20. Fader alpha is 0.1 at 20 and 1.0 at 11; the switch
	 * happens at 10, then alpha falls from 0.9 at 9 to 0.1 at 1, and 0 means idle.
	 */
	private 	int						m_iChangePlanetMode;
	/**
	 * When true, the next Update reseeds the navigator, sun and camera, and onDrawFrame treats
	 * that frame's tick as 1.
	 */
	private 	boolean					m_bFirstUpdate;
	/**
	 * Suppresses the extra garbage collection after the very first planet initialisation.
	 */
	private 	boolean					m_bFirstPlanetInit;

	private 	long					m_lCurTime;
	/**
	 * Millisecond timestamp of the last frame; 0 means there is none, so the next tick counts as
	 * 1.
	 */
	private 	long					m_lPrevTime;

	// параметры для анимации камеры
	private		boolean					m_bOnScaleMode;
	/**
	 * True while scroll events arrive; onScrollEnd clears it and sets m_iScrollStepsToFinish to 1,
	 * which starts inertia in CompleteScrollEnd.
	 */
	private		boolean					m_bOnScrollMode;
	private		int						m_iScrollStepsToFinish;
	/**
	 * Five-slot moving-average windows for pinch factors and scroll steps; the Pos fields count
	 * how many slots are filled, up to 5.
	 */
	private		float					m_fScaleFilterArray[];
	private		float					m_fScrollXFilterArray[];
	private		float					m_fScrollYFilterArray[];
	private		int						m_iScaleFilterPos;
	private		int						m_iScrollFilterPos;
	/**
	 * Frames in which the automatic distance animation is held after a user zoom; each Update
	 * counts it down by one.
	 */
	private 	int						m_zoomFreeze;

	/**
	 * Becomes true after the first automatic distance leg ends at or beyond CAM_DIST_MIN_REAL; it
	 * lowers the distance clamp and adds a still start to each new leg.
	 */
	private		boolean					m_distanceRestarted;
	/**
	 * Offsets are clamped only once the first offset leg has ended.
	 */
	private		boolean					m_offsXRestarted;

	/**
	 * m_distance is the current camera distance, m_distNew the leg target, m_distTime the time
	 * left, m_distTime2 the time elapsed, and m_distInc the linear step per tick.
	 */
	private 	float					m_distance;
	private		float					m_distNew;
	private		float					m_distTime;
	private		float					m_distTime2;
	private		float					m_distInc;
	/**
	 * The X and Y screen offsets of the look-at target follow their own legs, and both share the X
	 * timers, so they start and finish together.
	 */
	private		float					m_offsX;
	private		float					m_offsXNew;
	private		float					m_offsXTime;
	private		float					m_offsXTime2;
	private		float					m_offsXInc;
	private		float					m_offsY;
	private		float					m_offsYNew;
	private		float					m_offsYInc;

	/**
	 * Sun angle in radians, kept between -2π and 2π by UpdateSun; m_fSunAngleDay is the navigator
	 * angle plus 2.356195, so that light follows the camera.
	 */
	private 	float					m_fSunAngle;
	private 	float					m_fSunAngleDay;

	/**
	 * Uniforms passed to the planets: m_ShEyePos is the eye with w set to 1, m_ShSunConst holds
	 * the cos and sin of the light angle plus two constants set in Update.
	 */
	private float[]						m_ShEyePos;
	private float[]						m_ShSunConst;

	// temporary
	float[]								m_tmPos;
	float[]								m_tmUp;
	float[]								m_tmRight;
	float[]								m_tmView;
	float[]								m_tmCamEye;
	float[]								m_tmCamTarg;

	/**
	 * Written as a zero offset with scale 1 on every live frame before drawing.
	 */
	private float[]						m_OffsetPlanet;  // xyz, scale
	private	float[]						mModelMatrix;
	private	float[]						mViewMatrix;
	private	float[]						mProjectionMatrix;
	private	float[]						mMVPMatrix;
	/**
	 * m_pos, m_targ and m_up start each frame from the navigator and are then rewritten for the
	 * planet camera; the Par vectors hold the parallax-rotated copies.
	 */
	private Vector3f					m_pos;
	private Vector3f					m_targ;
	private Vector3f					m_up;
	private Vector3f					m_viewVec;
	private Vector3f					m_upPar;
	private Vector3f					m_viewVecPar;

	// tmp vectors
	Vector3f							m_tmpRotVec;
	Vector3f							m_tmpViewVec;

	/**
	 * Set last in CreateAllObjects, so a failure part way leaves it false and the creation is
	 * tried again.
	 */
	private volatile boolean			m_bAllObjectsCreated = false;
	/**
	 * Serialises CreateAllObjects so two calls never build objects at the same time.
	 */
	private final Object				m_oLock = new Object();

	/**
	 * Orbital camera: the side (left, right, top or bottom), the turn about the Y axis, and a
	 * negative distance between -1.6 and -1.9 set by generateOrbitalPosition.
	 */
	int									m_iOrbitalPosition;
	float								m_fOrbitalAngle;
	float								m_fOrbitalDistance;

	/**
	 * Picks the standard camera over the orbital one; the orbital side flags limit which sides
	 * generateOrbitalPosition may choose.
	 */
	boolean								m_bNormalView;
	boolean								m_bOrbitalLeft;
	boolean								m_bOrbitalRight;
	boolean								m_bOrbitalTop;
	boolean								m_bOrbitalBottom;

	/**
	 * Camera view preference 0; ChangePlanet then switches between standard and orbital at each
	 * planet change.
	 */
	boolean								m_bAllViewEnabled;

	/**
	 * Settings copied from preferences in ReadSettings; the InitBaseObjects defaults apply only
	 * until the first read.
	 */
	private int							m_sCameraAnimation;
	private int							m_sSunSpeed;
	private int							m_sAnimationSpeed;
	private int							m_sSkyBrightness;
	private int							m_sSkySaturation;
	private int							m_sPlanetBrightness;
	private int							m_sPlanetSaturation;
	private int							m_sEarthColor;

	private boolean						m_bInterScaleEnabled;
	private boolean						m_bInterScrollEnabled;
	private boolean						m_bInterDoubleTapEnabled;
	private 	boolean					m_bDoubleTapCmd;

	/**
	 * Touch sensitivities derived in ReadSettings, 1.0 at the middle setting of 5.
	 */
	private float						m_sfSensitivityRotation;
	private float						m_sfSensitivityZoom;

	private int							m_sCameraDistance;
	private boolean						m_bShowSecondaryPlanet;

	// ========================================================      
	private boolean CanProceedRendering()
	{
		// Gate at the top of every frame. The first frame only clears; the second clears and calls
		// CreateAllObjects; after that a creation failure loops back to creating, with a toast on
		// the first failure and shutdown on the third. Once objects exist, the geometry must
		// initialise each frame or the renderer shuts down.
		if (m_bShutdown)
			onDestroy();
		if (m_bDestroyed || m_bShutdown)
			return false;
		// The first frame is left black so the surface shows something before the slow object
		// creation runs.
		if (m_iFirstSkipFrames==0)
		{
			m_iFirstSkipFrames++;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
			return false;
		}
		else
			if (m_iFirstSkipFrames==1)
			{
				// Building textures and meshes happens here, on the GL thread, so GL objects can
				// be created, and the frame stays black.
				m_iFirstSkipFrames++;
				CreateAllObjects();
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
				return false;
			}
			else
				if (!m_bAllObjectsCreated)
				{
					// ошибка инициализации движка
					// продолжаем выдавать черные экраны и пробуем создать объекты снова
					m_iFirstSkipFrames = 1;	// возвращаемся к созданию объектов
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
					// m_iLogSteps 0 leads to a toast and a retry, 1 to a silent retry, 2 to
					// shutdown; each retry costs two frames.
					if (m_iLogSteps<2)
					{
						m_iLogSteps++;

						if (m_iLogSteps==1)
							ShowInitializationErrorMsg();
					}
					else
					{
						// завершение
						m_bShutdown = true;
					}
					return false;
				}
				else
				{

					// Called every frame once objects exist; a false result means the meshes could
					// not be built, so the error is shown and the renderer stops.
					boolean bMeshIsCreated = m_GeometryMgr.Init();
					if (!bMeshIsCreated)
					{
						ShowInitializationErrorMsg();
						m_bShutdown = true;
						return false;
					}
				}

		return true;

	}

	private	void ChangePlanet()
	{
		// The view is saved first because ReadSettings overwrites m_bNormalView, and with all
		// views on the new view is the flip of the old one: standard becomes orbital and orbital
		// becomes standard.
		boolean bOldNormalView = m_bNormalView;

		ReadSettings();

		if (m_bAllViewEnabled)
			m_bNormalView = !bOldNormalView;

		// Each switch into orbital view draws a new side, distance and angle from the enabled
		// sides.
		if (!m_bNormalView)
			generateOrbitalPosition();

		SharedPreferences installed = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);

		// The available IDs come in an array whose first negative entry ends the list, as
		// GetNewPlanet counts them.
		int[] AvailablePlanetsArray = m_BonusPlanetsHelper.GetAllAvailablePlanets(installed, m_bIsPurchaseFound || m_bIsBonusPlanetActivated);

		// A double tap picks and stores a planet at once; the branch below then picks again with
		// auto change on, or reads the stored ID with auto change off.
		if (m_bDoubleTapCmd)
		{
			m_bDoubleTapCmd = false;
			int iNewPlanet = GetNewPlanet(AvailablePlanetsArray, m_iCurrentPlanet, m_iPreviousPlanet);
			SavePlanetID(iNewPlanet);
		}

		int iNewPlanet;

		if (m_bPlanetsAutoChangeEnabled)
		{
			iNewPlanet = GetNewPlanet(AvailablePlanetsArray, m_iCurrentPlanet, m_iPreviousPlanet);
			SavePlanetID(iNewPlanet);
		}
		else
		{
			if (m_bIsLockScreen)
				iNewPlanet = m_BonusPlanetsHelper.GetDesktopPlanetID();
			else
				iNewPlanet = m_BonusPlanetsHelper.GetDesktopPlanetID();
			// A stored ID that is not in the available list, for example a bonus planet after
			// bonus access is lost, falls back to Earth.
			if (!IsPlanetAvailable(AvailablePlanetsArray, iNewPlanet))
				iNewPlanet = WpConst.PLANET_IDX_EARTH;
		}

		// The outgoing planet becomes the previous one, so GetNewPlanet can avoid both on the next
		// change.
		m_iPreviousPlanet = m_iCurrentPlanet;
		m_iCurrentPlanet = iNewPlanet;
	}

	private	void CompleteScrollEnd()
	{
		// Runs every Update after the finger lifts; it feeds a decayed copy of the averaged scroll
		// back into onScrollChanged, so the rotation coasts to a stop.
		if ((!m_bOnScrollMode) && (m_iScrollStepsToFinish>0))
		{
			float fSpeedX = GetAverageScrollX();
			float fSpeedY = GetAverageScrollY();

			float fAbsSpeedX = Math.abs(fSpeedX);
			float fAbsSpeedY = Math.abs(fSpeedY);

			// Slow movement, below SCROLL_MIN_TO_FINISH, uses the end decay and faster movement
			// uses the normal decay.
			float fDecayX = fAbsSpeedX<WpConst.SCROLL_MIN_TO_FINISH ? WpConst.SCROLL_FINISH_END_FADER : WpConst.SCROLL_FINISH_FADER;
			float fDecayY = fAbsSpeedY<WpConst.SCROLL_MIN_TO_FINISH ? WpConst.SCROLL_FINISH_END_FADER : WpConst.SCROLL_FINISH_FADER;

			// onScrollChanged negates X, so X is passed with a minus to keep the stored sign: an
			// average of 0.02 goes in as -decay·0.02 and is stored as decay·0.02.
			onScrollChanged(-fDecayX*fSpeedX, fDecayY*fSpeedY);

			// onScrollChanged has just set scroll mode; clearing it keeps the inertia going next
			// frame and keeps the sign-change reset working for a new touch.
			m_bOnScrollMode = false;
			// если скорость по обеим осям меньше 0.001, тогда уже все. обнулить
			if (Math.max(Math.abs(fSpeedX), Math.abs(fSpeedY))<WpConst.SCROLL_MIN_TO_FINAL_FINISH)
			{
				// When both speeds fall below the final threshold, inertia ends and the filled
				// slots are zeroed, so a new gesture starts from rest.
				m_iScrollStepsToFinish = 0;
				for (int i=0; i<m_iScrollFilterPos; i++)
				{
					m_fScrollXFilterArray[i] = 0.0f;
					m_fScrollYFilterArray[i] = 0.0f;
				}
			}
		}
	}

	private	void CreateAllObjects()
	{
		try
		{
			synchronized (m_oLock) 
			{
				// A second call after success does nothing, so retries from CanProceedRendering
				// never build twice.
				if (m_bAllObjectsCreated)
					return;

				// A collection is requested before the large texture allocations that follow.
				FullFreeMemory();

		        // Default preferences are written and older keys migrated before anything reads
		        // the settings.
		        WpConst.setDefaultPrefsMobile(mActivityContext);
		        WpConst.migratePrefs(mActivityContext);
				
				ActivityManager activityManager = (ActivityManager) mActivityContext.getSystemService(Context.ACTIVITY_SERVICE);
				if (activityManager != null)
				{
					ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
					activityManager.getMemoryInfo(memoryInfo);

					// A total of 0 means the size is unknown, and then high resolution is kept.
					if (memoryInfo.totalMem>0 && memoryInfo.totalMem<WpConst.MIN_MEMORY_HIRES)
						m_bLowResMode = true;
				}

				if (m_MemMgr==null)
					m_MemMgr = new TextureMemMgr();

				if (!m_MemMgr.IsInited())
				{
					if (m_bLowResMode)
						m_MemMgr.EnableLowMem();
					m_MemMgr.Init();
				}
				// If the memory manager could not initialise, the method returns with the creation
				// flag still false, so CanProceedRendering counts a failure and tries again.
				if (!m_MemMgr.IsInited()) // что-то не то
					return;

				// The memory manager has the final say, because it may switch to low memory
				// itself.
				m_bLowResMode = m_MemMgr.IsLowMem();

				// Resets every camera, filter and settings field to its default before the objects
				// that use them are built.
				InitBaseObjects();
				m_TextureHelper = new TextureHelper();
				m_GeometryMgr = new GeometryMgr(mActivityContext, m_MemMgr);
				m_BonusPlanetsHelper = new BonusPlanetsHelper(mActivityContext);
				
				m_Rand = new FilteredRandomFloat();
				// The generator is warmed up before the first real draws in the navigator and
				// camera setup.
				InitRandom();
				m_Navigator = new Navigator();
				m_Fader = new Fader(mActivityContext, WpConst.FADER_SCALE);
				m_Wallpaper = new Background(mActivityContext, m_TextureHelper);

				// Planets
				m_Sky = new Sky(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);

				// Each body gets both a full and a low-resolution texture set; the low-resolution
				// flag given to its constructor decides which one it loads.
				m_Sky.SetTextureId	(	WpConst.PLANET_SKY_TEXTURE_ID_PNG);
				m_Sky.SetTextureIdLow	(	WpConst.PLANET_SKY_TEXTURE_ID_LOW_PNG);

				m_Mercury = new PlanetMercury(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Mercury.SetTextureId	(
						WpConst.PLANET_MERCURY_MAP_TEXTURE_ID,
						WpConst.PLANET_MERCURY_BUMP_TEXTURE_ID,
						WpConst.PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID
						);
				m_Mercury.SetTextureIdLow	(
						WpConst.PLANET_MERCURY_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_MERCURY_BUMP_TEXTURE_ID_LOW,
						WpConst.PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID_LOW
						);

				m_Venus	= new PlanetVenus(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Venus.SetTextureId	(
						WpConst.PLANET_VENUS_MAP_TEXTURE_ID,
						WpConst.PLANET_VENUS_BUMP_TEXTURE_ID,
						WpConst.PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID,
						WpConst.PLANET_VENUS_CLOUD_TEXTURE_ID,
						WpConst.PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID
						);
				m_Venus.SetTextureIdLow	(
						WpConst.PLANET_VENUS_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_VENUS_BUMP_TEXTURE_ID_LOW,
						WpConst.PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID_LOW,
						WpConst.PLANET_VENUS_CLOUD_TEXTURE_ID_LOW,
						WpConst.PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID_LOW
						);

				m_Earth = new PlanetEarth(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Earth.SetTextureId	(
						WpConst.PLANET_EARTH_MAP_TEXTURE_ID, 
						WpConst.PLANET_EARTH_MAP_ALPHA_TEXTURE_ID, 
						WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID, 
						WpConst.PLANET_EARTH_BUMP_TEXTURE_ID, 
						WpConst.PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID, 
						WpConst.PLANET_EARTH_CLOUD_TEXTURE_ID, 
						WpConst.PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID
						);
				m_Earth.SetTextureIdLow	(
						WpConst.PLANET_EARTH_MAP_TEXTURE_ID_LOW, 
						WpConst.PLANET_EARTH_MAP_ALPHA_TEXTURE_ID_LOW, 
						WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID_LOW, 
						WpConst.PLANET_EARTH_BUMP_TEXTURE_ID_LOW, 
						WpConst.PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID_LOW, 
						WpConst.PLANET_EARTH_CLOUD_TEXTURE_ID_LOW, 
						WpConst.PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID_LOW
						);
				m_Earth.SetTextureIdSat	(	WpConst.PLANET_SMALL_MOON_TEXTURE_ID_PNG);

			
				m_Moon = new PlanetMoon(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Moon.SetTextureId	(
						WpConst.PLANET_MOON_MAP_TEXTURE_ID,
						WpConst.PLANET_MOON_BUMP_TEXTURE_ID,
						WpConst.PLANET_MOON_BUMP_ALPHA_TEXTURE_ID
						);
				m_Moon.SetTextureIdLow	(
						WpConst.PLANET_MOON_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_MOON_BUMP_TEXTURE_ID_LOW,
						WpConst.PLANET_MOON_BUMP_ALPHA_TEXTURE_ID_LOW
						);
				m_Moon.SetTextureIdSat	(	WpConst.PLANET_SMALL_EARTH_TEXTURE_ID_PNG);


				m_Mars = new PlanetMars(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Mars.SetTextureId	(	WpConst.PLANET_MARS_MAP_TEXTURE_ID_PNG, WpConst.PLANET_MARS_BUMP_TEXTURE_ID_PNG, WpConst.PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_PNG);
				m_Mars.SetTextureIdLow	(	WpConst.PLANET_MARS_MAP_TEXTURE_ID_LOW_PNG, WpConst.PLANET_MARS_BUMP_TEXTURE_ID_LOW_PNG, WpConst.PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_LOW_PNG);

				m_Jupiter = new PlanetJupiter(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Jupiter.SetTextureId	(
						WpConst.PLANET_JUPITER_MAP_TEXTURE_ID,
						WpConst.PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID,
						WpConst.PLANET_JUPITER_BUMP_TEXTURE_ID
						);
				m_Jupiter.SetTextureIdLow	(
						WpConst.PLANET_JUPITER_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID_LOW,
						WpConst.PLANET_JUPITER_BUMP_TEXTURE_ID_LOW
						);


				m_Saturn = new PlanetSaturn(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Saturn.SetTextureId	(
						WpConst.PLANET_SATURN_MAP_TEXTURE_ID,
						WpConst.PLANET_SATURN_MAP_ALPHA_TEXTURE_ID,
						WpConst.PLANET_SATURN_BUMP_TEXTURE_ID,
						WpConst.PLANET_SATURN_RING_TEXTURE_ID,
						WpConst.PLANET_SATURN_RING_ALPHA_TEXTURE_ID
						);
				m_Saturn.SetTextureIdLow	(
						WpConst.PLANET_SATURN_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_SATURN_MAP_ALPHA_TEXTURE_ID_LOW,
						WpConst.PLANET_SATURN_BUMP_TEXTURE_ID_LOW,
						WpConst.PLANET_SATURN_RING_TEXTURE_ID_LOW,
						WpConst.PLANET_SATURN_RING_ALPHA_TEXTURE_ID_LOW
						);

				m_Uranus = new PlanetUranus(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Uranus.SetTextureId	(
						WpConst.PLANET_URANUS_MAP_TEXTURE_ID,
						WpConst.PLANET_URANUS_MAP_ALPHA_TEXTURE_ID,
						WpConst.PLANET_URANUS_BUMP_TEXTURE_ID,
						WpConst.PLANET_URANUS_RING_TEXTURE_ID,
						WpConst.PLANET_URANUS_RING_ALPHA_TEXTURE_ID
						);
				m_Uranus.SetTextureIdLow	(
						WpConst.PLANET_URANUS_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_URANUS_MAP_ALPHA_TEXTURE_ID_LOW,
						WpConst.PLANET_URANUS_BUMP_TEXTURE_ID_LOW,
						WpConst.PLANET_URANUS_RING_TEXTURE_ID_LOW,
						WpConst.PLANET_URANUS_RING_ALPHA_TEXTURE_ID_LOW
						);


				m_Neptune = new PlanetNeptune(mActivityContext, m_bLowResMode, 	m_MemMgr, m_TextureHelper, m_GeometryMgr);
				m_Neptune.SetTextureId	(
						WpConst.PLANET_NEPTUNE_MAP_TEXTURE_ID,
						WpConst.PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID,
						WpConst.PLANET_NEPTUNE_BUMP_TEXTURE_ID,
						WpConst.PLANET_NEPTUNE_RING_TEXTURE_ID,
						WpConst.PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID
						);
				m_Neptune.SetTextureIdLow	(
						WpConst.PLANET_NEPTUNE_MAP_TEXTURE_ID_LOW,
						WpConst.PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID_LOW,
						WpConst.PLANET_NEPTUNE_BUMP_TEXTURE_ID_LOW,
						WpConst.PLANET_NEPTUNE_RING_TEXTURE_ID_LOW,
						WpConst.PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID_LOW
						);


				
				// sun
				m_Sun = new Sun(mActivityContext, m_MemMgr, m_TextureHelper);
				m_Sun.SetTextureId_Shine8(WpConst.SUN_SHINE_8_TEXTURE_ID);
				m_Sun.SetTextureId_Shine3(WpConst.SUN_SHINE_3_TEXTURE_ID);
				m_Sun.SetTextureId_Shine0(WpConst.SUN_SHINE_0_TEXTURE_ID);
				m_Sun.SetTextureId_SunStar(WpConst.SUN_STAR_TEXTURE_ID);
				m_Sun.SetTextureId_SunDisk(WpConst.SUN_DISK_TEXTURE_ID, WpConst.SUN_DISK_ALPHA_TEXTURE_ID);
				m_Sun.SetTextureId_SunGlow(WpConst.SUN_GLOW_TEXTURE_ID, WpConst.SUN_GLOW_ALPHA_TEXTURE_ID);
				m_Sun.SetTextureId_Ray0(WpConst.SUN_RAY_0_TEXTURE_ID);
				m_Sun.SetTextureId_Ray1(WpConst.SUN_RAY_1_TEXTURE_ID);

				// Set only after every object is built; any exception above skips it, which makes
				// the build retry.
				m_bAllObjectsCreated = true;
			}

		}
		catch (Exception e)
		{
			// The exception is only printed; the flag left false is what signals the failure to
			// CanProceedRendering.
			e.printStackTrace();
		}
	}

	private void FullFreeMemory()
	{
		// GC runs on a new background thread each call, so the GL thread never waits for it. The
		// executor is shut down at once, so its thread ends when the run is done.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			public void run() 
			{
				try
				{
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				}
				catch (Exception e)
				{ }
			}
		});
		executor.shutdown();
	}

	private	float GetAverageScrollX()
	{
		// Mean of the filled X slots, 0 when none are filled; for example slots 0.1, 0.2 and 0.3
		// with three filled give 0.2.
		float fRet = 0;
		if (m_iScrollFilterPos!=0)
		{
			for (int i=0; i<m_iScrollFilterPos; i++)
				fRet+=m_fScrollXFilterArray[i];

			fRet/=m_iScrollFilterPos;
		}
		return fRet;
	}

	private	float GetAverageScrollY()
	{
		// The same mean for the Y window; both windows always share one fill count.
		float fRet = 0;
		if (m_iScrollFilterPos!=0)
		{
			for (int i=0; i<m_iScrollFilterPos; i++)
				fRet+=m_fScrollYFilterArray[i];

			fRet/=m_iScrollFilterPos;
		}
		return fRet;
	}

	private	float GetDistScaler()
	{
		// Linear from 0.4 at distance 1.5 to 1.0 at 3.5, for example 0.7 at 2.5, and 1.0 beyond;
		// it shrinks the target offset so a close planet moves less off centre.
		if (m_distance<3.5f)
			return 0.4f + 0.6f*((m_distance-1.5f)/2.0f);
		return 1.0f;
	}

	private	void InitBaseObjects()
	{
		// Five slots each; the gesture handlers shift them left once full, so each keeps a moving
		// average of the last five samples.
		m_fScaleFilterArray = new float[5];			// for averaging
		m_fScaleFilterArray[0] = 0.0f;
		m_fScaleFilterArray[1] = 0.0f;
		m_fScaleFilterArray[2] = 0.0f;
		m_fScaleFilterArray[3] = 0.0f;
		m_fScaleFilterArray[4] = 0.0f;

		m_fScrollXFilterArray = new float[5];			// for averaging
		m_fScrollXFilterArray[0] = 0.0f;
		m_fScrollXFilterArray[1] = 0.0f;
		m_fScrollXFilterArray[2] = 0.0f;
		m_fScrollXFilterArray[3] = 0.0f;
		m_fScrollXFilterArray[4] = 0.0f;

		m_fScrollYFilterArray = new float[5];			// for averaging
		m_fScrollYFilterArray[0] = 0.0f;
		m_fScrollYFilterArray[1] = 0.0f;
		m_fScrollYFilterArray[2] = 0.0f;
		m_fScrollYFilterArray[3] = 0.0f;
		m_fScrollYFilterArray[4] = 0.0f;

		// Matrices and vectors are allocated here once and then rewritten in place every frame.
		m_OffsetPlanet = new float[4];
		mModelMatrix = new float[16];
		mViewMatrix = new float[16];
		mProjectionMatrix = new float[16];
		mMVPMatrix = new float[16];
		m_pos = new Vector3f();
		m_targ = new Vector3f();
		m_up = new Vector3f();
		m_viewVec = new Vector3f();
		m_upPar = new Vector3f();
		m_viewVecPar = new Vector3f();
		m_ShEyePos = new float[4];
		m_ShSunConst = new float[4];

		// tmp vectors
		m_tmpRotVec = new Vector3f();
		m_tmpViewVec = new Vector3f();
		m_tmPos = new float[] {0.0f, 0.0f, 0.0f};
		m_tmUp = new float[] {0.0f, 0.0f, 0.0f};
		m_tmRight = new float[] {0.0f, 0.0f, 0.0f};
		m_tmView = new float[] {0.0f, 0.0f, 0.0f};
		m_tmCamEye = new float[] {0.0f, 0.0f, 0.0f};
		m_tmCamTarg = new float[] {0.0f, 0.0f, 0.0f};


		// The "0" image and a zero previous width make the first surface change count as a width
		// change.
		m_sWallpaper = "0";
		m_bWallpaperChanged = false;
		m_sUseWallpaper = false;
		m_iPrevWidth = 0;

		m_bIsLockScreen = false;
		m_bDoubleTapCmd = false;

		m_bFirstTimePlanetReady = false;
		m_iFirstFrames = 0;
		m_iChangePlanetMode = 0;

		// The disabled ID marks the first run; ChangePlanet replaces it with a real planet.
		m_iCurrentPlanet = WpConst.PLANET_IDX_DISABLED; // как признак первого запуска
		m_iPreviousPlanet = WpConst.PLANET_IDX_DISABLED; // как признак первого запуска

		m_bFirstUpdate = true;
		m_bFirstPlanetInit = true;

		m_lCurTime = 0;
		m_lPrevTime = 0;

		// for scale/scroll
		m_zoomFreeze = 0;
		m_bOnScaleMode = false;
		m_bOnScrollMode = false;
		m_iScrollStepsToFinish = 0;
		m_iScaleFilterPos  = 0;
		m_iScrollFilterPos  = 0;


		m_distanceRestarted = false;
		m_offsXRestarted = false;

		// A starting distance that InitCameraDistanceAndOffset2 replaces at the first Update.
		m_distance = 6.0f;
		m_distNew  = 0.0f;
		m_distTime = 0.0f;
		m_distTime2 = 0.0f;
		m_distInc = 0.0f;
		m_offsX  = 0;
		m_offsXNew = 0.0f;
		m_offsXTime = 0;
		m_offsXTime2= 0;
		m_offsXInc = 0.0f;
		m_offsY  = 0;
		m_offsYNew = 0.0f;
		m_offsYInc = 0.0f;

		m_fSunAngle = 0.0f;
		m_fSunAngleDay = 0.0f;

		m_bShowSecondaryPlanet = true;
		m_bShowNightSideStandard = true;
		m_bShowNightSideOrbital = true;
		m_bShowNightSideEarthOnly = true;


		m_sSunSpeed = WpConst.DEF_SUN_SPEED;
		m_sAnimationSpeed = WpConst.DEF_ANIMATION_SPEED;
		m_sSkyBrightness = WpConst.DEF_BRIGHTNESS;
		m_sSkySaturation = WpConst.DEF_SATURATION;
		m_sPlanetBrightness = WpConst.DEF_BRIGHTNESS;
		m_sPlanetSaturation = WpConst.DEF_SATURATION;
		m_sCameraDistance = WpConst.CAM_ALL_DISTANCE;
		m_sCameraAnimation = 0;
		// The color default 3 matches the preference default that ReadSettings falls back to.
		m_sEarthColor = 3;

		m_bInterDoubleTapEnabled = true;
		m_bInterScaleEnabled = true;
		m_bInterScrollEnabled = true;

		m_bPlanetsAutoChangeEnabled = true;

		m_sfSensitivityRotation  = 1.0f;	
		m_sfSensitivityZoom = 1.0f;

		m_bAllViewEnabled = true;
		m_bNormalView = false;

		m_bOrbitalLeft = true;
		m_bOrbitalRight = true;
		m_bOrbitalTop = true;
		m_bOrbitalBottom = true;


		// Orbital defaults until generateOrbitalPosition draws real values on a switch into
		// orbital view.
		m_iOrbitalPosition = WpConst.ORBITAL_LEFT;
		m_fOrbitalAngle = 0.5f;
		m_fOrbitalDistance = 1.6f;
	}

	private void InitCameraDistanceAndOffset2()
	{
		boolean bRestart;
		float fShiftRaw;
		// Starts a fresh camera path: neither leg counts as restarted and both elapsed timers are
		// zero, so the first legs move linearly with no still start.
		m_distanceRestarted = false;
		m_offsXRestarted = false;

		m_distTime2 = 0;
		m_offsXTime2 = 0;

		// The camera starts close, within 0.2 above CAM_DIST_MIN, and the loop below picks where
		// the first leg heads.
		m_distance = WpConst.CAM_DIST_MIN + 0.2f*getRandom();

		// повторяем, пока сдвиг слишком мал или слишком велик
		do
		{
			// Far distance targets fall in 3.5 to 4.5 and other settings in 2.25 to 3.5; the draw
			// repeats while the shift from the start is too small or too large for the starting
			// band.
			if (m_sCameraDistance==WpConst.CAM_FAR_DISTANCE)
				m_distNew = 3.5f + 1.0f*getRandom(); 
			else
				m_distNew = 2.25f + 1.25f*getRandom(); 

			fShiftRaw = m_distNew - m_distance;
			bRestart = false;

			if (m_distance>3.5f)
			{
				// Above 3.5 a shift is kept only when its size is from 1.5 up to 5; between 2.25
				// and 3.5 it must be from 1.5 up to 3; at 2.25 or less any draw is kept.
				if (fShiftRaw<1.5f && fShiftRaw>-1.5f || !(fShiftRaw<5 && fShiftRaw>-5))
					bRestart = true;
			}
			else
			{
				if (m_distance>2.25f)
				{
					if (fShiftRaw<1.5f && fShiftRaw>-1.5f || !(fShiftRaw<3 && fShiftRaw>-3))
						bRestart = true;
				}
			}
		}
		while (bRestart);

		// Leg duration in ticks, cut to 30 percent; the step per tick makes the linear leg land on
		// the target, for example a shift of 1.0 over 100 ticks gives 0.01 per tick.
		m_distTime = WpConst.CAM_DIST_MIN_TIME + WpConst.CAM_DIST_DEL_TIME*getRandom(); 
		m_distTime *= 0.3f;
		m_distInc = (m_distNew - m_distance) / m_distTime;


		// The start is pushed away from centre: a draw of 0.25 gives -0.2, then -1.5, so the start
		// lies between 1.3 and 1.7 from centre, and the target is within 0.5 of it.
		m_offsX = -0.4f + 0.8f*getRandom();
		if (m_offsX<0) m_offsX-=1.3f; else 
			m_offsX+=1.3f;
		m_offsXNew = -0.5f + 1.0f*getRandom(); 
		// The first offset leg lasts between 250 and 750 ticks after the 0.25 cut.
		m_offsXTime = 1000.0f + 2000.0f*getRandom();
		m_offsXTime *= 0.25f;
		m_offsXInc = (m_offsXNew - m_offsX) / m_offsXTime;


		m_offsY = -0.4f + 0.8f*getRandom();
		if (m_offsY<0) m_offsY-=1.3f; else m_offsY+=1.3f;
		m_offsYNew = -0.5f + 1.0f*getRandom(); 
		// Y uses the X duration, so both offsets reach their targets together.
		m_offsYInc = (m_offsYNew  - m_offsY) / m_offsXTime;
	}


	private	void InitNavigatorUpdates()
	{
		// Added angles are cleared and then 200 unit ticks run, so the navigator starts from a
		// settled state rather than its raw initial one.
		m_Navigator.SetAddAngles(0, 0);
		for (int i=0; i<200; i++)
			m_Navigator.Update(1);
	}


	private	void InitPlanetByID(int iPlanetID)
	{
		// Called from DrawPlanetByID on every draw; an ID with no case leaves the status false.
		boolean bInitStatus = false;

		switch (iPlanetID)
		{
		case WpConst.PLANET_IDX_MERCURY:
			bInitStatus = m_Mercury.Init();
			break;

		case WpConst.PLANET_IDX_VENUS:
			bInitStatus = m_Venus.Init();
			break;

		case WpConst.PLANET_IDX_EARTH:
			bInitStatus = m_Earth.Init();
			break;

		case WpConst.PLANET_IDX_MOON:
			bInitStatus = m_Moon.Init();
			break;

		case WpConst.PLANET_IDX_MARS:
			bInitStatus = m_Mars.Init();
			break;

		case WpConst.PLANET_IDX_JUPITER:
			bInitStatus = m_Jupiter.Init();
			break;

		case WpConst.PLANET_IDX_SATURN:
			bInitStatus = m_Saturn.Init();
			break;

		case WpConst.PLANET_IDX_URANUS:
			bInitStatus = m_Uranus.Init();
			break;

		case WpConst.PLANET_IDX_NEPTUNE:
			bInitStatus = m_Neptune.Init();
			break;
		}

		// A collection follows a successful Init, except after the very first planet
		// initialisation.
		if (bInitStatus && !m_bFirstPlanetInit)
			FullFreeMemory();

		m_bFirstPlanetInit = false;
	}


	private	void InitRandom()
	{
		// Twenty values are discarded before any are used.
		for (int i=0; i<20; i++)
			getRandom();
	}

	private	void InitSunAngle()
	{
		// A uniform angle from -π up to π.
		m_fSunAngle = -3.1415935f + getRandom()*6.283187f;
	}


	private boolean IsAllPlanetsLoaded()
	{
		return 	m_Mercury.IsTexturesInited() 		&&
				m_Venus.IsTexturesInited()			&&
				m_Earth.IsTexturesInited()			&&
				m_Moon.IsTexturesInited()			&&
				m_Mars.IsTexturesInited()			&&
				m_Jupiter.IsTexturesInited()		&&
				m_Saturn.IsTexturesInited()			&&
				m_Uranus.IsTexturesInited()			&&
				m_Neptune.IsTexturesInited()		&&
				m_Sun.IsInited()					&&
				m_Sky.IsInited();
	}

	private boolean IsLockScreen(final Context context) 
	{
	    boolean ret = false;
	    try 
	    {
	    	// The keyguard matters only in lock-screen image mode outside preview and day dream;
	    	// in any other case the result is false.
	    	if (m_sUseWallpaper && !m_bPreviewMode && !m_bDayDreamOn)	// если картинка для экрана блокировки не используется, ничего не проверяем
	    	{
	    		// On every second call the cached field is returned and the next call is forced to
	    		// check again.
	    		if (m_bIsLockScreenCached && !m_bGetRealLockScreen)		// кэширование
	    		{
	    	     ret = m_bIsLockScreen;
	    	     m_bGetRealLockScreen = true;
	    	     return ret;
	    		}


	    		// Once the screen has been seen unlocked, the query is skipped and the result
	    		// stays false until a caller clears the skip flag.
	    		if (!m_bSkipLockScreenCheck)
	    		{
    		    KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    		    if (myKM!=null)
    		    {
					if( myKM.inKeyguardRestrictedInputMode())
					{
						ret = true;
						m_bSkipLockScreenCheck = false;
					}
					else
					{
						//it is not locked
						m_bSkipLockScreenCheck = true;
    	            }
    		    }
	    		}
	    	    
	    	    // кэширование для будущих обращений
	    	    m_bIsLockScreenCached = true;
	    	    m_bGetRealLockScreen = false;
	    	    return ret;
			} 
	    	else
	    		return false;
	    } 
	    catch (Exception e) 
	    { 
    	    // On a failure the method logs and returns the value found so far, false unless the
    	    // keyguard had already reported locked.
    	    Log.e("Error:", "IsLockScreen() FAIL");
	    	e.printStackTrace();
		}

	    return ret;
	} 


	private	void ReadSettings()
	{
		// Read on the GL thread at each planet change, so preference edits take effect at the next
		// change.
		SharedPreferences installed = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);

		m_bIsPurchaseFound = m_BonusPlanetsHelper.isPurchaseFound();
		m_bIsBonusPlanetActivated = m_BonusPlanetsHelper.isBonusPlanetsActivated();

		m_sUseWallpaper = installed.getBoolean("key_sstore_use_lockscreen_scheme", false);
		m_sWallpaper = installed.getString("key_sstore_lockscreen_image_scheme", "0");
		m_bWallpaperChanged = installed.getBoolean("key_sstore_lockscreen_changed_scheme", false);
		// The "0" image turns the mode off even when the enable flag is stored as true.
		if ("0".equals(m_sWallpaper))
			m_sUseWallpaper = false;


		// 0 allows both views and starts with a coin flip; 1 forces standard; any other value
		// forces orbital. Integer.parseInt throws on text that is not a number.
		int iCameraView = Integer.parseInt(installed.getString("key_sstore_camera_view_scheme", "0"));
		if (iCameraView==0)
		{
			m_bAllViewEnabled = true;
			m_bNormalView = false;
			if (getRandom()<0.5f)
				m_bNormalView = true;
		} 
		else
			if (iCameraView==1)
			{
				m_bAllViewEnabled = false;
				m_bNormalView = true;
			}
			else
			{
				m_bAllViewEnabled = false;
				m_bNormalView = false;
			}

		m_bOrbitalLeft   = installed.getBoolean("key_sstore_orbital_view_left_scheme", true);
		m_bOrbitalRight  = installed.getBoolean("key_sstore_orbital_view_right_scheme", true);
		// The top side defaults to off, unlike the other three sides.
		m_bOrbitalTop    = installed.getBoolean("key_sstore_orbital_view_top_scheme", false);
		m_bOrbitalBottom = installed.getBoolean("key_sstore_orbital_view_bottom_scheme", true);

		m_bShowSecondaryPlanet   = installed.getBoolean("key_sstore_show_secondary_planet_scheme", true);
		m_bShowNightSideStandard  = installed.getBoolean("key_sstore_show_night_side_standard_scheme", true);
		m_bShowNightSideOrbital = installed.getBoolean("key_sstore_show_night_side_orbital_scheme", true);
		m_bShowNightSideEarthOnly = installed.getBoolean("key_sstore_show_night_side_only_earth_scheme", true);

		m_sEarthColor = Integer.parseInt(installed.getString("key_earth_color_scheme", "3"));

		m_sCameraDistance = Integer.parseInt(installed.getString("key_camera_distance_scheme", "0"));
		m_sCameraAnimation = Integer.parseInt(installed.getString("key_camera_animation_scheme", "0"));

		// The navigator takes the animation mode at each settings read.
		m_Navigator.SetCameraAnimationMode(m_sCameraAnimation);


		// Sun speed feeds UpdateSun and animation speed scales the camera tick, where 10 gives a
		// factor of 1.0.
		m_sSunSpeed = installed.getInt("key_sstore_sun_speed_scheme", WpConst.DEF_SUN_SPEED);
		m_sAnimationSpeed = installed.getInt("key_animation_speed_scheme", WpConst.DEF_ANIMATION_SPEED);
		m_sSkySaturation = installed.getInt("key_sky_saturation_scheme", WpConst.DEF_SATURATION);
		m_sPlanetSaturation = installed.getInt("key_planet_saturation_scheme", WpConst.DEF_SATURATION);
		m_sSkyBrightness = installed.getInt("key_sky_brightness_scheme", WpConst.DEF_BRIGHTNESS);
		m_sPlanetBrightness = installed.getInt("key_planet_brightness_scheme", WpConst.DEF_BRIGHTNESS);


		m_bInterScaleEnabled = installed.getBoolean("key_allow_interactions_scale_scheme", true);
		m_bInterScrollEnabled = installed.getBoolean("key_allow_interactions_scroll_scheme", true);
		m_bInterDoubleTapEnabled = installed.getBoolean("key_allow_interactions_doubletap_scheme", true);

		m_bPlanetsAutoChangeEnabled = installed.getBoolean("key_allow_interactions_autochange_scheme", true);


		int iSens = installed.getInt("key_sstore_sensitivity_rotation_pref_scheme", WpConst.DEF_SENS_ROTATION);

		// Setting 5 maps to 1.0; above it each step adds 0.25, so 9 gives 2.0; below it each step
		// removes a sixth, so 2 gives 0.5.
		if (iSens>=5)
			m_sfSensitivityRotation = 1.0f + (iSens-5)/4.0f;
		else
			m_sfSensitivityRotation = 1.0f + (iSens-5)/6.0f;


		iSens = installed.getInt("key_sstore_sensitivity_zoom_pref_scheme", WpConst.DEF_SENS_ZOOM);

		if (iSens>=5)
			m_sfSensitivityZoom = 1.0f + (iSens-5)/4.0f;
		else
			m_sfSensitivityZoom = 1.0f + (iSens-5)/6.0f;

		// Stored as a string and parsed into the delay that GetEconomyDelay returns once start-up
		// is past.
		m_lEconomyDelay = Integer.parseInt( installed.getString("key_sstore_economy_mode_pref_scheme", "0"));

		// gyro
		gyroEnabled = installed.getBoolean("key_sstore_use_parallax_scheme", true);
		// Sensitivity is refreshed only while the effect is on; turning it off keeps the last
		// value.
		if (gyroEnabled) {
			gyroSensitivity = installed.getInt("key_sstore_parallax_sensitivity_scheme", 100) / 100.0f;
		}

		// Передаем настройки в наш единый ParallaxManager
		parallaxManager.setSensitivity(gyroSensitivity);

	}


	private void RenderLiveWallpaper()
	{
		// The live scene draws in three passes: a sky pass, a planet pass with the sun, and a
		// fader pass, each with its own view and projection.
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady)
			return;

// ================== Parallax
		float fGyroX = 0.0f;
		float fGyroY = 0.0f;

		if (gyroEnabled && parallaxManager != null) {
			float[] offsets = parallaxManager.getSmoothedOffsets();
			fGyroX = -offsets[0];  // Инвертируем X, чтобы движение было "зеркальным"
			fGyroY = offsets[1];
		} else {
			fGyroX = 0.0f;
			fGyroY = 0.0f;
		}
// ==================
		m_Navigator.GetCameraInfoSph(m_pos, m_targ, m_up);
		// The navigator's view direction, normalised, is the base that both parallax rotations act
		// on.
		m_viewVec.setX(m_targ.getX()-m_pos.getX());
		m_viewVec.setY(m_targ.getY()-m_pos.getY());
		m_viewVec.setZ(m_targ.getZ()-m_pos.getZ());
		m_viewVec.NormalizeIn();
// ================== Parallax
		float fGyroAngleX = -fGyroX * 10.0f;
		float fGyroAngleY = fGyroY * 10.0f;

		// Определяем, какие оси рисования используются в зависимости от вида камеры
		float xAngle, yAngle;
		// For the sky pass the tilt axes are swapped or mirrored per orbital side, so the stars
		// move the way the device tilts when the camera is rolled.
		if (!m_bNormalView) {
			// В орбитальном режиме мы должны поменять оси местами для интуитивности
			if (m_iOrbitalPosition == WpConst.ORBITAL_BOTTOM) { // камера снизу
				xAngle = fGyroAngleX;
				yAngle = -fGyroAngleY;
			} else if (m_iOrbitalPosition == WpConst.ORBITAL_TOP) { // камера сверху
				xAngle = -fGyroAngleX;
				yAngle = fGyroAngleY;
			} else {
				xAngle = fGyroAngleY;
				yAngle = fGyroAngleX;
			}
		} else {
			// Стандартный вид
			xAngle = fGyroAngleY;
			yAngle = fGyroAngleX;
		}
				// Matrix rotation from current orientation
		Matrix.setIdentityM(pr_rotationMatrix, 0);
		// view × up is the camera's right axis; the yaw is about up and the pitch about this axis.
		float crossX = m_viewVec.getY() * m_up.getZ() - m_viewVec.getZ() * m_up.getY();
		float crossY = m_viewVec.getZ() * m_up.getX() - m_viewVec.getX() * m_up.getZ();
		float crossZ = m_viewVec.getX() * m_up.getY() - m_viewVec.getY() * m_up.getX();

		// Apply rotation based on parallax input
		Matrix.rotateM(pr_rotationMatrix, 0, yAngle, m_up.getX(), m_up.getY(), m_up.getZ());
		Matrix.rotateM(pr_rotationMatrix, 0, xAngle, crossX, crossY, crossZ);

		// Apply rotation to view vector
		pr_viewVecArray[0] = m_viewVec.getX();
		pr_viewVecArray[1] = m_viewVec.getY();
		pr_viewVecArray[2] = m_viewVec.getZ();
		pr_viewVecArray[3] = 1.0f;
		// The parallax turn is applied to a copy in m_viewVecPar, so m_viewVec stays as the
		// navigator gave it for the planet pass.
		Matrix.multiplyMV(pr_resultView, 0, pr_rotationMatrix, 0, pr_viewVecArray, 0);

		//Update position and view vectors
		m_viewVecPar.setX(pr_resultView[0]);
		m_viewVecPar.setY(pr_resultView[1]);
		m_viewVecPar.setZ(pr_resultView[2]);
		m_viewVecPar.NormalizeIn();

		// up
		pr_viewVecArray[0] = m_up.getX();
		pr_viewVecArray[1] = m_up.getY();
		pr_viewVecArray[2] = m_up.getZ();
		pr_viewVecArray[3] = 1.0f;
		Matrix.multiplyMV(pr_resultView, 0, pr_rotationMatrix, 0, pr_viewVecArray, 0);
		m_upPar.setX(pr_resultView[0]);
		m_upPar.setY(pr_resultView[1]);
		m_upPar.setZ(pr_resultView[2]);
		m_upPar.NormalizeIn();

		// 4 - bottom, 3 - top
		if (!m_bNormalView)
		if (m_iOrbitalPosition==WpConst.ORBITAL_BOTTOM || m_iOrbitalPosition==WpConst.ORBITAL_TOP)
		{
			// For top and bottom orbital views both up vectors are rolled a quarter turn about the
			// view axis, -π/2 for top and +π/2 for bottom.
			double fAngle;
			if (m_iOrbitalPosition==WpConst.ORBITAL_TOP)
				fAngle = -1.57079632679485;
			else
				fAngle = 1.57079632679485; 	// для вида снизу

			// Поменяем роли
			m_tmpRotVec.setX(m_viewVec.getX());		// новый
			m_tmpRotVec.setY(m_viewVec.getY());		// новый
			m_tmpRotVec.setZ(m_viewVec.getZ());		// новый

			m_tmpViewVec.setX(m_up.getX());			// до
			m_tmpViewVec.setY(m_up.getY());			// до
			m_tmpViewVec.setZ(m_up.getZ());			// до

			// поворачиваем против часовой
			m_up.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, fAngle));
			m_up.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, fAngle));
			m_up.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, fAngle));

			m_up.NormalizeIn();


			// up Par
			m_tmpRotVec.setX(m_viewVecPar.getX());			// новый
			m_tmpRotVec.setY(m_viewVecPar.getY());			// новый
			m_tmpRotVec.setZ(m_viewVecPar.getZ());			// новый

			m_tmpViewVec.setX(m_upPar.getX());			// до
			m_tmpViewVec.setY(m_upPar.getY());			// до
			m_tmpViewVec.setZ(m_upPar.getZ());			// до

			// поворачиваем против часовой
			m_upPar.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, fAngle));
			m_upPar.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, fAngle));
			m_upPar.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, fAngle));

			m_upPar.NormalizeIn();
		}

		// The sky camera sits 99 units back along the turned view and looks at the origin, inside
		// the 210 far plane that ResizeForSky sets.
		Matrix.setLookAtM(mViewMatrix, 0, 
			m_viewVecPar.getX()*-99, m_viewVecPar.getY()*-99, m_viewVecPar.getZ()*-99,
			0, 0, 0,
			m_upPar.getX(), m_upPar.getY(), m_upPar.getZ());

			// Sky projection: a wider field of view and a far plane of 210.
			ResizeForSky();

			// Draw regular objects
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			GLES20.glDisable(GLES20.GL_CULL_FACE);
			GLES20.glDepthMask(false);

		// Checked again just before the first draw call, because shutdown can be raised from
		// outside while the frame runs.
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady)
			return;

			// With depth test, culling and depth writes off, the sky never hides the planet drawn
			// after it.
			m_Sky.Draw(mMVPMatrix, m_sSkyBrightness, m_sSkySaturation);

			GLES20.glEnable(GLES20.GL_CULL_FACE);
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			GLES20.glDepthMask(true);

		{
			// Offset scaler for this frame's distance, 0.4 up to 1.0 near the planet.
			float fDistScaler = GetDistScaler();

			// Standard view: the eye sits m_distance back along the view from the origin, and the
			// target is shifted by the animated offsets so the planet sits off centre.
			if (m_bNormalView)
			{
				// standard view
				m_pos.setX(-m_distance*m_viewVec.getX());
				m_pos.setY(-m_distance*m_viewVec.getY());
				m_pos.setZ(-m_distance*m_viewVec.getZ());

				m_targ.setX(m_offsX * fDistScaler);
				m_targ.setY(m_offsY * fDistScaler);
				m_targ.setZ(0);

				m_viewVec.setX(m_targ.getX()-m_pos.getX());
				m_viewVec.setY(m_targ.getY()-m_pos.getY());
				m_viewVec.setZ(m_targ.getZ()-m_pos.getZ());
				m_viewVec.NormalizeIn();
			} else
			{
				// Orbital view: the eye lies along the view at the negative orbital distance, then
				// the view and up turn about the world Y axis by m_fOrbitalAngle, whose sign
				// follows the side.
				m_pos.setX(m_fOrbitalDistance*m_viewVec.getX());
				m_pos.setY(m_fOrbitalDistance*m_viewVec.getY());
				m_pos.setZ(m_fOrbitalDistance*m_viewVec.getZ());

			
				// поворачиваем вокруг оси Y на m_fOrbitalAngle
				m_tmpRotVec.setX(0);		// новый
				m_tmpRotVec.setY(1);		// новый
				m_tmpRotVec.setZ(0);		// новый

				m_tmpViewVec.setX(m_viewVec.getX());		// до
				m_tmpViewVec.setY(m_viewVec.getY());		// до
				m_tmpViewVec.setZ(m_viewVec.getZ());		// до


				m_viewVec.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, m_fOrbitalAngle));
				m_viewVec.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, m_fOrbitalAngle));
				m_viewVec.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, m_fOrbitalAngle));

				m_viewVec.NormalizeIn();


				// для up
				m_tmpViewVec.setX(m_up.getX());		// до
				m_tmpViewVec.setY(m_up.getY());		// до
				m_tmpViewVec.setZ(m_up.getZ());		// до

				m_up.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, m_fOrbitalAngle));
				m_up.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, m_fOrbitalAngle));
				m_up.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, m_fOrbitalAngle));

				m_up.NormalizeIn();

				// The target is placed one orbital distance from the eye along the turned view,
				// and the view is then rebuilt from eye to target.
				m_targ.setX(m_pos.getX()-m_fOrbitalDistance*m_viewVec.getX());
				m_targ.setY(m_pos.getY()-m_fOrbitalDistance*m_viewVec.getY());
				m_targ.setZ(m_pos.getZ()-m_fOrbitalDistance*m_viewVec.getZ());

				m_viewVec.setX(m_targ.getX()-m_pos.getX());
				m_viewVec.setY(m_targ.getY()-m_pos.getY());
				m_viewVec.setZ(m_targ.getZ()-m_pos.getZ());

				m_viewVec.NormalizeIn();
			}


			// The second parallax turn acts on the planet camera with the tilt axes unswapped: yaw
			// by the X tilt about up, pitch by the Y tilt about the right axis.
			Matrix.setIdentityM(pr_rotationMatrix, 0);
			float crossX1 = m_viewVec.getY() * m_up.getZ() - m_viewVec.getZ() * m_up.getY();
			float crossY1 = m_viewVec.getZ() * m_up.getX() - m_viewVec.getX() * m_up.getZ();
			float crossZ1 = m_viewVec.getX() * m_up.getY() - m_viewVec.getY() * m_up.getX();

			// Apply rotation based on parallax input
			Matrix.rotateM(pr_rotationMatrix, 0, fGyroAngleX, m_up.getX(), m_up.getY(), m_up.getZ());
			Matrix.rotateM(pr_rotationMatrix, 0, fGyroAngleY, crossX1, crossY1, crossZ1);

			// Apply rotation to view vector
			pr_viewVecArray[0] = m_viewVec.getX();
			pr_viewVecArray[1] = m_viewVec.getY();
			pr_viewVecArray[2] = m_viewVec.getZ();
			pr_viewVecArray[3] = 1.0f;
			Matrix.multiplyMV(pr_resultView, 0, pr_rotationMatrix, 0, pr_viewVecArray, 0);

			//Update position and view vectors
			m_viewVecPar.setX(pr_resultView[0]);
			m_viewVecPar.setY(pr_resultView[1]);
			m_viewVecPar.setZ(pr_resultView[2]);
			m_viewVecPar.NormalizeIn();

			// up
			pr_viewVecArray[0] = m_up.getX();
			pr_viewVecArray[1] = m_up.getY();
			pr_viewVecArray[2] = m_up.getZ();
			pr_viewVecArray[3] = 1.0f;
			Matrix.multiplyMV(pr_resultView, 0, pr_rotationMatrix, 0, pr_viewVecArray, 0);
			// Here up is overwritten by its turned copy, unlike the sky pass, and later code reads
			// the turned up.
			m_up.setX(pr_resultView[0]);
			m_up.setY(pr_resultView[1]);
			m_up.setZ(pr_resultView[2]);
			m_up.NormalizeIn();

			// Update position and view vectors
			m_viewVec.setX(m_targ.getX()-m_pos.getX());
			m_viewVec.setY(m_targ.getY()-m_pos.getY());
			m_viewVec.setZ(m_targ.getZ()-m_pos.getZ());

			// targ на прежнем расстоянии вдоль повернутого вектора взгляда
			float vlen = m_viewVec.Length();

			m_targ.setX(m_pos.getX() + vlen*m_viewVecPar.getX());
			m_targ.setY(m_pos.getY() + vlen*m_viewVecPar.getY());
			m_targ.setZ(m_pos.getZ() + vlen*m_viewVecPar.getZ());

			// From here on m_viewVec is the parallax-turned unit view, and the sun sprites read
			// it.
			m_viewVec.setX(m_viewVecPar.getX());
			m_viewVec.setY(m_viewVecPar.getY());
			m_viewVec.setZ(m_viewVecPar.getZ());

			// Eye position for the planet shaders, taken after every turn so lighting matches the
			// final camera.
			m_ShEyePos[0] = m_pos.getX();
			m_ShEyePos[1] = m_pos.getY();
			m_ShEyePos[2] = m_pos.getZ();
			m_ShEyePos[3] = 1.0f;

			// The planet is drawn at the origin with scale 1.
			m_OffsetPlanet[0] = 0;
			m_OffsetPlanet[1] = 0;
			m_OffsetPlanet[2] = 0;
			m_OffsetPlanet[3] = 1.0f;

			Matrix.setLookAtM(mViewMatrix, 0, 
					m_pos.getX(), m_pos.getY(), m_pos.getZ(),
					0, 0, 0,
					m_up.getX(), m_up.getY(), m_up.getZ());

			// Overwrites the first two light terms with the night-side or day angle chosen for
			// this view and planet.
			prepareSunPosition();	// классическая позиция солнца


			// Final planet camera toward the shifted target with the turned up.
			Matrix.setLookAtM(mViewMatrix, 0, 
					m_pos.getX(), m_pos.getY(), m_pos.getZ(),
					m_targ.getX(), m_targ.getY(), m_targ.getZ(),
					m_up.getX(), m_up.getY(), m_up.getZ());

			// Planet projection: a narrower field of view and a far plane of 35.
			ResizeMain();

			// The sun is drawn only when the night side is shown for the current view type.
			if (m_bShowNightSideStandard && m_bNormalView || m_bShowNightSideOrbital && !m_bNormalView)
			{
				// The sun sits in the horizontal XZ plane at radius 12.5 in the light direction,
				// for example angle 0 gives (12.5, 0, 0).
				m_tmPos[0] = m_ShSunConst[0] * 12.5f;
				m_tmPos[1] = 0;
				m_tmPos[2] = m_ShSunConst[1] * 12.5f;

				m_tmUp[0] = m_up.getX();
				m_tmUp[1] = m_up.getY();
				m_tmUp[2] = m_up.getZ();

				m_tmpViewVec.setX(m_up.getX());
				m_tmpViewVec.setY(m_up.getY());
				m_tmpViewVec.setZ(m_up.getZ());

				// up × view gives the screen axis that, negated below, becomes the right vector
				// for the sun sprites.
				m_tmpViewVec.CrossIn(m_viewVec);
				m_tmpViewVec.NormalizeIn();

				m_tmpRotVec.setX(m_tmpViewVec.getX());
				m_tmpRotVec.setY(m_tmpViewVec.getY());
				m_tmpRotVec.setZ(m_tmpViewVec.getZ());


				m_tmRight[0] = -m_tmpRotVec.getX();
				m_tmRight[1] = -m_tmpRotVec.getY();
				m_tmRight[2] = -m_tmpRotVec.getZ();

				m_tmView[0] = m_viewVec.getX();
				m_tmView[1] = m_viewVec.getY();
				m_tmView[2] = m_viewVec.getZ();

				m_tmCamEye[0] = m_pos.getX();
				m_tmCamEye[1] = m_pos.getY();
				m_tmCamEye[2] = m_pos.getZ();

				m_tmCamTarg[0] = m_targ.getX();
				m_tmCamTarg[1] = m_targ.getY();
				m_tmCamTarg[2] = m_targ.getZ();

				// Sun sprites drawn before the planet, so the planet can cover them.
				m_Sun.DrawBeforePlanet(mMVPMatrix, 
						getScaler(), 
						m_tmCamEye,
						m_tmCamTarg,
						m_tmView,
						m_tmPos,
						m_tmRight,
						m_tmUp);
			}

			if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady)
				return;

			// Draws the current planet and, on its first use, initialises it through
			// DrawPlanetByID.
			DrawPlanetByID(m_iCurrentPlanet, mMVPMatrix, mViewMatrix, mProjectionMatrix, m_ShEyePos, m_ShSunConst, m_OffsetPlanet, m_sPlanetBrightness, m_sPlanetSaturation);

			if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady)
				return;

			// Sun sprites that must lie over the planet are drawn after it with the same camera
			// data.
			if (m_bShowNightSideStandard && m_bNormalView || m_bShowNightSideOrbital && !m_bNormalView)
				m_Sun.DrawAfterPlanet(mMVPMatrix, getScaler(), 
							m_tmCamEye,
							m_tmCamTarg,
							m_tmView,
							m_tmPos,
							m_tmRight,
							m_tmUp);


			// камера для затемнения (fader)
			Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 2,
			0, 0, 0,
			0, 1, 0);

			// The fader uses a fixed camera 2 units out on Z looking at the origin, so it covers
			// the screen whatever the planet camera does.
			ResizeMain();

			// Draw regular objects
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			GLES20.glDisable(GLES20.GL_CULL_FACE);
			GLES20.glDepthMask(false);
		
			// Blending stays on only for the fader draw and is turned off again before the state
			// is restored.
			GLES20.glEnable(GLES20.GL_BLEND);

			m_Fader.Draw( mMVPMatrix);

			GLES20.glDisable(GLES20.GL_BLEND);

			GLES20.glEnable(GLES20.GL_CULL_FACE);
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			GLES20.glDepthMask(true);
		}
	}

	private	void RenderScene()
	{
		// In lock-screen image mode the live scene shows on the lock screen. Right after unlock
		// the image fades in over the live scene: Update has set the counter to 0, so opacity goes
		// 0, 0.2, 0.4, 0.6, 0.8 over five frames, and then the image alone is drawn at full
		// opacity.
		if (m_sUseWallpaper && !m_bPreviewMode && !m_bDayDreamOn)
		{
			if(m_bIsLockScreen)
		    	RenderLiveWallpaper();
			else
			{
				if (m_iFirstFrames<5)// рисуем Planet, поверх Wallpaper с нарастающей прозрачностью
				{
					// сначала рисуем Planet
			    	RenderLiveWallpaper();
			    	
					// рисуем background с прозрачностью
			    	m_Wallpaper.SetCustomOpacity(m_iFirstFrames / 5.0f);
			    	RenderStaticWallpaper();
				}
				else	// рисуем Wallpaper без искажений
				{
					// рисуем background
					m_Wallpaper.ResetOpacity();
			    	RenderStaticWallpaper();
				}
			}
		}
		else
	    	RenderLiveWallpaper();
	}

	private void RenderStaticWallpaper()
	{
		// Draws the image and the fader with blending and depth off; the fader takes whatever
		// mMVPMatrix the last pass built.
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady)
			return;

		// Draw regular objects
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDepthMask(false);

		GLES20.glEnable(GLES20.GL_BLEND);

		m_Wallpaper.Draw();
		m_Fader.Draw(mMVPMatrix);

		GLES20.glDisable(GLES20.GL_BLEND);

		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthMask(true);
	}

	private	void ResizeForSky()
	{
		// Portrait widens the vertical field of view from 51.43 to 77.14 degrees; the model matrix
		// is the identity, so the MVP is projection times view.
		float	fAngle = (m_fAspect<1) ? 77.14285f : 51.42857f;
		Matrix.perspectiveM(mProjectionMatrix, 0, fAngle, m_fAspect, 0.01f, 210.0f);
	 	Matrix.setIdentityM(mModelMatrix, 0);
	 	Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
	}

	private	void ResizeMain()
	{
		// The planet pass uses 45 degrees, or 67.5 in portrait, and a far plane of 35, which holds
		// the sun sprites at radius 12.5.
		float	fAngle = (m_fAspect<1) ? 67.5f : 45.0f;

		Matrix.perspectiveM(mProjectionMatrix, 0, fAngle, m_fAspect, 0.01f, 35.0f);
	 	Matrix.setIdentityM(mModelMatrix, 0);
	 	Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
	}

	private	void SavePlanetID(int iPlanetID)
	{
		// Stores the chosen planet through the helper; ChangePlanet reads the helper's ID when
		// auto change is off.
		if (m_bIsLockScreen)
			m_BonusPlanetsHelper.SetDesktopPlanetID(iPlanetID);
		else
			m_BonusPlanetsHelper.SetDesktopPlanetID(iPlanetID);
	}

	private	void ScrollFinish()
	{
		// Stops any scroll inertia that CompleteScrollEnd would go on applying.
		m_iScrollStepsToFinish = 0;
	}

	private void ShowInitializationErrorMsg()
	{
		// Posted to the main looper because the callers run on the GL thread and a toast needs the
		// main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() 
			{
				MainActivitySupport.showToastMessage(mActivityContext, R.string.key_sstore_error_engine_initialization);
			}
		});
	}



	// Update
	private	void Update(final double tick)	// время кадра в единицах по 33 мсек
	{
		// Advances the counter first, so a counter set to 0 by the lock check below is read as 0
		// by RenderScene in the same frame.
		m_iFirstFrames++;
/////////////////////////////////
		if (m_bFirstUpdate)
		{
			// First update after setup: settle the navigator, draw a sun angle and start a camera
			// path.
			InitNavigatorUpdates();
			InitSunAngle();
			InitCameraDistanceAndOffset2();

			m_Fader.Reset();

			// The lock-state cache is cleared so the check below asks the keyguard afresh.
			m_bIsLockScreenCached = false;
			m_bGetRealLockScreen = true;
			m_bSkipLockScreenCheck = false;
			m_bIsLockScreen = IsLockScreen(mActivityContext);
		    
			// Off the lock screen the intro is skipped by jumping the counter to 100.
			if (!m_bIsLockScreen)
				m_iFirstFrames = 100;

			m_bFirstUpdate = false;
		}
///////////////////////////////////


		{
			// When the lock state flips, leaving the lock screen restarts the counter at 0, which
			// starts the image fade-in, and entering it sets 100, which shows the live scene at
			// once.
			boolean bIsLockScreen = IsLockScreen(mActivityContext);

			if (bIsLockScreen!=m_bIsLockScreen)
			{
				if (m_bIsLockScreen)
					m_iFirstFrames = 0;
				else
					m_iFirstFrames = 100;
				m_bIsLockScreen = bIsLockScreen;
			}
		}

		// Applies one inertia step when a scroll has just ended.
		CompleteScrollEnd();

		// During the first 10 frames of the intro only the light terms are refreshed; the planet,
		// sun, fader and camera stay still.
		if  (m_iFirstFrames<10)
		{
			m_fSunAngleDay = 2.356195f + m_Navigator.GetAngle();
			m_ShSunConst[0] = (float) Math.cos(m_fSunAngle);
			m_ShSunConst[1] = (float) Math.sin(m_fSunAngle);

			m_ShSunConst[2] = 1.02f;
		}
		else // update other
		{
			// Pinned at 100 so the counter never wraps and the intro branches are not entered
			// again.
			m_iFirstFrames = 100;

			if(m_iChangePlanetMode > 0)
			{
				float alpha = 0.0f;
				if (m_iChangePlanetMode >= 10)
				{
					// In the first half iRevCounter runs 0 to 9, so alpha rises 0.1 to 1.0; at 10
					// the screen is fully faded and the planet swaps unseen.
					int iRevCounter = 20 - m_iChangePlanetMode;
					alpha = Math.min(iRevCounter/10.0f + 0.1f, 1.0f);
					if (iRevCounter==10)
						ChangePlanet();
				}
				else
					if (m_iChangePlanetMode < 10)
						alpha = m_iChangePlanetMode/10.0f;
				m_Fader.SetCustomFade(alpha);
				m_bFirstTimePlanetReady = true;
				m_iChangePlanetMode--;
			}

			m_Fader.Update(tick);
			UpdateSun( 	tick);

			UpdatePlanetByID(m_iCurrentPlanet, tick);

			// Animation setting 10 gives a factor of 1.0, and 20 doubles the camera speed.
			float fSpeedScaler = m_sAnimationSpeed/10.0f;				// скорость анимации камеры
			// The orbital camera turns at 55 percent of the standard speed.
			float fAngleChangeScaler = m_bNormalView ? 1.0f : 0.55f;	// чтобы орбиту не накручивало
			m_Navigator.Update(fAngleChangeScaler*(tick*fSpeedScaler)); // скорость анимации камеры зависит от скорости анимации и вида камеры
/// +++++++++++++++++++++++++++++++++++
			m_fSunAngleDay = 2.356195f + m_Navigator.GetAngle();
			m_ShSunConst[0] = (float) Math.cos(m_fSunAngle);
			m_ShSunConst[1] = (float) Math.sin(m_fSunAngle);

			m_ShSunConst[2] = 1.02f;

			// The distance and offset legs advance on the same scaled tick as the navigator.
			UpdateCameraDistanceAndOffset(fSpeedScaler * tick);
			m_ShSunConst[3] = 37.272728f;
		}
	}

	private	void UpdateCameraDistanceAndOffset(final double tick)
	{
		double dTimeInc2;

		// Long ticks are damped for the leg timers: tick 3 counts as 1 + 2/2 = 2, so a stall does
		// not skip most of a leg.
		if (tick>1.0f)
			dTimeInc2 = 1.0f + (tick - 1.0f)/2;
		else
			dTimeInc2 = tick;

		// While a user zoom holds the camera, the remaining time is set below zero, so the first
		// frame after the hold starts a new leg from where the user left it.
		if (m_zoomFreeze>0)
		{
			m_zoomFreeze--;

			m_distTime = -1.0f;
			m_distTime2 = 0;
		}
		else
		{
			// Restarted legs stay still for the first 300 elapsed units, then ease in as
			// sin((t−300)·3.14/360), which rises from 0 at 300 to about 1 at 480.
			if (m_distTime2<480)
			{
				if (m_distanceRestarted)
				{
					if (!(m_distTime2<300))
						m_distance+= (float) (m_distInc*Math.sin((m_distTime2-300) *3.14/360)*tick);
				}
				else
					m_distance+= (float) (m_distInc*tick);
			}
			else
			{
				// After the start the step is linear until 480 units remain; from 480 down to 300
				// it eases out from 1 to 0, and in the last 300 the camera rests.
				if (m_distTime<480)
				{
					if (!(m_distTime<300))
						m_distance+= (float) (m_distInc*Math.sin((m_distTime-300) *3.14/360)*tick);
				}
				else
					m_distance+= (float) (m_distInc*tick);
			}

			// After the first leg the floor drops from CAM_DIST_MIN to CAM_DIST_MIN_REAL, and the
			// distance is always capped at CAM_DIST_MAX.
			if (m_distanceRestarted)
				m_distance = Math.max(WpConst.CAM_DIST_MIN_REAL, m_distance); 
			else
				m_distance = Math.max(WpConst.CAM_DIST_MIN, m_distance); 

			m_distance = Math.min(WpConst.CAM_DIST_MAX, m_distance); 

			m_distTime2+=dTimeInc2;
			m_distTime-=dTimeInc2;

			// When a leg ends, up to 200 random candidates are tried for the next target, and the
			// accepted band sets a time factor for the new leg.
			if (m_distTime<0)
			{
				if ((!m_distanceRestarted)&&(m_distance>=WpConst.CAM_DIST_MIN_REAL))
					m_distanceRestarted = true;

				float minMaxFactor = 1.0f;
				float fLastFactor = 1.0f;	// множитель последней отвергнутой попытки

				// вычисляем новый крайний distance
				int i;
				for (i=0; i<200; i++)
				{
					// ЭТО ЗДЕСЬ ЧТОБЫ ПОТЕРЯТЬ ПРЕДЫДУЩИЕ ЗНАЧЕНИЯ, ЧТОБЫ ДАВАТЬ НОВОЕ!
					int t = (int) (getRandom()*30);
					for (int j=0; j<t; j++)
						getRandom();
					float fTempRandom = getRandom();

					// Near keeps draws up to 0.6, medium keeps 0.6 to 0.85, far keeps 0.85 and
					// above; all-distance keeps every draw.
					boolean bTrash = (m_sCameraDistance==WpConst.CAM_NEAR_DISTANCE) && (fTempRandom>0.6f) ||
							(m_sCameraDistance==WpConst.CAM_MEDIUM_DISTANCE) && ((fTempRandom<=0.6f) || (fTempRandom>=0.85f)) ||
							(m_sCameraDistance==WpConst.CAM_FAR_DISTANCE) && (fTempRandom<0.85f);

					if (bTrash)
						continue;

					// The draw picks a band: up to 0.25 gives 0.25 above the real minimum, up to
					// 0.6 gives 1.85 to 2.25, below 0.85 gives 2.25 to 3.25, and the rest 3.25 to
					// 4.5.
					if (fTempRandom<=0.25f)
						m_distNew = WpConst.CAM_DIST_MIN_REAL + 0.25f*getRandom(); 
					else
					if (fTempRandom<=0.6f)
						m_distNew = 1.85f + 0.4f*getRandom(); 
					else
					if (fTempRandom<0.85f)
						m_distNew = 2.25f + 1.0f*getRandom(); 
					else
						m_distNew = 3.25f + 1.25f*getRandom(); 

					float fShiftRaw = m_distNew - m_distance;
					boolean bOk = true;
					// For all distances the shift size must fall in a window tied to the current
					// distance: 2.5 to 5 above 4, 1.5 to 3.5 above 2.5, else 0.5 to 2.5; closer
					// starts get longer legs.
					if (m_sCameraDistance==WpConst.CAM_ALL_DISTANCE)
					{
						// standard
						if (m_distance>4.0f)
						{
							if (fShiftRaw<2.5f && fShiftRaw>-2.5f || !(fShiftRaw<5 && fShiftRaw>-5))
							{
								bOk = false;
								fLastFactor = 1.0f;
							}
						}
						else
						if (m_distance>2.5f)
						{
							if (fShiftRaw<1.5f && fShiftRaw>-1.5f || !(fShiftRaw<3.5f && fShiftRaw>-3.5f))
							{
								bOk = false;
								fLastFactor = 1.5f;
							}
							else
								minMaxFactor = 1.5f;
						}
						else
						{
							if (fShiftRaw<0.5f && fShiftRaw>-0.5f || !(fShiftRaw<2.5f && fShiftRaw>-2.5f))
							{
								bOk = false;
								fLastFactor = 2.0f;
							}
							else
								minMaxFactor = 2.0f;
						}
					} else 
					if (m_sCameraDistance==WpConst.CAM_NEAR_DISTANCE)		// near
					{
						// Near accepts any shift and stretches the leg by 1.5 above 2.5 and by 2
						// above 4.
						if (fShiftRaw<0) fShiftRaw = -fShiftRaw;
						if (fShiftRaw>4) minMaxFactor = 2.0f; else 
							if (fShiftRaw>2.5) minMaxFactor = 1.5f;
					}
					else		// far
					{
						// Reached for medium as well as far; any shift is accepted and stretched
						// by 1.5 above 3 and by 2 above 4.
						if (fShiftRaw<0) fShiftRaw = -fShiftRaw;
						if (fShiftRaw>4) minMaxFactor = 2.0f; else 
						if (fShiftRaw>3) minMaxFactor = 1.5f;
					}

					if (bOk)
						break;

				}

				// When all 200 candidates fail, the last one tried is used with the time factor of
				// its rejection.
				if (i>=200)
					minMaxFactor = fLastFactor;

				m_distTime2 = 0;
				// A new leg lasts half the base random duration times the factor, with the elapsed
				// timer reset so the eased start applies.
				m_distTime = 0.5f*minMaxFactor*(WpConst.CAM_DIST_MIN_TIME + WpConst.CAM_DIST_DEL_TIME*getRandom());
				m_distInc = (m_distNew - m_distance) / m_distTime;
			}
		}

		// The offsets ease in over the first 90 elapsed units with sin(t·3.14/180), which reaches
		// about 1 at 90, ease out over the last 90 remaining, and move linearly in between.
		if (m_offsXTime2<90)
		{
			m_offsX+= (float) (m_offsXInc*Math.sin(m_offsXTime2*3.14/180)*tick);
			m_offsY+= (float) (m_offsYInc*Math.sin(m_offsXTime2*3.14/180)*tick);
		}
		else
		{
			if (m_offsXTime<90)
			{
				m_offsX+= (float) (m_offsXInc*Math.sin(m_offsXTime*3.14/180)*tick);
				m_offsY+= (float) (m_offsYInc*Math.sin(m_offsXTime*3.14/180)*tick);
			}
			else
			{
				m_offsX+= (float) (m_offsXInc*tick);
				m_offsY+= (float) (m_offsYInc*tick);
			}
		}


		// The clamp applies only from the second offset leg, so the first leg may start beyond the
		// limits.
		if (m_offsXRestarted)
		{
			m_offsX = Math.max(-WpConst.CAM_OFFSX_MAX, m_offsX); 
			m_offsX = Math.min(WpConst.CAM_OFFSX_MAX, m_offsX); 
			m_offsY = Math.max(-WpConst.CAM_OFFSY_MAX, m_offsY); 
			m_offsY = Math.min(WpConst.CAM_OFFSY_MAX, m_offsY); 
		}

		m_offsXTime2+=dTimeInc2;
		m_offsXTime-=dTimeInc2;

		// A new target is drawn up to 201 times until it lies within 1.75 of the current offset;
		// when the camera is closer than 2.25 the range is scaled by 0.6, so X stays within ±0.78.
		if (m_offsXTime<0)
		{
			m_offsXRestarted = true;

			int i;
			for (i=0; i<201; i++)
			{
				if (m_distance<2.25f)
					m_offsXNew = (-1.3f + 2.6f*getRandom())*0.6f; 
				else
					m_offsXNew = -1.3f + 2.6f*getRandom(); 

				float fShiftRaw = m_offsXNew - m_offsX;
				if (fShiftRaw<1.75f && fShiftRaw>-1.75f)
					break;
			}

			// Offset legs after the first last 750 to 2250 units.
			m_offsXTime = 0.75f*(1000.0f + 2000.0f*getRandom());
			m_offsXInc = (m_offsXNew - m_offsX) / m_offsXTime;


			for (i=0; i<201; i++)
			{
				if (m_distance<2.25f)
					m_offsYNew = (-1.1f + 2.2f*getRandom())*0.6f; 
				else
					m_offsYNew = -1.1f + 2.2f*getRandom(); 

				float fShiftRaw = m_offsYNew - m_offsY;
				if (fShiftRaw<1.75f && fShiftRaw>-1.75f)
					break;
			}

			m_offsXTime2 = 0;
			// The Y step is based on the X duration and the elapsed timer is shared, so both
			// offsets ease and arrive together.
			m_offsYInc = (m_offsYNew - m_offsY) / m_offsXTime;
		}
	}

	private	void UpdatePlanetByID(final int iPlanetID, final double fTick)
	{
		// Only the current planet animates; the others stay frozen until they are shown.
		switch (iPlanetID)
		{
		case WpConst.PLANET_IDX_MERCURY:
			m_Mercury.Update(fTick);
			break;

		case WpConst.PLANET_IDX_VENUS:
			m_Venus.Update(fTick);
			break;

		case WpConst.PLANET_IDX_EARTH:
			m_Earth.Update(fTick);
			break;

		case WpConst.PLANET_IDX_MOON:
			m_Moon.Update(fTick);
			break;

		case WpConst.PLANET_IDX_MARS:
			m_Mars.Update(fTick);
			break;

		case WpConst.PLANET_IDX_JUPITER:
			m_Jupiter.Update(fTick);
			break;

		case WpConst.PLANET_IDX_SATURN:
			m_Saturn.Update(fTick);
			break;

		case WpConst.PLANET_IDX_URANUS:
			m_Uranus.Update(fTick);
			break;

		case WpConst.PLANET_IDX_NEPTUNE:
			m_Neptune.Update(fTick);
			break;
		}
	}

	private	void UpdateSun(final double fTick)
	{
		// The angle grows by speed·tick·SUN_SPEED_DEFAULT and is wrapped once, for example 6.30
		// becomes about 0.017.
		m_fSunAngle+= m_sSunSpeed * ((float) fTick * WpConst.SUN_SPEED_DEFAULT);
		 if (m_fSunAngle>6.283187f) m_fSunAngle-=6.283187f; else if 
				 (m_fSunAngle<-6.283187f) m_fSunAngle+=6.283187f;
		m_Sun.Update( fTick);
	}

	private void checkInitErrors()
	{
		// The single | evaluates every isError call instead of stopping at the first true.
		if (m_Sky.isError() | m_Mercury.isError() | m_Venus.isError() | m_Earth.isError() | m_Moon.isError() | m_Mars.isError() | m_Jupiter.isError() | 
				m_Saturn.isError() | m_Uranus.isError() | m_Neptune.isError())
		{
			m_iErrSteps++;
			// Capped at 101 so the equality test for 100 fires once, however long the error lasts.
			if (m_iErrSteps>101)
				m_iErrSteps = 101;

			if (m_iErrSteps==100)
				ShowInitializationErrorMsg();
		}
		else
			m_iErrSteps = 0;
	}

	private	void generateOrbitalPosition()
	{
		int iValue;
		// The enabled sides are packed into the front of the array in a fixed order and one is
		// drawn from them.
		int[] infoArray = {0, 0, 0, 0};

		int iCount = 0;

		if (m_bOrbitalLeft)
		{
			infoArray[iCount] = WpConst.ORBITAL_LEFT; // left
			iCount++;
		}
		if (m_bOrbitalRight)
		{
			infoArray[iCount] = WpConst.ORBITAL_RIGHT; // right
			iCount++;
		}
		if (m_bOrbitalTop)
		{
			infoArray[iCount] = WpConst.ORBITAL_TOP; // top
			iCount++;
		}
		if (m_bOrbitalBottom)
		{
			infoArray[iCount] = WpConst.ORBITAL_BOTTOM; // bottom
			iCount++;
		}

		// Scaling by 0.99 keeps the index below the count, for example 3·0.99·0.999 gives 2; with
		// no side enabled the first slot is read, still 0.
		iValue = (int) (iCount*0.99f*getRandom());
		if (iValue>=iCount)
			iValue = iCount-1;

		if (iValue<0)
			iValue = 0;

		m_iOrbitalPosition = infoArray[iValue];


		float dx, da;
		dx = 0.3f*getRandom();
		da = 0.2f*getRandom();

		// dx sets a distance of -1.6 to -1.9; the angle runs from -0.4 to -0.8, for example dx 0
		// and da 0 give -0.6, and the right side flips its sign.
		m_fOrbitalDistance = (-1.6f-dx);
		m_fOrbitalAngle = -0.4f-da-0.2f*((0.3f-dx)/0.3f);

		if (m_iOrbitalPosition==WpConst.ORBITAL_RIGHT)		// r
			m_fOrbitalAngle = -m_fOrbitalAngle;
	}

	private float getRandom()
	{
		return m_Rand.NextFloat();
	}

	private	float getScaler() 
	{
		// Sun sprite scale falls with distance: 0.6 − d/35, for example 0.5 at distance 3.5.
		return 0.6f-(m_distance/35.0f);
	}

	private	void prepareSunPosition()
	{
		// By default the light follows the camera (the day angle), so the lit face stays in view;
		// the night-side options use the real sun angle, and the Earth-only option keeps that for
		// Earth alone.
		float fAng = m_fSunAngleDay;

		if (m_bNormalView)
		{
			if (m_bShowNightSideStandard)
			{
				fAng = m_fSunAngle;
				if (m_bShowNightSideEarthOnly)
				{
					// проверка на Earth
					if (m_iCurrentPlanet != WpConst.PLANET_IDX_EARTH)
						fAng = m_fSunAngleDay;
				} 
			}
		} else
			if (m_bShowNightSideOrbital)
			{
				fAng = m_fSunAngle;
				if (m_bShowNightSideEarthOnly)
				{
					// проверка на Earth
					if (m_iCurrentPlanet != WpConst.PLANET_IDX_EARTH)
						fAng = m_fSunAngleDay;
				} 
			}

		m_ShSunConst[0] = (float) Math.cos(fAng);
		m_ShSunConst[1] = (float) Math.sin(fAng);
	}


	public void DrawPlanetByID(final int iPlanetID, 
									final float[] sMVPMatrix,
									final float[] sViewMatrix,
									final float[] sProjectionMatrix,
									final float[] sEyePos,
									final float[] sSunAngle,
									final float[] sOffXYZWScale,
									final int     iBrightness,
									final int    iSaturation						
	)
	{
		// Runs every draw, so a planet first shown after a change is initialised lazily here on
		// the GL thread.
		InitPlanetByID(iPlanetID);

		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady)
			return;

		// Nothing is drawn until the planet reports it is initialised; Earth also takes its color
		// mode and the view and projection matrices, and Earth and Moon take the secondary planet
		// flag.
		switch (iPlanetID)
		{
		case WpConst.PLANET_IDX_MERCURY:
			if (m_Mercury.IsInited())
				m_Mercury.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;

		case WpConst.PLANET_IDX_VENUS:
			if (m_Venus.IsInited())
				m_Venus.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;

		case WpConst.PLANET_IDX_EARTH:
			if (m_Earth.IsInited())
			{
				m_Earth.SetColorMode(m_sEarthColor);
				m_Earth.Draw(sMVPMatrix, sViewMatrix, sProjectionMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation, m_bShowSecondaryPlanet);
			}
			break;

		case WpConst.PLANET_IDX_MOON:
			if (m_Moon.IsInited())
				m_Moon.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation, m_bShowSecondaryPlanet);
			break;

		case WpConst.PLANET_IDX_MARS:
			if (m_Mars.IsInited())
				m_Mars.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;

		case WpConst.PLANET_IDX_JUPITER:
			if (m_Jupiter.IsInited())
				m_Jupiter.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;

		case WpConst.PLANET_IDX_SATURN:
			if (m_Saturn.IsInited())
				m_Saturn.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;

		case WpConst.PLANET_IDX_URANUS:
			if (m_Uranus.IsInited())
				m_Uranus.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;

		case WpConst.PLANET_IDX_NEPTUNE:
			if (m_Neptune.IsInited())
				m_Neptune.Draw(sMVPMatrix, sEyePos, sSunAngle, sOffXYZWScale, iBrightness, iSaturation);
			break;
		}
	}

	public void EnableDayDream()
	{
		// One-way: nothing in this class sets it back to false.
		m_bDayDreamOn = true;
	}
	
	public void EnablePreviewMode(boolean bPreview)
	{
		m_bPreviewMode = bPreview;
	}

	public long GetEconomyDelay()
	{
		// 30 is returned while the first two frames run, so start-up is not slowed by the economy
		// setting.
		if (m_iFirstSkipFrames<2)
			return 30L;
		return m_lEconomyDelay;
	}
	public int GetNewPlanet(int[] aMas, int iCurrentPlanet, int iPreviousPlanet)
	{
		int i;
		boolean bOk;
		int iPlanet;
		int iRetValue = WpConst.PLANET_IDX_EARTH;
		int iPlanetCount;

		// число доступных планет: до первого отрицательного значения
		iPlanetCount = aMas.length;
		// Only the entries before the first negative value count, so an array of 3, 5, -1 has two
		// planets.
		for (i=0; i<aMas.length; i++)
			if (aMas[i] < 0)
			{
				iPlanetCount = i;
				break;
			}

		// With one planet it is returned; with two, the one that is not current is returned.
		if (iPlanetCount==1)
			return aMas[0];
		else
		if (iPlanetCount==2)
			return aMas[0]==iCurrentPlanet ? aMas[1] : aMas[0];

		for (i=0; i<WpConst.PLANET_SEARCH_ITERATIONS; i++)
		{
			// The guard covers a random value of exactly 1.0, which would give an index one past
			// the end.
			iPlanet = (int) (getRandom()*iPlanetCount);
			if (iPlanet>=iPlanetCount)
				iPlanet--;
			iPlanet = aMas[iPlanet];

			// Below five planets only the current one is avoided; from five up the previous one is
			// avoided too.
			if (iPlanetCount<5)
				bOk = iPlanet!=iCurrentPlanet;
			else
				bOk = iPlanet!=iCurrentPlanet && iPlanet!=iPreviousPlanet;

			if (bOk)
			{
				iRetValue = iPlanet;
				break;
			}

			// If every try is rejected, the last planet drawn is returned even if it repeats.
			iRetValue = iPlanet;
		}
		return iRetValue;
	}

	public void InitiatePlanetChange()
	{
		boolean bBonusPlanetsEnabled;

		SharedPreferences installed = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);

		// The 20-frame fade is started only when the helper reports bonus planets active and
		// enabled for the purchase state.
		bBonusPlanetsEnabled = m_BonusPlanetsHelper.IsBonusPlanetsActivatedAndEnabled(installed, (m_bIsPurchaseFound || m_bIsBonusPlanetActivated));

		if (bBonusPlanetsEnabled)
			m_iChangePlanetMode = 20;
	}

	public boolean IsPlanetAvailable(int[] aMas, int iCurrentPlanet)
	{
		// Searches the whole array, including the negative values after the end marker.
		for (int i=0; i<aMas.length; i++)
			if (aMas[i]==iCurrentPlanet)
				return true;

		return false;
	}

	public	void RestartAnimationAndPlanet()
	{
		// Makes the next Update reseed the navigator, sun and camera path, so a new surface starts
		// a fresh animation.
		m_bFirstUpdate = true;
		m_bFirstTimePlanetReady = false;

	    m_bIsLockScreen = IsLockScreen(mActivityContext);
		if (m_bIsLockScreen)
			m_iFirstFrames = 0;

		// Any gesture or inertia from before the restart is ended before a planet is chosen.
		onScaleEnd();
		onScrollEnd();
		ScrollFinish();
		ChangePlanet();
	}

	public void SetMemMgr(TextureMemMgr ptrMger)
	{
		// Used by CreateAllObjects only if set before the build; onDestroy drops the reference.
		m_MemMgr = ptrMger;
	}

	public void Shutdown()
	{
		// Runs once; later calls return at once.
		if (m_bShutdown)
			return;

		m_bShutdown = true;

		// удаление ресурсов
		// Удаляем все, после удаления ничего не рисуем.
		try
		{
			// Bodies, background, sun and texture helper are shut down here; the fader and
			// geometry are released in onDestroy, and any exception is discarded.
			if (m_bAllObjectsCreated)
			{
				if ( m_Wallpaper!=null )
					m_Wallpaper.Shutdown();

				if ( m_Sky!=null )
					m_Sky.Shutdown();

				if ( m_Mercury!=null )
					m_Mercury.Shutdown();

				if ( m_Venus!=null )
					m_Venus.Shutdown();

				if ( m_Earth!=null )
					m_Earth.Shutdown();

				if ( m_Moon!=null )
					m_Moon.Shutdown();

				if ( m_Mars!=null )
					m_Mars.Shutdown();

				if ( m_Jupiter!=null )
					m_Jupiter.Shutdown();

				if ( m_Saturn!=null )
					m_Saturn.Shutdown();

				if ( m_Uranus!=null )
					m_Uranus.Shutdown();

				if ( m_Neptune!=null )
					m_Neptune.Shutdown();

				if ( m_Sun!=null )
					m_Sun.Shutdown();
				
				if ( m_TextureHelper!=null )
					m_TextureHelper.Shutdown();
			}
		} catch(Exception e) {}
	}


		
	protected void onSurfaceChangedWallpaper(int width, int height) {
        // Rotation is passed to the parallax manager so tilt axes match the current orientation.
        if (parallaxManager != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            parallaxManager.setRotation(rotation);
        }

		// The lock cache is cleared so the check reflects the surface that was just set up.
		m_bIsLockScreenCached = false;
		m_bGetRealLockScreen = true;
		m_bSkipLockScreenCheck = false;

		m_bIsLockScreen = IsLockScreen(mActivityContext);

		if (m_bIsLockScreen)
			m_iFirstFrames = 0;
		else
			m_iFirstFrames = 100;

		// A width change, for example after rotation, forces the background to rebuild at the new
		// size.
		if (m_iPrevWidth!=width)
		{
			m_iPrevWidth = width;
			m_bWallpaperChanged = true;
		}

		if (!"0".equals(m_sWallpaper) && m_sUseWallpaper)
		{
			if (m_bWallpaperChanged)
			{
				if (m_Wallpaper!=null)
					m_Wallpaper.onDestroy();
				m_Wallpaper = new Background(mActivityContext, m_TextureHelper);

				m_bWallpaperChanged = false;
				// The stored changed flag is cleared only outside preview, so a preview does not
				// consume a change meant for the wallpaper.
				if (!m_bPreviewMode)
				{
					SharedPreferences pref = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE); 
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean("key_sstore_lockscreen_changed_scheme", false);
					edit.commit();
				}
			}

			// Prepared at the current size with the chosen image value; this runs on every surface
			// change, not only on rebuilds.
			m_Wallpaper.PreInit(width, height, m_sWallpaper);
		}
	}

	//OpenGl
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) 
	{
		if (m_bDestroyed || m_bShutdown)
			return;

		// The real GL setup is deferred to onSurfaceCreatedBase in the next frame that passes
		// CanProceedRendering.
		m_bSurfaceReady = false;
	}

	public void onSurfaceCreatedBase()
	{
		// Set the background clear color to black.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);  
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);
		// Standard alpha blending, used by the fader and the static image.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Set the view matrix based on the camera position
		Matrix.setLookAtM(mViewMatrix,	0,		0.0f, 0.0f, 3.5f,		// eye
											0.0f, 0.0f, 0.0f,		// center
											0.0f, 1.0f, 0.0f);		// up
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) 
	{
		// Records the new size and defers all setup to onDrawFrame, which keeps the first frames
		// black until objects exist.
		if (m_bDestroyed || m_bShutdown)
			return;
			
		// настраиваемся на реальную ситуацию, пока будут кадры на полу-загрузке
		m_bSurfaceReady = false;

		m_iConfigurationWidth = width;
		m_iConfigurationHeight = height;

		m_bIsLockScreenCached = false;
		m_bGetRealLockScreen = true;
		m_bSkipLockScreenCheck = false;

		m_bProceedBeforeUpdate = true;
	}

	public void onConfigurationChanged(int width, int height)
	{
		// The 72-degree projection set here is replaced on every live frame by ResizeForSky and
		// ResizeMain; the aspect it stores is what those keep.
		GLES20.glViewport(0, 0, width, height);

		m_fAspect = (float) width / (float) height;

		float fAngle = 72.0f;

		Matrix.perspectiveM(mProjectionMatrix, 0, fAngle, m_fAspect, 0.01f, 300.0f);
	}

	@Override
	public void onDrawFrame(GL10 glUnused) 
	{
		// The frame stops here while objects are being built, after a failure, or once the
		// renderer is shutting down.
		if (!CanProceedRendering())
			return;

		if (m_bProceedBeforeUpdate)
		{
//////////////////////////////
			onSurfaceCreatedBase();

			// Matrixes should be initialized before onSurfaceChangedWallpaper
			onConfigurationChanged(m_iConfigurationWidth, m_iConfigurationHeight);
			// Matrices and aspect must exist before this, because RestartAnimationAndPlanet reads
			// settings and picks the planet that later passes use.
			RestartAnimationAndPlanet();

			onSurfaceChangedWallpaper(m_iConfigurationWidth, m_iConfigurationHeight);
///////////////////
			m_bSurfaceReady = true;
			m_bProceedBeforeUpdate = false;
		}

		if (!m_bSurfaceReady)
			return;

		// A millisecond clock; a tick is the elapsed time over 33 ms, so 66 ms gives 2.0, and the
		// first frame or a clock step backwards gives 1.
		m_lCurTime =	System.nanoTime() / 1000000;
		if (m_bFirstUpdate)
			m_lPrevTime = 0;

		double dTimeDiff = 1.0f;

		if (m_lPrevTime!=0 && m_lCurTime>m_lPrevTime)
			dTimeDiff = ((double) (m_lCurTime-m_lPrevTime)) / 33.0f;

		m_lPrevTime = m_lCurTime;

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );

		// Shutdown raised during the frame releases objects here rather than drawing with them.
		if (m_bDestroyed || m_bShutdown)
		{
			onDestroy();
			return;
		}

		if (m_bSurfaceReady)
		{
			// Set across the whole update and draw so onDestroy called meanwhile does not free
			// what is being used.
			m_bInRenderProcess = true;
			Update(dTimeDiff);

			RenderScene();

			checkInitErrors();

			m_bInRenderProcess = false;
		}
	}

	public void onDestroy()
	{
		try
		{
			if (!m_bDestroyed)
			{
				// Shutdown runs first, even when the release is put off, so the next
				// CanProceedRendering calls onDestroy again.
				Shutdown();

				// If a frame is drawing, m_bDestroyed stays false and the release is tried on the
				// next call.
				if (!m_bInRenderProcess)
				{
					m_bDestroyed = true;
					// удаление ресурсов
					// Удаляем все, после удаления ничего не рисуем. 
					if (m_bAllObjectsCreated)
					{
						if ( m_Fader!=null )
							m_Fader.onDestroy();
	
						if ( m_Wallpaper!=null )
							m_Wallpaper.onDestroy();
	
						if ( m_Sky!=null )
							m_Sky.onDestroy();
	
						if ( m_Mercury!=null )
							m_Mercury.onDestroy();
	
						if ( m_Venus!=null )
							m_Venus.onDestroy();
	
						if ( m_Earth!=null )
							m_Earth.onDestroy();
	
						if ( m_Moon!=null )
							m_Moon.onDestroy();
	
						if ( m_Mars!=null )
							m_Mars.onDestroy();
	
						if ( m_Jupiter!=null )
							m_Jupiter.onDestroy();
	
						if ( m_Saturn!=null )
							m_Saturn.onDestroy();
	
						if ( m_Uranus!=null )
							m_Uranus.onDestroy();
	
						if ( m_Neptune!=null )
							m_Neptune.onDestroy();
	
						if ( m_Sun!=null )
							m_Sun.onDestroy();
						
						if (m_GeometryMgr!=null)
							m_GeometryMgr.onDestroy();
					}
					  
					m_Fader = null;
					m_Wallpaper = null;
					m_Sky = null;

					m_Mercury = null;
					m_Venus = null;
					m_Earth = null;
					m_Moon = null;
					m_Mars = null;

					m_Jupiter = null;
					m_Saturn = null;
					m_Uranus = null;
					m_Neptune = null;

					m_Sun = null;
					m_GeometryMgr = null;

					m_MemMgr = null;

					// A collection is requested once the references are dropped.
					FullFreeMemory();
				}
			}
		} catch(Exception e) 
		{ e.printStackTrace(); }
		finally 
		{
			// A release put off by a frame in progress keeps every object for that frame and
			// the retry.
			if (m_bDestroyed)
			{
				m_Fader = null;
				m_Wallpaper = null;
				m_Sky = null;

				m_Mercury = null;
				m_Venus = null;
				m_Earth = null;
				m_Moon = null;
				m_Mars = null;

				m_Jupiter = null;
				m_Saturn = null;
				m_Uranus = null;
				m_Neptune = null;

				m_Sun = null;
				m_GeometryMgr = null;

				m_MemMgr = null;
			}
		}
	}

	public void onDoubleTap()
	{
		// Ignored until everything is ready and while a planet change is counting down, so taps
		// during the fade do not restart it.
		if (!m_bDestroyed && !m_bShutdown && m_bSurfaceReady && m_bAllObjectsCreated && m_bInterDoubleTapEnabled && m_iChangePlanetMode==0)
		{
			m_bDoubleTapCmd = true;
			InitiatePlanetChange();
		}
	}

	public void onPaused() {
		// Only a visible renderer acts: sensors are released, gestures ended, and the clock reset
		// so the first tick after resume is 1.
		if (m_bVisible) {
			// при скрытии отключаем датчики
			if (parallaxManager != null) {
				parallaxManager.unregister();
			}

			onScaleEnd();
			onScrollEnd();
			m_bVisible = false;
			m_lPrevTime = 0;
		}
	}

	public void onResume() {
		// Sensors are registered only when parallax is on with a positive sensitivity; the lock
		// cache is cleared so the next check queries the keyguard.
		if (!m_bVisible) {
			// при возвращении включаем датчики, если нужно
			if (gyroEnabled && parallaxManager != null) {
				if (gyroSensitivity > 0.001f) {
					parallaxManager.setRotation(windowManager.getDefaultDisplay().getRotation());
					parallaxManager.register();
				}
			}

			m_bIsLockScreenCached = false;
			m_bGetRealLockScreen = true;
			m_bSkipLockScreenCheck = false;

			m_bVisible = true;
		}
	}

	public void onScaleChanged(float fFactor)
	{
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady || !m_bAllObjectsCreated || !m_bInterScaleEnabled )  
			return;

		m_bOnScaleMode = true;

		// Once five factors are held, the oldest is dropped by shifting left and the newest is
		// written into the last slot.
		if (m_iScaleFilterPos>=m_fScaleFilterArray.length)
		{
			for (int i=0; i<(m_fScaleFilterArray.length-1); i++)
				m_fScaleFilterArray[i] = m_fScaleFilterArray[i+1];

			m_fScaleFilterArray[m_iScaleFilterPos-1] = fFactor;
		}
		else
		{
			m_fScaleFilterArray[m_iScaleFilterPos] = fFactor;
			m_iScaleFilterPos++;
		}

		float fAvg = 0;
		for (int i=0; i<m_iScaleFilterPos; i++)
			fAvg+=m_fScaleFilterArray[i];
		fAvg/=m_iScaleFilterPos;

		// Standard view: the averaged factor is scaled around 1 by the zoom sensitivity, so an
		// average of 1.1 at sensitivity 2 gives 1.2.
		if (m_bNormalView)
		{
			float fStepCoeff = (fAvg - 1.0f)*m_sfSensitivityZoom + 1.0f;

			// At or beyond the real minimum the user may zoom both ways, floored at that minimum,
			// and the automatic distance animation is held for ZOOM_MAX_FREEZE frames.
			if (m_distance>=WpConst.CAM_DIST_MIN_REAL)		// если до этого было разрешено, то держим 
			{
				// разрешить увеличить уменьшить после паузы
				m_zoomFreeze = WpConst.ZOOM_MAX_FREEZE;
				m_distance*=fStepCoeff;
				m_distance = Math.max(WpConst.CAM_DIST_MIN_REAL, m_distance);
			}
			else
			{
				// Below the real minimum only zooming out is taken, and the hold starts once the
				// distance reaches that minimum.
				if (fStepCoeff>1)
				{
					m_distance*=fStepCoeff;
					m_distance = Math.max(WpConst.CAM_DIST_MIN, m_distance);
					if (m_distance>=WpConst.CAM_DIST_MIN_REAL)		// если дошли до 1.8, то всем стоп
						m_zoomFreeze = WpConst.ZOOM_MAX_FREEZE;
				    }
				}

			m_distance = Math.min(WpConst.CAM_DIST_MAX,  m_distance);
		}
		else
		{
			// Orbital zoom is 65 percent as strong; the orbital distance is negative, so
			// multiplying it moves the camera along the same line.
			float fStepCoeff = (fAvg - 1.0f)*0.65f*m_sfSensitivityZoom + 1.0f;

			float fOldOrbitalDistance = m_fOrbitalDistance;
			m_fOrbitalDistance*=(fStepCoeff);
			m_fOrbitalDistance = Math.min(WpConst.CAM_ORBITAL_ZOOM_DIST_MIN,  m_fOrbitalDistance);
			m_fOrbitalDistance = Math.max(WpConst.CAM_ORBITAL_ZOOM_DIST_MAX,  m_fOrbitalDistance); 
			// fPerCent is the share of the requested change that survived clamping; a fully
			// clamped step gives 0 and leaves the angle alone.
			float fPerCent = (m_fOrbitalDistance - fOldOrbitalDistance)/(fOldOrbitalDistance * fStepCoeff - fOldOrbitalDistance);
			if (fPerCent<0) fPerCent = -fPerCent;
			// A factor of exactly 1 asks for no change (0/0), so the angle stays.
			if (Float.isNaN(fPerCent)) fPerCent = 0;

			float fOldOrbitalAngle = m_fOrbitalAngle;
			// The angle is scaled toward ±0.1 by 1/coeff: -0.6 at coeff 1.2 becomes (-0.5/1.2) −
			// 0.1 ≈ -0.517, then only fPerCent of that change is applied.
			if (m_fOrbitalAngle>0)
			{
				m_fOrbitalAngle-=0.1f;
				m_fOrbitalAngle/=fStepCoeff;
				m_fOrbitalAngle+=0.1f;
			}
			else
			{
				m_fOrbitalAngle+=0.1f;
				m_fOrbitalAngle/=fStepCoeff;
				m_fOrbitalAngle-=0.1f;
			}
			// применяем изменение угла в той доле, в которой изменилось расстояние
			m_fOrbitalAngle = fOldOrbitalAngle + (m_fOrbitalAngle - fOldOrbitalAngle)*fPerCent;
		}
	}

	public void onScaleEnd()
	{
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady || !m_bAllObjectsCreated)  
			return;

		// The next pinch starts with an empty filter so old factors do not bias it.
		m_iScaleFilterPos = 0;
		m_bOnScaleMode = false;
	}

	public void onScrollChanged( float x, float y)
	{
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady || !m_bAllObjectsCreated || !m_bInterScrollEnabled )
			return;

		// X is negated before use, so callers pass screen deltas and the stored samples carry the
		// flipped sign.
		x = -x;

		// Scroll is ignored during a pinch so two-finger moves do not also rotate.
		if (m_bOnScaleMode)
			return;

		float fStepScrollX = x;
		float fStepScrollY = y;

		if (!m_bOnScrollMode)
		{
			float fAverageX = GetAverageScrollX();
			float fAverageY = GetAverageScrollY();

			// When a new gesture starts against the stored direction, the window is emptied so the
			// rotation does not first slow against stale samples.
			if ((fAverageX*x<0) || (fAverageY*y<0))			// знак отличается
				m_iScrollFilterPos = 0;
		}

		m_bOnScrollMode = true;

		fStepScrollX*=100;
		fStepScrollY*=100;

		// scroll, rotate
		fStepScrollX/=100;
		fStepScrollY/=100;


		if (m_iScrollFilterPos>=m_fScrollXFilterArray.length)
		{
			for (int i=0; i<(m_fScrollXFilterArray.length-1); i++)
			{
				m_fScrollXFilterArray[i] = m_fScrollXFilterArray[i+1];
				m_fScrollYFilterArray[i] = m_fScrollYFilterArray[i+1];
			}

			m_fScrollXFilterArray[m_iScrollFilterPos-1] = fStepScrollX;
			m_fScrollYFilterArray[m_iScrollFilterPos-1] = fStepScrollY;
		}
		else
		{
			m_fScrollXFilterArray[m_iScrollFilterPos] = fStepScrollX;
			m_fScrollYFilterArray[m_iScrollFilterPos] = fStepScrollY;
			m_iScrollFilterPos++;
		}
		
		float fAvgX = 0;
		float fAvgY = 0;
		for (int i=0; i<m_iScrollFilterPos; i++)
		{
			fAvgX+=m_fScrollXFilterArray[i];
			fAvgY+=m_fScrollYFilterArray[i];
		}

		fAvgX/=m_iScrollFilterPos;
		fAvgY/=m_iScrollFilterPos;

		// чем ближе, тем слабее реакция
		float fTempDist = (m_distance - WpConst.CAM_DIST_MIN)/2.9f;
		float fTempRot = fTempDist*WpConst.SCROLL_MAX_SCALER + (1.0f-fTempDist)*WpConst.SCROLL_MIN_SCALER;

		if (m_bNormalView)
		{
			float fModSpeed = fTempRot*m_sfSensitivityRotation*0.4f;
			fAvgX*=fModSpeed;
			fAvgY*=fModSpeed;

			m_Navigator.AddAddAngles(fAvgX, fAvgY);
		}
		else
		{
			// Orbital rotation uses a fixed speed of 0.258 times the sensitivity, whatever the
			// distance.
			float fModSpeed = m_sfSensitivityRotation*0.645f*0.4f;
			if (m_iOrbitalPosition==WpConst.ORBITAL_LEFT || m_iOrbitalPosition==WpConst.ORBITAL_RIGHT)		// l r
			{
				fAvgX*=fModSpeed;
				fAvgY*=fModSpeed;

				m_Navigator.AddAddAngles(fAvgX, fAvgY);
			}
			else
			{
				fAvgX*=fModSpeed;
				fAvgY*=fModSpeed;

				// Top and bottom orbital views swap the axes with opposite signs, matching the
				// quarter-turn roll used when rendering.
				if (m_iOrbitalPosition==WpConst.ORBITAL_BOTTOM) // bottom
					m_Navigator.AddAddAngles(fAvgY, -fAvgX);
				else						// top
					m_Navigator.AddAddAngles(-fAvgY, fAvgX);
			}
		}
	}

	public void onScrollEnd() 
	{
		if (m_bDestroyed || m_bShutdown || !m_bSurfaceReady || !m_bAllObjectsCreated)  
			return;

		// A value of 1 lets CompleteScrollEnd keep rotating from the averaged samples until the
		// speed fades.
		m_iScrollStepsToFinish = 1;
		m_bOnScrollMode = false;

		// Lets the navigator go back to its own rotation after the user's drag.
		m_Navigator.ResetRotationFreeze();
	}


	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
	}

}

/*
 * Renders a textured Earth as four sphere passes, using one shared sphere mesh and GL state set up
 * on the calling thread. The passes are an optional satellite, the planet surface drawn with a
 * colour-correction shader, a blended cloud layer, and a blended atmosphere. Callers must provide
 * texture resource arrays through the SetTextureId* setters before calling Init. Init loads
 * textures first, then compiles the programs and fetches the geometry. After that, Update advances
 * the cloud phase and Draw issues the passes. The volatile pause and shutdown flags can stop both
 * Init and Draw, and onDestroy releases the textures and programs so that a later Init rebuilds
 * them.
 */
package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

/**
 * Each instance owns its GL programs and texture objects. Only Init, Draw and onDestroy touch GL,
 * so they must run on the thread that holds the GL context.
 */
public class PlanetEarth 
{
	/**
	 * Volatile, so a write made on another thread by Shutdown, onPause or resetPause is visible to
	 * the checks between texture loads in InitTextures and at the top of Draw. Nothing in the
	 * class clears m_bShutdown, so once it is set, Init always returns false and Draw never draws
	 * again.
	 */
	private volatile boolean m_bShutdown = false;
	private volatile boolean m_bPaused = false;
	/**
	 * Set only after every program and the geometry are ready. Draw does nothing while it is
	 * false, and onDestroy also uses it to decide whether there is anything to release.
	 */
	private boolean m_bIsInited = false;
	/**
	 * Cleared at the start of each Init. It is set when texture loading fails, throws, or cannot
	 * get a memory manager. Callers read it through isError.
	 */
	private boolean m_bError = false;
	/**
	 * Set by Init once InitTextures returns without pause or error, so a retried Init skips
	 * texture loading. onDestroy clears it so that textures are loaded again.
	 */
	private boolean m_bIsTextureInited = false;
	/**
	 * Fixed at construction. It selects the Low resource arrays in InitTextures and also switches
	 * the private memory manager to low-memory mode.
	 */
	private boolean m_bLowResMode;
	
	/**
	 * Values for SetColorMode. Each one picks both a planet fragment program and the green and
	 * blue multipliers for the atmosphere in Draw. Any other value leaves the plain planet program
	 * in use and keeps the last multipliers.
	 */
	public final static int DEEP_BLUE_COLOR_MODE = 1;
	public final static int STANDART_COLOR_MODE = 2;
	public final static int HALF_BLUE_COLOR_MODE = 3;
	public final static int BLUE_COLOR_MODE = 4;
	public final static int LIGHT_BLUE_COLOR_MODE = 5;
    /**
     * Read on every Draw, so a SetColorMode call takes effect on the next frame without any
     * reinit.
     */
    private int m_iCorrectionMode = STANDART_COLOR_MODE;
    /**
     * Rewritten by the colour-mode switch in Draw before the atmosphere pass reads them. The 1.0
     * start values only matter if the mode has never matched a case.
     */
    private float m_fMultGreen = 1.0f;
    private float m_fMultBlue = 1.0f;
	
	private final Context m_ActivityContext;
	private final TextureMemMgr m_MemMgr;
	private final TextureHelper m_TextureHelper;
	private final GeometryMgr m_GeometryMgr;

	/**
	 * Scratch matrices reused on every Draw for the cloud layer only. The planet, satellite and
	 * atmosphere use the caller's mvpMatrix unchanged.
	 */
	private final float[] m_mModelMatrix = new float[16];
	private final float[] m_mvpMatrix = new float[16];
	private final float[] m_mvMatrix = new float[16];

	/**
	 * Linked program handles. The four correction programs and m_ShaderHandlePlanet all share one
	 * compiled planet vertex shader.
	 */
	private int m_ShaderHandleAtm;
	private int m_ShaderHandlePlanet;
	private int m_ShaderHandlePlanetHalfCorrection;
	private int m_ShaderHandlePlanetStandartCorrection;
	private int m_ShaderHandlePlanetDeepCorrection;
	private int m_ShaderHandlePlanetLightCorrection;
	private int m_ShaderHandleCloud;
	private int m_ShaderHandleSat;
	
    /**
     * The shader object handles are kept after linking so that onDestroy can detach and delete
     * them.
     */
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int planetFragmentShaderHandleHalfCorr;
    private int planetFragmentShaderHandleStandartCorr;
    private int planetFragmentShaderHandleDeepCorr;
    private int planetFragmentShaderHandleLightCorr;

    private int cloudVertexShaderHandle;
    private int cloudFragmentShaderHandle;
    
    private int satVertexShaderHandle;
    private int satFragmentShaderHandle;

	/**
	 * GL texture names, where 0 means not loaded. InitTextures fills only the ones still at 0, and
	 * both its failure path and onDestroy reset them to 0.
	 */
	private int m_TextureDataHandleMap;
	private int m_TextureDataHandleBump;
	private int m_TextureDataHandleNight;
	private int m_TextureDataHandleCloud;
	private int m_TextureDataHandleSat;
	
	/**
	 * Cloud rotation phase in turns, normally kept in [0, 1) by Update. Draw turns it into degrees
	 * and also passes it to the shaders as the fourth component of u_PlanetOffset.
	 */
	private float m_fCloudPosition = 0.0f;
	
	// texture id
	private int[] m_iTexMapId;
	/**
	 * Full-resolution resource arrays, passed unchanged to TextureHelper. They stay null until a
	 * SetTextureId overload is called.
	 */
	private int[] m_iTexMapNightId;
	private int[] m_iTexBumpId;
	private int[] m_iTexCloudId;

	private int[] m_iTexSatId;
	
	// texture id
	private int[] m_iTexMapIdLow;
	private int[] m_iTexMapNightIdLow;
	private int[] m_iTexBumpIdLow;
	private int[] m_iTexCloudIdLow;

	// VBO\IBO
	private int m_VBO;
	/**
	 * Mesh buffers and the index count come from GeometryMgr and ShapeBuilder and are shared by
	 * all four passes. onDestroy does not delete them.
	 */
	private int m_IBO;
	private int m_iIndexCount;
	
	// texture alpha id
	private int[] m_iTexBumpAlphaId;
	private int[] m_iTexCloudAlphaId;
	private int[] m_iTexMapAlphaId;
	
	private int[] m_iTexBumpAlphaIdLow;
	private int[] m_iTexCloudAlphaIdLow;
	private int[] m_iTexMapAlphaIdLow;

    /**
     * Set to true by either seven-argument setter and never cleared. It makes InitTextures use
     * loadTexture with separate alpha arrays instead of loadETC2Texture, and it does so for both
     * resolutions.
     */
    private boolean m_bSeparatedAlpha = false;

	/**
	 * Stores the collaborators and touches no GL state, so the object can be built before a
	 * context exists.
	 */
	public PlanetEarth(Context ActivityContext, boolean bLowResMode, TextureMemMgr MemMgr, TextureHelper TextureHelper, GeometryMgr GeometryMgr)
	{
		m_ActivityContext = ActivityContext;
		m_bLowResMode = bLowResMode;
		m_MemMgr = MemMgr;
		m_TextureHelper = TextureHelper;
		m_GeometryMgr = GeometryMgr;
	}

	/**
	 * Reads both shader sources from raw resources, compiles them and links them into the
	 * atmosphere program. The shader handles are kept for onDestroy.
	 */
	private void InitAtmShader()
	{
        final String strVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_atm_vertex_shader);
        final String strFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_atm_fragment_shader);

        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, strVertexShader);
		atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShader);		
		
		// Every program in this class is linked with the same five attribute names in the same
		// order, so one tangent-sphere vertex buffer can feed all of them.
		m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
	}

	private void InitCloudShader()
	{
        final String strVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_cloud_vertex_shader);
        final String strFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_cloud_fragment_shader);

        cloudVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, strVertexShader);
		cloudFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShader);		

		m_ShaderHandleCloud = ShaderHelper.createAndLinkProgram(cloudVertexShaderHandle, cloudFragmentShaderHandle, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
	}

	/**
	 * Only fetches buffer handles that GeometryMgr owns. No GL buffer is created here.
	 */
	private void InitGeometry()
	{
		m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
		m_IBO = m_GeometryMgr.GetIBO_Sphere();
		m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
	}

	/**
	 * Builds five planet programs from one vertex shader and five fragment shaders. Draw chooses
	 * among them by m_iCorrectionMode.
	 */
	private void InitPlanetShader()
	{
        final String strVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_planet_vertex_shader);
        final String strFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_planet_fragment_shader);
        final String strFragmentShaderHalfCorr = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_planet_half_corr_fragment_shader);
        final String strFragmentShaderStandartCorr = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_planet_full_corr_fragment_shader);
        final String strFragmentShaderDeepCorr = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_planet_deep_corr_fragment_shader);
        final String strFragmentShaderLightCorr = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.earth_planet_light_corr_fragment_shader);

        // The vertex shader is compiled once and attached to all five programs. For this reason
        // onDestroy detaches it from each correction program rather than deleting it right away.
        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, strVertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShader);
        planetFragmentShaderHandleHalfCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShaderHalfCorr);		
        planetFragmentShaderHandleStandartCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShaderStandartCorr);
        planetFragmentShaderHandleDeepCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShaderDeepCorr);		
        planetFragmentShaderHandleLightCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShaderLightCorr);		

        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
        m_ShaderHandlePlanetHalfCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleHalfCorr, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
        m_ShaderHandlePlanetStandartCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleStandartCorr, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
        m_ShaderHandlePlanetDeepCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleDeepCorr, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
        m_ShaderHandlePlanetLightCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleLightCorr, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

	/**
	 * Same pattern as the other Init*Shader methods, using the satellite resources.
	 */
	private void InitSatShader()
	{
        final String strVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.satellite_moon_vertex_shader);
        final String strFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.satellite_fragment_shader);

        satVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, strVertexShader);
		satFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShader);		

		m_ShaderHandleSat = ShaderHelper.createAndLinkProgram(satVertexShaderHandle, satFragmentShaderHandle, new String[] { "a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
	}

	/**
	 * Loads the satellite texture and then the night, map, bump and cloud textures for the chosen
	 * resolution. After each load it stops if a pause or shutdown was requested. If every load ran
	 * and any handle is still 0, it deletes the ones that did load and sets m_bError.
	 */
	private void InitTextures(boolean bLowResMode)
	{
		boolean bIsLocked = false;
		
		try	{
			// Lock returns false when the shared manager is in use. The finally block calls Unlock
			// only when this call actually took the lock.
			bIsLocked = m_MemMgr.Lock();

			TextureMemMgr MemMgr = m_MemMgr;
			
			// Shared memory manager is busy, fall back to a private one
			if (bIsLocked == false) {
                CrashLog.Log("Earth - InitTextures - Use local allocation");
				// The private manager mirrors the low-resolution setting and must report IsInited
				// after Init. Otherwise texture loading is abandoned and an error is flagged.
				MemMgr = new TextureMemMgr();
				if (bLowResMode)
					MemMgr.EnableLowMem();
				MemMgr.Init();
				if (MemMgr.IsInited() == false) {
					m_bError = true;
					return;
				}
			}

			// The satellite texture is loaded before the resolution branch and always through
			// loadTexture with MemMgr, whatever the alpha mode.
			if (m_TextureDataHandleSat == 0)
				m_TextureDataHandleSat = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexSatId, true, false, MemMgr);
			
			// Snapshots the alpha-mode flag once, so all four surface textures in this run use the
			// same loader.
			boolean bSeparatedAlpha = m_bSeparatedAlpha;

			if (bLowResMode) {
				if (m_bShutdown || m_bPaused) return;

				// Separated-alpha path: the map, bump and cloud textures each pair a colour array
				// with an alpha array, while the night texture is loaded with no alpha array.
				if (bSeparatedAlpha == true) {
					if (m_bShutdown || m_bPaused) return;

					// A handle of 0 means "not loaded yet". The == 0 guards, the satellite's
					// above included, make a retried InitTextures skip textures that survived an
					// earlier interrupted run.
					if (m_TextureDataHandleNight == 0)
						m_TextureDataHandleNight = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapNightIdLow, true, false, MemMgr);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleMap == 0)
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, MemMgr);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleBump == 0)
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, MemMgr);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleCloud == 0)
						m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexCloudIdLow, m_iTexCloudAlphaIdLow, false, MemMgr);
				}
				else {
					// ETC2 path: loadETC2Texture takes no memory manager, so MemMgr is used here
					// only for the satellite.
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleNight == 0)
						m_TextureDataHandleNight = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapNightIdLow, false, false);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleMap == 0)
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleBump == 0)
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleCloud == 0)
						m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexCloudIdLow, true, false);
				}
			}
			else {
				// Full-resolution branch. It has the same order and guards as the low-resolution
				// one, but uses the arrays without the Low suffix.
				if (m_bShutdown || m_bPaused) return;

				if (bSeparatedAlpha == true) {
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleNight == 0)
						m_TextureDataHandleNight = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapNightId, true, false, MemMgr);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleMap == 0)
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, MemMgr);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleBump == 0)
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, MemMgr);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleCloud == 0)
						m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexCloudId, m_iTexCloudAlphaId, false, MemMgr);
				}
				else {
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleNight == 0)
						m_TextureDataHandleNight = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapNightId, false, false);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleMap == 0)
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleBump == 0)
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);
					if (m_bShutdown || m_bPaused) return;

					if (m_TextureDataHandleCloud == 0)
						m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexCloudId, true, false);
				}
			}

			// This check runs only when no early return happened. Example: if the bump load
			// returned 0, the satellite, cloud, night and map textures are deleted and all five
			// handles go back to 0, so a retry starts from scratch.
			if ((m_TextureDataHandleNight == 0) || (m_TextureDataHandleMap == 0) || (m_TextureDataHandleBump == 0) || (m_TextureDataHandleCloud == 0) || (m_TextureDataHandleSat == 0)) {
				m_bError = true;
				
				// A one-element array is reused so that each non-zero handle is deleted with its
				// own glDeleteTextures call.
				final int[] iTexDataHandles = new int[1];
		        	
				if (m_TextureDataHandleSat != 0) { 
					iTexDataHandles[0] = m_TextureDataHandleSat;
					GLES20.glDeleteTextures(1, iTexDataHandles, 0);
					m_TextureDataHandleSat = 0;
				}

				if (m_TextureDataHandleCloud != 0) { 
					iTexDataHandles[0] = m_TextureDataHandleCloud;
					GLES20.glDeleteTextures(1, iTexDataHandles, 0);
					m_TextureDataHandleCloud = 0;
				}

				if (m_TextureDataHandleNight != 0) { 
					iTexDataHandles[0] = m_TextureDataHandleNight;
					GLES20.glDeleteTextures(1, iTexDataHandles, 0);
					m_TextureDataHandleNight = 0;
				}

				if (m_TextureDataHandleBump != 0) { 
					iTexDataHandles[0] = m_TextureDataHandleBump;
					GLES20.glDeleteTextures(1, iTexDataHandles, 0);
					m_TextureDataHandleBump = 0;
				}

				if (m_TextureDataHandleMap != 0) { 
					iTexDataHandles[0] = m_TextureDataHandleMap;
					GLES20.glDeleteTextures(1, iTexDataHandles, 0);
					m_TextureDataHandleMap = 0;
				}

				return;
			}
		} catch (OutOfMemoryError e) {
			m_bError = true;
			return;
		} catch (Exception e) {
			m_bError = true;
			return;
		} finally {
			if (bIsLocked)
				m_MemMgr.Unlock();
		}
	}
	
	/**
	 * Draws four spheres in order: satellite, planet, clouds, then atmosphere. The satellite's
	 * program and uniforms are set even when bDrawSat is false. vEyePos, vSunConst and
	 * vPlanetOffset must each hold at least four floats, because they are sent as vec4 uniforms.
	 */
	public void Draw(float[] mvpMatrix, float[] viewMatrix, float[] projectionMatrix,
					float[] vEyePos, float[] vSunConst, float[] vPlanetOffset, 
					int iBrightness, int iSaturation, boolean bDrawSat)
	{
		// No GL call is made while paused, shut down or not initialised, so a frame is simply
		// skipped.
		if ((m_bShutdown == true) || (m_bPaused == true) || (m_bIsInited == false))
			return;

		// These lines write into the caller's arrays: the cloud phase goes into the fourth offset
		// component and the third sun component is overwritten to 1.03. Every pass below receives
		// the changed vectors.
		vPlanetOffset[3] = m_fCloudPosition;
		vSunConst[2] = 1.03f;

		// Example: brightness 15 gives 1.5 and 25 is capped at 2.0, while saturation 7 gives 0.7
		// and 12 is capped at 1.0. Neither value has a lower bound, so negative inputs pass
		// through.
		float fBrightness = Math.min(2.0f, iBrightness / 10.0f);
		float fSaturation = Math.min(1.0f, iSaturation / 10.0f);
		
		// Satellite
		GLES20.glUseProgram(m_ShaderHandleSat);

		// Set program handles for sphere drawing.
		int mvpMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_MVPMatrix");
		// Uniform locations are looked up on every frame instead of being cached. A name the
		// shader lacks gives -1, and GL ignores a glUniform call at -1.
		int iBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Brightness");
		int iSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Saturation");
		int vSunConstHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_SunConst");
		int vPlanetOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_PlanetOffset");
		int texturemapHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_TextureMap");
		
		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

		// Pass in the multiplier.
		GLES20.glUniform1f(iBrightnessHandle, fBrightness);
		GLES20.glUniform1f(iSaturationHandle, fSaturation);

		GLES20.glUniform4fv(vSunConstHandle, 1, vSunConst, 0);
		GLES20.glUniform4fv(vPlanetOffsetHandle, 1, vPlanetOffset, 0);
		
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleSat);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(texturemapHandle, 0);
		// glTexParameteri changes the texture object bound to the active unit, so these filter and
		// wrap settings stay with that texture after the frame.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		
		// Only the draw call depends on bDrawSat. The satellite texture remains bound on unit 0
		// until the planet pass rebinds it.
		if (bDrawSat == true)
			GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        // Chooses the planet program and the atmosphere multipliers together. Example:
        // DEEP_BLUE_COLOR_MODE selects the deep-correction program and sets green to 0.9 and blue
        // to 0.62. The atmosphere then receives those two values.
        int ShaderHandle = m_ShaderHandlePlanet;
        switch (m_iCorrectionMode) {
            case DEEP_BLUE_COLOR_MODE:
                m_fMultGreen = 0.9f;
                m_fMultBlue = 0.62f;
                ShaderHandle = m_ShaderHandlePlanetDeepCorrection;
                break;
            case STANDART_COLOR_MODE:
                m_fMultGreen = 0.93f;
                m_fMultBlue = 0.72f;
                ShaderHandle = m_ShaderHandlePlanetStandartCorrection;
                break;
            case HALF_BLUE_COLOR_MODE:
                m_fMultGreen = 0.96f;
                m_fMultBlue = 0.86f;
                ShaderHandle = m_ShaderHandlePlanetHalfCorrection;
                break;
            // This mode has no correction program, so ShaderHandle stays on the plain planet
            // program and both multipliers become 1.0.
            case BLUE_COLOR_MODE:
                m_fMultGreen = 1.0f;
                m_fMultBlue = 1.0f;
                break;
            case LIGHT_BLUE_COLOR_MODE:
                m_fMultGreen = 1.4f;
                m_fMultBlue = 1.0f;
                ShaderHandle = m_ShaderHandlePlanetLightCorrection;
                break;
            // An unknown mode draws with the plain planet program and leaves the multipliers at
            // whatever the previous frame set.
            default:
                break;
        }

        
		// Planet
		GLES20.glUseProgram(ShaderHandle);
		
		// Set program handles for sphere drawing.
		mvpMatrixHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_MVPMatrix");
		// The planet shader also takes the eye position and samples four textures. These are map
		// on unit 0, bump on unit 1, night on unit 2 and cloud on unit 3.
		iBrightnessHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_Brightness");
		iSaturationHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_Saturation");
		int vEyePosHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_EyePos");
		vSunConstHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_SunConst");
		vPlanetOffsetHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_PlanetOffset");
		texturemapHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_TextureMap");
		int texturebumpHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_TextureBump");
		int texturenightHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_TextureNight");
		int texturecloudHandle = GLES20.glGetUniformLocation(ShaderHandle, "u_TextureCloud");
		
		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

		// Pass in the multiplier.
		GLES20.glUniform1f(iBrightnessHandle, fBrightness);
		GLES20.glUniform1f(iSaturationHandle, fSaturation);

		// Pass in the eye, sun and offset vectors.
		GLES20.glUniform4fv(vEyePosHandle, 1, vEyePos, 0);
		GLES20.glUniform4fv(vSunConstHandle, 1, vSunConst, 0);
		GLES20.glUniform4fv(vPlanetOffsetHandle, 1, vPlanetOffset, 0);

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(texturemapHandle, 0);
		// Units 1 to 3 stay bound after the planet draw. The cloud pass unbinds them before it
		// draws.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		
		// Set the active texture unit to texture unit 1.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 1.
		GLES20.glUniform1i(texturebumpHandle, 1);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		
		// Set the active texture unit to texture unit 2.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleNight);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 2.
		GLES20.glUniform1i(texturenightHandle, 2);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		
		// Set the active texture unit to texture unit 3.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleCloud);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 3.
		GLES20.glUniform1i(texturecloudHandle, 3);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		// The planet is drawn with the caller's MVP and with whatever depth and blend state is
		// current on entry.
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		// Cloud layer MVP matrix
		Matrix.setIdentityM(m_mModelMatrix, 0);
		// The cloud MVP rotates about the Y axis by the negative phase in degrees. Example: phase
		// 0.25 gives -90 degrees, multiplied by the caller's view and then projection matrices.
		Matrix.translateM(m_mModelMatrix, 0, 0.0f, 0.0f, 0.0f);
		Matrix.rotateM(m_mModelMatrix, 0, m_fCloudPosition * -360.0f, 0.0f, 1.0f, 0.0f);
		Matrix.multiplyMM(m_mvMatrix, 0, viewMatrix, 0, m_mModelMatrix, 0);
		Matrix.multiplyMM(m_mvpMatrix, 0, projectionMatrix, 0, m_mvMatrix, 0);

		// Cloud layer model matrix
		Matrix.setIdentityM(m_mModelMatrix, 0);
		// The second matrix rotates by the positive angle (phase 0.25 gives +90 degrees). It
		// reuses m_mModelMatrix, so the matrix used for the MVP above is overwritten.
		Matrix.translateM(m_mModelMatrix, 0, 0.0f, 0.0f, 0.0f);
		Matrix.rotateM(m_mModelMatrix, 0, m_fCloudPosition * 360.0f, 0.0f, 1.0f, 0.0f);

		// Cloud
		GLES20.glUseProgram(m_ShaderHandleCloud);
		
		// Set program handles for sphere drawing.
		mvpMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_MVPMatrix");
		int mvMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_MVMatrix");
		iBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_Brightness");
		iSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_Saturation");
		vEyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_EyePos");
		vSunConstHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_SunConst");
		vPlanetOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_PlanetOffset");
		texturecloudHandle = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_TextureCloud");
		
		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, m_mvpMatrix, 0);

		// The uniform named u_MVMatrix receives the model matrix built just above, not the
		// m_mvMatrix product.
		GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, m_mModelMatrix, 0);
		
		// Pass in the multiplier.
		GLES20.glUniform1f(iBrightnessHandle, fBrightness);
		GLES20.glUniform1f(iSaturationHandle, fSaturation);

		// Pass in the eye, sun and offset vectors.
		GLES20.glUniform4fv(vEyePosHandle, 1, vEyePos, 0);
		GLES20.glUniform4fv(vSunConstHandle, 1, vSunConst, 0);
		GLES20.glUniform4fv(vPlanetOffsetHandle, 1, vPlanetOffset, 0);

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleCloud);
		// Only the cloud texture is bound on unit 0 here. The settings below are again stored on
		// that texture object, so their order relative to glUniform1i does not matter.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(texturecloudHandle, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		
		// Unbind texture units 1-3.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		// Unbinding units 1 to 3 means the cloud program cannot sample the planet's bump, night or
		// cloud bindings left from the previous pass.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// Clouds are drawn without depth testing or depth writes and with blending on. They
		// therefore overlay the planet with whatever blend function the context has.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthMask(false);
		GLES20.glEnable(GLES20.GL_BLEND);
		
		// Same mesh as the planet. Any change of size for this layer can only come from the shader
		// or its uniforms.
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		// Atmosphere
		GLES20.glUseProgram(m_ShaderHandleAtm);
		
		// Set program handles for sphere drawing.
		mvpMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
		iBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
		iSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
		// Only the atmosphere program receives the per-mode multipliers chosen by the switch
		// above.
		int fMultGreenHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MultGreen");
		int fMultBlueHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MultBlue");
		vEyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
		vSunConstHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
		vPlanetOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
		
		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

		// Pass in the multiplier.
		GLES20.glUniform1f(iBrightnessHandle, fBrightness);
		GLES20.glUniform1f(iSaturationHandle, fSaturation);

        GLES20.glUniform1f(fMultGreenHandle, m_fMultGreen);
        GLES20.glUniform1f(fMultBlueHandle, m_fMultBlue);

		// Pass in the eye, sun and offset vectors.
		GLES20.glUniform4fv(vEyePosHandle, 1, vEyePos, 0);
		GLES20.glUniform4fv(vSunConstHandle, 1, vSunConst, 0);
		GLES20.glUniform4fv(vPlanetOffsetHandle, 1, vPlanetOffset, 0);

		// Unbind texture units 0-3.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// The atmosphere samples no texture, so every unit is unbound before it draws.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// Depth testing is still disabled from the cloud pass, and these two calls repeat the
		// cloud state for this draw.
		GLES20.glDepthMask(false);
		GLES20.glEnable(GLES20.GL_BLEND);
		
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		// Restores depth writes, turns blending off and turns the depth test on. Callers get this
		// state after Draw whatever it was before.
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND); 
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	}
	
	/**
	 * Returns true only on the call that finishes shader and geometry setup. It returns false on
	 * shutdown, pause or texture error, and also once everything is already initialised. Callers
	 * should use IsInited and isError to tell these cases apart.
	 */
	public boolean Init() 
	{
		if (m_bShutdown == true)
			return false;

		// Clearing the error first lets a failed Init be retried after the caller has dealt with
		// the cause.
		m_bError = false;
		if (m_bIsTextureInited == false) {
	        CrashLog.Log("Planet Earth - InitTextures");
			// If loading is interrupted by a pause, Init returns false. The textures loaded so far
			// keep their handles, so the next Init, after resetPause, loads only what is missing.
			InitTextures(m_bLowResMode);
			if (m_bPaused == true)
				return false;
			
			if (m_bError == true)
				return false;
			m_bIsTextureInited = true;
		}
		
		// The shaders are compiled only after textures succeed. A texture failure therefore never
		// leaves linked programs behind.
		if (m_bIsInited == false)
		{
	        CrashLog.Log("Planet Earth - InitOther");
			// Other
			if (m_bShutdown == true)
				return false;
			
			InitPlanetShader();
			InitCloudShader();
			InitAtmShader();
			InitSatShader();
			
			if (m_bShutdown == true)
				return false;

			// Geometry is fetched last and m_bIsInited is set right after. From that point Draw
			// may run.
			InitGeometry();
			m_bIsInited = true;
			return true;
		}
		else 
			return false;
	}

	public boolean IsInited()
	{
		return m_bIsInited;
	}

	public boolean IsTexturesInited()
	{
		return m_bIsTextureInited;
	}

	/**
	 * Takes effect on the next Draw. The value is not checked here, and unknown values use the
	 * switch's default case.
	 */
	public void SetColorMode(int iColorMode)
	{
	    m_iCorrectionMode = iColorMode;
	}

    /**
     * The four-array overload leaves the alpha arrays and m_bSeparatedAlpha as they were. If a
     * seven-array setter ran before, the separated-alpha path is still used.
     */
    public void SetTextureId(int[] iTexMapId, int[] iTexMapNightId, int[] iTexBumpId, int[] iTexCloudId)
    {
		m_iTexMapId = iTexMapId;
		m_iTexMapNightId = iTexMapNightId;
		m_iTexBumpId = iTexBumpId;
		m_iTexCloudId = iTexCloudId;
    }

    /**
     * Selects the separated-alpha loading path for both resolutions, because the flag set here is
     * shared.
     */
    public void SetTextureId(int[] iTexMapId, int[] iTexMapAlphaId, int[] iTexMapNightId, int[] iTexBumpId, int[] iTexBumpAlphaId, int[] iTexCloudId, int[] iTexCloudAlphaId)
    {
		m_iTexMapId = iTexMapId;
		m_iTexMapAlphaId = iTexMapAlphaId;
		m_iTexMapNightId = iTexMapNightId;
		m_iTexBumpId = iTexBumpId;
		m_iTexBumpAlphaId = iTexBumpAlphaId;
		m_iTexCloudId = iTexCloudId;
		m_iTexCloudAlphaId = iTexCloudAlphaId;

		m_bSeparatedAlpha = true;
    }

    /**
     * Supplies the arrays used when the object was built with bLowResMode true. They are ignored
     * otherwise.
     */
    public void SetTextureIdLow(int[] iTexMapIdLow, int[] iTexMapNightIdLow, int[] iTexBumpIdLow, int[] iTexCloudIdLow)
    {
		m_iTexMapIdLow = iTexMapIdLow;
		m_iTexMapNightIdLow = iTexMapNightIdLow;
		m_iTexBumpIdLow = iTexBumpIdLow;
		m_iTexCloudIdLow = iTexCloudIdLow;
    }

    public void SetTextureIdLow(int[] iTexMapIdLow, int[] iTexMapAlphaIdLow, int[] iTexMapNightIdLow, int[] iTexBumpIdLow, int[] iTexBumpAlphaIdLow, int[] iTexCloudIdLow, int[] iTexCloudAlphaIdLow)
    {
		m_iTexMapIdLow = iTexMapIdLow;
		m_iTexMapAlphaIdLow = iTexMapAlphaIdLow;
		m_iTexMapNightIdLow = iTexMapNightIdLow;
		m_iTexBumpIdLow = iTexBumpIdLow;
		m_iTexBumpAlphaIdLow = iTexBumpAlphaIdLow;
		m_iTexCloudIdLow = iTexCloudIdLow;
		m_iTexCloudAlphaIdLow = iTexCloudAlphaIdLow;

		m_bSeparatedAlpha = true;
    }

    /**
     * Must be set before Init. The satellite texture is loaded on every resolution and alpha path.
     */
    public void SetTextureIdSat(int[] iTexSatId)
    {
		m_iTexSatId = iTexSatId;
    }

    /**
     * Makes Draw a no-op and stops InitTextures at its next check. No GL resource is released
     * here.
     */
    public void Shutdown()
	{
		m_bShutdown = true;
	}
	
    /**
     * The tick is frame time in units of 33 ms. The phase advances by 0.0000216666666667 per tick,
     * about 46154 ticks (about 25 minutes) per full turn.
     */
    public void Update(double dTick) 
    {
		// dTick is a double, so the product is computed in double and narrowed to float by the
		// compound assignment.
		m_fCloudPosition += (dTick * 0.0000216666666667f);
		// Only one is subtracted per call, so a tick above about 46154 leaves the phase above 1
		// until later calls. Negative ticks are not clamped.
		if (m_fCloudPosition > 1.0f) { m_fCloudPosition -= 1.0f; }		
	}

	public boolean isError()
	{
		return m_bError;
	}

    public void onDestroy() 
    { 
		// Releases GL objects only if Init completed. Both flags and the texture handles are
		// cleared, so a later Init loads the textures again.
		if (m_bIsInited == false)
			return;
		
		// Unbinds unit 0's texture before deleting the five texture names. A single
		// glDeleteTextures call frees them together.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDeleteTextures(5, new int[] { m_TextureDataHandleMap, m_TextureDataHandleBump, m_TextureDataHandleNight, m_TextureDataHandleCloud, m_TextureDataHandleSat }, 0);
		m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleNight = m_TextureDataHandleCloud = m_TextureDataHandleSat = 0;
		m_bIsTextureInited = false;

		GLES20.glUseProgram(0);
		
		// The shared planet vertex shader is detached from each correction program but not deleted
		// here. The correction fragment shaders and programs are deleted directly.
		GLES20.glDetachShader(m_ShaderHandlePlanetHalfCorrection, planetVertexShaderHandle);
		GLES20.glDetachShader(m_ShaderHandlePlanetHalfCorrection, planetFragmentShaderHandleHalfCorr);
        GLES20.glDeleteShader(planetFragmentShaderHandleHalfCorr);
		GLES20.glDeleteProgram(m_ShaderHandlePlanetHalfCorrection);
		
		GLES20.glDetachShader(m_ShaderHandlePlanetStandartCorrection, planetVertexShaderHandle);
		GLES20.glDetachShader(m_ShaderHandlePlanetStandartCorrection, planetFragmentShaderHandleStandartCorr);
        GLES20.glDeleteShader(planetFragmentShaderHandleStandartCorr);
		GLES20.glDeleteProgram(m_ShaderHandlePlanetStandartCorrection);

		GLES20.glDetachShader(m_ShaderHandlePlanetDeepCorrection, planetVertexShaderHandle);
		GLES20.glDetachShader(m_ShaderHandlePlanetDeepCorrection, planetFragmentShaderHandleDeepCorr);
        GLES20.glDeleteShader(planetFragmentShaderHandleDeepCorr);
		GLES20.glDeleteProgram(m_ShaderHandlePlanetDeepCorrection);

		GLES20.glDetachShader(m_ShaderHandlePlanetLightCorrection, planetVertexShaderHandle);
		GLES20.glDetachShader(m_ShaderHandlePlanetLightCorrection, planetFragmentShaderHandleLightCorr);
        GLES20.glDeleteShader(planetFragmentShaderHandleLightCorr);
		GLES20.glDeleteProgram(m_ShaderHandlePlanetLightCorrection);
		
		// The plain planet program is destroyed last, with the shared vertex shader passed in. The
		// other three programs go through the same helper with their own shader pairs.
		GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
		GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
		GLHelper.DestroyShader(m_ShaderHandleCloud, cloudVertexShaderHandle, cloudFragmentShaderHandle);
		GLHelper.DestroyShader(m_ShaderHandleSat, satVertexShaderHandle, satFragmentShaderHandle);
		
		// Clearing this lets Init rebuild every program. The geometry handles are not reset and
		// will be fetched again.
		m_bIsInited = false;
	}

    /**
     * Draw stops, and InitTextures stops at its next check. resetPause must be called before Init
     * can finish loading.
     */
    public void onPause()
    {
    	m_bPaused = true;
    }

    /**
     * Only clears the flag. Init must be called again to continue any texture loading that was
     * interrupted.
     */
    public void resetPause()
    {
    	m_bPaused = false;
    }
}

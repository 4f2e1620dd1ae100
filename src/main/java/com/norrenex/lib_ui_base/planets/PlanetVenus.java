/*
 * Draws a planet sphere in two OpenGL ES 2.0 passes: first a textured surface with map, bump and
 * cloud textures, then a blended atmosphere shell over it. Init loads the three textures once,
 * then compiles both shader programs and takes shared sphere geometry from GeometryMgr; it returns
 * false while paused, shut down or failed, so the caller can call it again. Texture resource
 * arrays must be set through SetTextureId or SetTextureIdLow before Init, and the five-argument
 * setters switch loading from ETC2 to separate alpha images. Update moves a cloud offset that Draw
 * turns into uniforms, and onDestroy deletes textures and programs so a later Init rebuilds them.
 */
package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

public class PlanetVenus
{
	// Variables for shader logic

	private int	m_ShaderHandlePlanet;
	/**
	 * Program for the second pass, which is drawn with blending and without depth writes over the
	 * planet surface.
	 */
	private int	m_ShaderHandleAtm;

	// Variables for shader vars
	private int	planetVertexShaderHandle;
	/**
	 * Compiled shader objects are kept so onDestroy can hand them to GLHelper.DestroyShader
	 * together with their program.
	 */
	private int	planetFragmentShaderHandle;
	private int	atmVertexShaderHandle;
	private int	atmFragmentShaderHandle;

	// Variables for geometry data
	private int	m_VBO;
	private int	m_IBO;
	/**
	 * Index count from ShapeBuilder, used by both draw passes over the same sphere buffers.
	 */
	private int	m_iIndexCount;

	// Variables for texture data
	private int m_TextureDataHandleMap;
	/**
	 * A handle of 0 means not loaded yet; InitTextures skips any non-zero handle, so a retry after
	 * a pause loads only the missing textures.
	 */
	private int m_TextureDataHandleBump;
	private int m_TextureDataHandleCloud;
	/**
	 * Resource id arrays handed to TextureHelper; the plain set is used when m_bLowResMode is
	 * false and the Low set when it is true.
	 */
	private int m_iTexMapId[];
	private int m_iTexBumpId[];
	private int m_iTexCloudId[];
	private int m_iTexBumpAlphaId[];
	private int m_iTexCloudAlphaId[];
	private int m_iTexMapIdLow[];
	private int m_iTexBumpIdLow[];
	private int m_iTexCloudIdLow[];
	private int m_iTexBumpAlphaIdLow[];
	private int m_iTexCloudAlphaIdLow[];

	// Variables to controls logic
	private volatile boolean m_bShutdown           = false;
	private volatile boolean m_bPaused             = false;
	/**
	 * Kept apart from m_bIsTextureInited, so textures and then shaders with geometry can complete
	 * in separate Init calls.
	 */
	private boolean          m_bIsInited           = false;
	private boolean          m_bError              = false;
	private boolean          m_bIsTextureInited    = false;
	private boolean          m_bLowResMode;
	/**
	 * Starts at 7.0 and only decreases in Update; Draw also passes it to the shaders in the fourth
	 * slot of the planet offset.
	 */
	private float            m_fCloudPosition      = 7.0f;
	/**
	 * Reused each frame so Draw allocates nothing.
	 */
	private final float[]    m_fCloudPos	       = new float[4];
	/**
	 * Set to true only by the five-argument setters and never set back to false, so one such call
	 * switches both resolution sets to the separate-alpha path.
	 */
	private boolean          m_bSeparatedAlpha     = false;
	
	private final Context	 m_ActivityContext;
	private final TextureMemMgr m_MemMgr;
	private final TextureHelper	m_TextureHelper;
	private final GeometryMgr	m_GeometryMgr;

	/**
	 * Only stores its collaborators and makes no GL calls.
	 */
	public PlanetVenus(Context activityContext, boolean bLowRes, TextureMemMgr MemMgr, TextureHelper TextureHelper, GeometryMgr GeometryMgr)
	{
		m_ActivityContext   = activityContext;
		m_bLowResMode       = bLowRes;
		m_MemMgr            = MemMgr;
		m_TextureHelper     = TextureHelper;
		m_GeometryMgr       = GeometryMgr;
	}

	/**
	 * Picks one of four load paths from resolution and alpha mode, checking shutdown and pause
	 * before each texture so loading can stop between textures; any missing texture at the end
	 * sets m_bError and deletes the ones that did load.
	 */
	private void InitTextures(boolean bLowRes) {
		boolean memMgrLocked = false;
		try{
			// Lock reports whether the shared manager was taken; the finally block unlocks it only
			// in that case.
			memMgrLocked = m_MemMgr.Lock();
			TextureMemMgr MemMgr = m_MemMgr;
			if(!memMgrLocked) {
				CrashLog.Log("Venus - InitTextures - Use local allocation");
				// Fallback manager used only for this call; it is put in low-memory mode for low
				// resolution, and a failed Init ends loading with an error.
				MemMgr = new TextureMemMgr();
				if(bLowRes)
					MemMgr.EnableLowMem();
				MemMgr.Init();
				//если не удалось инициализировать менеджер памяти, выходим с ошибкой
				if(!MemMgr.IsInited()) {
					m_bError = true;
					return;
				}
			}

			//копируем в локальную переменную потому что m_bSeparatedAlpha может измениться вне MemMgr.Lock
			boolean bSeparatedAlpha = m_bSeparatedAlpha;
			if (bLowRes)
			{
				if (bSeparatedAlpha)
				{
					if (m_bShutdown || m_bPaused)
						return;

					// The zero test lets a load interrupted by pause resume from where it stopped.
					if (m_TextureDataHandleMap == 0)
					{
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext,
								m_iTexMapIdLow, true, false, MemMgr);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleBump == 0)
					{
						// Bump and cloud textures in this mode take their colour and alpha
						// resource arrays together, while the map takes a single array.
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext,
								m_iTexBumpIdLow, m_iTexBumpAlphaIdLow,
								false, MemMgr);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleCloud == 0)
					{
						m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext,
								m_iTexCloudIdLow, m_iTexCloudAlphaIdLow,
								false, MemMgr);
					}
				} else
				{
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleMap == 0)
					{
						// The ETC2 path receives no memory manager, so the lock or the local
						// manager matter only to the separate-alpha branches.
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext,
								m_iTexMapIdLow, false, false);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleBump == 0)
					{
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(
								m_ActivityContext, m_iTexBumpIdLow, true, false);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleCloud == 0)
					{
						m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(
								m_ActivityContext, m_iTexCloudIdLow, true, false);
					}
				}
			} else
			{
				if (bSeparatedAlpha)
				{
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleMap == 0)
					{
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext,
								m_iTexMapId, true, false, MemMgr);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleBump == 0)
					{
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext,
								m_iTexBumpId, m_iTexBumpAlphaId, false, MemMgr);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleCloud == 0)
					{
						m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext,
								m_iTexCloudId, m_iTexCloudAlphaId, false, MemMgr);
					}
				} else
				{
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleMap == 0)
					{
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext,
								m_iTexMapId, false, false);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleBump == 0)
					{
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(
								m_ActivityContext, m_iTexBumpId, true, false);
					}
					if (m_bShutdown || m_bPaused)
						return;

					if (m_TextureDataHandleCloud == 0)
					{
						m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(
								m_ActivityContext, m_iTexCloudId, true, false);
					}
				}
			}

			//если какая-то текстура не загрузилась, выходим с ошибкой
			if (m_TextureDataHandleMap == 0
					|| m_TextureDataHandleBump == 0
					|| m_TextureDataHandleCloud == 0) {
				// Deleting every loaded handle and zeroing it means the next Init starts all three
				// loads from scratch.
				m_bError = true;
				//чистить кэш если произошла ошибка
				int[] textures = new int[1];
				if(m_TextureDataHandleCloud != 0){
					textures[0] = m_TextureDataHandleCloud;
					GLES20.glDeleteTextures(1, textures, 0);
					m_TextureDataHandleCloud = 0;
				}
				if(m_TextureDataHandleBump != 0){
					textures[0] = m_TextureDataHandleBump;
					GLES20.glDeleteTextures(1, textures, 0);
					m_TextureDataHandleBump = 0;
				}
				if(m_TextureDataHandleMap != 0){
					textures[0] = m_TextureDataHandleMap;
					GLES20.glDeleteTextures(1, textures, 0);
					m_TextureDataHandleMap = 0;
				}
				return;
			}
		} catch (OutOfMemoryError t) {
			m_bError = true;
		} catch (Exception t){
			m_bError = true;
		}finally {
			// Only the shared manager is unlocked; a local fallback manager was never locked.
			if (memMgrLocked) {
				m_MemMgr.Unlock();
			}
		}
	}

	/**
	 * Buffers come from GeometryMgr, and onDestroy does not delete them.
	 */
	private void InitGeometry()
	{
		m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
		m_IBO = m_GeometryMgr.GetIBO_Sphere();
		m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
	}

	/**
	 * Reads GLSL from raw resources, compiles both stages, then links them with the same five
	 * attribute names that the atmosphere program uses, so both passes draw from one tangent
	 * sphere VBO.
	 */
	private void InitPlanetShader()
	{
		final String vertexShader = RawResourceReader
				.readTextFileFromRawResource(m_ActivityContext,
						R.raw.venus_planet_vertex_shader);
		final String fragmentShader = RawResourceReader
				.readTextFileFromRawResource(m_ActivityContext,
						R.raw.venus_planet_fragment_shader);

		planetVertexShaderHandle = ShaderHelper.compileShader(
				GLES20.GL_VERTEX_SHADER, vertexShader);
		planetFragmentShaderHandle = ShaderHelper.compileShader(
				GLES20.GL_FRAGMENT_SHADER, fragmentShader);

		m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle,
				planetFragmentShaderHandle, new String[] { "a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" });
	}

	private void InitAtmShader() {
		final String vertexShader = RawResourceReader
				.readTextFileFromRawResource(m_ActivityContext,
						R.raw.venus_atm_vertex_shader);
		final String fragmentShader = RawResourceReader
				.readTextFileFromRawResource(m_ActivityContext,
						R.raw.venus_atm_fragment_shader);

		atmVertexShaderHandle = ShaderHelper.compileShader(
				GLES20.GL_VERTEX_SHADER, vertexShader);
		atmFragmentShaderHandle = ShaderHelper.compileShader(
				GLES20.GL_FRAGMENT_SHADER, fragmentShader);

		m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle,
				atmFragmentShaderHandle, new String[] { "a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" });
	}

	/**
	 * Writes into the caller's fPlanetOffset[3] and fSunConst[2] before uploading them, so those
	 * arrays change after every call.
	 */
	public void Draw(float[] fViewProjMatrix, float[] fEyePos, float[] fSunConst, float[] fPlanetOffset, int iBrightness, int iSaturation){
		if(m_bShutdown || m_bPaused || m_bError) return;

		fPlanetOffset[3] = m_fCloudPosition;
		fSunConst[2] = 1.03f;

		// Each component is the fractional part of a scaled cloud position; at 7.0 this gives
		// 27.3→0.3, 32.9→0.9 and 51.1→0.1. Java % keeps the dividend's sign, so once the position
		// falls below zero the results lie in (-1, 0].
		m_fCloudPos[0] = (3.9f * m_fCloudPosition) % 1.0f;
		m_fCloudPos[1] = (4.7f * m_fCloudPosition) % 1.0f;
		m_fCloudPos[2] = (7.3f * m_fCloudPosition) % 1.0f;
		m_fCloudPos[3] = 0.0f;

		// Integer settings map to tenths with upper caps only: brightness 15 gives 1.5 and 25
		// gives 2.0, saturation 7 gives 0.7 and 12 gives 1.0; negative inputs pass through
		// unclamped.
		float fBrightness = Math.min(2.0f, (float) iBrightness / 10.0f);
		float fSaturation = Math.min(1.0f, (float) iSaturation / 10.0f);
		
		// *********** DRAW PLANET ***********
		GLES20.glUseProgram(m_ShaderHandlePlanet);

		// Get handles
		int mvpMatrixHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_MVPMatrix");

		// Uniform locations are looked up by name on every frame rather than cached.
		int BrightnessHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_Brightness");

		int SaturationHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_Saturation");

		int eyePosHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_EyePos");

		int SunConstHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_SunConst");

		int CloudPosHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_CloudPosition");

		int PlanetOffsetHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_PlanetOffset");

		int TextureMapHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_TextureMap");

		int TextureBumpHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_TextureBump");

		int TextureCloudHandle = GLES20.glGetUniformLocation(
				m_ShaderHandlePlanet, "u_TextureCloud");

		// Set uniforms
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, fViewProjMatrix, 0);
		GLES20.glUniform1f(BrightnessHandle, fBrightness);
		GLES20.glUniform1f(SaturationHandle, fSaturation);
		GLES20.glUniform4fv(eyePosHandle, 1, fEyePos, 0);
		GLES20.glUniform4fv(SunConstHandle, 1, fSunConst, 0);
		GLES20.glUniform4fv(CloudPosHandle, 1, m_fCloudPos, 0);
		GLES20.glUniform4fv(PlanetOffsetHandle, 1, fPlanetOffset, 0);

		// Prepare the texture
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Texture units 0, 1 and 2 hold map, bump and cloud, matching the sampler values set with
		// glUniform1i; filtering and wrap are set again each frame on whichever texture is bound.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
		GLES20.glUniform1i(TextureMapHandle, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
				GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
				GLES20.GL_REPEAT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
		GLES20.glUniform1i(TextureBumpHandle, 1);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleCloud);
		GLES20.glUniform1i(TextureCloudHandle, 2);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		// The same call with the same arguments draws the atmosphere shell below.
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		// *********** DRAW ATMOSPHERY ***********
		//рисуем атмосферу
		GLES20.glUseProgram(m_ShaderHandleAtm);

		// Get handles
		mvpMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm,
				"u_MVPMatrix");

		// The atmosphere program gets no cloud position and no samplers, and every texture unit is
		// unbound before it draws.
		BrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm,
				"u_Brightness");

		SaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm,
				"u_Saturation");

		eyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm,
				"u_EyePos");

		SunConstHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm,
				"u_SunConst");

		PlanetOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm,
				"u_PlanetOffset");

		// Set uniforms
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, fViewProjMatrix, 0);
		GLES20.glUniform1f(BrightnessHandle, fBrightness);
		GLES20.glUniform1f(SaturationHandle, fSaturation);
		GLES20.glUniform4fv(eyePosHandle, 1, fEyePos, 0);
		GLES20.glUniform4fv(SunConstHandle, 1, fSunConst, 0);
		GLES20.glUniform4fv(PlanetOffsetHandle, 1, fPlanetOffset, 0);

		// Unbind the textures
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Unit 2 is left as the active texture unit after this.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		//запретить запись в Z
		GLES20.glDepthMask(false);
		//включить альфа микширование
		GLES20.glEnable(GLES20.GL_BLEND);

		// With depth writes off the translucent shell does not hide later geometry; blending uses
		// whatever blend function is already set, since none is set here.
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		//вернуть запись в Z
		GLES20.glDepthMask(true);
		//выключить альфа микширование
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Returns true only on the call that finishes shaders and geometry; it returns false when
	 * paused, shut down or failed, and also when everything is already set up. For example, a
	 * pause during loading returns false, and a later call after resetPause loads only the
	 * textures still missing.
	 */
	public boolean   Init()   {
		if(m_bShutdown) return false;
		// The error is cleared so each call retries from the current state.
		m_bError = false;
		
		//если не были иниты текстуры то инитим их
		if(!m_bIsTextureInited) {
			CrashLog.Log("Planet Venus - InitTextures");
			InitTextures(m_bLowResMode);
		    // Checked before marking textures done, because a paused InitTextures returns without
		    // setting an error.
		    if(m_bPaused) { return false; }
		    if(m_bError)  { return false; }
		    m_bIsTextureInited = true;
		}
		
		if(!m_bIsInited) {
			CrashLog.Log("Planet Venus - InitOther");
			// Shutdown is checked again between steps, so a shutdown request stops setup before
			// the next GL work.
			if (m_bShutdown) return false;
			InitPlanetShader();
			InitAtmShader();

			if (m_bShutdown) return false;
			InitGeometry();
	        
			m_bIsInited = true;
			return true;
		}
		return false;
	}
	
	public boolean IsInited() {
		return m_bIsInited;
	}
	
	public boolean IsTexturesInited() {
		return m_bIsTextureInited;
	}
	
	/**
	 * Sets only the arrays and leaves m_bSeparatedAlpha as it was.
	 */
	public void    SetTextureId(int[] iTexMapId, int[] iTexBumpId, int[] iTexCloudId) {
		m_iTexMapId = iTexMapId;
		m_iTexBumpId = iTexBumpId;
		m_iTexCloudId = iTexCloudId;
	}
	
	/**
	 * Turns on separate-alpha loading for both resolutions, because InitTextures reads this one
	 * flag.
	 */
	public void    SetTextureId(int[] iTexMapId, int[] iTexBumpId, int[] iTexBumpAlphaId, int[] iTexCloudId, int[] iTexCloudAlphaId) {
		m_iTexMapId = iTexMapId;
		m_iTexBumpId = iTexBumpId;
		m_iTexBumpAlphaId = iTexBumpAlphaId;
		m_iTexCloudId = iTexCloudId;
		m_iTexCloudAlphaId = iTexCloudAlphaId;
		m_bSeparatedAlpha = true;
	}
	
	public void    SetTextureIdLow(int[] iTexMapId, int[] iTexBumpId, int[] iTexCloudId) {
		m_iTexMapIdLow = iTexMapId;
		m_iTexBumpIdLow = iTexBumpId;
		m_iTexCloudIdLow = iTexCloudId;
	}
	
	public void    SetTextureIdLow(int[] iTexMapId, int[] iTexBumpId, int[] iTexBumpAlphaId, int[] iTexCloudId, int[] iTexCloudAlphaId) {
		m_iTexMapIdLow = iTexMapId;
		m_iTexBumpIdLow = iTexBumpId;
		m_iTexBumpAlphaIdLow = iTexBumpAlphaId;
		m_iTexCloudIdLow = iTexCloudId;
		m_iTexCloudAlphaIdLow = iTexCloudAlphaId;
		m_bSeparatedAlpha = true;
	}
	
	/**
	 * One-way: nothing in this class clears the flag, so Init and Draw stop for good.
	 */
	public void    Shutdown() {m_bShutdown = true;};

	/**
	 * The cloud position falls linearly at about 2.89e-5 per unit of elapsed time; an elapsedTime
	 * of 1000 lowers it by roughly 0.0289.
	 */
	public void Update(double elapsedTime) {
		m_fCloudPosition -= elapsedTime * 2.8888889573863707e-05;
	}
	
	public boolean isError() {
		return m_bError;
	}
	
	/**
	 * Acts only once shaders are built; it resets both init flags so the next Init reloads
	 * textures and rebuilds programs, and a handle of 0 in the delete list is ignored by GL.
	 */
	public void    onDestroy() {
		//освобождаем созданные текстуры и шейдеры
		if(m_bIsInited) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			int[] textures = {m_TextureDataHandleMap, m_TextureDataHandleBump, m_TextureDataHandleCloud };
			GLES20.glDeleteTextures(3, textures, 0);
			m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleCloud = 0;
			m_bIsTextureInited = false;
	        
			GLES20.glUseProgram(0);		
			GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
			m_bIsInited = false;
		}
	};
	
	/**
	 * Pausing stops Draw and interrupts texture loading; resetPause lets a later Init continue.
	 */
	public void onPause() { m_bPaused = true; };
	public void resetPause() { m_bPaused = false; };
}

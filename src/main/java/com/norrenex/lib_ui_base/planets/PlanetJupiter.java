/*
 * Draws a bump-mapped sphere twice with OpenGL ES 2.0: an opaque planet pass that samples a map
 * and a bump texture and scrolls four cloud offsets, then a blended atmosphere pass with depth
 * writes turned off. Before Init, callers supply resource ids through SetTextureId and
 * SetTextureIdLow. Init loads the textures first, then compiles both shader programs and takes
 * shared sphere buffers from GeometryMgr. Shutdown and onPause set volatile flags that Init and
 * InitTextures check between steps, so setup can stop early and be retried. Update moves the cloud
 * position that Draw reads, and onDestroy frees the textures and programs.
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

public class PlanetJupiter {

	/**
	 * Used to read the shader source text and to load the texture resources.
	 */
	private final Context m_ActivityContext;

	/**
	 * Sphere buffers come from GeometryMgr and are shared, so this class never deletes them.
	 */
	private int m_VBO;
	private int m_IBO;
	private int m_iIndexCount;
	private int m_ShaderHandlePlanet;
	private int m_ShaderHandleAtm;
	/**
	 * GL texture names, where 0 means not loaded yet; InitTextures only fills handles that are
	 * still 0.
	 */
	private int m_TextureDataHandleBump;
	private int m_TextureDataHandleMap;
	/**
	 * Resource id arrays set by the setters; InitTextures chooses the Low set when m_bLowResMode
	 * is on.
	 */
	private int[] m_iTexMapId;
	private int[] m_iTexMapIdLow;
	private int[] m_iTexMapAlphaId;
	private int[] m_iTexMapAlphaIdLow;
	private int[] m_iTexBumpId;
	private int[] m_iTexBumpIdLow;
	private int planetVertexShaderHandle;
	private int planetFragmentShaderHandle;
	private int atmVertexShaderHandle;
	private int atmFragmentShaderHandle;
	/**
	 * Volatile so that a flag set on another thread is seen by the checks inside Init and
	 * InitTextures.
	 */
	private volatile boolean m_bShutdown = false;
	private volatile boolean m_bPaused = false;
	private boolean m_bIsInited = false;
	private boolean m_bError = false;
	/**
	 * Kept apart from m_bIsInited so a pause after texture loading does not force the textures to
	 * load again.
	 */
	private boolean m_bIsTextureInited = false;
	private boolean m_bLowResMode;
	/**
	 * Starts at 7.0 and only decreases, through Update.
	 */
	private float m_fCloudPosition = 7.0f;
	private final float[] m_fCloudPos = new float[4];
	/**
	 * Set by the three-array setters and never cleared, so the alpha path stays selected once
	 * chosen.
	 */
	private boolean m_bSeparatedAlpha = false;

	private final TextureHelper m_TextureHelper;
	private final GeometryMgr m_GeometryMgr;
	private final TextureMemMgr m_MemMgr;


	public PlanetJupiter(Context ActivityContext, boolean bLowResMode, TextureMemMgr memMgr, TextureHelper textureHelper, GeometryMgr geometryMgr) {
		this.m_ActivityContext = ActivityContext;
		this.m_bLowResMode = bLowResMode;
		this.m_MemMgr = memMgr;
		this.m_TextureHelper = textureHelper;
		this.m_GeometryMgr = geometryMgr;
	}

	private void InitAtmShader() {
		final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.jupiter_atm_vertex_shader);
		final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,R.raw.jupiter_atm_fragment_shader);
		atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
		final String[] attributes = new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"};
		m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, attributes);
	}

	private void InitGeometry() {
		m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
		m_IBO = m_GeometryMgr.GetIBO_Sphere();
		m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
	}

	private void InitPlanetShader() {
		final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.jupiter_planet_vertex_shader);
		final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,	R.raw.jupiter_planet_fragment_shader);
		planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
		final String[] attributes = new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"};
		m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,attributes);
	}

	/**
	 * Loads the map and bump textures, using the low-res ids when bLowRes is set. If the shared
	 * allocator is busy, a private TextureMemMgr is used instead, switched to low-memory mode when
	 * bLowRes is set. Only handles still 0 are loaded, so a call cut short by pause or shutdown
	 * resumes where it stopped.
	 */
	private void InitTextures(boolean bLowRes) {
		boolean isLock = false;
		try {
			TextureMemMgr memMgr;
			// Lock reports whether the shared allocator was taken; finally unlocks only in that
			// case.
			isLock = m_MemMgr.Lock();
			if (isLock) {
				memMgr = m_MemMgr;
			} else {
				// shared allocator is busy, use a private one
				CrashLog.Log("Jupiter - InitTextures - Use local allocation");
				memMgr = new TextureMemMgr();
				if (bLowRes)
					memMgr.EnableLowMem();
				memMgr.Init();
				// A private allocator that fails to initialise aborts loading; finally still runs,
				// but isLock is false here.
				if (!memMgr.IsInited()){
					m_bError = true;
					return;
				}
			}

			// The separated-alpha path passes a colour array and an alpha array plus the
			// allocator; the other path loads ETC2 data with a single id array per texture.
			if (m_bSeparatedAlpha) {
				// An early return leaves m_bError false, and Init then checks m_bPaused to tell a
				// pause from success.
				if (m_bShutdown || m_bPaused) return;
				if (m_TextureDataHandleMap == 0)
					m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, bLowRes ? m_iTexMapIdLow : m_iTexMapId, bLowRes ? m_iTexMapAlphaIdLow : m_iTexMapAlphaId, false, memMgr);
				if (m_bShutdown || m_bPaused) return;
				if (m_TextureDataHandleBump == 0)
					m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, bLowRes ? m_iTexBumpIdLow : m_iTexBumpId, true, false, memMgr);
			} else {
				if (m_bShutdown || m_bPaused) return;
				if (m_TextureDataHandleMap == 0)
					m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, bLowRes ? m_iTexMapIdLow : m_iTexMapId, true, false);
				if (m_bShutdown || m_bPaused) return;
				if (m_TextureDataHandleBump == 0)
					m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, bLowRes ? m_iTexBumpIdLow : m_iTexBumpId, false, false);
			}

			// If one texture failed, the other is deleted too, so a retry starts with both handles
			// at 0.
			if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0){
				m_bError = true;
				int[] textures = new int[1];
				if (m_TextureDataHandleBump != 0) {
					textures[0] = m_TextureDataHandleBump;
					GLES20.glDeleteTextures(1, textures, 0);
					m_TextureDataHandleBump = 0;
				}
				if (m_TextureDataHandleMap != 0) {
					textures[0] = m_TextureDataHandleMap;
					GLES20.glDeleteTextures(1, textures, 0);
					m_TextureDataHandleMap = 0;
				}
			}
		} catch (OutOfMemoryError e) {
			m_bError = true;
		} catch (Exception e) {
			m_bError = true;
		} finally {
			if (isLock) {
				m_MemMgr.Unlock();
			}
		}
	}

	public void Draw(final float[] MVPMatrix,final float[] EyePos,final float[] SunLightPos,final float[] PlanetOffsetPos,int iBrightness,int iSaturation) {
		// Nothing is drawn until Init has completed, or while paused or shut down.
		if (m_bShutdown || m_bPaused || !m_bIsInited) return;
		final float AnimationTime = m_fCloudPosition;
		// This writes into the caller's arrays: the animation time goes into PlanetOffsetPos[3]
		// and SunLightPos[2] is overwritten with 1.05.
		PlanetOffsetPos[3] = AnimationTime;
		SunLightPos[2] = 1.05f;
		// Each offset is the fractional part of time times a rate. With AnimationTime 7.0 the
		// offsets come to about 0.0, 0.9, 0.5 and 0.8. Java % keeps the sign of the dividend, so
		// offsets turn negative once the position drops below 0.
		m_fCloudPos[0] = AnimationTime*4.0f % 1.0f;
		m_fCloudPos[1] = AnimationTime*4.7f % 1.0f;
		m_fCloudPos[2] = AnimationTime*5.5f % 1.0f;
		m_fCloudPos[3] = AnimationTime*6.4f % 1.0f;
		// With iBrightness 10 the brightness is 1.0, and 25 gives 2.5, capped to 2.0. Saturation
		// is capped at 1.0. Neither value has a lower bound.
		final float fBrightness = Math.min(2.0f, iBrightness / 10.0f);
		final float fSaturation = Math.min(1.0f, iSaturation / 10.0f);

		GLES20.glUseProgram(m_ShaderHandlePlanet);

		int UHandleMVPMatrix, UHandleBrightness, UHandleSaturation, UHandleEyePos, UHandleSunLightPos, UHandleCloudPos, UHandlePlanetPos, textureMapHandle, textureBumpHandle;

		// Uniform locations are looked up on every frame and not cached.
		UHandleMVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
		UHandleBrightness = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
		UHandleSaturation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
		UHandleEyePos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
		UHandleSunLightPos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
		UHandleCloudPos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
		UHandlePlanetPos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
		textureMapHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
		textureBumpHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

		GLES20.glUniformMatrix4fv(UHandleMVPMatrix, 1, false, MVPMatrix, 0);
		GLES20.glUniform1f(UHandleBrightness, fBrightness);
		GLES20.glUniform1f(UHandleSaturation, fSaturation);
		GLES20.glUniform4fv(UHandleEyePos, 1, EyePos, 0);
		GLES20.glUniform4fv(UHandleSunLightPos, 1, SunLightPos, 0);
		GLES20.glUniform4fv(UHandleCloudPos, 1, m_fCloudPos, 0);
		GLES20.glUniform4fv(UHandlePlanetPos, 1, PlanetOffsetPos, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
		GLES20.glUniform1i(textureMapHandle, 0);
		// Texture parameters affect the texture bound to the active unit, so they are set again
		// after each bind.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
		GLES20.glUniform1i(textureBumpHandle, 1);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLHelper.DrawTangentSphere(m_VBO,m_IBO,m_iIndexCount,56);

		GLES20.glUseProgram(m_ShaderHandleAtm);

		int UHandleAtmMVPMatrix, UHandleAtmBrightness, UHandleAtmSaturation, UHandleAtmEyePos, UHandleAtmSunLightPos,UHandleAtmPlanetPos;
		UHandleAtmMVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
		UHandleAtmBrightness = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
		UHandleAtmSaturation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
		UHandleAtmEyePos = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
		UHandleAtmSunLightPos = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
		UHandleAtmPlanetPos = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
		GLES20.glUniformMatrix4fv(UHandleAtmMVPMatrix, 1, false, MVPMatrix, 0);
		GLES20.glUniform1f(UHandleAtmBrightness, fBrightness);
		GLES20.glUniform1f(UHandleAtmSaturation, fSaturation);
		GLES20.glUniform4fv(UHandleAtmEyePos, 1, EyePos, 0);
		GLES20.glUniform4fv(UHandleAtmSunLightPos, 1, SunLightPos, 0);
		GLES20.glUniform4fv(UHandleAtmPlanetPos, 1, PlanetOffsetPos, 0);

		// The atmosphere pass binds no textures, so both units are unbound before it draws.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// The second sphere blends over the planet without writing depth. Depth mask and blend are
		// then restored so later draws do not inherit them. The blend function is whatever is
		// current.
		GLES20.glDepthMask(false);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLHelper.DrawTangentSphere(m_VBO,m_IBO,m_iIndexCount,56);
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Returns true only on the call that finishes shader and geometry setup. It returns false when
	 * setup is already done, on shutdown, on pause during texture loading, or on texture error.
	 */
	public boolean Init() {
		if (m_bShutdown)
			return false;
		// Clearing the error on each attempt makes isError describe the latest Init only.
		m_bError = false;
		if (!m_bIsTextureInited) {
			CrashLog.Log("Planet Jupiter - InitTextures");
			InitTextures(m_bLowResMode);
			// A paused load is not marked done, so the next Init resumes with whichever handles
			// are still 0.
			if (m_bPaused)
				return false;
			if (m_bError)
				return false;
			m_bIsTextureInited = true;
		}
		if (!m_bIsInited) {
			CrashLog.Log("Planet Jupiter - InitOther");
			if (m_bShutdown)
				return false;
			InitPlanetShader();
			InitAtmShader();
			// A shutdown during shader compilation stops here before m_bIsInited is set, so Draw
			// stays disabled.
			if (m_bShutdown)
				return false;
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

	public void SetTextureId(int[] MapId, int[] BumpId) {
		m_iTexMapId = MapId;
		m_iTexBumpId = BumpId;
	}

	/**
	 * This overload also switches InitTextures to the separated-alpha loader for both resolutions.
	 */
	public void SetTextureId(int[] MapId, int[] MapAlphaId, int[] BumpId) {
		m_iTexMapId = MapId;
		m_iTexMapAlphaId = MapAlphaId;
		m_iTexBumpId = BumpId;
		m_bSeparatedAlpha = true;
	}

	public void SetTextureIdLow(int[] MapId, int[] BumpId) {
		m_iTexMapIdLow = MapId;
		m_iTexBumpIdLow = BumpId;
	}

	public void SetTextureIdLow(int[] MapId, int[] MapAlphaId, int[] BumpId) {
		m_iTexMapIdLow = MapId;
		m_iTexMapAlphaIdLow = MapAlphaId;
		m_iTexBumpIdLow = BumpId;
		m_bSeparatedAlpha = true;
	}

	/**
	 * There is no way to clear this flag, so after Shutdown, Init and Draw always return at once.
	 */
	public void Shutdown() {
		m_bShutdown = true;
	}

	public void Update (double delta) {
		// The speed is negative, so the cloud position falls steadily. For example, delta 1000
		// lowers it by about 0.0289.
		final float SPEED = -0.000028888889f;
		m_fCloudPosition += (SPEED*delta);
	}

	public boolean isError() {
		return m_bError;
	}

	/**
	 * Runs only after full setup. Geometry buffers come from GeometryMgr and are not deleted here.
	 * The texture handles are deleted and zeroed, so a later Init loads them again.
	 */
	public void onDestroy() {
		if (m_bIsInited) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			// GL ignores a name of 0 in glDeleteTextures, so handles that never loaded are
			// harmless here.
			final int[] textures = new int[]{m_TextureDataHandleMap, m_TextureDataHandleBump};
			GLES20.glDeleteTextures(2, textures, 0);
			m_TextureDataHandleMap = m_TextureDataHandleBump = 0;
			// Clearing this flag makes the next Init load the textures again.
			m_bIsTextureInited = false;
			GLES20.glUseProgram(0);
			GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
			m_bIsInited = false;
		}
	}

	/**
	 * Draw skips frames and Init stops between steps until resetPause clears the flag.
	 */
	public void onPause() {
		m_bPaused = true;
	}

	public void resetPause() {
		m_bPaused = false;
	}

}

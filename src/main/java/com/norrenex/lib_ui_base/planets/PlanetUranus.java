/*
 * Draws a planet as three OpenGL ES 2.0 passes: a sphere with a colour map and a bump map, a
 * second blended pass over the same sphere mesh, and a textured ring. The texture id setters must
 * run before Init, which loads the three textures first and then compiles the three programs and
 * copies buffer handles from the shared GeometryMgr. Update moves a cloud value that Draw turns
 * into shader offsets each frame. Shutdown and onPause set volatile flags that stop Draw and let a
 * texture load stop between textures, so a later Init can resume. onDestroy releases textures and
 * programs once the shader stage has finished.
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

public class PlanetUranus {
    /**
     * Linked program handles for the planet, atmosphere and ring passes. The vertex and fragment
     * shader handles beside each one are kept only so onDestroy can release them with their
     * program.
     */
    private int m_ShaderHandlePlanet;
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int m_ShaderHandleAtm;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int m_ShaderHandleRing;
    private int ringVertexShaderHandle;
    private int ringFragmentShaderHandle;
    
    /**
     * Set by InitGeometry from GeometryMgr and ShapeBuilder. The sphere pair serves both the
     * planet and the atmosphere draws, and the ring pair serves only the ring draw. This class
     * never deletes these buffers.
     */
    private int m_iIndexCount;
    private int m_VBO;
    private int m_IBO;
    private int m_iRingIndexCount;
    private int m_VBORing;
    private int m_IBORing;
    
    private final Context m_ActivityContext;
	/**
	 * Fixed at construction, and it selects the *Low resource id arrays in InitTextures.
	 */
	private boolean m_bLowResMode;
    /**
     * A value of 0 means not loaded. InitTextures loads only zero handles, and both its failure
     * path and onDestroy reset the handles to 0.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleRing;

    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;

    /**
     * These are volatile, so a Shutdown or onPause call made on another thread is seen by the
     * checks in InitTextures and Draw.
     */
    private volatile boolean m_bShutdown = false;
    private volatile boolean m_bPaused = false;
	/**
	 * Init runs in two stages, textures first and then shaders and geometry. m_bError records a
	 * failed texture stage and blocks Draw until a later Init clears it.
	 */
	private boolean m_bIsInited = false;
	private boolean m_bError = false;
	private boolean m_bIsTextureInited = false;
	
	/**
	 * Starts at 7.0 and only ever decreases, through Update. Draw derives four wrapped offsets
	 * from it.
	 */
	private float m_fCloudPosition = 7.0f;
	/**
	 * Reused every frame to hold the four offsets sent as u_CloudPosition, so no array is
	 * allocated per draw.
	 */
	private final float[] m_fCloudPos = new float[4];

	/**
	 * Set by either five-argument setter and never cleared. Once it is set, both the normal and
	 * the low-resolution sets use the colour-plus-alpha loader.
	 */
	private boolean m_bSeparatedAlpha = false;
	
	/**
	 * Only stores the collaborators, and no GL call is made until Init.
	 */
	public PlanetUranus(final Context activityContext, boolean bLowResMode, final TextureMemMgr memMgr, final TextureHelper textureHelper, final GeometryMgr geoMgr) {
		m_ActivityContext = activityContext;
		m_bLowResMode = bLowResMode;
		m_MemMgr = memMgr;
		m_TextureHelper = textureHelper;
		m_GeometryMgr = geoMgr;
	}

	/**
	 * Binds the same five attribute names as the planet program, because both passes draw the same
	 * tangent sphere buffers.
	 */
	private void InitAtmShader() {
		final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_atm_vertex_shader);
	    final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_atm_fragment_shader);
	    
	    atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
	    atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
	    m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
	}
	
	/**
	 * Only copies handles and counts and uploads nothing, so GeometryMgr must already hold these
	 * buffers.
	 */
	private void InitGeometry() {
		m_VBORing = m_GeometryMgr.GetVBO_RingUranus();
		m_IBORing = m_GeometryMgr.GetIBO_Ring();
		m_iRingIndexCount = ShapeBuilder.GetRingIndexCount();

		m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
		m_IBO = m_GeometryMgr.GetIBO_Sphere();
		m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
	}
	
	private void InitPlanetShader() {
		final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_planet_vertex_shader);
	    final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_planet_fragment_shader);
	    
	    planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
	    planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
	    m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
	}
	
	private void InitRingShader() {
		final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_ring_vertex_shader);
	    final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_ring_fragment_shader);
	    
	    ringVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
	    ringFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
	    // Binds only three attributes, without the tangent and binormal that the two sphere
	    // programs bind.
	    m_ShaderHandleRing = ShaderHelper.createAndLinkProgram(ringVertexShaderHandle, ringFragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate"});
	}
	
	/**
	 * Compiles planet, then atmosphere, then ring. Each reads its GLSL from raw resources, and the
	 * GL calls need a current context on the calling thread.
	 */
	private void InitShaders() {
		InitPlanetShader();
	    InitAtmShader();
		InitRingShader();
	}

	/**
	 * When bLowRes is set, the *Low resource ids are used. Each handle is
	 * loaded only while it is still 0, so a call cut short by shutdown or pause keeps what it
	 * loaded and a later call fetches only the rest.
	 */
	private void InitTextures(boolean bLowRes) {
        // Records whether the shared manager was locked, so the finally block releases only a lock
        // this call holds.
        boolean bMemMgrLocked = false;
		try {
			bMemMgrLocked = m_MemMgr.Lock();
			
			TextureMemMgr memMgr;
			// When the shared manager is busy, a private TextureMemMgr is built and initialised
			// instead. If that fails, the error flag is set and nothing is loaded. Only the
			// alpha-pair loads take a manager, and the ETC2 loads ignore it.
			if (bMemMgrLocked) {
				memMgr = m_MemMgr;
			} else {
				CrashLog.Log("Uranus - InitTextures - Use local allocation");
				memMgr = new TextureMemMgr();
				if (bLowRes) {
					memMgr.EnableLowMem();
				}
				memMgr.Init();
				if (!memMgr.IsInited()) {
					m_bError = true;
					return;
				}
			}
			
			// Every load is preceded by a shutdown and pause check, so a long sequence can stop
			// between textures. An early return skips the completeness check below and keeps the
			// handles loaded so far.
			if (m_bSeparatedAlpha) {
				if (bLowRes) {
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleMap == 0) m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, memMgr);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleBump == 0) m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, true, false, memMgr);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleRing == 0) m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingIdLow, m_iTexRingAlphaIdLow, false, memMgr);
				} else {
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleMap == 0) m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, memMgr);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleBump == 0) m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, true, false, memMgr);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleRing == 0) m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingId, m_iTexRingAlphaId, false, memMgr);
				}
			} else {
				if (bLowRes) {
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleMap == 0) m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleBump == 0) m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, false, false);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleRing == 0) m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingIdLow, true, false);
				} else {
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleMap == 0) m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleBump == 0) m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, false, false);
					if (m_bShutdown || m_bPaused) {
						return;
					}
					if (m_TextureDataHandleRing == 0) m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingId, true, false);
				}
			}
			
			// Reached only after all three loads were attempted. If any load returned 0, every
			// loaded handle is deleted and zeroed, so the next Init retries all three. For
			// example, if map and bump succeed but ring returns 0, bump and map are deleted, all
			// three handles become 0, and m_bError becomes true.
			if ((m_TextureDataHandleMap == 0) || (m_TextureDataHandleBump == 0) || (m_TextureDataHandleRing == 0)) {
				m_bError = true;
				int textureHandleArray[] = new int[1];
				if (m_TextureDataHandleRing != 0) {
					textureHandleArray[0] = m_TextureDataHandleRing;
					GLES20.glDeleteTextures(1, textureHandleArray, 0);
					m_TextureDataHandleRing = 0;
				}
				if (m_TextureDataHandleBump != 0) {
					textureHandleArray[0] = m_TextureDataHandleBump;
					GLES20.glDeleteTextures(1, textureHandleArray, 0);
					m_TextureDataHandleBump = 0;
				}
				if (m_TextureDataHandleMap != 0) {
					textureHandleArray[0] = m_TextureDataHandleMap;
					GLES20.glDeleteTextures(1, textureHandleArray, 0);
					m_TextureDataHandleMap = 0;
				}
			}
		} catch (OutOfMemoryError oe) {
			m_bError = true;
		} catch (Exception e) {
			m_bError = true;
		} finally {
			// only release the shared manager if the lock was acquired
			if (bMemMgrLocked) {
				m_MemMgr.Unlock();
			}
		}
	}
	
	public void Draw(final float[] mvpMatrix, final float[] eyePosition, final float[] vecSunConst, final float[] planetPosition, int brightness, int saturation) {
		// Nothing is drawn while shut down, paused or after a failed texture stage.
		if (m_bShutdown || m_bPaused || m_bError) {return;}

		// Writes into the caller's arrays. The fourth component of planetPosition carries the raw
		// cloud value, and the third component of vecSunConst is forced to 1.05 for all three
		// passes.
		planetPosition[3] = m_fCloudPosition;
		
		vecSunConst[2] = 1.05f;
		// Java's float remainder keeps the sign of the dividend. Each offset therefore lies in [0,
		// 1) while the cloud value is positive and in (-1, 0] once it drops below zero. At the
		// start value 7.0: 28.0 % 1 = 0, 32.9 % 1 ≈ 0.9, 38.5 % 1 = 0.5, and 44.8 % 1 ≈ 0.8.
		m_fCloudPos[0] = (4.0f * m_fCloudPosition) % 1.0f;
		m_fCloudPos[1] = (4.7f * m_fCloudPosition) % 1.0f;
		m_fCloudPos[2] = (5.5f * m_fCloudPosition) % 1.0f;
		m_fCloudPos[3] = (6.4f * m_fCloudPosition) % 1.0f;
		// Scales the integer settings by a tenth and caps them at 2.0 and 1.0, with no lower
		// bound. Brightness 15 gives 1.5 and 25 gives 2.0; saturation 7 gives 0.7 and 12 gives
		// 1.0.
		float fBrightness = Math.min(2.0f, (float) brightness / 10.0f);
		float fSaturation = Math.min(1.0f, (float) saturation / 10.0f);
		
		// draw planet
		GLES20.glUseProgram(m_ShaderHandlePlanet);

        // Locations are looked up by name every frame for each program. A name the shader lacks
        // yields -1, and glUniform calls ignore location -1.
        int uMVPMatrixLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        int uBrightnessLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        int uSaturationLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int uEyePosLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        int uSunConstLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        int uCloudPositionLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
        int uPlanetOffsetLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        int uTextureMapLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int uTextureBumpLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");
		
        GLES20.glUniformMatrix4fv(uMVPMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(uBrightnessLocation, fBrightness);
        GLES20.glUniform1f(uSaturationLocation, fSaturation);
        GLES20.glUniform4fv(uEyePosLocation, 1, eyePosition, 0);
        GLES20.glUniform4fv(uSunConstLocation, 1, vecSunConst, 0);
        GLES20.glUniform4fv(uCloudPositionLocation, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(uPlanetOffsetLocation, 1, planetPosition, 0);
		
        // glTexParameteri acts on the texture bound to the active unit, so each texture's filter
        // and wrap settings follow directly after its bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(uTextureMapLocation, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(uTextureBumpLocation, 1);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		
		//planet mesh - VBO and IBO
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
		
		// planet atmosphere
		GLES20.glUseProgram(m_ShaderHandleAtm);

        // The atmosphere pass reuses the same locals with locations from its own program. It sets
        // no cloud or sampler uniforms.
        uMVPMatrixLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        uBrightnessLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        uSaturationLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        uEyePosLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        uSunConstLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        uPlanetOffsetLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
        
        GLES20.glUniformMatrix4fv(uMVPMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(uBrightnessLocation, fBrightness);
        GLES20.glUniform1f(uSaturationLocation, fSaturation);
        GLES20.glUniform4fv(uEyePosLocation, 1, eyePosition, 0);
        GLES20.glUniform4fv(uSunConstLocation, 1, vecSunConst, 0);
        GLES20.glUniform4fv(uPlanetOffsetLocation, 1, planetPosition, 0);
		
        // unbind textures
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Both units are unbound before the atmosphere draw, which sets no sampler uniforms.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        // atmosphere mesh
        GLES20.glDepthMask(false);
        // With depth writes off and blending on, the second pass over the sphere blends onto the
        // planet without writing depth. Depth writes come back before the ring, but blending stays
        // on for it.
        GLES20.glEnable(GLES20.GL_BLEND);
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
		GLES20.glDepthMask(true);
		
		//rings
		GLES20.glUseProgram(m_ShaderHandleRing);

        // The ring uniforms match the atmosphere set plus one sampler on unit 0.
        uMVPMatrixLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_MVPMatrix");
        uBrightnessLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Brightness");
        uSaturationLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Saturation");
        uEyePosLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_EyePos");
        uSunConstLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_SunConst");
        uPlanetOffsetLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_PlanetOffset");
        uTextureMapLocation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_TextureMap");
		
        GLES20.glUniformMatrix4fv(uMVPMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(uBrightnessLocation, fBrightness);
        GLES20.glUniform1f(uSaturationLocation, fSaturation);
        GLES20.glUniform4fv(uEyePosLocation, 1, eyePosition, 0);
        GLES20.glUniform4fv(uSunConstLocation, 1, vecSunConst, 0);
        GLES20.glUniform4fv(uPlanetOffsetLocation, 1, planetPosition, 0);
		
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleRing);
        GLES20.glUniform1i(uTextureMapLocation, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        
        // rings
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		// Culling was turned off just before this draw, so both faces of the ring are drawn.
		// Afterwards blending is switched off and culling back on.
		GLHelper.DrawRing(m_VBORing, m_IBORing, m_iRingIndexCount, 32);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
	}

	/**
	 * Returns true only on the call that finishes the shader and geometry stage. A call on an
	 * already initialised instance returns false, so callers should check IsInited. A call cut
	 * short by pause returns false, and a later call skips textures already loaded. m_bError is
	 * cleared first so a failed load can be retried.
	 */
	public boolean Init() {
		if (m_bShutdown) return false;
		m_bError = false;
		if (!m_bIsTextureInited) {
			CrashLog.Log("Planet Uranus - InitTextures");
			InitTextures(m_bLowResMode);
			if (m_bPaused) return false;
			if (m_bError) return false;
			m_bIsTextureInited = true;
		}
		if (!m_bIsInited) {
			CrashLog.Log("Planet Uranus - InitOther");
			// Shutdown is checked around shader compilation, so a stopped instance creates no
			// programs.
			if (m_bShutdown) return false;
			InitShaders();
			if (m_bShutdown) return false;
			InitGeometry();
			m_bIsInited = true;
		} else {
			return false;
		}
		return true;
	}
	
	public boolean IsInited() {
		return m_bIsInited;
	}
	
	public boolean IsTexturesInited() {
		return m_bIsTextureInited;
	}
	
	/**
	 * Resource id arrays passed as they are to TextureHelper. InitTextures reads either the normal
	 * set or the *Low set, and reads the alpha arrays only when m_bSeparatedAlpha is set. They
	 * must be set before Init.
	 */
	private int[] m_iTexMapId;
	private int[] m_iTexMapAlphaId;
	private int[] m_iTexBumpId;
	private int[] m_iTexRingId;
	private int[] m_iTexRingAlphaId;
	private int[] m_iTexMapIdLow;
	private int[] m_iTexMapAlphaIdLow;
	private int[] m_iTexBumpIdLow;
	private int[] m_iTexRingIdLow;
	private int[] m_iTexRingAlphaIdLow;
	
    /**
     * Leaves m_bSeparatedAlpha unchanged, so calling this after a five-argument setter still
     * selects the alpha-pair loader.
     */
    public void SetTextureId(final int[] iTexMapId, final int[] iTexBumpId, final int[] iTexRingId) {
    	m_iTexMapId = iTexMapId;
    	m_iTexBumpId = iTexBumpId;
    	m_iTexRingId = iTexRingId;
	}

    public void SetTextureId(final int[] iTexMapId, final int[] iTexMapAlphaId, final int[] iTexBumpId , final int[] iTexRingId, final int[] iTexRingAlphaId) {
    	m_bSeparatedAlpha = true;
    	m_iTexMapId = iTexMapId;
    	m_iTexMapAlphaId = iTexMapAlphaId;
    	m_iTexBumpId = iTexBumpId;
    	m_iTexRingId = iTexRingId;
		m_iTexRingAlphaId = iTexRingAlphaId;
	}
	
    public void SetTextureIdLow(final int[] iTexMapId, final int[] iTexBumpId, final int[] iTexRingId) {
    	m_iTexMapIdLow = iTexMapId;
    	m_iTexBumpIdLow = iTexBumpId;
    	m_iTexRingIdLow = iTexRingId;
	}

    public void SetTextureIdLow(final int[] iTexMapId, final int[] iTexMapAlphaId, final int[] iTexBumpId , final int[] iTexRingId, final int[] iTexRingAlphaId) {
    	m_bSeparatedAlpha = true;
    	m_iTexMapIdLow = iTexMapId;
    	m_iTexMapAlphaIdLow = iTexMapAlphaId;
    	m_iTexBumpIdLow = iTexBumpId;
    	m_iTexRingIdLow = iTexRingId;
		m_iTexRingAlphaIdLow = iTexRingAlphaId;
	}
	
    /**
     * Nothing clears this flag, so after this call Init always returns false and Draw does
     * nothing.
     */
    public void Shutdown() {
    	m_bShutdown = true;
    }
    
	public void Update(double deltaTime) {
		// Decreases by deltaTime × 2.889e-5. A deltaTime of 1000 lowers it by about 0.0289, so the
		// value drops by one unit over about 34,600 units of deltaTime.
		m_fCloudPosition -= deltaTime*2.8888889573863707e-05;
	}

	public boolean isError() {
		return m_bError;
	}
	
    /**
     * Frees resources only when the shader stage completed. glDeleteTextures ignores zero names,
     * so unloaded handles are harmless. Handles are zeroed and m_bIsTextureInited is cleared so
     * the next Init reloads all textures, and the geometry buffers are left alone.
     */
    public void onDestroy() {
		if (m_bIsInited) {
	        //delete textures
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	        GLES20.glDeleteTextures(3, new int[]{m_TextureDataHandleMap, m_TextureDataHandleBump, m_TextureDataHandleRing}, 0);
	        m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleRing = 0;
	        m_bIsTextureInited = false;

	        // end use of the program
			GLES20.glUseProgram(0);
			
			// delete shaders
			GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleRing, ringVertexShaderHandle, ringFragmentShaderHandle);
			
			m_bIsInited = false;
    	}
    }
    
    public void onPause() {
    	// Blocks Draw and stops InitTextures at its next check. resetPause must be called before
    	// drawing can resume.
    	m_bPaused = true;
    }

    public void resetPause() {
    	m_bPaused = false;
    }
}

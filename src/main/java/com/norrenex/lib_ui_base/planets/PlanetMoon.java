/*
 * Draws a moon as a textured sphere, along with a satellite sphere and a blended atmosphere shell,
 * using OpenGL ES 2.0. Callers first hand in texture resource ids through the SetTextureId*
 * setters. They then call Init, which loads the textures, compiles three shader programs and takes
 * a shared sphere vertex and index buffer from the geometry manager. Draw then runs three passes
 * over that one buffer pair each frame: satellite, planet and atmosphere. The volatile shutdown
 * and pause flags can stop texture loading between steps and make Draw return early, and onDestroy
 * releases the textures and programs and clears the init flags so that Init can build them again.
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

/**
 * The texture setters must run before Init, because InitTextures reads the id arrays they store
 * and the three-argument overloads pick the loading path.
 */
public class PlanetMoon {

    private final Context m_ActivityContext;         // Current context
    private final TextureMemMgr m_MemMgr;            // User supplied texture memory manager
    private final TextureHelper m_TextureHelper;     // User supplied texture helper
    private final GeometryMgr m_GeometryMgr;

    /**
     * Once set, this is never cleared by the code here, so Init returns false and Draw does
     * nothing from then on.
     */
    private volatile boolean m_bShutdown = false;
    /**
     * Set by onPause and cleared by resetPause, so a load that stopped on a pause can be resumed
     * by calling Init again.
     */
    private volatile boolean m_bPaused = false;
    /**
     * Set only after the shaders and geometry are ready, and onDestroy releases GL objects only
     * while this is true.
     */
    private boolean m_bIsInited = false;             // Once all resources have been allocated this is set to true
    /**
     * Set by InitTextures on any failure, and Draw skips the frame while it is set; Init clears it
     * first so every call is a fresh try.
     */
    private boolean m_bError = false;
    /**
     * Kept apart from m_bIsInited so that a retry after a pause or error goes back into texture
     * loading before shader setup.
     */
    private boolean m_bIsTextureInited = false;
    /**
     * Becomes true when either three-argument setter runs and is never reset, so it chooses
     * memory-managed loads with a separate bump alpha over ETC2 loads.
     */
    private boolean m_bSeparatedAlpha = false;

    // Geometry
    private int m_VBO;
    /**
     * This buffer, the vertex buffer and the index count come from shared managers, and onDestroy
     * does not delete them.
     */
    private int m_IBO;
    private int m_iIndexCount;

    // Shader handles and programs.
    private int m_ShaderHandlePlanet;
    /**
     * Linked program ids, reused by every Draw call and released in onDestroy.
     */
    private int m_ShaderHandleAtm;
    private int m_ShaderHandleSat;

    /**
     * The compiled shader object ids are kept so that GLHelper.DestroyShader can release them
     * together with their program.
     */
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int satVertexShaderHandle;
    private int satFragmentShaderHandle;

    // Textures
    private int[] m_iTexMapId;
    /**
     * Resource id arrays handed to the texture helper; the Low variants are used instead when
     * low-res mode was chosen at construction.
     */
    private int[] m_iTexBumpId;
    private int[] m_iTexBumpAlphaId;

    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexBumpAlphaIdLow;
    private int[] m_iTexSatId;

    /**
     * Fixed at construction; it picks the Low id arrays and puts a local fallback memory manager
     * into low-memory mode.
     */
    private boolean m_bLowResMode;
    /**
     * Zero means not loaded yet; InitTextures loads only the handles that are still zero, so
     * textures loaded before an early return are kept for the next try.
     */
    private int m_TextureDataHandleMap;            // The map texture data handle
    private int m_TextureDataHandleBump;           // The bump texture data handle
    private int m_TextureDataHandleSat;            // The sattelite texture data handle

    /**
     * Only stores its arguments and makes no GL calls; all GL work waits until Init.
     */
    public PlanetMoon(Context activityContext, boolean bLowResMode, TextureMemMgr MemMgr, TextureHelper TextureHelper, GeometryMgr GeoMgr)
    {
        m_ActivityContext = activityContext;
        m_bLowResMode = bLowResMode;
        m_MemMgr = MemMgr;
        m_TextureHelper = TextureHelper;
        m_GeometryMgr = GeoMgr;
    }

    /**
     * Reads both sources from raw resources, compiles them and links them with the same five
     * attribute names the other two programs use, so all three passes can read the one shared
     * tangent sphere buffer.
     */
    private void InitAtmShader()
    {
		final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_atm_vertex_shader);
		final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_atm_fragment_shader);

		atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
				new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    /**
     * Nothing is built here; the sphere buffers and their index count are only fetched, so the
     * count has to match the index buffer the manager returns.
     */
    private void InitGeometry()
    {
        // Textured planet
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    private void InitPlanetShader()
    {
        final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_planet_vertex_shader);
        final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_planet_fragment_shader);

        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitSatShader()
    {
		final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.satellite_vertex_shader);
		final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.satellite_fragment_shader);

		satVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		satFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		m_ShaderHandleSat = ShaderHelper.createAndLinkProgram(satVertexShaderHandle, satFragmentShaderHandle,
				new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

	/**
	 * Loads the satellite, map and bump textures into the handle fields. It goes through the
	 * shared memory manager when its lock is won, and through a private one otherwise.
	 */
	private void InitTextures(boolean bLowResMode)
	{
		boolean bMemMgrLocked = false;
		try
		{
			// Lock reports whether it was acquired, and the finally block unlocks only in that
			// case, so a failed lock is never paired with an Unlock.
			bMemMgrLocked = m_MemMgr.Lock();
			TextureMemMgr MemMgr = m_MemMgr;
			if (!bMemMgrLocked)
			{
				CrashLog.Log("Moon - InitTextures - Use local allocation");
				// The fallback manager is set to low memory in low-res mode before Init; if it
				// still fails to initialise, loading stops with an error and nothing is unlocked,
				// since the lock flag is false.
				MemMgr = new TextureMemMgr();
				if (bLowResMode)
				{
					MemMgr.EnableLowMem();
				}
				MemMgr.Init();
				if (!MemMgr.IsInited())
				{
					m_bError = true;
					return;
				}
			}

			// The satellite texture always goes through the memory manager, whatever the alpha
			// mode, and like the others only while its handle is 0.
			if (m_TextureDataHandleSat == 0)
				m_TextureDataHandleSat = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexSatId, true, false, MemMgr);

			// Copies the field into a local once, so one loading pass stays on a single branch.
			boolean bSeparatedAlpha = m_bSeparatedAlpha;

			// Pause and shutdown are checked before every map and bump load. An early return skips
			// the final completeness check, leaves the handles already loaded in place and does
			// not set the error flag.
			if (bLowResMode)
			{
				if ((m_bShutdown) || (m_bPaused))
				{
					return;
				}
				// With separated alpha, the map goes through the memory manager and the bump load
				// is passed both its color ids and its alpha ids.
				if (bSeparatedAlpha)
				{
					if ((m_TextureDataHandleMap == 0))
					{
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true, false, MemMgr);
					}

					if ((m_bShutdown) || (m_bPaused))
					{
						return;
					}

					if ((m_TextureDataHandleBump == 0))
					{
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, MemMgr);
					}
				} else
				{
					if ((m_bShutdown) || (m_bPaused))
					{
						return;
					}

					if ((m_TextureDataHandleMap == 0))
					{
						// The ETC2 path does not pass the memory manager; the map and bump calls
						// differ only in their third argument, false for the map and true for the
						// bump.
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, false, false);
					}

					if ((m_bShutdown) || (m_bPaused))
					{
						return;
					}
					if ((m_TextureDataHandleBump == 0))
					{
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);
					}
				}
			} else
			{
				if ((m_bShutdown) || (m_bPaused))
				{
					return;
				}
				if (bSeparatedAlpha)
				{
					if (m_TextureDataHandleMap == 0)
					{
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, true, false, MemMgr);
					}
					if ((m_bShutdown) || (m_bPaused))
					{
						return;
					}

					if ((m_TextureDataHandleBump == 0))
					{
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, MemMgr);
					}
				}
				else
				{
					if ((m_bShutdown) || (m_bPaused))
					{
						return;
					}

					if (m_TextureDataHandleMap == 0)
					{
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, false, false);
					}

					if ((m_bShutdown) || (m_bPaused))
					{
						return;
					}
					if ((m_TextureDataHandleBump == 0))
					{
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);
					}
				}
			}

			// Check that we got all textures
			if ((m_TextureDataHandleMap == 0) || (m_TextureDataHandleBump == 0) || (m_TextureDataHandleSat == 0))
			{
				// Failed to load textures properly
				m_bError = true;

				// If any of the three handles is still zero, the others are deleted in the order
				// satellite, bump, map and all are reset to zero, so the next Init loads all of
				// them again. For example, with map and satellite loaded and bump failed, both get
				// deleted and the error flag is set.
				int[] iToDelete = new int[1];
				// Delete any inited texture.
				if (m_TextureDataHandleSat != 0)
				{
					iToDelete[0] = m_TextureDataHandleSat;
					GLES20.glDeleteTextures(1, iToDelete, 0);
					m_TextureDataHandleSat = 0;
				}

				if (m_TextureDataHandleBump != 0)
				{
					iToDelete[0] = m_TextureDataHandleBump;
					GLES20.glDeleteTextures(1, iToDelete, 0);
					m_TextureDataHandleBump = 0;
				}

				if (m_TextureDataHandleMap != 0)
				{
					iToDelete[0] = m_TextureDataHandleMap;
					GLES20.glDeleteTextures(1, iToDelete, 0);
					m_TextureDataHandleMap = 0;
				}
			}
		}
		catch (final OutOfMemoryError e)
		{
			// OutOfMemoryError is an Error and not an Exception, so it needs its own catch; in
			// both catches, handles loaded before the throw stay in the fields and the next try
			// skips them.
			m_bError = true;
		}
		catch (final Exception e)
		{
			m_bError = true;
		}
		finally
		{
			// Runs on every exit, the early returns too, so the shared manager is always released
			// when it was locked.
			if (bMemMgrLocked)
			{
				m_MemMgr.Unlock();
			}
		}
	}

    /**
     * Needs a successful Init. The uniforms are looked up by name again on every call, and the
     * three passes share the matrix, the sun position and the offset vector.
     */
    public void  Draw(float[] viewProjectionMatrix, float EyePos[], float SunPos[], float SubSatPos[], int iBrightness, int iSaturation, boolean bDrawSatellite)
    {
        if ( (m_bShutdown) || (m_bPaused) || (m_bError))
        {
            return;
        }

        // Writes into the caller's array, so the raised value stays there after the call; each
        // position array is sent as a vec4, so it needs at least four elements.
        SunPos[2] = 1.02f; // Raise the sun position

        // Scale the brightness and saturation settings to shader values
        float fBrightness = Math.min(2.0f, iBrightness / 10.0f) * 0.95f;
        float fSaturation = Math.min(1.0f, iSaturation / 10.0f);

        // DRAW SATELLITE
        {
            // Start using the sattelite shader
            GLES20.glUseProgram(m_ShaderHandleSat);

            //Get a new handles to the shader uniforms
            int MVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_MVPMatrix");

            // A uniform the program lacks returns -1, and under GL ES rules a glUniform call on -1
            // is quietly ignored.
            int Brightness = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Brightness");    // Brightness
            int Saturation = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Saturation");    // Saturation

            int SunPosHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_SunConst");
            int SubSatPosHandle = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_PlanetOffset");

            int TextureMap = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_TextureMap");

            // Pass in the combined matrix.
            GLES20.glUniformMatrix4fv(MVPMatrix, 1, false, viewProjectionMatrix, 0);

            // Pass in the brightness and saturation
            GLES20.glUniform1f(Brightness, fBrightness);
            GLES20.glUniform1f(Saturation, fSaturation);

            // Pass in the sun position and the SubSatPos
            GLES20.glUniform4fv(SunPosHandle, 1, SunPos, 0);
            GLES20.glUniform4fv(SubSatPosHandle, 1, SubSatPos, 0);

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleSat);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(TextureMap, 0);

            // Use a 2D texture filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Texture parameters apply to whatever texture is bound on the active unit, here the
            // satellite texture; this min filter samples mipmap levels, so the texture needs a
            // full mip chain to be complete.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

            // Draw the satellite
            if (bDrawSatellite)
            {

                // Each of the three passes draws with the same buffers, count and last argument,
                // so they all read the shared sphere data in the same layout.
                GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 7 * 8);
            }
        }

        // DRAW PLANET
        {
            // Start using the Planet shader
            GLES20.glUseProgram(m_ShaderHandlePlanet);

            //Get a new handles to the shader uniforms
            int MVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");

            int Brightness = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");    // Brightness
            int Saturation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");    // Saturation

            int EyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
            int SunPosHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
            int SubSatPosHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");

            int TextureMap = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
            int TextureBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

            // Pass in the combined matrix.
            GLES20.glUniformMatrix4fv(MVPMatrix, 1, false, viewProjectionMatrix, 0);

            // Pass in the brightness and saturation
            GLES20.glUniform1f(Brightness, fBrightness);
            GLES20.glUniform1f(Saturation, fSaturation);

            // Pass in the eye position, sun position and planet offset
            GLES20.glUniform4fv(EyePosHandle, 1, EyePos, 0);
            GLES20.glUniform4fv(SunPosHandle, 1, SunPos, 0);
            GLES20.glUniform4fv(SubSatPosHandle, 1, SubSatPos, 0);

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(TextureMap, 0);

            // Use a 2D texture filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

            // Set the active texture unit to texture unit 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 1.
            GLES20.glUniform1i(TextureBump, 1);

            // Use a 2D texture filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);


            // Draw the planet
            GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 7 * 8);


        }

        // DRAW ATMOSPHERE
        {
            // Start using the Atm shader
            GLES20.glUseProgram(m_ShaderHandleAtm);

            //Get a new handles to the shader uniforms
            int MVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");

            int Brightness = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");    // Brightness
            int Saturation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");    // Saturation

            int EyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
            int SunPosHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
            int SubSatPosHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

            // Pass in the combined matrix.
            GLES20.glUniformMatrix4fv(MVPMatrix, 1, false, viewProjectionMatrix, 0);

            // Pass in the brightness and saturation
            GLES20.glUniform1f(Brightness, fBrightness);
            GLES20.glUniform1f(Saturation, fSaturation);

            // Pass in the eye position, sun position and planet offset
            GLES20.glUniform4fv(EyePosHandle, 1, EyePos, 0);
            GLES20.glUniform4fv(SunPosHandle, 1, SunPos, 0);
            GLES20.glUniform4fv(SubSatPosHandle, 1, SubSatPos, 0);

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Set the active texture unit to texture unit 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Atmospheric parameters, enable blending
            {
                // The shell writes no depth and is blended over what is already drawn; the blend
                // function is not set here, so the current one applies.
                GLES20.glDepthMask(false);
                GLES20.glEnable(GLES20.GL_BLEND);

                GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 7 * 8);

                // Disable
                GLES20.glDepthMask(true);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
    }


    /**
     * Runs in stages: textures first, then shaders and geometry. It returns true only on the call
     * that finishes the second stage. For example, a pause during loading returns false with
     * textures still marked not ready, and after resetPause the next call loads only the missing
     * ones.
     */
    public boolean Init()
    {
        if (m_bShutdown)
        {
            return false;
        }

        // Clearing the error here lets a failed texture load be tried again on the next call.
        m_bError = false;


        if (!m_bIsTextureInited)
        {
            CrashLog.Log("Planet Moon - InitTextures");

            InitTextures(m_bLowResMode);

            if (m_bPaused)
            {
                return false;
            }
            if (m_bError)
            {
                return false;
            }

            // Set only after a load that was neither paused nor failed, so texture loading is not
            // repeated after this.
            m_bIsTextureInited = true;
        }

        if (!m_bIsInited)
        {
            CrashLog.Log("Planet Moon - InitOther");

            if (m_bShutdown)
            {
                return false;
            }

            // The shader results are not checked, and the textures are ready before any program is
            // built.
            InitPlanetShader();
            InitAtmShader();
            InitSatShader();

            if (m_bShutdown)
            {
                return false;
            }

            InitGeometry();

            m_bIsInited = true;

            return true;
        }

        // An already initialised object also returns false, so callers need IsInited to tell that
        // case from a failure.
        return false;
    }

    public boolean IsInited()
    {
        return m_bIsInited;
    }

    public boolean  IsTexturesInited()
    {
        return m_bIsTextureInited;
    }

    /**
     * Leaves the separated-alpha flag as it was, so an earlier three-argument call still picks
     * that path.
     */
    public void SetTextureId(int[] map_texture_id, int[] bump_texture_id)
    {
        m_iTexMapId = map_texture_id;
        m_iTexBumpId = bump_texture_id;
    }

    /**
     * Turns on separated alpha for both the normal and the Low textures, because the flag is
     * shared.
     */
    public void SetTextureId(int[] map_texture_id, int[] bump_texture_id, int[] bump_alpha_texture_id)
    {
        m_iTexMapId = map_texture_id;
        m_iTexBumpId = bump_texture_id;
        m_iTexBumpAlphaId = bump_alpha_texture_id;

        m_bSeparatedAlpha = true;
    }

    public void SetTextureIdLow(int[] map_texture_id_low, int[] bump_texture_id_low)
    {
        m_iTexMapIdLow = map_texture_id_low;
        m_iTexBumpIdLow = bump_texture_id_low;
    }

    public void SetTextureIdLow(int[] map_texture_id_low, int[] bump_texture_id_low, int[] bump_alpha_texture_id_low)
    {
        m_iTexMapIdLow = map_texture_id_low;
        m_iTexBumpIdLow = bump_texture_id_low;
        m_iTexBumpAlphaIdLow = bump_alpha_texture_id_low;

        m_bSeparatedAlpha = true;
    }

    /**
     * The satellite texture is always loaded through loadTexture with a memory manager, whichever
     * alpha mode is on.
     */
    public void SetTextureIdSat(int[] sat_texture_id)
    {
        m_iTexSatId = sat_texture_id;
    }

    /**
     * Only raises the flag; GL resources are freed by onDestroy.
     */
    public void Shutdown()
    {
        m_bShutdown = true;
    }

    /**
     * Does nothing; the moon has no state that changes over time here.
     */
    public void  Update(double dDuration)
    {
    }

    public boolean isError()
    {
        return m_bError;
    }

    /**
     * Releases textures and programs only if Init has finished, and resets both init flags so a
     * later Init rebuilds everything. The shared sphere buffers are not deleted here.
     */
    public void onDestroy()
    {
        if (m_bIsInited)
        {
            // Unbind all textures
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Delete program
            GLES20.glDeleteProgram(m_ShaderHandleSat);

            // Delete textures.
            final int[] textureHandles = new int[3];

            textureHandles[0] = m_TextureDataHandleMap;
            textureHandles[1] = m_TextureDataHandleBump;
            textureHandles[2] = m_TextureDataHandleSat;

            // One call deletes all three handles, and under GL rules any handle that is zero is
            // ignored.
            GLES20.glDeleteTextures(3, textureHandles, 0);
            m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleSat = 0;
            m_bIsTextureInited = false;

            // Unbinds the current program before the programs and their shaders are released.
            GLES20.glUseProgram(0);

            GLHelper.DestroyShader(m_ShaderHandlePlanet,  planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm,atmVertexShaderHandle,  atmFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleSat, satVertexShaderHandle, satFragmentShaderHandle);

            m_bIsInited = false;
        }
    }

    /**
     * Only raises the flag; textures and programs stay allocated, and resetPause clears it.
     */
    public void onPause()
    {
        m_bPaused = true;
    }

    public void resetPause()
    {
        m_bPaused = false;
    }
}

/*
 * Renders a bump-mapped sphere and then a blended atmosphere shell over the same sphere buffers,
 * using two GL programs that receive the same camera, sun and lighting uniforms. Resource ids must
 * be supplied through SetTextureId and SetTextureIdLow before Init. Init may need several calls on
 * a thread with a current GL context: it first loads the colour and bump textures, then compiles
 * both programs and fetches shared geometry. Shutdown and onPause only set volatile flags, which
 * texture loading and Draw check so they can stop early. onDestroy frees the textures and
 * programs, so that a later Init builds them again.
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

public class PlanetMercury {
    private final Context m_ActivityContext;

    /**
     * Volatile because Shutdown and onPause may run on another thread; InitTextures reads these
     * between texture loads, and Draw reads them on entry.
     */
    private volatile boolean m_bShutdown = false;
    private volatile boolean m_bPaused = false;
    /**
     * m_bIsInited covers shaders and geometry, and m_bIsTextureInited covers textures; keeping
     * them apart lets Init skip finished texture work after a paused attempt.
     */
    private boolean m_bIsInited = false;
    private boolean m_bLowResMode;
    /**
     * Set by a failed texture load and cleared at the start of each Init; Draw renders nothing
     * while it is true.
     */
    private boolean m_bError = false;
    private boolean m_bIsTextureInited = false;

    private final TextureHelper m_TextureHelper;
    /**
     * GL texture names, where 0 means not loaded; InitTextures loads only handles that are still
     * 0, so a retry keeps whatever loaded before.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;

    /**
     * Resource id arrays handed to TextureHelper; the alpha arrays are read only when
     * m_bSeparatedAlpha is true.
     */
    private int[] m_iTexMapId;
    private int[] m_iTexBumpId;
    private int[] m_iTexBumpAlphaId;

    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexBumpAlphaIdLow;

    /**
     * One flag for both resolutions, set only by the three-argument setters; when false, textures
     * go through loadETC2Texture and the memory manager is not used.
     */
    private boolean m_bSeparatedAlpha = false;

    /**
     * Buffer names come from GeometryMgr, and onDestroy does not delete them.
     */
    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;

    private final GeometryMgr m_GeometryMgr;

    private final TextureMemMgr m_MemMgr;

    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int m_ShaderHandlePlanet;

    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int m_ShaderHandleAtm;


    /**
     * Only stores its arguments and does no GL work, so it can run before a GL context exists.
     */
    public PlanetMercury(Context activityContext, boolean bLowResMode, TextureMemMgr memMgr, TextureHelper textureHelper, GeometryMgr geometryMgr) {
        m_ActivityContext = activityContext;
        m_bLowResMode = bLowResMode;
        m_MemMgr = memMgr;
        m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
    }

    /**
     * The attribute list is the same as the planet program's, because both programs draw from the
     * same tangent-sphere vertex buffer.
     */
    private void InitAtmShader() {
        final String vertexShader =
                RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_atm_vertex_shader);
        final String fragmentShader =
                RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_atm_fragment_shader);

        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitGeometry() {
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Reads both shader sources from raw resources, compiles them and links them; the shader
     * handles are kept so onDestroy can delete them along with the program.
     */
    private void InitPlanetShader() {
        final String vertexShader =
                RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_planet_vertex_shader);
        final String fragmentShader =
                RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_planet_fragment_shader);

        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    /**
     * Holds the shared TextureMemMgr lock where possible; if the lock is busy, it builds a private
     * manager (low-memory when bLowRes) and flags an error if that manager cannot initialise.
     */
    private void InitTextures(boolean bLowRes) {
        boolean bIsMemMgrLock = false;
        try {
            bIsMemMgrLock = m_MemMgr.Lock();
            TextureMemMgr Mgr = m_MemMgr;
            if (!bIsMemMgrLock) {
                // Shared manager is busy - fall back to local memory allocation
                CrashLog.Log("Mercury - InitTextures - Use local allocation");
                Mgr = new TextureMemMgr();
                if (bLowRes) {
                    Mgr.EnableLowMem();
                }
                Mgr.Init();
                if (!Mgr.IsInited()) {
                    // Local allocation failed too
                    m_bError = true;
                    return;
                }
            }
            // Picks the loader: separate colour and alpha images through Mgr, or ETC2 images
            // without it.
            final boolean bDoUseSeparatedAlphaChannel = m_bSeparatedAlpha;

            if (bLowRes) {
                if (bDoUseSeparatedAlphaChannel) {
                    // A pause or shutdown return happens before the error check below, so m_bError
                    // stays false and the handles already loaded are kept.
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleMap == 0) {
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true, false, Mgr);
                    }
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleBump == 0) {
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, Mgr);
                    }
                } else { // ETC2
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleMap == 0) {
                        m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, false, false);
                    }
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleBump == 0) {
                        m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);
                    }
                }
            } else {
                if (bDoUseSeparatedAlphaChannel) {
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleMap == 0) {
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, true, false, Mgr);
                    }
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleBump == 0) {
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, Mgr);
                    }
                } else {
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleMap == 0) {
                        m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, false, false);
                    }
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleBump == 0) {
                        m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);
                    }
                }
            }
            // Check for error
            if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0) {
                m_bError = true; // Report error and release whatever was loaded

                int[] ptr = new int[1];
                if (m_TextureDataHandleBump != 0) {
                    ptr[0] = m_TextureDataHandleBump;
                    GLES20.glDeleteTextures(1, ptr, 0);
                    m_TextureDataHandleBump = 0;
                }
                if (m_TextureDataHandleMap != 0) {
                    ptr[0] = m_TextureDataHandleMap;
                    GLES20.glDeleteTextures(1, ptr, 0);
                    m_TextureDataHandleMap = 0;
                }
            }
        } catch (OutOfMemoryError e) {
            m_bError = true;
            return;
        } catch (Exception e) {
            m_bError = true;
            return;
        } finally {
            // Runs on every exit path, including the early returns, but releases the shared lock
            // only when this call acquired it.
            if (bIsMemMgrLock) {
                m_MemMgr.Unlock();
            }
        }
    }

    // Brightness and saturation arrive in tenths:
    // brightness is capped at 2.0, saturation at 1.0
    public void Draw(float[] viewProjectionMatrix, float[] eyePos, float[] sunConst, float[] planetOffset, int iBrightValue, int iSaturationValue) {
        // Skips all GL calls while shut down, paused or after a texture error, so no program runs
        // with texture handles set to 0.
        if (m_bShutdown || m_bPaused) {
            return;
        }

        if (m_bError) {
            return;
        }

        final float fAtmosphereRatio = 1.02f;
        // Writes into the caller's array, so sunConst[2] leaves this method as 1.02, the smaller
        // of 2.0 and the ratio; both programs then receive that value.
        sunConst[2] = Math.min(2.0f, fAtmosphereRatio);

        // Integers in tenths become floats with only an upper cap; for example brightness 15 gives
        // 1.5 and 25 gives 2.0, saturation 7 gives 0.7 and 12 gives 1.0.
        float fBright = Math.min(2.0f, (float) iBrightValue / 10.0f);
        float fSaturated = Math.min(1.0f, (float) iSaturationValue / 10.0f);

        // DRAW PLANET
        GLES20.glUseProgram(m_ShaderHandlePlanet);

        // Uniform locations are looked up again each frame; a name missing from the shader yields
        // -1, and GL ignores uploads to -1.
        int u_MatrixLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        int u_BrightLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        int u_SaturationLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int u_EyePosLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        int u_SunConstLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        int u_PlanetOffsetLocation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");

        int u_TextureLocationTex = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int u_TextureLocationBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

        GLES20.glUniformMatrix4fv(u_MatrixLocation, 1, false, viewProjectionMatrix, 0);
        GLES20.glUniform1f(u_BrightLocation, fBright);
        GLES20.glUniform1f(u_SaturationLocation, fSaturated);
        GLES20.glUniform4fv(u_EyePosLocation, 1, eyePos, 0);
        GLES20.glUniform4fv(u_SunConstLocation, 1, sunConst, 0);
        GLES20.glUniform4fv(u_PlanetOffsetLocation, 1, planetOffset, 0);

        // The colour map goes on unit 0 and the bump map on unit 1, and each sampler uniform is
        // set to its unit index.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(u_TextureLocationTex, 0);

        // Texture parameters apply to the texture bound on the active unit, so they are set right
        // after each bind, every frame.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(u_TextureLocationBump, 1);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        // DRAW ATMOSPHERE
        GLES20.glUseProgram(m_ShaderHandleAtm);

        // The atmosphere program gets the same uniform values as the planet program but no
        // samplers.
        u_MatrixLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        u_BrightLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        u_SaturationLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        u_EyePosLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        u_SunConstLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        u_PlanetOffsetLocation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

        GLES20.glUniformMatrix4fv(u_MatrixLocation, 1, false, viewProjectionMatrix, 0);
        GLES20.glUniform1f(u_BrightLocation, fBright);
        GLES20.glUniform1f(u_SaturationLocation, fSaturated);
        GLES20.glUniform4fv(u_EyePosLocation, 1, eyePos, 0);
        GLES20.glUniform4fv(u_SunConstLocation, 1, sunConst, 0);
        GLES20.glUniform4fv(u_PlanetOffsetLocation, 1, planetOffset, 0);

        // just reset texture for clearance
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unbinds both units so the atmosphere pass samples nothing left from the planet pass.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // With depth writes off, the translucent shell is still depth-tested against the planet
        // but does not block later geometry; the blend function is not set here, so the caller's
        // current one applies.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        // Restores depth writes on and blending off, the state this method expects on entry.
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public boolean Init() {
        // - returns - true once shaders and geometry have just been initialized
        if (m_bShutdown) {
            return false;
        }

        // Clearing the flag lets a call after a failed load try again from scratch.
        m_bError = false;

        if (!m_bIsTextureInited) {
            CrashLog.Log("Planet Mercury - InitTextures");
            InitTextures(m_bLowResMode);
            // A paused load returns without marking textures done, so the next Init resumes
            // loading the handles that are still 0.
            if (m_bPaused) {
                return false;
            }

            if (m_bError) {
                return false;
            }

            m_bIsTextureInited = true;
        }
        // Shaders and geometry are built only after textures succeed, and only once until
        // onDestroy resets m_bIsInited.
        if (!m_bIsInited) {
            CrashLog.Log("Planet Mercury - InitOther");
            if (m_bShutdown) {
                return false;
            }
            InitPlanetShader();
            InitAtmShader();
            if (m_bShutdown) {
                return false;
            }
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
     * The two-argument setters leave m_bSeparatedAlpha unchanged, so a three-argument call made
     * earlier still selects the separate-alpha loader.
     */
    public void SetTextureId(int[] iTexMapId, int[] iTexBumpId) {
        m_iTexMapId = iTexMapId;
        m_iTexBumpId = iTexBumpId;
    }

    public void SetTextureId(int[] iTexMapId, int[] iTexBumpId, int[] iTexBumpAlphaId) {
        m_iTexMapId = iTexMapId;
        m_iTexBumpId = iTexBumpId;
        m_iTexBumpAlphaId = iTexBumpAlphaId;

        m_bSeparatedAlpha = true;
    }

    public void SetTextureIdLow(int[] iTexMapId, int[] iTexBumpId) {
        m_iTexMapIdLow = iTexMapId;
        m_iTexBumpIdLow = iTexBumpId;
    }

    public void SetTextureIdLow(int[] iTexMapId, int[] iTexBumpId, int[] iTexBumpAlphaId) {
        m_iTexMapIdLow = iTexMapId;
        m_iTexBumpIdLow = iTexBumpId;
        m_iTexBumpAlphaIdLow = iTexBumpAlphaId;

        m_bSeparatedAlpha = true;
    }

    /**
     * Releases no GL objects; onDestroy does that on the GL thread.
     */
    public void Shutdown() {
        m_bShutdown = true;
    }

    public void Update(double delta) {
    }

    public boolean isError() {
        return m_bError;
    }

    /**
     * Does nothing unless shaders are built; it deletes both textures and both programs and needs
     * a current GL context.
     */
    public void onDestroy() {
        if (m_bIsInited) {  // Remove textures
            // Unbound textures
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Erase textures
            int[] tmpPtrHandle = new int[2];
            tmpPtrHandle[0] = m_TextureDataHandleMap;
            tmpPtrHandle[1] = m_TextureDataHandleBump;
            // The handles and the texture flag are cleared, so a later Init loads them again.
            GLES20.glDeleteTextures(2, tmpPtrHandle, 0);
            m_TextureDataHandleMap = m_TextureDataHandleBump = 0;
            m_bIsTextureInited = false;
            // Unleash shader program
            GLES20.glUseProgram(0);
            // Remove all shader objects
            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            // Mark as not initialized
            m_bIsInited = false;
        }
    }

    /**
     * Loading stops at its next check, and Draw stops at once; resetPause must run before Init or
     * Draw do any work again.
     */
    public void onPause() {
        m_bPaused = true;
    }

    public void resetPause() {
        m_bPaused = false;
    }
}

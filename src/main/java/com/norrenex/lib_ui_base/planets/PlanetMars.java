/*
 * Draws a planet as a textured, bump-mapped sphere and then draws a blended atmosphere shell over
 * the same sphere buffers, using two separate GL programs. Callers first hand in texture resource
 * id arrays through the SetTextureId or SetTextureIdLow overloads, then call Init on the GL
 * thread. Init loads the two textures before it compiles the shaders and fetches the shared sphere
 * buffers, and a pause or shutdown part-way through leaves the work unfinished so that a later
 * Init call resumes it. The shutdown and pause flags are volatile so another thread can set them;
 * Draw does nothing while either is set or after an error. onDestroy frees the textures and
 * programs and clears both init flags, so Init can build everything again.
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

public class PlanetMars {
    private final Context m_ActivityContext;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;
    /**
     * Sphere buffer names come from GeometryMgr; this class only reads them and does not delete
     * them in onDestroy.
     */
    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;
    /**
     * Raw resource id arrays passed to TextureHelper. The Low variants are used instead when the
     * object was built in low-res mode.
     */
    private int[] m_iTexMapId;
    private int[] m_iTexBumpId;
    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexBumpAlphaId;
    private int[] m_iTexBumpAlphaIdLow;
    /**
     * GL texture names. Zero means the texture is not loaded, and InitTextures relies on that to
     * load only what is still missing.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_ShaderHandleAtm;
    private int m_ShaderHandlePlanet;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    /**
     * Volatile because Shutdown and onPause may run off the GL thread while Init or Draw are
     * running on it.
     */
    private volatile boolean m_bShutdown = false;
    private volatile boolean m_bPaused = false;
    private boolean m_bIsInited = false;
    private boolean m_bError = false;
    /**
     * Set only once both textures are loaded. It is tracked apart from m_bIsInited so a retry
     * after a pause skips texture loading that already finished.
     */
    private boolean m_bIsTextureInited = false;
    private boolean m_bLowResMode;
    /**
     * Set to true by the three-array setters, which chooses the loadTexture path with a separate
     * bump alpha. Nothing in this class sets it back to false, so the two-array setters do not
     * clear it.
     */
    private boolean m_bSeparatedAlpha = false;

    public PlanetMars(Context context, boolean bLowResMode, TextureMemMgr texMemMgr, TextureHelper texHelper, GeometryMgr geometryMgr) {
        m_ActivityContext = context;
        m_bLowResMode = bLowResMode;
        m_MemMgr = texMemMgr;
        m_TextureHelper = texHelper;
        m_GeometryMgr = geometryMgr;
    }

    /**
     * Builds the atmosphere program from raw-resource GLSL. It binds the same five attribute names
     * as the planet program because both draw the same tangent-sphere vertex layout.
     */
    private void InitAtmShader() {
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_atm_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_atm_fragment_shader);
        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    /**
     * The index count comes from ShapeBuilder rather than GeometryMgr, so it must match the sphere
     * that GetIBO_Sphere returns.
     */
    private void InitGeometry() {
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    private void InitPlanetShader() {
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_planet_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_planet_fragment_shader);
        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    /**
     * Loads the colour map and the bump map into GL textures. The bLowRes flag chooses between the
     * two sets of id arrays, and m_bSeparatedAlpha chooses between loadTexture with an explicit
     * memory manager and loadETC2Texture. Any failure or exception sets m_bError.
     */
    private void InitTextures(boolean bLowRes) {
        TextureMemMgr pMemMgr = null;
        boolean bMemMgrLocked = false;
        try {
            // Lock reports whether the shared manager was acquired. Only then does finally unlock
            // it, so the private fallback manager is never unlocked.
            bMemMgrLocked = m_MemMgr.Lock();
            pMemMgr = m_MemMgr;
            // Shared manager is busy: fall back to a private allocation
            if (!bMemMgrLocked) {
                CrashLog.Log("Mars - InitTextures - Use local allocation");
                // The private manager mirrors low-res mode by calling EnableLowMem before Init. If
                // it cannot initialise, the method gives up with m_bError set, and finally still
                // runs.
                pMemMgr = new TextureMemMgr();
                if (bLowRes) {
                    pMemMgr.EnableLowMem();
                }
                pMemMgr.Init();
                if (!pMemMgr.IsInited()) {
                    m_bError = true;
                    return;
                }
            }

            if (bLowRes) {
                if (m_bSeparatedAlpha) {
                    // A shutdown or pause check comes before each load, so the method can stop
                    // between the two textures. Because each load only runs when its handle is 0,
                    // the next call loads only the texture that is missing.
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleMap == 0) {
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true, false, pMemMgr);
                    }
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleBump == 0) {
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext,
                                m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, pMemMgr);
                    }
                } else {
                    // The ETC2 path does not receive pMemMgr. Its third argument is false for the
                    // map and true for the bump texture, in the same way in both resolution
                    // branches.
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
                if (m_bSeparatedAlpha) {
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleMap == 0) {
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, true, false, pMemMgr);
                    }
                    if (m_bShutdown || m_bPaused) {
                        return;
                    }
                    if (m_TextureDataHandleBump == 0) {
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext,
                                m_iTexBumpId, m_iTexBumpAlphaId, false, pMemMgr);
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
            // A half-loaded pair counts as an error. The texture that did load is deleted and its
            // handle reset to 0, so a retry starts from a clean pair instead of mixing old and new
            // textures.
            if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0) {
                m_bError = true;
                final int[] textureHandle = new int[1];
                
                if (m_TextureDataHandleBump != 0) {
                    textureHandle[0] = m_TextureDataHandleBump;
                    GLES20.glDeleteTextures(1, textureHandle, 0);
                    m_TextureDataHandleBump = 0;
                }
                
                if (m_TextureDataHandleMap != 0) {
                    textureHandle[0] = m_TextureDataHandleMap;
                    GLES20.glDeleteTextures(1, textureHandle, 0);
                    m_TextureDataHandleMap = 0;
                }
            }
        } catch (OutOfMemoryError e) {
            m_bError = true;
        } catch (Exception e) {
            m_bError = true;
        } finally {
            if (bMemMgrLocked) {
                m_MemMgr.Unlock();
            }
        }
    }

    /**
     * Draws in two passes with one set of uniforms: first the opaque textured planet, then the
     * atmosphere shell without textures. Uniform locations are looked up on every call instead of
     * being cached.
     */
    public void Draw(float[] mvpMatrix, float[] eyeVector, float[] lightVector, float[] startPos, int iBrightness, int iSaturation) {
        if (m_bShutdown || m_bPaused || m_bError) {
            return;
        }
        // This writes into the caller's array, so after Draw returns the caller's lightVector[2]
        // is 1.02.
        lightVector[2] = 1.02f;
        // Integer settings are divided by 10 and capped. For example, brightness 15 gives 1.5 and
        // 25 is capped at 2.0, while saturation 7 gives 0.7 and 12 is capped at 1.0. Negative
        // inputs are not clamped.
        final float brightness = Math.min(2.0f, iBrightness / 10.0f);
        final float saturation = Math.min(1.0f, iSaturation / 10.0f);

        GLES20.glUseProgram(m_ShaderHandlePlanet);
        int mvpMatrixUniform = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        int brightnessUniform = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        int saturationUniform = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int eyeVectorUniform = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        int lightVectorUniform = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        int startPosUniform = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        int planetTextureMap = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int planetTextureBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(brightnessUniform, brightness);
        GLES20.glUniform1f(saturationUniform, saturation);
        GLES20.glUniform4fv(eyeVectorUniform, 1, eyeVector, 0);
        GLES20.glUniform4fv(lightVectorUniform, 1, lightVector, 0);
        GLES20.glUniform4fv(startPosUniform, 1, startPos, 0);
        // The map goes on unit 0 and the bump map on unit 1, which match the sampler values 0 and
        // 1. Filter and wrap are set on each bound texture every frame, and the mipmapped min
        // filter assumes TextureHelper produced mipmaps.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(planetTextureMap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(planetTextureBump, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        GLES20.glUseProgram(m_ShaderHandleAtm);
        mvpMatrixUniform = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        brightnessUniform = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        saturationUniform = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        eyeVectorUniform = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        lightVectorUniform = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        startPosUniform = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(brightnessUniform, brightness);
        GLES20.glUniform1f(saturationUniform, saturation);
        GLES20.glUniform4fv(eyeVectorUniform, 1, eyeVector, 0);
        GLES20.glUniform4fv(lightVectorUniform, 1, lightVector, 0);
        GLES20.glUniform4fv(startPosUniform, 1, startPos, 0);
        // Both units are unbound so the atmosphere program samples no planet texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // With depth writes off, the blended shell does not hide later geometry behind it. Depth
        // writes and blending are restored to on and off afterwards, and the blend function is
        // whatever state is already set.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Returns true only on the call that finishes shader and geometry setup. It returns false on
     * shutdown, on a pause or error during texture loading, or when everything is already
     * initialised, so callers must check IsInited and isError rather than rely on the return value
     * alone.
     */
    public boolean Init() {
        if (m_bShutdown) {
            return false;
        }
        // Clearing the error here lets a caller retry after a failed load.
        m_bError = false;
        if (!m_bIsTextureInited) {
            CrashLog.Log("Planet Mars - InitTextures");
            InitTextures(m_bLowResMode);
            // A pause during loading returns without setting m_bIsTextureInited. Since loads are
            // skipped only for non-zero handles, the next Init picks up from the first texture
            // still missing.
            if (m_bPaused) {
                return false;
            }
            if (m_bError) {
                return false;
            }
            m_bIsTextureInited = true;
        }
        if (!m_bIsInited) {
            CrashLog.Log("Planet Mars - InitOther");
            // Shutdown is checked again before and after shader compilation, so a shutdown request
            // skips geometry setup and leaves m_bIsInited false.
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
     * Sets the full-resolution arrays without touching the bump alpha array or m_bSeparatedAlpha.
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

    public void SetTextureIdLow(int[] iTexMapIdLow, int[] iTexBumpIdLow) {
        m_iTexMapIdLow = iTexMapIdLow;
        m_iTexBumpIdLow = iTexBumpIdLow;
    }

    /**
     * Like the full-resolution three-array overload, this switches loading to the separate-alpha
     * path for both resolutions, since that flag is shared.
     */
    public void SetTextureIdLow(int[] iTexMapIdLow, int[] iTexBumpIdLow, int[] iTexBumpAlphaIdLow) {
        m_iTexMapIdLow = iTexMapIdLow;
        m_iTexBumpIdLow = iTexBumpIdLow;
        m_iTexBumpAlphaIdLow = iTexBumpAlphaIdLow;
        m_bSeparatedAlpha = true;
    }

    /**
     * Only sets a flag. Init and Draw check it, but resources are freed only by onDestroy.
     */
    public void Shutdown() {
        m_bShutdown = true;
    }

    public void Update(double deltaTime) {
    }

    /**
     * Lets callers tell a failed Init from one that is merely waiting on a pause.
     */
    public boolean isError() {
        return m_bError;
    }

    /**
     * Does nothing unless m_bIsInited, so textures loaded by an Init that stopped before shader
     * setup are not freed here. GL ignores a zero texture name in glDeleteTextures, so an unloaded
     * handle is harmless.
     */
    public void onDestroy() {
        if (m_bIsInited) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glDeleteTextures(2, new int[] {m_TextureDataHandleMap, m_TextureDataHandleBump}, 0);
            m_TextureDataHandleMap = m_TextureDataHandleBump = 0;
            m_bIsTextureInited = false;
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            m_bIsInited = false;
        }
    }

    /**
     * Stops Draw and makes a running InitTextures stop at its next check. Only resetPause clears
     * it, and Init must then be called again to finish any partial loading.
     */
    public void onPause() {
        m_bPaused  = true;
    }

    public void resetPause() {
        m_bPaused = false;
    }
}

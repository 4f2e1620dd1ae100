/*
 * Draws a textured sphere, with brightness and saturation uniforms, by lazily building its
 * texture, shader program and sphere buffers on the first Draw. The texture id arrays must be set
 * through the two setters before that first Draw, and m_bLowResMode picks which array is used.
 * Texture loading holds the shared TextureMemMgr lock when it can get it, and otherwise falls back
 * to a private manager. Shutdown only stops later draws, while onDestroy, on the GL thread,
 * deletes the texture and shaders that this class created.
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
 * The star sphere around the scene. Nobody calls an Init on it: the first Draw sets it up, and
 * a failed setup is tried again on the next Draw while isError reports it.
 */
public class Sky {
    /**
     * Kept for reading the shader sources and loading the texture, both of which happen on the
     * first Draw rather than here.
     */
    private final Context m_ActivityContext;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;
    /**
     * The sphere buffer handles come from GeometryMgr and are only borrowed: onDestroy never
     * deletes them.
     */
    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;
    /**
     * Both arrays start null and are filled only by the setters; InitTextures passes just one of
     * them to loadTexture, chosen by m_bLowResMode.
     */
    private int[] m_iTexId;
    private int[] m_iTexIdLow;
    /**
     * Zero means no texture is loaded; Init uses this to skip reloading, and onDestroy sets it
     * back to zero after deleting.
     */
    private int m_TextureDataHandle;
    private int m_ShaderHandle;
    private int vertexShaderHandle;
    private int fragmentShaderHandle;
    /**
     * Volatile so that a Shutdown issued from another thread is seen by the thread that runs Draw
     * and InitTextures.
     */
    private volatile boolean m_bShutdown = false;
    /**
     * Set only as the last step of Init and cleared by onDestroy, so true means the shader program
     * and geometry handles are all valid.
     */
    private boolean m_bIsInited = false;
    private boolean m_bError = false;
    private final boolean m_bLowResMode;

    public Sky(Context context, boolean bLowResMode, TextureMemMgr texMemMgr, TextureHelper texHelper, GeometryMgr geometryMgr) {
        m_ActivityContext = context;
        m_bLowResMode = bLowResMode;
        m_MemMgr = texMemMgr;
        m_TextureHelper = texHelper;
        m_GeometryMgr = geometryMgr;
    }

    private void InitTextures() {
        TextureMemMgr pMemMgr = null;
        boolean bMemMgrLocked = false;
        try {
            // Lock reports whether the shared manager was taken; only in that case does the
            // finally block unlock it.
            bMemMgrLocked = m_MemMgr.Lock();
            pMemMgr = m_MemMgr;
            // Shared manager is busy: fall back to a private allocation
            if (!bMemMgrLocked) {
                CrashLog.Log("Sky - InitTextures - Use local allocation");
                pMemMgr = new TextureMemMgr();
                // The private manager is switched to low memory before its Init, so that its setup
                // follows the low-res mode.
                if (m_bLowResMode) {
                    pMemMgr.EnableLowMem();
                }
                pMemMgr.Init();
                // If the private manager cannot start, nothing is loaded and the error flag makes
                // the caller's Init stop early.
                if (!pMemMgr.IsInited()) {
                    m_bError = true;
                    return;
                }
            }
            // A returned handle of 0 counts as a failed load, as does any Error or Exception
            // thrown below.
            m_TextureDataHandle = m_TextureHelper.loadTexture(m_ActivityContext, m_bLowResMode ? m_iTexIdLow : m_iTexId, true, false, pMemMgr);
            if (m_TextureDataHandle == 0) {
                m_bError = true;
            }
        } catch (OutOfMemoryError e) {
            // Failures are swallowed here and only recorded in m_bError, so Init returns and the
            // next Draw tries again.
            m_bError = true;
        } catch (Exception e) {
            m_bError = true;
        } finally {
            // The unlock sits in finally so the shared manager is released on every path,
            // including the early return and the exceptions.
            if (bMemMgrLocked) {
                m_MemMgr.Unlock();
            }
        }
    }

    /**
     * Texture first, then shader and geometry. A texture that loaded is kept for the next try.
     */
    private void Init() {
        // The error flag is cleared on each attempt, so isError reports only the latest try.
        m_bError = false;
        if (m_TextureDataHandle == 0) {
            CrashLog.Log("Sky - InitTextures");
            InitTextures();
            // Returning here leaves m_bIsInited false, so Draw skips this frame and retries on a
            // later Draw unless shut down.
            if (m_bError || m_bShutdown) {
                return;
            }
        }
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.sky_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.sky_fragment_shader);
        vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});

        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
        m_bIsInited = true;
    }

    /**
     * Brightness and saturation are the raw settings (10 is neutral). Expects depth test, depth
     * writes and culling off: the eye is inside the sphere.
     */
    public void Draw(float[] mvpMatrix, int iBrightness, int iSaturation) {
        if (m_bShutdown) {
            return;
        }
        // Init may finish without setting m_bIsInited, so the flag is tested again before any GL
        // call uses the handles.
        if (!m_bIsInited) {
            Init();
            if (!m_bIsInited) {
                return;
            }
        }
        // Settings are divided by 10 and capped: for example, a brightness of 15 gives 1.5, 25
        // gives the cap of 2.0, and a saturation of 15 is capped at 1.0.
        final float brightness = Math.min(2.0f, iBrightness / 10.0f);
        final float saturation = Math.min(1.0f, iSaturation / 10.0f);

        GLES20.glUseProgram(m_ShaderHandle);
        // Uniform locations are looked up by name on every Draw rather than cached after linking.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Brightness"), brightness);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Saturation"), saturation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandle);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Texture"), 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
    }

    public boolean IsInited() {
        return m_bIsInited;
    }

    public boolean isError() {
        return m_bError;
    }

    public void SetTextureId(int[] iTexId) {
        m_iTexId = iTexId;
    }

    public void SetTextureIdLow(int[] iTexIdLow) {
        m_iTexIdLow = iTexIdLow;
    }

    /**
     * Only sets a flag; GL objects are released in onDestroy.
     */
    public void Shutdown() {
        m_bShutdown = true;
    }

    /**
     * Must run on the thread that holds the GL context. Geometry belongs to GeometryMgr.
     */
    public void onDestroy() {
        // The texture is deleted even when m_bIsInited is false, because a load can succeed while
        // the rest of Init does not.
        if (m_TextureDataHandle != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glDeleteTextures(1, new int[] {m_TextureDataHandle}, 0);
            m_TextureDataHandle = 0;
        }
        // After this, m_bIsInited is false, so a later Draw that is not shut down would run Init
        // again.
        if (m_bIsInited) {
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandle, vertexShaderHandle, fragmentShaderHandle);
            m_bIsInited = false;
        }
    }
}

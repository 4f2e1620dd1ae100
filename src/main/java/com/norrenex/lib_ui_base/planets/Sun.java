package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * The sun as camera-facing sprites. Before the planet: the glow, two ray sets and the disk, which
 * the planet then covers. After the planet: the star and three lens shines, dimmed as the planet
 * hides the sun. Nobody calls an Init on it: the first Draw sets it up, and textures that failed
 * to load are tried again on the next Draw.
 */
public class Sun {
    private static final int TEX_SHINE8 = 0;
    private static final int TEX_SHINE3 = 1;
    private static final int TEX_SHINE0 = 2;
    private static final int TEX_STAR = 3;
    private static final int TEX_DISK = 4;
    private static final int TEX_GLOW = 5;
    private static final int TEX_RAY0 = 6;
    private static final int TEX_RAY1 = 7;
    private static final int TEX_COUNT = 8;

    // radians per tick unit (33 ms)
    private static final float CORONA_SPEED = 0.006f;
    private static final float RAY_SPEED = 0.002f;
    private static final float STAR_SPEED = 0.05f;
    private static final float TWO_PI = 6.283185f;
    // the planets share the unit sphere; the shines fade while the sun is within this band of it
    private static final float PLANET_RADIUS = 1.0f;
    private static final float LIMB_BAND = 0.15f;
    // lens shines: texture, place along the line from the sun (0) through the view axis (1), size
    private static final int[] SHINES = {TEX_SHINE8, TEX_SHINE3, TEX_SHINE0};
    private static final float[] SHINE_ALONG = {0.6f, 1.4f, 1.9f};
    private static final float[] SHINE_SIZE = {0.5f, 0.9f, 0.35f};

    private final Context m_ActivityContext;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final int[][] m_iTexId = new int[TEX_COUNT][];
    private final int[][] m_iTexAlphaId = new int[TEX_COUNT][];
    private final int[] m_TextureDataHandle = new int[TEX_COUNT];
    private final float[] m_Color = {1, 1, 1, 1};
    private final FloatBuffer m_Quad;
    private final float[] m_Vertices = new float[20];
    private final float[] m_UpTrue = new float[3];
    private final float[] m_Centre = new float[3];
    private final float[] m_ShinePos = new float[3];
    private int m_ShaderHandle;
    private int vertexShaderHandle;
    private int fragmentShaderHandle;
    private float m_fCoronaAngle = 0.0f;
    private float m_fRayAngle = 0.0f;
    private float m_fStarPhase = 0.0f;
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    private boolean m_bError = false;

    public Sun(Context context, TextureMemMgr texMemMgr, TextureHelper texHelper) {
        m_ActivityContext = context;
        m_MemMgr = texMemMgr;
        m_TextureHelper = texHelper;
        m_Quad = ByteBuffer.allocateDirect(m_Vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private void InitTextures() {
        TextureMemMgr pMemMgr = null;
        boolean bMemMgrLocked = false;
        try {
            bMemMgrLocked = m_MemMgr.Lock();
            pMemMgr = m_MemMgr;
            // Shared manager is busy: fall back to a private allocation
            if (!bMemMgrLocked) {
                CrashLog.Log("Sun - InitTextures - Use local allocation");
                pMemMgr = new TextureMemMgr();
                pMemMgr.Init();
                if (!pMemMgr.IsInited()) {
                    m_bError = true;
                    return;
                }
            }
            for (int i = 0; i < TEX_COUNT; i++) {
                if (m_bShutdown) {
                    return;
                }
                if (m_TextureDataHandle[i] == 0) {
                    if (m_iTexAlphaId[i] != null) {
                        m_TextureDataHandle[i] = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexId[i], m_iTexAlphaId[i], false, pMemMgr);
                    } else {
                        m_TextureDataHandle[i] = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexId[i], true, false, pMemMgr);
                    }
                    if (m_TextureDataHandle[i] == 0) {
                        m_bError = true;
                    }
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

    private boolean Init() {
        if (m_bIsInited) {
            return true;
        }
        if (m_bShutdown) {
            return false;
        }
        m_bError = false;
        CrashLog.Log("Sun - InitTextures");
        InitTextures();
        if (m_bError || m_bShutdown) {
            return false;
        }
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.texquad_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.texquad_fragment_shader);
        vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate"});
        m_bIsInited = true;
        return true;
    }

    public void Update(double tick) {
        m_fCoronaAngle = (float) ((m_fCoronaAngle + CORONA_SPEED * tick) % TWO_PI);
        m_fRayAngle = (float) ((m_fRayAngle + RAY_SPEED * tick) % TWO_PI);
        m_fStarPhase = (float) ((m_fStarPhase + STAR_SPEED * tick) % TWO_PI);
    }

    /**
     * All vectors have 3 elements; right and up are the camera's, view is normalised. scaler sizes
     * the sprites (0.5 at a camera distance of 3.5). Expects depth test on; leaves depth test,
     * depth writes and culling on and blending off.
     */
    public void DrawBeforePlanet(float[] mvpMatrix, float scaler, float[] camEye, float[] camTarg, float[] view, float[] sunPos, float[] right, float[] up) {
        if (m_bShutdown || !Init()) {
            return;
        }
        BeginSprites(mvpMatrix, view, right);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        DrawSprite(TEX_GLOW, sunPos, 4.0f * scaler, m_fCoronaAngle, right, 1.0f);
        DrawSprite(TEX_RAY0, sunPos, 6.0f * scaler, m_fRayAngle, right, 0.6f);
        DrawSprite(TEX_RAY1, sunPos, 5.0f * scaler, -0.7f * m_fRayAngle, right, 0.6f);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        DrawSprite(TEX_DISK, sunPos, 1.2f * scaler, 0.0f, right, 1.0f);
        EndSprites();
    }

    /**
     * Same arguments as DrawBeforePlanet. Drawn over the planet with depth test off, so the
     * shines are dimmed by how far the line of sight to the sun clears the planet.
     */
    public void DrawAfterPlanet(float[] mvpMatrix, float scaler, float[] camEye, float[] camTarg, float[] view, float[] sunPos, float[] right, float[] up) {
        if (m_bShutdown || !Init()) {
            return;
        }
        // depth of the sun along the view; behind the camera nothing shows
        final float fDepth = (sunPos[0] - camEye[0]) * view[0] + (sunPos[1] - camEye[1]) * view[1] + (sunPos[2] - camEye[2]) * view[2];
        if (fDepth <= 0.0f) {
            return;
        }
        final float fVisible = GetVisibility(camEye, sunPos);
        if (fVisible <= 0.0f) {
            return;
        }
        BeginSprites(mvpMatrix, view, right);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        DrawSprite(TEX_STAR, sunPos, 3.0f * scaler, 0.0f, right, fVisible * (0.85f + 0.15f * (float) Math.sin(m_fStarPhase)));

        // The shines lie on the line from the sun through the view axis, in the plane of the sun's
        // depth, so on screen they line up through the centre.
        final float[] centre = m_Centre;
        final float[] pos = m_ShinePos;
        final float fSize = scaler * fDepth / 12.5f;
        for (int i = 0; i < 3; i++) {
            centre[i] = camEye[i] + view[i] * fDepth;
        }
        for (int k = 0; k < SHINES.length; k++) {
            for (int i = 0; i < 3; i++) {
                pos[i] = sunPos[i] + SHINE_ALONG[k] * (centre[i] - sunPos[i]);
            }
            DrawSprite(SHINES[k], pos, SHINE_SIZE[k] * fSize, 0.0f, right, 0.5f * fVisible);
        }
        EndSprites();
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * 1 when the line from the eye to the sun clears the planet, 0 when it passes through it.
     */
    private float GetVisibility(float[] eye, float[] sunPos) {
        final float dx = sunPos[0] - eye[0], dy = sunPos[1] - eye[1], dz = sunPos[2] - eye[2];
        final float fLen2 = dx * dx + dy * dy + dz * dz;
        float t = -(eye[0] * dx + eye[1] * dy + eye[2] * dz) / fLen2;
        t = Math.max(0.0f, Math.min(1.0f, t));
        final float px = eye[0] + t * dx, py = eye[1] + t * dy, pz = eye[2] + t * dz;
        final float fDist = (float) Math.sqrt(px * px + py * py + pz * pz);
        return Math.max(0.0f, Math.min(1.0f, (fDist - PLANET_RADIUS) / LIMB_BAND));
    }

    private void BeginSprites(float[] mvpMatrix, float[] view, float[] right) {
        // The caller's up need not be square to the view; the sprites use right x view.
        m_UpTrue[0] = right[1] * view[2] - right[2] * view[1];
        m_UpTrue[1] = right[2] * view[0] - right[0] * view[2];
        m_UpTrue[2] = right[0] * view[1] - right[1] * view[0];
        final float fLen = (float) Math.sqrt(m_UpTrue[0] * m_UpTrue[0] + m_UpTrue[1] * m_UpTrue[1] + m_UpTrue[2] * m_UpTrue[2]);
        for (int i = 0; i < 3; i++) {
            m_UpTrue[i] /= fLen;
        }
        GLES20.glDepthMask(false);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glUseProgram(m_ShaderHandle);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Texture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sprites come from client memory, so no buffer object may stay bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(2);
    }

    private void EndSprites() {
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(2);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDepthMask(true);
    }

    /**
     * A square of half size fSize around centre, turned by fAngle about the view axis.
     */
    private void DrawSprite(int iTex, float[] centre, float fSize, float fAngle, float[] right, float fAlpha) {
        final float c = (float) Math.cos(fAngle) * fSize, s = (float) Math.sin(fAngle) * fSize;
        int n = 0;
        for (int corner = 0; corner < 4; corner++) {
            final float fx = (corner & 1) == 0 ? -1.0f : 1.0f;
            final float fy = corner < 2 ? -1.0f : 1.0f;
            for (int i = 0; i < 3; i++) {
                // turned right is c*right + s*up, turned up is c*up - s*right
                m_Vertices[n++] = centre[i] + fx * (c * right[i] + s * m_UpTrue[i]) + fy * (c * m_UpTrue[i] - s * right[i]);
            }
            m_Vertices[n++] = (fx + 1.0f) / 2;
            m_Vertices[n++] = (1.0f - fy) / 2;
        }
        m_Quad.put(m_Vertices).position(0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandle[iTex]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        m_Color[3] = fAlpha;
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Color"), 1, m_Color, 0);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 20, m_Quad);
        m_Quad.position(3);
        GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 20, m_Quad);
        m_Quad.position(0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public boolean IsInited() {
        return m_bIsInited;
    }

    public void SetTextureId_Shine8(int[] iTexId) {
        m_iTexId[TEX_SHINE8] = iTexId;
    }

    public void SetTextureId_Shine3(int[] iTexId) {
        m_iTexId[TEX_SHINE3] = iTexId;
    }

    public void SetTextureId_Shine0(int[] iTexId) {
        m_iTexId[TEX_SHINE0] = iTexId;
    }

    public void SetTextureId_SunStar(int[] iTexId) {
        m_iTexId[TEX_STAR] = iTexId;
    }

    public void SetTextureId_SunDisk(int[] iTexId, int[] iTexAlphaId) {
        m_iTexId[TEX_DISK] = iTexId;
        m_iTexAlphaId[TEX_DISK] = iTexAlphaId;
    }

    public void SetTextureId_SunGlow(int[] iTexId, int[] iTexAlphaId) {
        m_iTexId[TEX_GLOW] = iTexId;
        m_iTexAlphaId[TEX_GLOW] = iTexAlphaId;
    }

    public void SetTextureId_Ray0(int[] iTexId) {
        m_iTexId[TEX_RAY0] = iTexId;
    }

    public void SetTextureId_Ray1(int[] iTexId) {
        m_iTexId[TEX_RAY1] = iTexId;
    }

    /**
     * Only sets a flag; GL objects are released in onDestroy.
     */
    public void Shutdown() {
        m_bShutdown = true;
    }

    /**
     * Must run on the thread that holds the GL context. Zero texture names are ignored.
     */
    public void onDestroy() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDeleteTextures(TEX_COUNT, m_TextureDataHandle, 0);
        Arrays.fill(m_TextureDataHandle, 0);
        if (m_bIsInited) {
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandle, vertexShaderHandle, fragmentShaderHandle);
            m_bIsInited = false;
        }
    }
}

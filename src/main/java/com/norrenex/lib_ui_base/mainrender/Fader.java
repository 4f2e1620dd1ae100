package com.norrenex.lib_ui_base.mainrender;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A black quad over the whole screen. Its alpha is 1 after Reset and falls to 0 with the ticks, so
 * the scene fades in; SetCustomFade holds a given alpha for the current frame (planet change).
 * The quad lies in the z = 0 plane, seen from the fixed camera at z = 2; fScale is its half size.
 */
public class Fader {
    // alpha lost per tick unit: a full fade-in takes 20 ticks (about 0.7 s)
    private static final float FADE_STEP = 0.05f;

    private final Context m_ActivityContext;
    private final FloatBuffer m_Quad;
    private float m_fAlpha = 0.0f;
    private boolean m_bCustomFade = false;
    private boolean m_bIsInited = false;
    private int m_ShaderHandle;
    private int m_VertexShaderHandle;
    private int m_FragmentShaderHandle;

    public Fader(Context context, float fScale) {
        m_ActivityContext = context;
        final float[] quad = {-fScale, -fScale, 0, fScale, -fScale, 0, -fScale, fScale, 0, fScale, fScale, 0};
        m_Quad = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        m_Quad.put(quad).position(0);
    }

    /**
     * Covers the screen fully; the following updates fade it in.
     */
    public void Reset() {
        m_fAlpha = 1.0f;
        m_bCustomFade = false;
    }

    /**
     * Sets the alpha for this frame; 1.0 covers the screen. The next Update keeps it.
     */
    public void SetCustomFade(float alpha) {
        m_fAlpha = alpha;
        m_bCustomFade = true;
    }

    public void Update(double tick) {
        if (m_bCustomFade) {
            m_bCustomFade = false;
            return;
        }
        m_fAlpha = (float) Math.max(0.0, m_fAlpha - FADE_STEP * tick);
    }

    /**
     * Expects blending on and depth test off. Nothing is drawn once fully faded in.
     */
    public void Draw(float[] mvpMatrix) {
        if (m_fAlpha <= 0.0f) {
            return;
        }
        if (!m_bIsInited) {
            final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.fader_vertex_shader);
            final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.fader_fragment_shader);
            m_VertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            m_FragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            m_ShaderHandle = ShaderHelper.createAndLinkProgram(m_VertexShaderHandle, m_FragmentShaderHandle, new String[] {"a_Position"});
            m_bIsInited = true;
        }
        GLES20.glUseProgram(m_ShaderHandle);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Alpha"), Math.min(1.0f, m_fAlpha));
        // The quad comes from client memory, so no buffer object may stay bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 12, m_Quad);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(0);
    }

    public void onDestroy() {
        if (m_bIsInited) {
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandle, m_VertexShaderHandle, m_FragmentShaderHandle);
            m_bIsInited = false;
        }
    }
}

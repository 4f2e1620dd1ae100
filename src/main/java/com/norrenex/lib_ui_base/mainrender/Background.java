package com.norrenex.lib_ui_base.mainrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.TextureHelper;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The lock-screen picture, drawn over the whole screen. PreInit loads it on the GL thread from the
 * stored URI (content:// or file://) and crops it to the screen's aspect. Until a picture has
 * loaded, Draw does nothing.
 */
public class Background {
    private final Context m_ActivityContext;
    private final float[] m_Identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private final float[] m_Color = {1, 1, 1, 1};
    private final FloatBuffer m_Quad;
    private String m_sImage;
    private int m_iImageWidth;
    private int m_iImageHeight;
    private int m_TextureHandle;
    private int m_ShaderHandle;
    private int m_VertexShaderHandle;
    private int m_FragmentShaderHandle;
    private float m_fOpacity = 1.0f;
    private volatile boolean m_bShutdown = false;

    /**
     * The picture is no resource, so it is uploaded here with GLUtils rather than through the
     * TextureHelper.
     */
    public Background(Context context, TextureHelper texHelper) {
        m_ActivityContext = context;
        // x, y, z, u, v per corner; the texture coordinates are set by the crop
        m_Quad = ByteBuffer.allocateDirect(4 * 5 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Loads the picture once per URI; a later call with the same URI only redoes the crop. A
     * picture that can't be read leaves nothing to draw.
     */
    public void PreInit(int width, int height, String image) {
        if (m_bShutdown) {
            return;
        }
        if (m_TextureHandle == 0 || !image.equals(m_sImage)) {
            DeleteTexture();
            m_sImage = image;
            try {
                LoadTexture(width, height, Uri.parse(image));
            } catch (OutOfMemoryError e) {
                CrashLog.Log("Background - PreInit - out of memory");
                DeleteTexture();
            } catch (Exception e) {
                CrashLog.Log("Background - PreInit - " + e);
                DeleteTexture();
            }
        }
        if (m_TextureHandle != 0) {
            SetCrop(width, height);
        }
    }

    private void LoadTexture(int width, int height, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = m_ActivityContext.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, options);
        }
        // Decodes at the smallest power-of-two reduction that still covers the screen.
        int iSample = 1;
        while (options.outWidth / (iSample * 2) >= width && options.outHeight / (iSample * 2) >= height) {
            iSample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = iSample;
        Bitmap bitmap;
        try (InputStream is = m_ActivityContext.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        }
        if (bitmap == null) {
            CrashLog.Log("Background - PreInit - can't decode " + uri);
            return;
        }
        m_iImageWidth = bitmap.getWidth();
        m_iImageHeight = bitmap.getHeight();

        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        // No mip chain and clamped edges, so a picture of any size is complete in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        m_TextureHandle = textureHandle[0];

        if (m_ShaderHandle == 0) {
            final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.texquad_vertex_shader);
            final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.texquad_fragment_shader);
            m_VertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            m_FragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            m_ShaderHandle = ShaderHelper.createAndLinkProgram(m_VertexShaderHandle, m_FragmentShaderHandle,
                    new String[] {"a_Position", "a_Normal", "a_TexCoordinate"});
        }
    }

    /**
     * Shows the middle part of the picture that has the screen's aspect, filling the screen.
     */
    private void SetCrop(int width, int height) {
        float u0 = 0, v0 = 0;
        final float fImageAspect = (float) m_iImageWidth / m_iImageHeight;
        final float fScreenAspect = (float) width / height;
        if (fImageAspect > fScreenAspect) {
            u0 = (1.0f - fScreenAspect / fImageAspect) / 2;
        } else {
            v0 = (1.0f - fImageAspect / fScreenAspect) / 2;
        }
        final float u1 = 1.0f - u0, v1 = 1.0f - v0;
        // The bitmap's top row is t = 0, at the top of the screen.
        m_Quad.put(new float[] {
                -1, -1, 0, u0, v1,
                1, -1, 0, u1, v1,
                -1, 1, 0, u0, v0,
                1, 1, 0, u1, v0}).position(0);
    }

    public void SetCustomOpacity(float fOpacity) {
        m_fOpacity = fOpacity;
    }

    public void ResetOpacity() {
        m_fOpacity = 1.0f;
    }

    /**
     * Expects blending on and depth test off. The quad is given in screen coordinates.
     */
    public void Draw() {
        if (m_bShutdown || m_TextureHandle == 0) {
            return;
        }
        GLES20.glUseProgram(m_ShaderHandle);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix"), 1, false, m_Identity, 0);
        m_Color[3] = m_fOpacity;
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Color"), 1, m_Color, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureHandle);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(m_ShaderHandle, "u_Texture"), 0);
        // The quad comes from client memory, so no buffer object may stay bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        m_Quad.position(0);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 20, m_Quad);
        m_Quad.position(3);
        GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 20, m_Quad);
        m_Quad.position(0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(2);
    }

    /**
     * Only sets a flag; GL objects are released in onDestroy.
     */
    public void Shutdown() {
        m_bShutdown = true;
    }

    public void onDestroy() {
        DeleteTexture();
        if (m_ShaderHandle != 0) {
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandle, m_VertexShaderHandle, m_FragmentShaderHandle);
            m_ShaderHandle = 0;
        }
    }

    private void DeleteTexture() {
        if (m_TextureHandle != 0) {
            GLES20.glDeleteTextures(1, new int[] {m_TextureHandle}, 0);
            m_TextureHandle = 0;
        }
    }
}

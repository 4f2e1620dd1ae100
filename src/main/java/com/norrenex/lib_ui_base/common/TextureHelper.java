package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Loads textures on the GL thread from arrays of resource ids, where entry i is mip level i, so a
 * full array gives the complete chain LINEAR_MIPMAP_LINEAR needs. Every loader returns the GL
 * texture name, or 0 when a level could not be read or Shutdown cut the load short.
 */
public class TextureHelper
{
	private volatile boolean m_bShutdown = false;

	/**
	 * Loads the images as they are. bMipChain false loads only entry 0; bGenMipmap true lets GL
	 * build the levels from level 0 instead. The callers pass (true, false).
	 */
	public int loadTexture(final Context context, final int[] resIds, boolean bMipChain, boolean bGenMipmap, TextureMemMgr memMgr)
	{
		final int texture = NewTexture();
		if (texture==0)
			return 0;

		final int levels = bMipChain ? resIds.length : 1;
		for (int level=0; level<levels; level++)
		{
			Bitmap bitmap = m_bShutdown ? null : Decode(context, resIds[level]);
			if (bitmap==null)
				return Abandon(texture);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, level, bitmap, 0);
			bitmap.recycle();
		}
		return Finish(texture, bGenMipmap);
	}

	/**
	 * Loads an RGBA texture whose alpha is kept in separate grey images, paired level for level
	 * with resIds. Both are merged into memMgr's buffer and uploaded unpremultiplied, so RGB
	 * stays intact where alpha carries other data (heights, cloud density).
	 */
	public int loadTexture(final Context context, final int[] resIds, final int[] alphaResIds, boolean bGenMipmap, TextureMemMgr memMgr)
	{
		final int texture = NewTexture();
		if (texture==0)
			return 0;

		for (int level=0; level<resIds.length; level++)
		{
			Bitmap color = m_bShutdown ? null : Decode(context, resIds[level]);
			Bitmap alpha = color==null ? null : Decode(context, alphaResIds[level]);
			if (alpha==null)
				return Abandon(texture);

			final int w = color.getWidth();
			final int h = color.getHeight();
			ByteBuffer pixels = memMgr.GetBuffer(w*h*4);
			MergeAlpha(color, alpha, pixels);
			color.recycle();
			alpha.recycle();

			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, level, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		}
		return Finish(texture, bGenMipmap);
	}

	/**
	 * Loads ETC2 data in PKM files (16-byte header, then the blocks), RGBA8 with EAC alpha when
	 * bAlpha is set, else RGB8. Needs an OpenGL ES 3.0 device.
	 */
	public int loadETC2Texture(final Context context, final int[] resIds, boolean bAlpha, boolean bGenMipmap)
	{
		final int texture = NewTexture();
		if (texture==0)
			return 0;

		final int format = bAlpha ? GLES30.GL_COMPRESSED_RGBA8_ETC2_EAC : GLES30.GL_COMPRESSED_RGB8_ETC2;
		for (int level=0; level<resIds.length; level++)
		{
			byte[] data = m_bShutdown ? null : ReadAll(context, resIds[level]);
			if (data==null || data.length<16)
				return Abandon(texture);

			// The header holds the padded size, then the image size, big-endian.
			final int w = ((data[12] & 0xFF)<<8) | (data[13] & 0xFF);
			final int h = ((data[14] & 0xFF)<<8) | (data[15] & 0xFF);
			ByteBuffer blocks = ByteBuffer.allocateDirect(data.length-16).order(ByteOrder.nativeOrder());
			blocks.put(data, 16, data.length-16).position(0);
			GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, level, format, w, h, 0, data.length-16, blocks);
		}
		return Finish(texture, bGenMipmap);
	}

	/** Loads still running stop at the next level and give 0; later loads give 0 at once. */
	public void Shutdown()
	{
		m_bShutdown = true;
	}

	// RGB from the colour image, A from the red channel of the grey alpha image, as R,G,B,A bytes.
	static void MergeAlpha(Bitmap color, Bitmap alpha, ByteBuffer out)
	{
		final int w = color.getWidth();
		final int h = color.getHeight();
		final IntBuffer rgba = out.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();	// int ABGR = bytes RGBA
		final int[] row = new int[w];
		final int[] rowAlpha = new int[w];
		for (int y=0; y<h; y++)
		{
			color.getPixels(row, 0, w, 0, y, w, 1);
			alpha.getPixels(rowAlpha, 0, w, 0, y, w, 1);
			for (int x=0; x<w; x++)
			{
				int c = row[x];
				row[x] = ((rowAlpha[x] & 0xFF0000)<<8) | ((c & 0xFF)<<16) | (c & 0xFF00) | ((c>>16) & 0xFF);
			}
			rgba.put(row);
		}
	}

	private static Bitmap Decode(Context context, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	private static byte[] ReadAll(Context context, int resId)
	{
		try (InputStream in = context.getResources().openRawResource(resId))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[16384];
			for (int n; (n = in.read(chunk))>0; )
				out.write(chunk, 0, n);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static int NewTexture()
	{
		final int[] name = new int[1];
		GLES20.glGenTextures(1, name, 0);
		if (name[0]!=0)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name[0]);
		return name[0];
	}

	private static int Finish(int texture, boolean bGenMipmap)
	{
		if (bGenMipmap)
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return texture;
	}

	private static int Abandon(int texture)
	{
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDeleteTextures(1, new int[] { texture }, 0);
		return 0;
	}
}

package com.norrenex.shadows;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for the GPU behind android.opengl.GLES20 (Robolectric shadows it only in part:
 * no buffer names, one id for every fragment shader). It answers calls and draws nothing: it hands
 * out counting names for buffers, textures, shaders and programs, reports every compile and link
 * as successful, gives each uniform name its own location, and records what tests look at:
 * buffer sizes, the last value set for each uniform name, element draws and uploaded texture
 * levels. Calls it does not implement stay no-ops. Register it with @Config(shadows = ...).
 */
@Implements(GLES20.class)
public class ShadowGLES20Stub
{
	/** A GPU that gives no buffer names, as when GL is out of memory. */
	public static boolean noBufferNames;
	/** {bound array buffer, index count} per glDrawElements. */
	public static final List<int[]> draws = new ArrayList<>();
	/** Byte size of each buffer name, from glBufferData. */
	public static final Map<Integer, Integer> bufferBytes = new HashMap<>();
	/** Last value set for each uniform name (1 or 4 floats). */
	public static final Map<String, float[]> uniforms = new HashMap<>();
	/** {level, width, height} per texture level uploaded (also from GLUtils, see ShadowGLUtilsStub). */
	public static final List<int[]> texLevels = new ArrayList<>();
	/** Pixel bytes per glTexImage2D level, in the order of texLevels entries that came from here. */
	public static final List<byte[]> texPixels = new ArrayList<>();
	public static int genBuffersCalls;

	private static final List<String> uniformNames = new ArrayList<>();
	private static final Map<Integer, Integer> bound = new HashMap<>();
	private static int names;

	public static void reset()
	{
		noBufferNames = false;
		draws.clear();
		bufferBytes.clear();
		uniforms.clear();
		texLevels.clear();
		texPixels.clear();
		ShadowGLUtilsStub.resIds.clear();
		genBuffersCalls = 0;
		uniformNames.clear();
		bound.clear();
		names = 0;
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset)
	{
		genBuffersCalls++;
		for (int i = 0; i < n; i++)
			buffers[offset + i] = noBufferNames ? 0 : ++names;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset)
	{
		for (int i = 0; i < n; i++)
			textures[offset + i] = ++names;
	}

	@Implementation
	protected static int glCreateShader(int type)
	{
		return ++names;
	}

	@Implementation
	protected static int glCreateProgram()
	{
		return ++names;
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, int[] params, int offset)
	{
		params[offset] = GLES20.GL_TRUE;
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, int[] params, int offset)
	{
		params[offset] = GLES20.GL_TRUE;
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name)
	{
		if (!uniformNames.contains(name))
			uniformNames.add(name);
		return uniformNames.indexOf(name);
	}

	@Implementation
	protected static void glUniform1f(int location, float x)
	{
		uniforms.put(uniformNames.get(location), new float[] { x });
	}

	@Implementation
	protected static void glUniform4fv(int location, int count, float[] v, int offset)
	{
		uniforms.put(uniformNames.get(location), new float[] { v[offset], v[offset + 1], v[offset + 2], v[offset + 3] });
	}

	@Implementation
	protected static void glBindBuffer(int target, int buffer)
	{
		bound.put(target, buffer);
	}

	@Implementation
	protected static void glBufferData(int target, int size, Buffer data, int usage)
	{
		bufferBytes.put(bound.get(target), size);
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, int offset)
	{
		draws.add(new int[] { bound.getOrDefault(GLES20.GL_ARRAY_BUFFER, 0), count });
	}

	@Implementation
	protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels)
	{
		texLevels.add(new int[] { level, width, height });
		byte[] bytes = new byte[width * height * 4];
		ByteBuffer src = ((ByteBuffer) pixels).duplicate();
		src.rewind();
		src.get(bytes);
		texPixels.add(bytes);
	}
}

package com.norrenex.lib_ui_base.common;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles shaders and links programs. A failure is logged and gives 0, which GL treats as "no
 * program", so nothing is drawn with it.
 */
public class ShaderHelper
{
	private static final String TAG = "ShaderHelper";

	/** type is GLES20.GL_VERTEX_SHADER or GLES20.GL_FRAGMENT_SHADER. */
	public static int compileShader(final int type, final String source)
	{
		int shader = GLES20.glCreateShader(type);
		if (shader!=0)
		{
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);

			final int[] status = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
			if (status[0]==0)
			{
				Log.e(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/**
	 * attributeNames[i] is bound to location i, so GLHelper can set the vertex attributes without
	 * a program handle.
	 */
	public static int createAndLinkProgram(final int vertexShader, final int fragmentShader, final String[] attributeNames)
	{
		int program = GLES20.glCreateProgram();
		if (program!=0)
		{
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);

			for (int i=0; i<attributeNames.length; i++)
				GLES20.glBindAttribLocation(program, i, attributeNames[i]);

			GLES20.glLinkProgram(program);

			final int[] status = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
			if (status[0]==0)
			{
				Log.e(TAG, "Error linking program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}
}

package com.norrenex.lib_ui_base.common;

import android.opengl.GLES20;

/**
 * Draws the indexed meshes of GeometryMgr. Attribute i is read from location i, which
 * ShaderHelper.createAndLinkProgram binds to attributeNames[i]. Render state stays the caller's.
 */
public class GLHelper
{
	// float components per attribute, in vertex order
	private static final int[] SPHERE_ATTRIBUTES = { 3, 3, 2, 3, 3 };	// position, normal, texcoord, tangent, binormal
	private static final int[] RING_ATTRIBUTES = { 3, 3, 2 };			// position, normal, texcoord

	/** The stride is the byte size of one interleaved vertex (56). */
	public static void DrawTangentSphere(int vbo, int ibo, int indexCount, int stride)
	{
		DrawElements(vbo, ibo, indexCount, stride, SPHERE_ATTRIBUTES);
	}

	/** The stride is the byte size of one interleaved vertex (32). */
	public static void DrawRing(int vbo, int ibo, int indexCount, int stride)
	{
		DrawElements(vbo, ibo, indexCount, stride, RING_ATTRIBUTES);
	}

	/** Detaches and deletes both shaders, then deletes the program. */
	public static void DestroyShader(int program, int vertexShader, int fragmentShader)
	{
		GLES20.glDetachShader(program, vertexShader);
		GLES20.glDetachShader(program, fragmentShader);
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		GLES20.glDeleteProgram(program);
	}

	private static void DrawElements(int vbo, int ibo, int indexCount, int stride, int[] attributes)
	{
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);

		int offset = 0;
		for (int i=0; i<attributes.length; i++)
		{
			GLES20.glVertexAttribPointer(i, attributes[i], GLES20.GL_FLOAT, false, stride, offset);
			GLES20.glEnableVertexAttribArray(i);
			offset += attributes[i]*4;
		}

		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ibo);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

		// Nothing is left bound or enabled for the next pass.
		for (int i=0; i<attributes.length; i++)
			GLES20.glDisableVertexAttribArray(i);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
}

package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Owns the GL buffers of the meshes every planet shares: the tangent sphere, one ring index
 * buffer and the Saturn, Uranus and Neptune ring vertices. Built on the GL thread by the first
 * Init, freed by onDestroy.
 */
public class GeometryMgr
{
	// Inner and outer ring radii in planet radii.
	private static final float[] RING_SATURN = { 1.24f, 2.27f };
	private static final float[] RING_URANUS = { 1.64f, 2.0f };
	private static final float[] RING_NEPTUNE = { 1.69f, 2.54f };

	private static final int VBO_SPHERE = 0, IBO_SPHERE = 1, IBO_RING = 2, VBO_SATURN = 3, VBO_URANUS = 4, VBO_NEPTUNE = 5;
	private final int[] m_Buffers = new int[6];
	private boolean m_bInited = false;

	/** The meshes are computed, so neither argument is needed here. */
	public GeometryMgr(Context context, TextureMemMgr memMgr)
	{
	}

	/** Cheap once built: later calls only return true. false means GL gave no buffer names. */
	public boolean Init()
	{
		if (m_bInited)
			return true;

		GLES20.glGenBuffers(m_Buffers.length, m_Buffers, 0);
		for (int name : m_Buffers)
			if (name==0)
				return false;

		Upload(GLES20.GL_ARRAY_BUFFER, m_Buffers[VBO_SPHERE], ShapeBuilder.BuildSphereTangent());
		Upload(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_Buffers[IBO_SPHERE], ShapeBuilder.BuildSphereIndices());
		Upload(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_Buffers[IBO_RING], ShapeBuilder.BuildRingIndices());
		Upload(GLES20.GL_ARRAY_BUFFER, m_Buffers[VBO_SATURN], ShapeBuilder.BuildRing(RING_SATURN[0], RING_SATURN[1]));
		Upload(GLES20.GL_ARRAY_BUFFER, m_Buffers[VBO_URANUS], ShapeBuilder.BuildRing(RING_URANUS[0], RING_URANUS[1]));
		Upload(GLES20.GL_ARRAY_BUFFER, m_Buffers[VBO_NEPTUNE], ShapeBuilder.BuildRing(RING_NEPTUNE[0], RING_NEPTUNE[1]));

		m_bInited = true;
		return true;
	}

	public int GetVBO_SphereTangent()	{ return m_Buffers[VBO_SPHERE]; }
	public int GetIBO_Sphere()			{ return m_Buffers[IBO_SPHERE]; }
	public int GetIBO_Ring()			{ return m_Buffers[IBO_RING]; }
	public int GetVBO_RingSaturn()		{ return m_Buffers[VBO_SATURN]; }
	public int GetVBO_RingUranus()		{ return m_Buffers[VBO_URANUS]; }
	public int GetVBO_RingNeptune()		{ return m_Buffers[VBO_NEPTUNE]; }

	public void onDestroy()
	{
		GLES20.glDeleteBuffers(m_Buffers.length, m_Buffers, 0);
		for (int i=0; i<m_Buffers.length; i++)
			m_Buffers[i] = 0;
		m_bInited = false;
	}

	private static void Upload(int target, int buffer, float[] data)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(data.length*4).order(ByteOrder.nativeOrder());
		bb.asFloatBuffer().put(data);
		Upload(target, buffer, bb);
	}

	private static void Upload(int target, int buffer, short[] data)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(data.length*2).order(ByteOrder.nativeOrder());
		bb.asShortBuffer().put(data);
		Upload(target, buffer, bb);
	}

	private static void Upload(int target, int buffer, Buffer data)
	{
		GLES20.glBindBuffer(target, buffer);
		GLES20.glBufferData(target, data.capacity(), data, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(target, 0);
	}
}

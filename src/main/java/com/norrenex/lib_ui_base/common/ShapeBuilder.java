package com.norrenex.lib_ui_base.common;

/**
 * Builds the shared meshes as interleaved float vertices and triangle-list short indices.
 * Sphere: radius 1 around the origin, poles on Y, 14 floats (56 bytes) a vertex: position,
 * normal, texcoord, tangent, binormal. Texcoord s runs east with the longitude and t from 0 at the
 * north pole to 1 at the south pole; the tangent points along +s and the binormal north
 * (normal × tangent). Front faces wind counter-clockwise seen from outside.
 * Ring: a flat annulus in the XZ plane (the equator), 8 floats (32 bytes) a vertex: position,
 * normal (0,1,0), texcoord with s from 0 at the inner edge to 1 at the outer edge and t around.
 * Every ring has the same topology, so one index buffer and GetRingIndexCount serve them all.
 */
public class ShapeBuilder
{
	private static final int SPHERE_SLICES = 64;	// along the longitude
	private static final int SPHERE_STACKS = 32;	// pole to pole
	private static final int RING_SEGMENTS = 128;	// around
	private static final int RING_BANDS = 4;		// inner to outer edge

	public static final int SPHERE_VERTEX_FLOATS = 14;
	public static final int RING_VERTEX_FLOATS = 8;

	public static int GetSphereIndexCount()
	{
		return SPHERE_SLICES*SPHERE_STACKS*6;
	}

	public static int GetRingIndexCount()
	{
		return RING_SEGMENTS*RING_BANDS*6;
	}

	public static float[] BuildSphereTangent()
	{
		final float[] v = new float[(SPHERE_STACKS+1)*(SPHERE_SLICES+1)*SPHERE_VERTEX_FLOATS];
		int k = 0;
		for (int i=0; i<=SPHERE_STACKS; i++)
		{
			double fPhi = Math.PI*i/SPHERE_STACKS;				// from the north pole
			float sinPhi = (float) Math.sin(fPhi), cosPhi = (float) Math.cos(fPhi);
			for (int j=0; j<=SPHERE_SLICES; j++)
			{
				double fTheta = 2.0*Math.PI*j/SPHERE_SLICES;		// counter-clockwise about +Y
				float sinTheta = (float) Math.sin(fTheta), cosTheta = (float) Math.cos(fTheta);
				float x = sinPhi*cosTheta, y = cosPhi, z = -sinPhi*sinTheta;
				// position, then the same unit vector as normal
				v[k++] = x; v[k++] = y; v[k++] = z;
				v[k++] = x; v[k++] = y; v[k++] = z;
				// texcoord
				v[k++] = (float) j/SPHERE_SLICES;
				v[k++] = (float) i/SPHERE_STACKS;
				// tangent: d(position)/ds, normalised
				v[k++] = -sinTheta; v[k++] = 0; v[k++] = -cosTheta;
				// binormal = normal × tangent
				v[k++] = -cosPhi*cosTheta; v[k++] = sinPhi; v[k++] = cosPhi*sinTheta;
			}
		}
		return v;
	}

	public static short[] BuildSphereIndices()
	{
		return BuildGridIndices(SPHERE_STACKS, SPHERE_SLICES);
	}

	/** Radii are in planet radii. */
	public static float[] BuildRing(float fInnerRadius, float fOuterRadius)
	{
		final float[] v = new float[(RING_BANDS+1)*(RING_SEGMENTS+1)*RING_VERTEX_FLOATS];
		int k = 0;
		for (int i=0; i<=RING_BANDS; i++)
		{
			float fRadius = fInnerRadius + (fOuterRadius-fInnerRadius)*i/RING_BANDS;
			for (int j=0; j<=RING_SEGMENTS; j++)
			{
				double fTheta = 2.0*Math.PI*j/RING_SEGMENTS;
				v[k++] = fRadius*(float) Math.cos(fTheta); v[k++] = 0; v[k++] = -fRadius*(float) Math.sin(fTheta);
				v[k++] = 0; v[k++] = 1; v[k++] = 0;
				v[k++] = (float) i/RING_BANDS;
				v[k++] = (float) j/RING_SEGMENTS;
			}
		}
		return v;
	}

	public static short[] BuildRingIndices()
	{
		return BuildGridIndices(RING_BANDS, RING_SEGMENTS);
	}

	// Two triangles per cell of a (rows+1)×(cols+1) vertex grid stored row by row.
	private static short[] BuildGridIndices(int iRows, int iCols)
	{
		final short[] idx = new short[iRows*iCols*6];
		int k = 0;
		for (int i=0; i<iRows; i++)
			for (int j=0; j<iCols; j++)
			{
				int a = i*(iCols+1)+j;		// (i, j)
				int b = a+iCols+1;			// (i+1, j)
				idx[k++] = (short) a; idx[k++] = (short) b; idx[k++] = (short) (b+1);
				idx[k++] = (short) a; idx[k++] = (short) (b+1); idx[k++] = (short) (a+1);
			}
		return idx;
	}
}

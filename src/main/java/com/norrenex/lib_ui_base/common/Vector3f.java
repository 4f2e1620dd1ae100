package com.norrenex.lib_ui_base.common;

/**
 * A mutable 3D vector for the camera math. The ...In methods change this vector in place.
 */
public class Vector3f
{
	private float m_fX;
	private float m_fY;
	private float m_fZ;

	public float getX() { return m_fX; }
	public float getY() { return m_fY; }
	public float getZ() { return m_fZ; }

	public void setX(float x) { m_fX = x; }
	public void setY(float y) { m_fY = y; }
	public void setZ(float z) { m_fZ = z; }

	public float Length()
	{
		return (float) Math.sqrt(m_fX*m_fX + m_fY*m_fY + m_fZ*m_fZ);
	}

	/** A zero vector has no direction and is left as it is. */
	public void NormalizeIn()
	{
		float fLen = Length();
		if (fLen>0)
		{
			m_fX/=fLen;
			m_fY/=fLen;
			m_fZ/=fLen;
		}
	}

	/** this = this × v */
	public void CrossIn(Vector3f v)
	{
		float x = m_fY*v.m_fZ - m_fZ*v.m_fY;
		float y = m_fZ*v.m_fX - m_fX*v.m_fZ;
		float z = m_fX*v.m_fY - m_fY*v.m_fX;
		m_fX = x;
		m_fY = y;
		m_fZ = z;
	}

	// This vector rotated counter-clockwise (right-hand rule) by dAngle radians about the unit
	// vector axis (Rodrigues' formula), one component per call: v·cos + (axis×v)·sin +
	// axis·(axis·v)·(1−cos).
	public float RotateVectorCC_X(Vector3f axis, double dAngle)
	{
		double c = Math.cos(dAngle);
		return (float) (m_fX*c + (axis.m_fY*m_fZ - axis.m_fZ*m_fY)*Math.sin(dAngle) + axis.m_fX*Dot(axis)*(1 - c));
	}

	public float RotateVectorCC_Y(Vector3f axis, double dAngle)
	{
		double c = Math.cos(dAngle);
		return (float) (m_fY*c + (axis.m_fZ*m_fX - axis.m_fX*m_fZ)*Math.sin(dAngle) + axis.m_fY*Dot(axis)*(1 - c));
	}

	public float RotateVectorCC_Z(Vector3f axis, double dAngle)
	{
		double c = Math.cos(dAngle);
		return (float) (m_fZ*c + (axis.m_fX*m_fY - axis.m_fY*m_fX)*Math.sin(dAngle) + axis.m_fZ*Dot(axis)*(1 - c));
	}

	private float Dot(Vector3f v)
	{
		return m_fX*v.m_fX + m_fY*v.m_fY + m_fZ*v.m_fZ;
	}
}

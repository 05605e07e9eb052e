/*
 * Holds three float components that can be set in place, copied into a new instance, or turned
 * into a three-element array in x, y, z order; equality compares each component.
 */
package galtalia.entities.phrame;

import ext.java.utils.Ext;

/**
 * Three sensor values (x, y, z).
 */
public class Vector
{
	public float x;
	public float y;
	public float z;

	public Vector()
	{
	}

	public Vector(float x, float y, float z)
	{
		set(x, y, z);
	}

	public void set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The copy is a new object, so later set calls on either one leave the other unchanged.
	 */
	public Vector copy()
	{
		return new Vector(x, y, z);
	}

	public float[] toArray()
	{
		return new float[] { x, y, z };
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Vector && Ext.equals(x, ((Vector) other).x) && Ext.equals(y, ((Vector) other).y)
				&& Ext.equals(z, ((Vector) other).z);
	}
}

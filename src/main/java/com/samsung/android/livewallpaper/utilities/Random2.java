package com.samsung.android.livewallpaper.utilities;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Random;

public class Random2 extends Random
{
	/**
	 * Random is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	public int nextInt(final int min, final int max)
	{
		// Both ends are inclusive: (3, 5) gives nextInt(3)+3, which is 3..5. If max is less than
		// min, the bound is not positive and nextInt throws.
		return nextInt(max-min+1)+min;
	}
	/**
	 * Gets a random floating point number from min (inclusive) up to max (exclusive) 
	 */
	public float nextFloat(final float min, final float max)
	{
		return this.nextFloat()*(max-min)+min;
	}
	/**
	 * orFloats randomly chooses between val1 and val2, returning one of them at random 
	 */
	public float orFloats(final float val1, final float val2)
	{
		if (this.nextBoolean() == true)
		{
			return val1;
		}
		return val2;
	}
	/**
	 * inRect returns a PointF within a rectangle aRect 
	 */
	public PointF inRect(final RectF aRect)
	{
		final PointF aPointInRect = new PointF();
		// The axes are chosen independently. The right and bottom edges are excluded.
		aPointInRect.x = nextFloat(aRect.left, aRect.right);
		aPointInRect.y = nextFloat(aRect.top, aRect.bottom);
		return aPointInRect;
	}
}

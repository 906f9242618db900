/*
 * Animates a float from a start value to a target over a duration, driven by timestamps the caller
 * passes in rather than by an internal clock. A call to set() arms a run and picks an
 * interpolator. The first get(long) after that records the start time, and later calls map the
 * elapsed time to a value and record how far it moved since the last call. isAnimating() and
 * abort() read and reset the same time fields.
 */
package com.samsung.android.livewallpaper.utilities;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class NumberAnimator 
{
	public static enum EInterpolatorType { 
		kEnumLinearInterpolator, kEnumAccelerateInterpolator, kEnumDecelerateInterpolator,
		kEnumOvershootInterpolator, kEnumBounceInterpolator, kEnumAccelerateDecelerateInterpolator,
		kEnumCycleInterpolator, kEnumAnticipateOvershootInterpolator, kEnumAnticipateInterpolator, kEnumInvalid
	}

	/**
	 * Reset to 0 by set(), then replaced by the first timestamp passed to get(long).
	 */
	private long mStartTime = 0;
	/**
	 * -1 marks that no timestamp has been sampled since the last set().
	 */
	private long mCurrentTime = 0;
	private long mDuration = 0;
	private long mDefaultDuration = 0;
	private float mStart = 0.0f;
	private float mTarget = 0.0f;
	private float mCurrent = 0.0f;
	/**
	 * Difference between the last two values produced by get(long); zero after set() or a restart.
	 */
	private float mAmountChangedSinceLastTime = 0.0f;
	private EInterpolatorType mInterpolatorType = EInterpolatorType.kEnumInvalid;
	private Interpolator mInterpolator = null;
	
	public NumberAnimator()
	{
	}
	public NumberAnimator(final long aDefaultDuration)
	{
		mDefaultDuration = aDefaultDuration;
	}
	public boolean abort(final float aNewTarget)
	{
		final boolean wasAnimating = isAnimating();
		// With zero duration, isAnimating() returns false and get(long) returns mCurrent
		// unchanged.
		mDuration = 0;
		mTarget = aNewTarget;
		mCurrent = aNewTarget;
		return wasAnimating;
	}
	public float get()
	{
		return mCurrent;
	}
	public float getDeltaChange()
	{
		return mAmountChangedSinceLastTime;
	}
	public float get(final long currentTimeMS)
	{
		// Negative times and zero duration leave every field untouched.
		if ((mDuration > 0) && (currentTimeMS >= 0))
		{
			// The first sample after set(), or a timestamp at or before the start, restarts the
			// run from mStart at that time.
			if ((mCurrentTime == -1) || (currentTimeMS <= mStartTime))
			{
				mStartTime = currentTimeMS;
				mCurrent = mStart;
				mAmountChangedSinceLastTime = 0.0f;
			}
			else
			{
				final long deltaTimeFromStart = (currentTimeMS - mStartTime);
				// Example: start 0, target 10, duration 1000, first sample 5000. At 5250 the
				// fraction is 0.25, so a linear run gives 2.5 with a change of 2.5. At 6000 the
				// value becomes 10 with a change of 7.5, and later calls report a change of 0.
				if (deltaTimeFromStart >= mDuration)
				{
					// finished animating, return final value
					mAmountChangedSinceLastTime = mTarget - mCurrent;
					mCurrent = mTarget;
				}
				else
				{
					// else, return interpolated point of current animation time
					float animPercentage = (float)deltaTimeFromStart / (float)mDuration;
					if (mInterpolator != null)
					{
						// Overshoot, anticipate and cycle interpolators return fractions outside
						// 0..1, so mCurrent can pass beyond mTarget or mStart.
						animPercentage = mInterpolator.getInterpolation(animPercentage);
					}
					mAmountChangedSinceLastTime = mCurrent;
					mCurrent = mStart + ((mTarget - mStart)*animPercentage);
					mAmountChangedSinceLastTime = mCurrent - mAmountChangedSinceLastTime;
				}
			}
			mCurrentTime = currentTimeMS;
		}
		return mCurrent;
	}
	public boolean isAnimating()
	{
		// Right after set(), the difference is 0 minus -1, so this is true for any positive
		// duration even before the first sample.
		if ( (mDuration > 0) && ( (mCurrentTime - mStartTime) < mDuration))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public void set(final float aStart, final float aTarget, 
			final EInterpolatorType aInterpolatorType)
	{
		set(aStart, aTarget, mDefaultDuration, aInterpolatorType);
	}
	/**
	 * aDuration is compared against the millisecond timestamps. For an unknown type the
	 * fields above are already updated, but the previous interpolator and current value are kept.
	 */
	public void set(final float aStart, final float aTarget, final long aDuration, 
			final EInterpolatorType aInterpolatorType)
	{
		// These reset the time fields so that the next get(long) takes the restart branch.
		mStartTime = 0;
		mCurrentTime = -1;
		mStart = aStart;
		mDuration = aDuration;
		mTarget = aTarget;
		mInterpolatorType = aInterpolatorType;
		
		if (mInterpolatorType == EInterpolatorType.kEnumLinearInterpolator)
		{
			mInterpolator = new LinearInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumAccelerateInterpolator)
		{
			mInterpolator = new AccelerateInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumDecelerateInterpolator)
		{
			mInterpolator = new DecelerateInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumOvershootInterpolator)
		{
			mInterpolator = new OvershootInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumBounceInterpolator)
		{
			mInterpolator = new BounceInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumAccelerateDecelerateInterpolator)
		{
			mInterpolator = new AccelerateDecelerateInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumCycleInterpolator)
		{
			// the current target value is used as the number of cycles
			mInterpolator = new CycleInterpolator(mTarget);
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumAnticipateOvershootInterpolator)
		{
			mInterpolator = new AnticipateOvershootInterpolator();
		}
		else if (mInterpolatorType == EInterpolatorType.kEnumAnticipateInterpolator)
		{
			mInterpolator = new AnticipateInterpolator();
		}
		else
		{
			Log.e("NumberAnimator", "Unknown interpolator type");
			return;
		}
		
		// A duration of zero or less finishes at once: get(long) then skips all updates and keeps
		// returning mTarget.
		if (mDuration <= 0)
		{
			mCurrent = mTarget;
		}
		else
		{
			mCurrent = mStart;
		}
		mAmountChangedSinceLastTime = 0.0f;
	}
	/**
	 * Only affects later calls to the three-argument set().
	 */
	public void setDefaultDuration(final long aDefaultDuration)
	{
		mDefaultDuration = aDefaultDuration;
	}
}

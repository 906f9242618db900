package com.samsung.android.livewallpaper.opengl;

import android.util.Log;

import java.util.Vector;

/**
 * A float that moves from mFromValue to mToValue while the accumulated elapsed time is inside
 * [mStartTime, mEndTime). Every instance registers with the AnimateManager singleton when
 * constructed, and update() there ticks it until destroyAnimation() is called.
 */
public class Animate {

	public enum InterpolationType{
		ELinear,
		ECosine,
		ESmoothStep,
		EAccelerate,
		EDeccelerate,
	}
	
    private Vector<AnimateListener> mAnimateListeners;
    private boolean mbLoopedAnimation;
    private boolean mbAnimateRunning;
    private boolean mbPaused;
    private boolean mbReverse;
    private boolean mbReverseOnLoop;
    private boolean mbEnded;

    private float mFromValue;
    private float mToValue;
    private float mInterpDistance;
    private float mCurrentValue;
    private float mStartTime;
    private float mEndTime;
    private float mEllapsedTime;
    private float mDurationTime;
    private float mLoopDelayTime;
    private InterpolationType mInterpolationType;

    /**
     * Subclasses that drive their own timing use this constructor. All values and times start at
     * zero.
     */
    protected Animate() {
    	this(0, 0, 0, 0, InterpolationType.ELinear, false, 0, false);
    }
    
    
    public Animate(float fromValue, float toValue, float startTime, float endTime, InterpolationType interpolationType) {
        this(fromValue,toValue,startTime,endTime,interpolationType,false,0,false);
    }

    public Animate(float fromValue, float toValue, float startTime, float endTime, InterpolationType interpolationType, boolean loopedAnimation, 
    		float loopDelay, boolean reverseOnLoop) {
        mAnimateListeners = new Vector<AnimateListener>();
        mbLoopedAnimation = false;
        mbAnimateRunning = false;
        mbPaused = false;
        mbReverse = false;
        mbReverseOnLoop = false;
        mbEnded = false;

        // Here -1 means "not set yet". calculateDuration() only computes a duration once both
        // times are set, so a real start or end time of exactly -1 counts as unset.
        mFromValue = -1.0f;
        mToValue = -1.0f;
        mInterpDistance = -1.0f;
        mCurrentValue = -1.0f;
        mStartTime = -1.0f;
        mEndTime = -1.0f;
        mEllapsedTime = 0.0f;
        mDurationTime = -1.0f;
        mLoopDelayTime = -1.0f;
        mInterpolationType = InterpolationType.ELinear;

        // The setters run after the defaults above, so each one's recalculation sees either the
        // default or a value that has already been set.
        setFromValue(fromValue);
        setToValue(toValue);
        setStartTime(startTime);
        setEndTime(endTime);

        setLoopAnimation(loopedAnimation, loopDelay);
        setInterpolationType(interpolationType);
        setReverseOnLoop(reverseOnLoop);
        
        // From this point the AnimateManager update loop ticks the instance, even before
        // startAnimation() is called.
        AnimateManager.getInstance().addAnimate(this);
    }

    public void destroyAnimation() {
        AnimateManager.getInstance().removeAnimate(this);
    }

    public void startAnimation() {
        notifyAnimateStarted();
        
        mbAnimateRunning = true;
    }

    public void pauseAnimation() {
        notifyAnimatePaused();

        mbPaused = true;
    }

    public void unPauseAnimation() {
        notifyAnimateUnPaused();

        mbPaused = false;
    }

    public void stopAnimation() {
        notifyAnimateEnded();

        mbAnimateRunning = false;
    }

    /**
     * Unlike stopAnimation(), this snaps the value to the target.
     */
    public void endAnimation() {
        notifyAnimateEnded();
        mCurrentValue = mToValue;
        mbAnimateRunning = false;
    }

    void setDuration(float duration) {
        mDurationTime = duration;
    }

    float getDuration() { return mDurationTime; }
    void setStartTime(float startTime) {
        mStartTime = startTime;

        calculateDuration();
    }

    float getStartTime() {
        return mStartTime;
    }

    float getEndTime() {
        return mEndTime;
    }

    void setEndTime(float endTime) {
        mEndTime = endTime;

        calculateDuration();
    }

    void setInterpolationType(InterpolationType aType) {
        mInterpolationType = aType;
    }

    void setReverseOnLoop(boolean reverseOnLoop) {
        mbReverseOnLoop = reverseOnLoop;
    }

    /**
     * Swaps the endpoints in place, so the next run interpolates backwards. Timing is unchanged.
     */
    public void reverse() {
        mbReverse = !mbReverse;

        float tempTo = mToValue;
        mToValue = mFromValue;
        mFromValue = tempTo;

        calculateDistance();
    }

    /**
     * For example, start 0.5 and end 2 give a duration of 1.5.
     */
    void calculateDuration() {
        if(mEndTime != -1 && mStartTime != -1)
          mDurationTime = mEndTime - mStartTime;
    }

    void calculateDistance() {
        mInterpDistance = (mToValue - mFromValue);
    }

    void setFromValue(float from) {
        mFromValue = from;
        
        calculateDistance();
    }

    void setToValue(float to) {
        mToValue = to;
        
        calculateDistance();
    }

    void setLoopAnimation(boolean loop, float delayBetweenLoopsInSeconds) {
        mbLoopedAnimation = loop;
        mLoopDelayTime = delayBetweenLoopsInSeconds;
    }

    public float getCurrentValue() {
        return mCurrentValue;
    }

    public boolean isAnimationRunning() {
        return (mbAnimateRunning);
    }
    
    /**
     * Returns true only when mCurrentValue was written on this tick. Elapsed time keeps growing
     * even before mStartTime, and a looped animation is ticked even when it is not running.
     */
    public boolean updateTime(float deltaTime) {
        boolean animationUpdated = false;
        
    	if((mbAnimateRunning || mbLoopedAnimation) && !mbPaused)
        {
            mEllapsedTime += deltaTime;
            if(!mbEnded)
            {
                // The window is half-open. Reaching exactly mEndTime falls through to the end
                // branch below, so the fraction is always in [0,1). With start 1, end 3 and
                // elapsed 2, the fraction is 0.5. When start equals end this branch never runs, so
                // it never divides by a zero duration.
                if (mEllapsedTime >= mStartTime && mEllapsedTime < mEndTime)
                {
                    float timeEllapsed = mEllapsedTime - mStartTime;
                    float percentThroughAnimation = timeEllapsed/mDurationTime;

                    if(mInterpolationType == InterpolationType.ELinear)
                        mCurrentValue = linearInterpolation(mFromValue, mToValue, percentThroughAnimation);
                    else if (mInterpolationType == InterpolationType.EAccelerate)
                        mCurrentValue = accelerationInterpolation(mFromValue, mToValue, percentThroughAnimation);
                    else if (mInterpolationType == InterpolationType.EDeccelerate)
                        mCurrentValue = decelerationInterpolation(mFromValue, mToValue, percentThroughAnimation);
                    else if (mInterpolationType == InterpolationType.ECosine)
                        mCurrentValue = cosineInterpolation(mFromValue, mToValue, percentThroughAnimation);
                    else if (mInterpolationType == InterpolationType.ESmoothStep)
                        mCurrentValue = smoothStepInterpolation(mFromValue, mToValue, percentThroughAnimation);
                    else 
                        Log.e("Animate","unknown interpolation type");

                    notifyAnimateUpdated();
                    animationUpdated = true;
                }

            }

            // Past the end, the value is pinned to mToValue. notifyAnimateEnded() sets mbEnded; a
            // loop notifies here, and an animation that ends does so once, through endAnimation().
            if(!mbEnded && mEllapsedTime >= mEndTime)
            {
                if(mbAnimateRunning)
                {
                    mCurrentValue = mToValue;
                    
                    notifyAnimateUpdated();
                    animationUpdated = true;

                    if(mbLoopedAnimation)
                    {
                        notifyAnimateEnded();

                        // Clearing mbEnded makes this block repeat on every tick while the loop
                        // delay runs out, notifying AnimationEnded each time.
                        mbEnded = false;
                        // The overshoot must be strictly greater than the delay. With end 3 and
                        // delay 0.5, the restart happens on the first tick with elapsed above 3.5.
                        if(mEllapsedTime - mEndTime > mLoopDelayTime) //have we delayed long enough?
                        {
                            // The clock rewinds first, so the new loop runs from the next tick.
                            reset();

                            mStartTime = mEllapsedTime;
                            mEndTime = mStartTime + mDurationTime;

                            // Swapping endpoints on each loop makes the value go back and forth.
                            if(mbReverseOnLoop) {
                                reverse();
                            }

                            startAnimation();
                        }
                    }
                    else
                    {
                        endAnimation();
                    }
                }
            }
        }
    	
    	return animationUpdated;
    }

    /**
     * Linear Interpolation
     * @param x0, x1 - the minimum and maximum points in the interval
     * @param t - the relative position of x in the range [x0,x1]
     * @return - the interpolated y value
     */
    public float linearInterpolation(float x0, float x1, float t)
    {
        return(x0 + (x1 - x0) * t);
    }

    /**
     * Cosine Interpolation
     * @param x0, x1 - the minimum and maximum points in the interval
     * @param t - the relative position of x in the range [x0,x1]
     * @return - the interpolated y value
     */
    public float cosineInterpolation(float x0, float x1, float t)
    {
        // A half cosine maps t=0 to 0, t=0.5 to 0.5 and t=1 to 1, easing at both ends.
        float fTmp = (float)(-Math.cos(Math.PI*t)/2) + 0.5f;
        return(linearInterpolation(x0, x1, fTmp));
    }

    /**
     * Smooth Step Interpolation
     * @param x0, x1 - the minimum and maximum points in the interval
     * @param t - the relative position of x in the range [x0,x1]
     * @return - the interpolated y value
     */
    public float smoothStepInterpolation(float x0, float x1, float t)
    {
        // This is 3t^2 - 2t^3. For example, t=0.25 gives 0.15625 and t=0.5 gives 0.5.
        return(linearInterpolation(x0, x1, t*t*(3-2*t)));
    }

    /**
     * Acceleration Interpolation
     * @param x0, x1 - the minimum and maximum points in the interval
     * @param t - the relative position of x in the range [x0,x1]
     * @return - the interpolated y value
     */
    public float accelerationInterpolation(float x0, float x1, float t)
    {
        // Starts slow: t=0.5 gives 0.25.
        return(linearInterpolation(x0,x1,t*t));
    }

    /**
     * Deceleration Interpolation
     * @param x0, x1 - the minimum and maximum points in the interval
     * @param t - the relative position of x in the range [x0,x1]
     * @return - the interpolated y value
     */
    public float decelerationInterpolation(float x0, float x1, float t)
    {
        // Ends slow: t=0.5 gives 0.75.
        return(linearInterpolation(x0,x1,1-(1-t)*(1-t)));
    }
    
    /**
     * Only rewinds the clock and clears the ended flag. Running, paused and the endpoints are
     * kept.
     */
    public void reset() {
        mEllapsedTime = 0;
        mbEnded = false;
    }

    /**
     * Listeners are compared by reference. Adding the same listener twice returns false and leaves
     * the list unchanged.
     */
    public boolean addAnimationListener(AnimateListener listener)
    {
        for (int i = 0; i < mAnimateListeners.size(); i++)
        {
            if(mAnimateListeners.get(i) == listener)
                return false;
        }
        mAnimateListeners.add(listener);

        return true;
    }

    public boolean removeAnimateListener(AnimateListener listener)
    {
        return mAnimateListeners.remove(listener);
    }

    private void notifyAnimateEnded()
    {
        // Setting mbEnded stops interpolation in updateTime() until reset() is called.
        mbEnded = true;
        // A copy is walked, so a listener that removes itself here (as AnimateSet does) skips none.
        AnimateListener[] listeners = mAnimateListeners.toArray(new AnimateListener[0]);
        for (int i = 0; i < listeners.length; i++)
        {
        	listeners[i].AnimationEnded(this);
        }
    }
    private void notifyAnimateStarted()
    {
        for (int i = 0; i < mAnimateListeners.size(); i++)
        {
        	mAnimateListeners.get(i).AnimationStarted(this);
        }
    }
    private void notifyAnimatePaused()
    {
        for (int i = 0; i < mAnimateListeners.size(); i++)
        {
        	mAnimateListeners.get(i).AnimationPaused(this);
        }
    }
    private void notifyAnimateUnPaused()
    {
        for (int i = 0; i < mAnimateListeners.size(); i++)
        {
        	mAnimateListeners.get(i).AnimationUnPaused(this);
        }
    }
    private void notifyAnimateUpdated()
    {
        for (int i = 0; i < mAnimateListeners.size(); i++)
        {
        	mAnimateListeners.get(i).AnimationUpdated(this);
        }
    }
}

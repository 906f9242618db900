package com.samsung.android.livewallpaper.opengl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Each list entry is one step. Animates inside a step play together, and steps play in list order.
 * mPlayingIndex is -1 until started.
 */
public class AnimateSet extends Animate implements AnimateListener {

    LinkedList<Animate[]> mAnimates;
    Animate mEndTimeAnimate;
    int mPlayingIndex;
    int mEndedInStep;

     public AnimateSet()
    {
         mAnimates = new LinkedList<Animate[]>();
         mEndTimeAnimate = null;
         mPlayingIndex = -1;
    }

    public void playSequentially(Animate animate)
    {
        Animate[] as = new Animate[1];
        as[0]=animate;
        mAnimates.add(as);
    }

    public void playSequentially(Animate[] animates)
    {
        for(int i = 0; i < animates.length; i++)
            playSequentially(animates[i]);
    }

    public void playTogether(Animate[] animates)
    { 
    	mAnimates.add(animates);
    }

    /**
     * Takes the animate out of every step; a step left with nothing in it is dropped.
     */
    public void remove(Animate a) {
        ListIterator<Animate[]> steps = mAnimates.listIterator();
        while (steps.hasNext()) {
            ArrayList<Animate> step = new ArrayList<Animate>(Arrays.asList(steps.next()));
            step.remove(a);
            if (step.isEmpty())
                steps.remove();
            else
                steps.set(step.toArray(new Animate[step.size()]));
        }
    }

    public void startAnimation() {
        // With no steps nothing starts and mPlayingIndex stays -1.
        if(mAnimates.size()==0)
        	return;
        mPlayingIndex=0;
        startAnimates(mPlayingIndex);
    }

	private void startAnimates(int indexToStart) {
		Animate []animates = mAnimates.get(indexToStart);
		mEndedInStep = 0;
        for (int i = 0; i < animates.length; i++) {
            Animate a = animates[i];
            // Removing and re-adding avoids the manager's duplicate warning and moves each animate
            // to the end of the update order.
            a.reset();
            AnimateManager.getInstance().removeAnimate(a);
            AnimateManager.getInstance().addAnimate(a);
            // The set listens to its children so that an end can advance to the next step.
            a.addAnimationListener(this);
            a.startAnimation();
        }
	}

    /**
     * This doesn't work like the others. returns 0 since our sub-animates each have their own start time
     */
    float getStartTime()
    {
        return 0.0f;
    }

    public boolean isAnimationRunning()
    {
        // True only while the step index lies within the list.
        return mPlayingIndex >= 0 && mPlayingIndex < mAnimates.size();
    }

	/**
	 * The step advances once each of its children has ended, so in a together-step the last child
	 * to end starts the next step. The finished child leaves the manager and is no longer ticked.
	 */
	@Override
	public void AnimationEnded(Animate aAnimate) {
		AnimateManager.getInstance().removeAnimate(aAnimate);
		aAnimate.removeAnimateListener(this);
		if(++mEndedInStep < mAnimates.get(mPlayingIndex).length)
			return;
		mPlayingIndex++;
		if(mPlayingIndex < mAnimates.size()) 
			startAnimates(mPlayingIndex);
	}

	@Override
	public void AnimationPaused(Animate aAnimate) {
	}

	@Override
	public void AnimationStarted(Animate aAnimate) {
	}

	@Override
	public void AnimationUnPaused(Animate aAnimate) {
	}

	@Override
	public void AnimationUpdated(Animate aAnimate) {
	}

}

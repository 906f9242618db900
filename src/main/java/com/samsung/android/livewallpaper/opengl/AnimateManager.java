/*
 * Holds one shared list of animates, which each Animate joins when it is constructed, and ticks
 * every one of them by the same time step on update, reporting whether any value changed.
 */
package com.samsung.android.livewallpaper.opengl;

import android.util.Log;

import java.util.Vector;

public class AnimateManager {

    private static AnimateManager mManager;
    private Vector<Animate> mAnimates; 
    private AnimateManager() {
    	mAnimates = new Vector<Animate>();
    }
    
    public static AnimateManager getInstance() {
    	if(mManager==null)
    		mManager = new AnimateManager();
    	return mManager;
    }
    
    public void addAnimate(Animate newAnimate) {
        // A duplicate add is only logged, so each animate appears once and ticks once per update.
        if(mAnimates.contains(newAnimate)) {
        	Log.w("AnimationManager", "animate = " + newAnimate + " was already in the animation manager!?");
        	return;
        }

        mAnimates.add(newAnimate);
    }

    public void removeAnimate(Animate removeAnimate) {
        // Removing an animate that was never added only logs an error.
        if(!mAnimates.remove(removeAnimate)) {
        	Log.e("AnimationManager", "animation = " + removeAnimate + " was not removed!?");
        }
    }

    public void clearAllAnimates() {
    	mAnimates.clear();
    }

    public boolean update(float deltaTimeInSeconds) {
        boolean animationUpdated = false;
        
        // A copy is walked, so a listener that removes animates while they tick skips none.
        Animate[] animates = mAnimates.toArray(new Animate[0]);
        for(int i=0; i<animates.length; i++) {
        	// The |= does not skip the call, so every animate still advances after one has
        	// reported a change.
        	animationUpdated|=animates[i].updateTime(deltaTimeInSeconds);
        }
        
        return animationUpdated;
    }
}

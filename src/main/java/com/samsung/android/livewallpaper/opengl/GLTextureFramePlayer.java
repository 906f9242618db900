/*
 * Flips through image objects as a looping frame animation, showing one at a time. It listens to
 * its own events: each loop end hides the current image and shows the next, wrapping to the first,
 * and the first start shows the first image. Flipping begins only after startAnimation, since the
 * end branch of updateTime needs the running flag.
 */
package com.samsung.android.livewallpaper.opengl;

import android.util.Log;

import java.util.Vector;

public class GLTextureFramePlayer extends Animate implements AnimateListener{
	
	private static final String TAG = "GLTextureFramePlayer";
	
	int mCurrentObjectIndex;
	Vector<GLImageObject> mObjects;
	
	public GLTextureFramePlayer() {
		// Each frame lasts 0.015 - 0 = 0.015 seconds and loops with no delay between loops.
		super(0,1.0f,0.0f,0.015f,InterpolationType.ELinear, true,0,false);
		mCurrentObjectIndex = -1; 
		mObjects = new Vector<GLImageObject>(); 
		addAnimationListener(this);
	}

	public void addObject(GLImageObject aObject) {
		aObject.setVisibility(false);
		mObjects.add(aObject);
	}
	
	public void addObjects(GLImageObject []aObjects) {
		for(int i=0; i<aObjects.length; i++) {
			aObjects[i].setVisibility(false);
			mObjects.add(aObjects[i]);
		}
	}
	
	@Override
	public void AnimationEnded(Animate aAnimate) {
		if(mCurrentObjectIndex>=mObjects.size())
			mCurrentObjectIndex=0;
		mObjects.get(mCurrentObjectIndex).setVisibility(false);
		// With three objects, index 2 steps to 3, wraps to 0, and the first image is shown.
		mCurrentObjectIndex++;
		if(mCurrentObjectIndex>=mObjects.size())
			mCurrentObjectIndex=0;
		mObjects.get(mCurrentObjectIndex).setVisibility(true);
	}

	@Override
	public void AnimationPaused(Animate aAnimate) {
	}

	@Override
	public void AnimationStarted(Animate aAnimate) {
		// Loop restarts also fire this, but once the index is set they change nothing.
		if(mCurrentObjectIndex==-1 && mObjects.size()>0) {
			mCurrentObjectIndex=0;
			mObjects.get(mCurrentObjectIndex).setVisibility(true);
		}
	}

	@Override
	public void AnimationUnPaused(Animate aAnimate) {
	}

	@Override
	public void AnimationUpdated(Animate aAnimate) {
	}
	
	public GLImageObject getCurrentTexture() {
		if(mCurrentObjectIndex==-1)
			Log.w(TAG, "getCurrentTexture called with not objects?");
		return mObjects.get(mCurrentObjectIndex);
	}
}

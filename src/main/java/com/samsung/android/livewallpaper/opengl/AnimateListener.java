/*
 * Callbacks an animate sends to each registered listener as it starts, pauses, resumes, updates
 * and ends.
 */
package com.samsung.android.livewallpaper.opengl;

public interface AnimateListener {

    public void AnimationStarted(Animate aAnimate);
    public void AnimationEnded(Animate aAnimate);
    public void AnimationPaused(Animate aAnimate);
    public void AnimationUnPaused(Animate aAnimate);
    public void AnimationUpdated(Animate aAnimate);

}

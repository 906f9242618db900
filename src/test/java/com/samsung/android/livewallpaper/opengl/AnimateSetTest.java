package com.samsung.android.livewallpaper.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.samsung.android.livewallpaper.host.GLHostRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GLHostRunner.class)
public class AnimateSetTest {

    @Test
    public void removedAnimateIsNeverPlayed() {
        AnimateManager.getInstance().clearAllAnimates();
        final List<Animate> started = new ArrayList<>();
        Animate[] steps = new Animate[3];
        for (int i = 0; i < 3; i++) {
            steps[i] = new Animate(0f, 1f, 0f, 0.5f, Animate.InterpolationType.ELinear);
            steps[i].addAnimationListener(new AnimateListener() {
                public void AnimationStarted(Animate aAnimate) {
                    started.add(aAnimate);
                }

                public void AnimationEnded(Animate aAnimate) {
                }

                public void AnimationPaused(Animate aAnimate) {
                }

                public void AnimationUnPaused(Animate aAnimate) {
                }

                public void AnimationUpdated(Animate aAnimate) {
                }
            });
        }
        AnimateSet set = new AnimateSet();
        set.playSequentially(steps);

        set.remove(steps[1]);
        set.startAnimation();
        for (int i = 0; i < 20; i++) {
            AnimateManager.getInstance().update(0.1f);
        }

        assertEquals(2, started.size());
        assertEquals(steps[0], started.get(0));
        assertEquals(steps[2], started.get(1));
        assertEquals(1f, steps[2].getCurrentValue(), 0f);
        assertFalse(set.isAnimationRunning());
    }
}

/*
 * Each test clears the shared AnimateManager, builds an AnimateSet of linear animates and drives
 * it only through AnimateManager.update ticks. The tests record listener events to check which
 * steps start, in what order, and when the set stops running.
 */
package com.samsung.android.livewallpaper.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.livewallpaper.host.GLHostRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GLHostRunner.class)
public class AnimateSetTest {

    @Test
    public void removedAnimateIsNeverPlayed() {
        // The manager is a shared singleton, so animates left over from other tests would
        // otherwise be ticked too.
        AnimateManager.getInstance().clearAllAnimates();
        final List<Animate> started = new ArrayList<>();
        Animate[] steps = new Animate[3];
        for (int i = 0; i < 3; i++) {
            // Each step goes from 0 to 1 with a 0.5 s end, so 20 ticks of 0.1 s (2 s) are more
            // than enough for the two steps that remain.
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

        // Removed before the set starts, so the middle step must never start and the sequence goes
        // straight from step 0 to step 2.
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

    @Test
    public void nextStepWaitsForTheLastAnimateOfATogetherStep() {
        AnimateManager.getInstance().clearAllAnimates();
        // An array so the anonymous listeners can read the current tick number.
        final int[] tick = {0};
        final List<String> events = new ArrayList<>();
        float[] ends = {0.5f, 1f, 0.5f, 0.5f};
        Animate[] animates = new Animate[4];
        for (int i = 0; i < 4; i++) {
            animates[i] = new Animate(0f, 1f, 0f, ends[i], Animate.InterpolationType.ELinear);
        }
        AnimateSet set = new AnimateSet();
        set.playTogether(new Animate[] {animates[0], animates[1]});
        set.playSequentially(new Animate[] {animates[2], animates[3]});
        // Animate 0 starts here, before any test listener exists, so its start is never recorded.
        set.startAnimation();
        // added after the set's own listener on the first step
        for (int i = 0; i < 4; i++) {
            final int index = i;
            animates[i].addAnimationListener(new AnimateListener() {
                public void AnimationStarted(Animate aAnimate) {
                    events.add(tick[0] + " start " + index);
                }

                public void AnimationEnded(Animate aAnimate) {
                    events.add(tick[0] + " end " + index);
                }

                public void AnimationPaused(Animate aAnimate) {
                }

                public void AnimationUnPaused(Animate aAnimate) {
                }

                public void AnimationUpdated(Animate aAnimate) {
                }
            });
        }

        // With 0.25 s ticks, animate 0 (0.5 s) ends on tick 2 and animate 1 (1 s) on tick 4.
        // Because the set's listener on animate 1 runs first, "4 start 2" is logged before "4 end
        // 1". Animate 2 then ends on tick 6, and animate 3 starts on that same tick.
        for (tick[0] = 1; tick[0] <= 6; tick[0]++) {
            AnimateManager.getInstance().update(0.25f);
        }
        // the together-step ends with its 1 s animate on tick 4; the next step takes 0.5 s
        assertEquals(List.of("2 end 0", "4 start 2", "4 end 1", "6 end 2", "6 start 3"), events);
        assertTrue(set.isAnimationRunning());
        // Ticks 7 to 9 give animate 3's 0.5 s time to end, on tick 8, which also ends the set.
        for (; tick[0] <= 9; tick[0]++) {
            AnimateManager.getInstance().update(0.25f);
        }
        assertEquals(1f, animates[3].getCurrentValue(), 0f);
        assertFalse(set.isAnimationRunning());
    }
}

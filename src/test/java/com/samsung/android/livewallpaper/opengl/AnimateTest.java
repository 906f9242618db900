/*
 * The tests drive single animates only through AnimateManager.update ticks of 0.25 s. One records
 * start ticks and values of a looping animate, and the other counts end notifications of a
 * one-shot animate.
 */
package com.samsung.android.livewallpaper.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.samsung.android.livewallpaper.host.GLHostRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GLHostRunner.class)
public class AnimateTest {

    @Test
    public void loopWithNoDelayStartsOnTheTickAfterItEnded() {
        AnimateManager.getInstance().clearAllAnimates();
        final int[] tick = {0};
        final List<Integer> started = new ArrayList<>();
        // A looping animate that runs back and forth with no delay, as the expected starts and
        // values show.
        Animate loop = new Animate(0f, 1f, 0f, 1f, Animate.InterpolationType.ELinear, true, 0f, true);
        loop.addAnimationListener(new AnimateListener() {
            public void AnimationStarted(Animate aAnimate) {
                started.add(tick[0]);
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
        loop.startAnimation();

        float[] values = new float[15];
        // The trace: ticks 1 to 4 rise to 1, tick 5 starts the next loop still at 1, ticks 6 to 9
        // fall to 0, and tick 10 starts again at 0. That gives starts on ticks 0, 5, 10 and 15,
        // tick 0 being startAnimation itself.
        for (tick[0] = 1; tick[0] <= 15; tick[0]++) {
            AnimateManager.getInstance().update(0.25f);
            values[tick[0] - 1] = loop.getCurrentValue();
        }

        // each loop reaches its end on the 4th tick, and the next one starts on the tick after
        assertEquals(List.of(0, 5, 10, 15), started);
        assertArrayEquals(new float[] {0.25f, 0.5f, 0.75f, 1f, 1f, 0.75f, 0.5f, 0.25f, 0f, 0f,
                0.25f, 0.5f, 0.75f, 1f, 1f}, values, 0f);
    }

    @Test
    public void animationThatEndsNotifiesItsEndOnce() {
        AnimateManager.getInstance().clearAllAnimates();
        final List<Animate> ended = new ArrayList<>();
        Animate once = new Animate(0f, 1f, 0f, 1f, Animate.InterpolationType.ELinear);
        once.addAnimationListener(new AnimateListener() {
            public void AnimationStarted(Animate aAnimate) {
            }

            public void AnimationEnded(Animate aAnimate) {
                ended.add(aAnimate);
            }

            public void AnimationPaused(Animate aAnimate) {
            }

            public void AnimationUnPaused(Animate aAnimate) {
            }

            public void AnimationUpdated(Animate aAnimate) {
            }
        });
        once.startAnimation();

        // Six ticks make 1.5 s, past the 1 s end, so the ticks after the end must not notify again
        // or move the value.
        for (int i = 0; i < 6; i++) {
            AnimateManager.getInstance().update(0.25f);
        }

        assertEquals(List.of(once), ended);
        assertEquals(1f, once.getCurrentValue(), 0f);
        assertFalse(once.isAnimationRunning());
    }
}

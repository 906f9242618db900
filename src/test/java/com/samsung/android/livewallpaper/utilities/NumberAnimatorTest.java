/*
 * Checks that a linear NumberAnimator's delta is the difference between successive get results,
 * and that the value stops at its target.
 */
package com.samsung.android.livewallpaper.utilities;

import static org.junit.Assert.assertEquals;

import com.samsung.android.livewallpaper.host.GLHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GLHostRunner.class)
public class NumberAnimatorTest {

    @Test
    public void eachDeltaIsTheNewValueLessThePrevious() {
        NumberAnimator animator = new NumberAnimator(100);
        animator.set(0f, 10f, NumberAnimator.EInterpolatorType.kEnumLinearInterpolator);

        assertEquals(0f, animator.get(1000), 0f);
        // With a 100 ms run and the first get at 1000 returning 0, the time 1050 is halfway, so
        // linear interpolation gives 5, a delta of 5.
        assertEquals(5f, animator.get(1050), 1e-4f);
        assertEquals(5f, animator.getDeltaChange(), 1e-4f);
        // the last step reaches the target
        assertEquals(10f, animator.get(1120), 0f);
        assertEquals(5f, animator.getDeltaChange(), 1e-4f);
    }
}

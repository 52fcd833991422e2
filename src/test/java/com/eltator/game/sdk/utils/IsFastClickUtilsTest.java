/*
 * Checks that a second isFastClick call within 200 ms counts as fast, and that one after a 250 ms
 * pause does not.
 */
package com.eltator.game.sdk.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IsFastClickUtilsTest {

    @Test
    public void secondTapInsideTheIntervalIsFastAndOneAfterItIsNot() throws Exception {
        IsFastClickUtils.isFastClick(200);
        assertTrue(IsFastClickUtils.isFastClick(200));
        Thread.sleep(250);
        assertFalse(IsFastClickUtils.isFastClick(200));
    }
}

/*
 * Checks TipManager's hint counts from a cleared store: a new install has two free hints, free
 * hints are spent before paid ones, and useTip returns false once none are left.
 */
package com.minovex.ui.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.library.base.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hint counts the colouring screen's hint button spends. */
@RunWith(RobolectricTestRunner.class)
public class TipManagerTest {

    @Before
    public void setUp() {
        MmkvStore.clearAll();
    }

    @Test
    public void freeHintsAreSpentBeforePaidOnesAndNoneLeftRefuses() {
        // a new install starts with two free hints
        assertEquals(2, TipManager.getTipCount());
        // With 2 free and 1 paid the total is 3. The first two useTip calls take the free hints,
        // shown by free 0 and paid 1.
        TipManager.addPayedTips(1);
        assertTrue(TipManager.useTip());
        assertTrue(TipManager.useTip());
        assertEquals(0, TipManager.getFreeTipCount());
        assertEquals(1, TipManager.getPayedTipCount());
        assertTrue(TipManager.useTip());
        // With nothing left, useTip refuses and the total stays at 0 rather than going negative.
        assertFalse(TipManager.useTip());
        assertEquals(0, TipManager.getTipCount());
    }
}

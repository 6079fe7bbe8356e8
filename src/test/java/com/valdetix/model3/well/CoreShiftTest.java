/*
 * Tests CoreShift, a list of depth/shift points. The corrected depth is the depth plus a shift
 * interpolated linearly between the surrounding points. Beyond the first or last point the nearest
 * point's shift is used, and with no points there is no shift.
 */
package com.valdetix.model3.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CoreShiftTest {

    @Test
    void correctsDepths() {
        CoreShift shift = new CoreShift();
        shift.add(new CoreShiftDepth(200, 4f));
        shift.add(new CoreShiftDepth(100, 2f));
        // The points were added deepest first, so sort() puts them in depth order before any
        // lookup.
        shift.sort();
        // 150 lies halfway between 100 (shift 2) and 200 (shift 4), giving a shift of 3 and 150 +
        // 3 = 153.
        assertEquals(153.0, shift.getCorrectedDepth(150), 1e-9);
        // 125 is a quarter of the way from 100 to 200, so 2 + 0.25 × 2 = 2.5.
        assertEquals(2.5, shift.getShift(125), 1e-9);
        assertEquals(2.0f, shift.getMinShift());
        assertEquals(4.0f, shift.getMaxShift());
        assertFalse(shift.hasDuplicateDepths());
    }

    @Test
    void endsUseTheNearestShift() {
        CoreShift shift = new CoreShift();
        assertEquals(50.0, shift.getCorrectedDepth(50), 1e-9);
        assertEquals(0f, shift.getMaxShift());
        shift.add(new CoreShiftDepth(100, 2f));
        shift.add(new CoreShiftDepth(200, -1f));
        // Above the first point the shift 2 is used, 50 → 52; below the last point its shift −1 is
        // used, 300 → 299.
        assertEquals(52.0, shift.getCorrectedDepth(50), 1e-9);
        assertEquals(102.0, shift.getCorrectedDepth(100), 1e-9);
        assertEquals(299.0, shift.getCorrectedDepth(300), 1e-9);

        // The copy holds its own entries: changing the shift in the copy leaves the original's
        // first point at 2.
        CoreShift copy = new CoreShift(shift);
        copy.add(0, new CoreShiftDepth(100.002, 0f));
        copy.get(1).setShift(9f);
        // 100.002 is treated as a duplicate of 100.
        assertTrue(copy.hasDuplicateDepths());
        assertEquals(2.0f, shift.get(0).getShift());
        assertEquals(3, copy.size());
    }
}

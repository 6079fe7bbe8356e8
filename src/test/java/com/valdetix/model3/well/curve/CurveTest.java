/*
 * Checks curve traces, their sort keys, and overlap checks between curves that share an
 * abbreviation. It also checks the active flag, set directly or through a combined service that
 * fires listeners, and the copy, filter and value-deletion operations. A combined service covers
 * several per-well services, which must all belong to the same well.
 */
package com.valdetix.model3.well.curve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.well.curve.Curve.CurveValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CurveTest {

    private static Curve curve(int curveID, String abr, double... depths) {
        // Each value is twice its depth, so delete matches can be told apart from value matches.
        List<CurveValue> trace = new ArrayList<>();
        for (double depth : depths) {
            trace.add(new CurveValue(depth, depth * 2));
        }
        return new Curve(curveID, trace, abr, "GR", "gr.las", null, new AuditImpl());
    }

    @Test
    void handlesWellCurves() {
        WellCurveServiceImpl service = new WellCurveServiceImpl(3);
        Curve gamma = curve(1, "GR", 12.5, 100.0, 300.25);
        service.addCurve(gamma);
        service.addCurve(curve(2, "SP", 10.0, 20.0));
        // The key is the abbreviation followed by the top and base depths times 1000, each
        // right-aligned in seven characters. For example, 12.5 becomes "  12500" and 300.25
        // becomes " 300250".
        assertEquals("GR  12500- 300250", gamma.getSortEntry("GR"));
        assertEquals(List.of(gamma), service.getCurves("GR"));
        // A new GR curve from 250 to 400 overlaps the stored 12.5–300.25 trace, but one starting
        // at 301 does not.
        assertTrue(service.checkOverlap(curve(9, "GR", 250.0, 400.0)));
        assertFalse(service.checkOverlap(curve(9, "GR", 301.0, 400.0)));

        List<String> updates = new ArrayList<>();
        // Overriding getListeners lets the test count notifications. Setting the same inactive
        // state twice is expected to notify only once.
        CombinedWellCurveService combined = new CombinedWellCurveService(service) {
            @Override
            public java.util.stream.Stream<Listener> getListeners() {
                return java.util.stream.Stream.of(() -> updates.add("updated"));
            }
        };
        combined.setCurveActive(1, false);
        combined.setCurveActive(1, false);
        assertEquals(List.of("updated"), updates);
        // An inactive curve drops out of the count and out of the lookup by abbreviation.
        // getCurves(false) still returns it alongside the SP curve.
        assertEquals(1, service.getCurveCount());
        assertTrue(service.getCurves("GR").isEmpty());
        assertEquals(2, combined.getCurves(false).size());
        assertThrows(IllegalArgumentException.class, () -> service.setCurveActive(99, true));
    }

    @Test
    void copiesFiltersAndDeletes() {
        // The last depth, 1.25, is out of order on purpose. The copy takes the new ID and
        // abbreviation and is active even though the source is not.
        Curve source = curve(1, "GR", 1.0, 1.1, 1.2, 1.3, 1.25);
        source.setActive(false);
        Curve copy = Curve.copyOf(source, 5, new AuditImpl(), "GR2");
        assertEquals(5, copy.getID());
        assertEquals("GR2", copy.getAbr());
        assertTrue(copy.isActive());
        Curve filtered = Curve.copyWithFilterValue(source);
        assertEquals(List.of(1.0, 1.2), filtered.getTrace().stream().map(CurveValue::depth).toList());

        // Values are matched on depth alone, within a tolerance: 1.005 removes 1.0, and 1.3 is
        // removed although its value differs. The source keeps all 5 values, so the copy has its
        // own list.
        copy.deleteValues(List.of(new CurveValue(1.005, 0), new CurveValue(1.3, 99)));
        assertEquals(List.of(1.1, 1.2, 1.25), copy.getTrace().stream().map(CurveValue::depth).toList());
        assertEquals(1.1, copy.getTopDepth());
        assertEquals(1.25, copy.getBaseDepth());
        assertEquals(5, source.getSize());
        // An empty trace has no top depth, prints zeros in its sort key, and overlaps nothing.
        copy.deleteValues(copy.getTrace());
        assertNull(copy.getTopDepth());
        assertEquals("X      0-      0", copy.getSortEntry("X"));
        WellCurveServiceImpl service = new WellCurveServiceImpl(3);
        service.addCurve(copy);
        assertFalse(service.checkOverlap(curve(9, "GR2", 1.0, 2.0)));
    }

    @Test
    void combinedServicesMustShareTheWell() {
        WellCurveServiceImpl first = new WellCurveServiceImpl(3);
        WellCurveServiceImpl second = new WellCurveServiceImpl(3);
        first.addCurve(curve(1, "GR", 1.0));
        second.addCurve(curve(2, "GR", 2.0));
        // Setting the active flag through a service that combines two services throws
        // IllegalStateException, unlike the one-service case above. Well IDs 3 and 4 cannot be
        // combined, and neither can an empty argument list. The count is read live, so it drops
        // after a deletion in one member.
        CombinedWellCurveService combined = new CombinedWellCurveService(first, second);
        assertEquals(2, combined.getCurveCount());
        assertEquals(2, combined.getCurves("GR").size());
        assertThrows(IllegalStateException.class, () -> combined.setCurveActive(1, false));
        assertThrows(IllegalArgumentException.class, () -> new CombinedWellCurveService(first, new WellCurveServiceImpl(4)));
        assertThrows(IllegalArgumentException.class, CombinedWellCurveService::new);
        first.deleteCurves(first.getCurves());
        assertEquals(1, combined.getCurveCount());
    }
}

/*
 * Tests stratigraphic schemes held by SchemeServiceImpl, together with the enums and helpers that
 * classify unit ages, boundaries, confidence and hierarchy names. A helper builds a scheme with
 * one dated unit and one unit that has only a negative upper age. The first test registers such
 * schemes and queries them through the StratigraphicUnitService that getScheme returns. The second
 * test checks value rules on a single scheme and on the static lookup methods.
 */
package com.valdetix.model3.scheme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SchemeServiceImplTest {

    /**
     * Both units carry the scheme ID. Unit 1 spans 33.9 to 56.0 at hier 1. Unit 2 gets only an
     * upper age of -1.0, which the second test expects to read back as null.
     */
    private static StratigraphicScheme scheme(int schID, String name) {
        StratigraphicScheme scheme = new StratigraphicScheme(schID, IgdType.IGD_CHRONOSTRAT);
        scheme.setName(name);
        StratigraphicUnit unit = new StratigraphicUnit(schID, 1);
        unit.setName("Eocene");
        unit.setHier(1);
        unit.setuAge(33.9);
        unit.setlAge(56.0);
        StratigraphicUnit undated = new StratigraphicUnit(schID, 2);
        undated.setuAge(-1.0);
        // List.of is immutable, so it is copied into an ArrayList before the scheme is given it.
        scheme.setUnits(new java.util.ArrayList<>(List.of(unit, undated)));
        return scheme;
    }

    @Test
    void servesSchemesAndUnits() {
        SchemeServiceImpl service = new SchemeServiceImpl();
        service.addScheme(scheme(5, "Global"));
        service.addScheme(scheme(2, "Regional"));
        // Schemes come back in ID order (2, then 5), not in insertion order and not sorted by
        // name.
        assertEquals(List.of("Regional", "Global"), service.getAllSchemes().stream().map(StratigraphicScheme::getName).toList());
        StratigraphicUnitService units = service.getScheme(5).orElseThrow();
        assertEquals(56.0, units.findUnit(5, 1).orElseThrow().getlAge());
        // findUnit takes the scheme ID first. Asking scheme 5's service for scheme 2, unit 1 finds
        // nothing, so lookups filter on the scheme as well as the unit.
        assertTrue(units.findUnit(2, 1).isEmpty());
        assertTrue(units.getUnits(2).isEmpty());
        assertEquals(2, units.getUnits(5).size());
        assertTrue(service.getScheme(3).isEmpty());

        StratigraphicScheme replacement = scheme(5, "Replaced");
        // Adding a second scheme with ID 5 replaces the first rather than adding to it: the same
        // object is returned and the count stays at 2.
        service.addScheme(replacement);
        assertSame(replacement, service.getScheme(5).orElseThrow());
        assertEquals(2, service.getAllSchemes().size());
    }

    @Test
    void unitAgesAndLookups() {
        StratigraphicScheme scheme = scheme(1, " Global ");
        // Surrounding spaces are trimmed from the scheme name.
        assertEquals("Global", scheme.getName());
        assertTrue(scheme.findUnit(1).orElseThrow().hasAges());
        StratigraphicUnit undated = scheme.findUnit(2).orElseThrow();
        // The -1.0 upper age is read back as null, and hasAges is false.
        assertNull(undated.getuAge());
        assertFalse(undated.hasAges());

        IgdAge age = new IgdAge(10.0);
        // refPercent is clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        age.setRefPercent(150);
        assertEquals(100, age.getRefPercent());
        age.setRefPercent(-5);
        assertEquals(0, age.getRefPercent());
        // A null confidence falls back to CONFIDENT.
        age.setConfidence(null);
        assertEquals(Confidence.CONFIDENT, age.getConfidence());

        assertEquals(Boundary.UNCF, Boundary.getBnd(4));
        // Code 0 gives null, not a default boundary.
        assertNull(Boundary.getBnd(0));
        // parseBnd accepts a lowercase word, and "none" maps to CONF.
        assertEquals(Boundary.RFAULT, Boundary.parseBnd("reversefault"));
        assertEquals(Boundary.CONF, Boundary.parseBnd("none"));
        // QFAULT counts both as a fault and as disconformable, but not as unconformable.
        assertTrue(Boundary.QFAULT.isFault() && Boundary.QFAULT.isDisconformable() && !Boundary.QFAULT.isUnconformable());
        assertFalse(Boundary.UNCF.isFault());

        // Percent thresholds: 0 gives CONFIDENT, 33 gives PROBABLE, 40 gives POSSIBLE.
        // getMaxUnconfidence(40) stops one level short, at PROBABLE.
        assertEquals(Confidence.CONFIDENT, Confidence.getConfidence(0));
        assertEquals(Confidence.PROBABLE, Confidence.getConfidence(33));
        assertEquals(Confidence.POSSIBLE, Confidence.getConfidence(40));
        assertEquals(Confidence.PROBABLE, Confidence.getMaxUnconfidence(40));
        assertEquals(Confidence.POSSIBLE, Confidence.getConfidence("possible"));
        // A null name falls back to CONFIDENT, as the null confidence on an age did.
        assertEquals(Confidence.CONFIDENT, Confidence.getConfidence(null));

        assertEquals("Formation", IgdDef.getHierName(IgdDef.IGD_LITHOSTRAT, 2));
        assertEquals("Era", IgdDef.getDefaultHierName(IgdDef.IGD_CHRONOSTRAT, 2, true));
        assertEquals("Zone", IgdDef.getDefaultHierName(IgdDef.IGD_BIOZONE, 2, true));
        // A level with no default name gives an empty string, not null.
        assertEquals("", IgdDef.getDefaultHierName(IgdDef.IGD_EVENT, 1, false));
        assertEquals("", IgdDef.getDefaultHierName(IgdDef.IGD_CHRONOSTRAT, 3, false));
        assertEquals(IgdType.IGD_BIOZONE, IgdType.getIgdType(IgdDef.IGD_BIOZONE));
        assertTrue(IgdType.IGD_SEQUENCE.isIntervalType());
        assertFalse(IgdType.IGD_EVENT.isIntervalType());
        // An unknown type code throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> IgdType.getIgdType(99));
        // A value of 50 maps to SHAZAM_MEDIUM and 30 to NORMAL. parseBnd accepts an upper-case
        // name, and null falls back to NORMAL.
        assertEquals(UnitEWBoundary.SHAZAM_MEDIUM, UnitEWBoundary.getBnd(50));
        assertEquals(UnitEWBoundary.NORMAL, UnitEWBoundary.getBnd(30));
        assertEquals(20f, UnitEWBoundary.parseBnd("LARGE").getAmplitude());
        assertEquals(UnitEWBoundary.NORMAL, UnitEWBoundary.parseBnd(null));
    }
}

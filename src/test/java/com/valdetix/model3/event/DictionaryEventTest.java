/*
 * Tests dictionary events. setUpType sets, per type, whether it is permitted and its well and
 * scheme prefixes, and toString and getPrefix build names from these. The tests also cover copying
 * and the symmetric and one-way forms of functional equivalence; every event here has ID 7.
 */
package com.valdetix.model3.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;

import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DictionaryEventTest {

    /**
     * The type defaults are static and other tests change them, so they are cleared after each
     * test.
     */
    @AfterEach
    void clearPrefixes() {
        EventType.setPrefixes(null, null, null, null, true);
    }

    private static DictionaryEvent event(String name) {
        DictionaryEvent event = new DictionaryEvent(7);
        event.setName(name);
        return event;
    }

    @Test
    void namesEventsWithPrefixesAndAbbreviations() {
        DictionaryEvent event = event(" Globigerina bulloides ");
        event.setAbr("Gb");
        event.setUpType(EventType.TOP, true, "LAD", " LO ");
        // Forbidding Single leaves only Top and Base in the joined prefix. Top takes LAD for wells
        // and the trimmed LO for schemes, and Base, with no prefix of its own, shows its default
        // text.
        event.setUpType(EventType.SINGLE, false, null, null);
        assertEquals("LAD/Base Globigerina bulloides", event.toString());
        assertEquals("LO/Base Gb", event.toString(true, EventContext.SCHEME, true, false));
        // The well Top form adds the LAD prefix, the name and the abbreviation, while the Single
        // form gives the bare name.
        assertEquals("LAD Globigerina bulloides Gb", event.toString(EventType.TOP, EventContext.WELL, true, true));
        assertEquals("Globigerina bulloides", event.toString(EventType.SINGLE, EventContext.WELL, false, false));
        assertEquals(Optional.of("Base"), event.getPrefix(EventType.BASE, EventContext.WELL, true));
        // Base has no prefix of its own, so only the call that allows the default returns one;
        // Single gives none even with the default allowed.
        assertEquals(Optional.empty(), event.getPrefix(EventType.BASE, EventContext.WELL, false));
        assertEquals(Optional.empty(), event.getPrefix(EventType.SINGLE, EventContext.WELL, true));
    }

    @Test
    void blankAbbreviationFallsBackToName() {
        DictionaryEvent event = event("Alpha");
        event.setAbr("  ");
        assertEquals("Alpha", event.toString(false, EventContext.WELL, true, false));
        // With every type permitted and no prefixes set, the joined well prefix lists the three
        // default texts.
        assertEquals("Top/Base/Single", event.getPrefix(EventContext.WELL));
    }

    @Test
    void functionalEquivalence() {
        DictionaryEvent a = event("Alpha");
        DictionaryEvent b = event("ALPHA");
        b.setDescription("other");
        // Names are compared without regard to case, and the description is ignored.
        assertTrue(a.isFunctionallyEquivalentTo(b));
        b.setUpType(EventType.TOP, true, "fdo", null);
        assertFalse(a.isFunctionallyEquivalentTo(b));
        // A common prefix counts as none in the asymmetric form.
        assertTrue(a.isFunctionallyEquivalentTo(b, true));
        b.setUpType(EventType.TOP, true, "Acme", null);
        assertFalse(a.isFunctionallyEquivalentTo(b, true));
        // This event may permit types the other does not.
        DictionaryEvent c = event("Alpha");
        c.setUpType(EventType.SINGLE, false, null, null);
        assertTrue(a.isFunctionallyEquivalentTo(c, true));
        assertFalse(c.isFunctionallyEquivalentTo(a, true));
        // A prefix on a type that c forbids does not count against equivalence to c.
        a.setUpType(EventType.SINGLE, true, "Acme", null);
        assertTrue(a.isFunctionallyEquivalentTo(c, true));
        assertFalse(a.isFunctionallyEquivalentTo(event("Beta"), true));
    }

    @Test
    void copyOfKeepsIdAndEverythingElse() {
        DictionaryEvent event = event("Alpha");
        event.setAbr("A1");
        event.setDisc(Discipline.PALY);
        event.setGenerate(true);
        event.setUpType(EventType.BASE, false, "x", "y");
        event.setUpType(EventType.TOP, true, "FO", "LAD");
        DictionaryEvent copy = DictionaryEvent.copyOf(event);
        assertEquals(7, copy.getEvID());
        assertEquals(Optional.of("A1"), copy.getAbr());
        assertEquals(Discipline.PALY, copy.getDiscipline());
        assertTrue(copy.isGenerate());
        // copyOf carries the forbidden Base across, so the copy's well prefix joins only FO and
        // the Single default.
        assertFalse(copy.isPermitted(EventType.BASE));
        assertTrue(copy.isFunctionallyEquivalentTo(event));
        assertEquals("FO/Single", copy.getPrefix(EventContext.WELL));
    }
}

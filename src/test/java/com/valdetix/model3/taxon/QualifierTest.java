/*
 * Tests Qualifier, a set of TaxonQual flags held at one position in a taxon name, and the static
 * TaxonQual helpers that parse, strip and detect qualifier text. Each Qualifier is built for a
 * position constant such as SQ1, SQ2, SQ3 or GQ1. The tests show which flags a position accepts,
 * how they print, and which position a stripped qualifier is moved to.
 */
package com.valdetix.model3.taxon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class QualifierTest {

    @Test
    void holdsOrderedQualifiers() {
        Qualifier after = new Qualifier(TaxonQual.SQ2);
        // addQual returns true when the flag is taken.
        assertTrue(after.addQual(TaxonQual.SS));
        assertTrue(after.addQual(TaxonQual.Q));
        // Prints "? ss." even though SS was added before Q, so the print order is fixed rather
        // than the insertion order.
        assertEquals("? ss.", after.toString());
        assertEquals("? ss.", after.toString(true));
        // SL returns false yet still replaces SS ("? sl."), so false does not mean the set was
        // left unchanged.
        assertFalse(after.addQual(TaxonQual.SL));
        assertEquals("? sl.", after.toString());
        // CF is refused at SQ2.
        assertFalse(after.addQual(TaxonQual.CF));

        Qualifier before = new Qualifier(TaxonQual.SQ1, TaxonQual.CF);
        // At SQ1 the text ends with a space ("cf. "), ready to go before the name.
        assertEquals("cf. ", before.toString(true));
        assertEquals(TaxonQual.CF, before.getSingle());
        // getSingle gives null when more than one flag is set.
        assertNull(after.getSingle());
        // Built from the text "cf." at SQ3, and still equal to the SQ1 qualifier, so equality is
        // expected to compare flags and not position.
        assertEquals(new Qualifier(TaxonQual.SQ3, "cf."), before);
    }

    @Test
    void parsesAndStripsQualifierText() {
        // The result comes in the fixed order QUOTE, Q, SS, not in the order of the text.
        assertEquals(List.of(TaxonQual.QUOTE, TaxonQual.Q, TaxonQual.SS), TaxonQual.parse("ss.?\"", TaxonQual.SQ2));
        // Matching ignores case.
        assertEquals(List.of(TaxonQual.CF), TaxonQual.parse("CF.", TaxonQual.GQ1));
        // 8 is not an accepted position.
        assertThrows(IllegalArgumentException.class, () -> TaxonQual.parse("cf.", 8));

        Qualifier q1 = new Qualifier(TaxonQual.SQ1);
        Qualifier q2 = new Qualifier(TaxonQual.SQ2);
        // The trailing "?" is removed from the word and set on q2, the qualifier after the name,
        // not on q1.
        assertEquals("bulloides", TaxonQual.stripQualifiers("bulloides?", q1, q2));
        assertTrue(q2.hasQual(TaxonQual.Q));
        assertFalse(q1.hasQual(TaxonQual.Q));
        // "aff." alone leaves an empty string and sets AFF on q1. A null q2 is allowed when there
        // is nothing to put after the name.
        assertEquals("", TaxonQual.stripQualifiers("aff.", q1, null));
        assertTrue(q1.hasQual(TaxonQual.AFF));
        // No space is needed between "aff." and the word.
        assertEquals("affinis", TaxonQual.stripQualifiers("aff.affinis", q1, null));
    }

    @Test
    void namesMayNotCarryQualifiers() {
        // An empty name is allowed. "cf" without its dot is still refused.
        assertTrue(TaxonQual.allowName("bulloides"));
        assertTrue(TaxonQual.allowName(""));
        assertFalse(TaxonQual.allowName("?bulloides"));
        assertFalse(TaxonQual.allowName("bulloides ss."));
        assertFalse(TaxonQual.allowName("cf"));
        // Expected to match inside an ordinary word, unlike allowName, which accepted "bulloides".
        assertTrue(TaxonQual.containsQualifier("grassy"));
        assertFalse(TaxonQual.containsQualifier("bulloides"));
        // VAR may be used at SQ3 but not at SQ1.
        assertTrue(TaxonQual.VAR.useAt(TaxonQual.SQ3));
        assertFalse(TaxonQual.VAR.useAt(TaxonQual.SQ1));
    }
}

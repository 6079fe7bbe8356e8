/*
 * Checks the Discipline lookups: by letter, by full or partial name, and by a trimmed,
 * case-insensitive parse. It also checks the order of the nouns and what each lookup returns for
 * unknown, lowercase or null input.
 */
package com.valdetix.model3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DisciplineTest {

    @Test
    void looksUpDisciplines() {
        assertEquals(Discipline.MACRO, Discipline.getDisc('A'));
        assertEquals(Discipline.PALY, Discipline.getDisc("palynofloral"));
        assertEquals(Discipline.NANNO, Discipline.parseDisc(" nanno "));
        assertArrayEquals(new String[] {"Micropalaeontology", "Palynology", "Nannopalaeontology",
                "Macropalaeontology"}, Discipline.getNouns());
    }

    @Test
    void lookupFallbacks() {
        // The letter lookup is case-sensitive, while the string lookups accept a single letter or
        // mixed or upper case; null and unknown names give null, and null disciplines give 0 and
        // an empty noun.
        assertNull(Discipline.getDisc('m'));
        assertEquals(Discipline.PALY, Discipline.getDisc("p"));
        assertEquals(Discipline.MICRO, Discipline.getDisc("Micro"));
        assertNull(Discipline.getDisc((String) null));
        assertNull(Discipline.getDisc("Geology"));
        assertEquals(Discipline.MICRO, Discipline.parseDisc("MICROFOSSIL"));
        assertEquals(Discipline.PALY, Discipline.parseDisc("Palynology"));
        assertNull(Discipline.parseDisc("Geology"));
        assertEquals(0, Discipline.getChar(null));
        assertEquals("", Discipline.getNoun(null));
    }
}

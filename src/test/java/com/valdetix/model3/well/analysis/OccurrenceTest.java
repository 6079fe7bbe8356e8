/*
 * Exercises occurrence abundance counts, the analysis-to-header getters, parsing of situations and
 * identifications, and the in-memory species-type service. Every test except the first builds its
 * own objects, so only the shared SCHEME and the occurrence helper link them. Derived counts come
 * from matching an occurrence's subjective abundance against a scheme's entries, with zero as the
 * result whenever no entry can be found.
 */
package com.valdetix.model3.well.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.user.User;
import com.valdetix.model3.well.analysis.hdr.AbundanceScheme.AbundanceSchemeEntry;
import com.valdetix.model3.well.analysis.hdr.AbundanceSchemeImpl;
import com.valdetix.model3.well.analysis.hdr.AnalystHeader;
import com.valdetix.model3.audit.AuditImpl;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class OccurrenceTest {

    /**
     * Two entries, Rare "R" (1, 2) and Common "C" (5, 0). The asserts expect a derived count of
     * 2.0 for "R" and 5.0 for "C": the last value when it is non-zero, otherwise the third.
     */
    private static final AbundanceSchemeImpl SCHEME = new AbundanceSchemeImpl(1, new AuditImpl(),
            List.of(new AbundanceSchemeEntry("Rare", "R", 1, 2), new AbundanceSchemeEntry("Common", "C", 5, 0)));

    /**
     * Every occurrence gets the same AnalysisID and Taxon. Set.of throws IllegalArgumentException
     * on equal elements, so the set built below needs the two occurrences to compare unequal.
     */
    private static Occurrence occurrence(int coarse, int medium, int fine, String subjAbund) {
        Occurrence occurrence = new Occurrence(new AnalysisID(1, 2, 3));
        occurrence.setTaxon(new Taxon(4));
        occurrence.setCoarse(coarse);
        occurrence.setMedium(medium);
        occurrence.setFine(fine);
        occurrence.setSubjAbund(subjAbund);
        return occurrence;
    }

    @Test
    void recordsOccurrencesInAnAnalysis() {
        // The well ID comes from the header's first argument: the analysis built on it reports 7,
        // not 5. The header prints as the analyst's name in upper case, a slash, and the suite
        // number, which gives "JD/2".
        AnalystHeader header = new AnalystHeader(7, 3);
        header.setAnalyst(new User(2, "jd"));
        header.setSuiteNumber(2);
        header.setDiscipline(Discipline.PALY);
        header.setAbnSchID(1);
        Analysis analysis = new Analysis(5, header);
        Occurrence counted = occurrence(2, 3, 0, "C");
        // With all counts zero, " c " still resolves to the "C" entry, so the lookup must trim and
        // ignore case.
        Occurrence subjective = occurrence(0, 0, 0, " c ");
        subjective.setSituation(Situation.parse("Reworked"));
        analysis.setOccurrences(Set.of(counted, subjective));

        assertEquals(7L, analysis.getWellID());
        assertEquals(Discipline.PALY, analysis.getDiscipline());
        assertEquals(2, analysis.getSuiteNumber());
        assertEquals("JD/2", header.toString());
        assertEquals(1, analysis.getAbnSchID());
        assertEquals(5, counted.getTotalCount());
        assertEquals(5.0, counted.getDerivedCount(SCHEME));
        assertEquals(5.0, subjective.getDerivedCount(SCHEME));
        assertEquals(Situation.RW, subjective.getSituation());
    }

    @Test
    void derivedCountFallbacks() {
        // A null scheme, a blank abbreviation, or an abbreviation with no entry ("X") all give 0.0
        // rather than an exception.
        assertEquals(2.0, occurrence(0, 0, 0, "R").getDerivedCount(SCHEME));
        assertEquals(0.0, occurrence(0, 0, 0, "R").getDerivedCount(null));
        assertEquals(0.0, occurrence(0, 0, 0, "").getDerivedCount(SCHEME));
        assertEquals(0.0, occurrence(0, 0, 0, "X").getDerivedCount(SCHEME));
        // With a null header the analysis still answers: well ID 0, no analyst, and an empty
        // rather than null occurrence set.
        Analysis detached = new Analysis(5, null);
        assertEquals(0L, detached.getWellID());
        assertNull(detached.getAnalyst());
        assertTrue(detached.getOccurrences().isEmpty());
        // Suite numbers must be positive; 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new AnalystHeader(1, 1).setSuiteNumber(0));
    }

    @Test
    void situationAndIdentificationParsing() {
        // Full words parse case-insensitively. An unknown word ("transported") and a blank string
        // both fall back to INSITU, and a blank identification character means POSITIVE.
        assertEquals(Situation.CN, Situation.parse("contamination"));
        assertEquals(Situation.CV, Situation.parse("Caved"));
        assertEquals(Situation.INSITU, Situation.parse("transported"));
        assertEquals(Situation.INSITU, Situation.parse(" "));
        assertEquals("'T'", Situation.TR.toCharString());
        assertEquals(Identification.Q, Identification.parse('?'));
        assertEquals(Identification.POSITIVE, Identification.parse(' '));
    }

    @Test
    void speciesTypes() {
        // A legacy lookup joins the words for the two letters with the trimmed text: 'E', 'J', " x
        // " becomes "Entire/Juvenile/x" and takes ID 1. A later description lookup that differs
        // only in case returns the same type. Letters with no word are dropped ('X', 'A' gives
        // "Adult"). 'C', 'A' with blank text maps to the default type, ID 0.
        SpeciesTypeServiceImpl types = new SpeciesTypeServiceImpl();
        SpeciesType juvenile = types.getAddLegacySpeciesType('E', 'J', " x ");
        assertEquals(new SpeciesType(1, "Entire/Juvenile/x"), juvenile);
        assertEquals(juvenile, types.getAddSpeciesType("entire/juvenile/X"));
        assertEquals(new SpeciesType(0, SpeciesTypeService.SPEC_TYPE_DEFAULT), types.getAddLegacySpeciesType('C', 'A', " "));
        assertEquals("Component/Juvenile", SpeciesTypeService.getSpecTypeStringV18('C', 'J'));
        assertEquals("Adult", SpeciesTypeService.getSpecTypeStringV18('X', 'A'));
        // Adding an ID that already exists keeps the first description. A new description then
        // takes one more than the highest ID, 7 + 1 = 8. After 8 is deleted, IDs 0, 1 and 7
        // remain. Deleting the default ID 0 or an unknown ID is rejected, as are negative IDs and
        // updates to unknown IDs.
        types.addSpeciesType(new SpeciesType(7, "Broken"));
        types.addSpeciesType(new SpeciesType(7, "ignored"));
        assertEquals("Broken", types.getSpeciesType(7).orElseThrow().description());
        assertEquals(8, types.getAddSpeciesType("Adult").specTypeID());
        assertEquals(new SpeciesType(8, "Mature"), types.updateSpeciesTypeDescription(8, "Mature"));
        types.deleteSpeciesType(new SpeciesType(8, "Mature"));
        assertEquals(3, types.getAllSpeciesTypes().size());
        assertThrows(IllegalArgumentException.class, () -> types.deleteSpeciesType(new SpeciesType(0, "")));
        assertThrows(IllegalArgumentException.class, () -> types.deleteSpeciesType(new SpeciesType(9, "")));
        assertThrows(IllegalArgumentException.class, () -> types.addSpeciesType(new SpeciesType(-1, "")));
        assertThrows(IllegalArgumentException.class, () -> types.updateSpeciesTypeDescription(9, ""));
    }
}

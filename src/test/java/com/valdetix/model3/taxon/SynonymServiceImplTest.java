/*
 * Tests SynonymServiceImpl, which keeps a map for each scheme from a junior taxon ID to its senior
 * (preferred) taxon ID. It also tests TaxonNameService, which prints a taxon's name under one
 * chosen scheme. Before each test, setUp builds a fresh TaxonServiceImpl holding taxa 1 to 3 (FOR
 * Abcus alpha, beta, gamma) and taxon 4 (DIN Defus delta). Every synonym query is passed that
 * service so it can resolve IDs to names. addSynonym takes the scheme, the junior and then the
 * senior.
 */
package com.valdetix.model3.taxon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.TaxonFactory.ParseMode;

import java.awt.Color;
import java.text.AttributedCharacterIterator;
import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynonymServiceImplTest {

    /**
     * JUnit makes a new test instance for each method by default, so each test also starts with an
     * empty synonym store.
     */
    private final SynonymServiceImpl synonyms = new SynonymServiceImpl();
    private TaxonServiceImpl taxa;

    @BeforeEach
    void setUp() {
        taxa = new TaxonServiceImpl();
        taxa.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
        taxa.addCategory("DIN", Discipline.PALY, "Dinocysts", Color.GREEN);
        for (String name : new String[] {"FOR Abcus alpha", "FOR Abcus beta", "FOR Abcus gamma", "DIN Defus delta"}) {
            taxa.addTaxon(TaxonFactory.parse(name, 0, ParseMode.STRICT, taxa));
        }
    }

    /**
     * IDs are sorted so the asserts do not depend on the order the service returns.
     */
    private List<Integer> ids(List<Taxon> list) {
        return list.stream().map(Taxon::getSpecID).sorted().toList();
    }

    @Test
    void storesSynonymy() {
        synonyms.addSynonym(1, 2, 1);
        synonyms.addSynonym(1, 3, 1);
        // Adding the same pair again is accepted without error.
        synonyms.addSynonym(1, 2, 1);
        synonyms.setSchemeName(1, "Standard");
        assertEquals(1, synonyms.getPreferredTerm(1, 2, taxa).orElseThrow().getSpecID());
        assertEquals(List.of(2, 3), ids(synonyms.getSynonyms(1, 1, taxa)));
        assertEquals(Map.of(2, 1, 3, 1), synonyms.getSchemeEntries(1));
        assertEquals("Standard", synonyms.getSchemeName(1));
        // For a junior, the senior's name is printed. For a senior, the juniors are listed in
        // parentheses. With neither, the result is "". The printed names carry the category with
        // three spaces after it.
        assertEquals("FOR   Abcus alpha", synonyms.getPrefString(1, 2, taxa));
        assertEquals("(FOR   Abcus beta, FOR   Abcus gamma)", synonyms.getPrefString(1, 1, taxa));
        assertEquals("", synonyms.getPrefString(1, 4, taxa));

        // Taxon 4 becomes senior of taxon 3, which moves 3 away from senior 1.
        synonyms.updateSynonymy(1, 4, List.of(3), taxa);
        assertEquals(List.of(2), ids(synonyms.getSynonyms(1, 1, taxa)));
        // Removing species 1 drops entry 2 to 1, where 1 was senior, and leaves 3 to 4.
        synonyms.removeSpecies(1);
        assertEquals(Map.of(3, 4), synonyms.getSchemeEntries(1));
        // Reading an unknown scheme must not create it: the scheme IDs stay at [1].
        synonyms.getSchemeEntries(9);
        assertEquals(List.of(1), synonyms.getAllSchemeIDs());
    }

    @Test
    void synonymyRules() {
        synonyms.addSynonym(1, 2, 1);
        // A junior may have only one senior within a scheme.
        assertThrows(IllegalArgumentException.class, () -> synonyms.addSynonym(1, 2, 3));
        // Scheme 2 is separate, so the same junior can have another senior there.
        synonyms.addSynonym(2, 2, 3);
        // Listing taxon 1 as its own junior throws. The next line shows the entries were left as
        // they were.
        assertThrows(IllegalStateException.class, () -> synonyms.updateSynonymy(1, 1, List.of(1, 3), taxa));
        assertEquals(Map.of(2, 1), synonyms.getSchemeEntries(1));
        // A new senior stops being a junior, and the list replaces its juniors.
        synonyms.updateSynonymy(1, 2, List.of(3), taxa);
        assertEquals(Map.of(3, 2), synonyms.getSchemeEntries(1));
        // An empty list removes all juniors. A scheme left with no entries disappears from
        // getAllSchemeIDs.
        synonyms.updateSynonymy(1, 2, List.of(), taxa);
        assertTrue(synonyms.getSchemeEntries(1).isEmpty());
        assertEquals(List.of(2), synonyms.getAllSchemeIDs());
        // Taxon ID 0 gives an empty string.
        assertEquals("", synonyms.getPrefString(1, 0, taxa));
    }

    @Test
    void namesTaxaUnderASynonymy() {
        synonyms.addSynonym(1, 4, 1);
        TaxonNameService names = new TaxonNameService(synonyms, taxa, 1);
        // The preferred name is printed without its category, followed by the original name with
        // its category in parentheses.
        assertEquals("Abcus alpha (DIN   Defus delta)", names.getSynonymString(4, true, false, false));
        assertEquals("FOR   Abcus alpha", names.getSynonymString(4, false, false, true));
        assertEquals("Abcus beta", TaxonNameService.toSynonymString(synonyms, taxa, 1, 2, true, false, false));
        // Scheme 0 applies no synonymy, so the plain name is returned.
        names.setSynSchID(0);
        assertEquals("Defus delta", names.getSynonymString(4, true, false, false));
        // An unknown taxon ID throws instead of giving an empty string.
        assertThrows(IllegalArgumentException.class, () -> names.getSynonymString(99, true, false, false));

        AttributedCharacterIterator it = TaxonNameService.toSynonymAttributedString(synonyms, taxa, 1, 4, true, true,
                false, false).getIterator();
        StringBuilder italic = new StringBuilder();
        // Builds a mask with "_" wherever the character is not oblique. Only the genus and species
        // words of "Abcus alpha (DIN   Defus delta)" are italic; the spaces, the category and the
        // parentheses are not.
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) {
            italic.append(TextAttribute.POSTURE_OBLIQUE.equals(it.getAttribute(TextAttribute.POSTURE)) ? c : '_');
        }
        assertEquals("Abcus_alpha________Defus_delta_", italic.toString());
        it = names.getAttributedString(4, false, true, false, false).getIterator();
        // With the other flag pattern, the first character carries no posture attribute at all.
        assertEquals(null, it.getAttribute(TextAttribute.POSTURE));
    }
}

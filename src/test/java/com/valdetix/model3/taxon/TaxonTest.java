/*
 * Tests taxon display strings, species-name cleaning and qualifier validation. Each test builds
 * its taxa through the taxon helper, which parses a full name and gives the genus a MICRO category
 * so that the category-prefixed strings can print. The italics helper turns an AttributedString
 * into plain text with brackets around oblique runs, so the expected placement of italics can be
 * compared as an ordinary string.
 */
package com.valdetix.model3.taxon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;

import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaxonTest {

    /**
     * The category is built from the lower-case mnemonic "for", yet the expected strings show it
     * printed as "FOR" followed by padding before the name.
     */
    private static Taxon taxon(String name) {
        Taxon taxon = TaxonFactory.parse(name);
        Category category = new Category("for");
        category.setDiscipline(Discipline.MICRO);
        taxon.getGenus().setCategory(category);
        return taxon;
    }

    /** The text with italic runs in brackets. */
    private static String italics(AttributedString attributed) {
        // Walks the text one character at a time and compares each character's posture with the
        // state of the previous character; a bracket is written only where that state changes.
        AttributedCharacterIterator it = attributed.getIterator();
        StringBuilder sb = new StringBuilder();
        boolean inItalics = false;
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) {
            // Only POSTURE_OBLIQUE counts as italic, so a character with no posture attribute at
            // all is treated as roman.
            boolean italic = TextAttribute.POSTURE_OBLIQUE.equals(it.getAttribute(TextAttribute.POSTURE));
            if (italic != inItalics) {
                sb.append(italic ? '[' : ']');
                inItalics = italic;
            }
            sb.append(c);
        }
        // Closes a run that reaches the end of the text. For example, a name whose last word is
        // italic ends with "]" here, because the loop never sees a roman character after it.
        return sb.append(inItalics ? "]" : "").toString();
    }

    @Test
    void displaysTaxonNames() {
        // The name carries a subgenus, a cf. qualifier, a variety and the author Smith, so each
        // toString overload below shows which of these parts it keeps.
        Taxon taxon = taxon("Globigerina (Globigerinella) cf. bulloides var. minor Smith");
        taxon.setAlphaCode("GB1");
        // The no-argument form prints the category prefix but drops the author.
        assertEquals("FOR   Globigerina (Globigerinella) cf. bulloides var. minor", taxon.toString());
        assertEquals("Globigerina (Globigerinella) cf. bulloides var. minor Smith", taxon.toString(true, false));
        // This form adds both the category prefix and the alpha code, the code shown in
        // parentheses after the author.
        assertEquals("FOR   Globigerina (Globigerinella) cf. bulloides var. minor Smith (GB1)",
                taxon.toString(true, true, true));
        // Abbreviating shortens the genus to its initial and drops the subgenus entirely.
        assertEquals("FOR   G. cf. bulloides var. minor", taxon.toAbbreviatedGenusString(true, true));
        // Only the genus, subgenus, species and variety names are italic; the parentheses, the
        // qualifiers "cf." and "var." and the author all stay roman.
        assertEquals("[Globigerina] ([Globigerinella]) cf. [bulloides] var. [minor] Smith",
                italics(taxon.toAttributedString(true, false)));
        assertEquals("FOR   Globigerina (Globigerinella)", taxon.getGenus().toString(true));
        assertEquals("[Globigerina] ([Globigerinella])", italics(taxon.getGenus().toAttributedString(true, false)));
        // Each part separated by a hyphen or a space gets its first letter upper-cased and the
        // rest lower-cased, so "ABC-DEF tEST" becomes "Abc-def Test".
        assertEquals("Abc-def Test", Genus.toGenusCase("ABC-DEF tEST"));
    }

    @Test
    void displayBranches() {
        // The "spp." placeholder stays roman while the genus is italic.
        assertEquals("[Globigerina] spp.", italics(taxon("Globigerina spp.").toAttributedString(true, false)));
        Taxon withAuthor = taxon("Globigerina bulloides var. minor Smith");
        assertEquals("FOR   Globigerina bulloides var. minor", withAuthor.toString(false));
        Taxon sensu = taxon("Globigerina bulloides sensu Smith");
        assertEquals("[Globigerina] [bulloides] sensu Smith", italics(sensu.toAttributedString(true, false)));
        // With all three flags false no part is italic, so the helper adds no brackets.
        assertEquals("Globigerina bulloides", italics(taxon("Globigerina bulloides").toAttributedString(false, false, false)));
        // In this two-argument form the lone "." species is dropped but the space before it stays;
        // the four-argument form with its last flag true keeps the dot.
        assertEquals("Globigerina ", taxon("Globigerina .").toString(false, false));
        assertEquals("Globigerina .", taxon("Globigerina .").toString(false, false, false, true));
        assertEquals("FOR   Globigerina spp.", taxon("Globigerina spp.").toAbbreviatedGenusString(true, true));
        assertEquals("Globigerina bulloides", taxon("Globigerina bulloides").toAbbreviatedGenusString(false, false));
    }

    @Test
    void cleansAndClassifiesSpecies() {
        Taxon taxon = taxon("Globigerina sp");
        // With its second argument true, clean turns "sp" into "spp."; with false, the same input
        // becomes "sp.".
        taxon.clean(false, true);
        assertEquals("spp.", taxon.getSpecies());
        taxon.setSpecies("sp");
        taxon.clean(false, false);
        assertEquals("sp.", taxon.getSpecies());
        taxon.setSpecies("SPP");
        // Passing true and null upper-case "SPP" to lower-case "spp" without a trailing dot; the
        // next clean with false arguments then adds the dot.
        taxon.clean(true, null);
        assertEquals("spp", taxon.getSpecies());
        taxon.clean(false, false);
        assertEquals("spp.", taxon.getSpecies());
        // toSpeciesCase lower-cases the "sp." and "x" markers and upper-cases the word after "sp."
        // and "MS", but leaves "forms" in lower case.
        assertEquals("sp. ABC", Taxon.toSpeciesCase("Sp. abc"));
        assertEquals("x MS forms", Taxon.toSpeciesCase("X ms forms"));
        // "spp." and "sp. indet" both count as undifferentiated; a bare "sp." does not.
        assertTrue(taxon.isUndifferentiated());
        assertTrue(taxon("Globigerina sp. indet").isUndifferentiated());
        assertFalse(taxon("Globigerina sp.").isUndifferentiated());
    }

    @Test
    void validateQualifiersPairsQuotesAndChecksSensu() {
        Taxon taxon = taxon("Globigerina bulloides");
        // A single opening QUOTE on Q1 is not reported as an error: validateQualifiers adds the
        // matching QUOTE on Q2 and returns an empty list.
        taxon.getQ1().addQual(TaxonQual.QUOTE);
        assertEquals(List.of(), taxon.validateQualifiers());
        assertTrue(taxon.getQ2().hasQual(TaxonQual.QUOTE));

        Taxon sensu = taxon("Globigerina bulloides");
        sensu.getQ2().addQual(TaxonQual.SENSU);
        sensu.getQ4().addQual(TaxonQual.SENSU);
        sensu.setSpecies("cf.");
        // The messages come in this order: a qualifier typed into the species name, the repeated
        // sensu, then the two author checks for sensu after the species and after the sub-species.
        assertEquals(List.of("qualifiers must not be part of the taxon name: 'cf.'",
                "'sensu' qualifier may not be used twice",
                "author name (as sub-species or author) must be present to use 'sensu' after species",
                "author name must be present to use 'sensu' after sub-species"), sensu.validateQualifiers());

        Genus genus = new Genus();
        // At genus level a "?" inside the genus name is reported, and the lone QUOTE on Q3 is
        // paired by adding one on Q4.
        genus.setGenusName("?Glob");
        genus.getQ3().addQual(TaxonQual.QUOTE);
        assertEquals(List.of("qualifiers must not be part of the genus name: '?Glob'"), genus.validateQualifiers());
        assertTrue(genus.getQ4().hasQual(TaxonQual.QUOTE));
    }
}

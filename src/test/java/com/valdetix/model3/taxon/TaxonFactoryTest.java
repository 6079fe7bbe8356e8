/*
 * Tests how TaxonFactory turns typed taxon names into Taxon objects. It covers a full parse with
 * category, subgenus, qualifiers, subspecies and author, the positions that qualifiers are
 * assigned to, strict and lenient modes, parsing that stores or reuses genera in a service, and
 * search parsing that adds % wildcards. Before each test, setUp makes a fresh TaxonServiceImpl
 * that knows only category FOR. With that service the parser can treat a leading FOR as a
 * category.
 */
package com.valdetix.model3.taxon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.TaxonFactory.ParseMode;

import java.awt.Color;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaxonFactoryTest {

    private TaxonServiceImpl service;

    @BeforeEach
    void setUp() {
        service = new TaxonServiceImpl();
        service.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
    }

    /**
     * Qualifier text at each of the eight positions 0 to 7, with "" where there is none.
     */
    private static List<String> qualifiers(Taxon taxon) {
        return IntStream.range(0, 8).mapToObj(i -> taxon.getQualifier(i).toString()).toList();
    }

    @Test
    void parsesTaxonNames() {
        // Parsed as: FOR category, Globigerina genus, Globigerinella subgenus, cf. at position 4,
        // bulloides species, var. at position 6, minor subspecies, and "Smith 1900" as author.
        Taxon taxon = TaxonFactory.parse("FOR Globigerina (Globigerinella) cf. bulloides var. minor Smith 1900", 5,
                ParseMode.STRICT, service);
        assertEquals(5, taxon.getSpecID());
        assertEquals("FOR", taxon.getCategory().orElseThrow().getMnemonic());
        assertEquals("Globigerina", taxon.getGenus().getGenusName());
        assertEquals("Globigerinella", taxon.getGenus().getSubGenus());
        assertEquals("bulloides", taxon.getSpecies());
        assertEquals("minor", taxon.getSubSpecies());
        assertEquals("Smith 1900", taxon.getAuthor());
        assertEquals(List.of("", "", "", "", "cf.", "", "var.", ""), qualifiers(taxon));

        // Lenient mode accepts a genus alone, even with a null service.
        assertEquals("Globigerina", TaxonFactory.parse("Globigerina", 0, ParseMode.LENIENT, null).getGenus().toString());
        // The double space collapses to one.
        assertEquals("Orbulina universa", TaxonFactory.parse("Orbulina  universa").toString());
    }

    @Test
    void qualifiersGoToTheirPositions() {
        // A "?" before the genus goes to position 0, while one before the species goes to position
        // 5.
        assertEquals(List.of("?", "", "", "", "", "", "", ""), qualifiers(TaxonFactory.parse("?Globigerina bulloides")));
        assertEquals(List.of("", "", "", "", "", "?", "", ""), qualifiers(TaxonFactory.parse("Globigerina ?bulloides")));
        // Quotes around the species set positions 4 and 5.
        assertEquals(List.of("", "", "", "", "\"", "\"", "", ""),
                qualifiers(TaxonFactory.parse("Globigerina \"bulloides\"")));
        // "cf." before the genus goes to position 0, "aff." before the species to 4, and a
        // trailing "ss." to 5.
        assertEquals(List.of("cf.", "", "", "", "", "", "", ""), qualifiers(TaxonFactory.parse("cf. Globigerina bulloides")));
        assertEquals(List.of("", "", "", "", "aff.", "", "", ""), qualifiers(TaxonFactory.parse("Globigerina aff. bulloides")));
        assertEquals(List.of("", "", "", "", "", "ss.", "", ""), qualifiers(TaxonFactory.parse("Globigerina bulloides ss.")));
        // The word after "sensu" becomes the subspecies, and SENSU is set on Q2.
        Taxon sensu = TaxonFactory.parse("Globigerina bulloides sensu Smith");
        assertEquals("Smith", sensu.getSubSpecies());
        assertTrue(sensu.getQ2().hasQual(TaxonQual.SENSU));
        // The lowercase word after the species is kept as part of the species and not split off as
        // an author.
        assertEquals("bulloides d'Orbigny", TaxonFactory.parse("Globigerina bulloides d'Orbigny").getSpecies());
    }

    @Test
    void strictNeedsSpeciesAndLenientNeedsGenus() {
        // The one-argument parse is strict, so a genus alone gives null. Blank text also gives
        // null.
        assertNull(TaxonFactory.parse("Globigerina"));
        assertNull(TaxonFactory.parse("   "));
        // Lenient mode still needs a genus. A category word alone gives null, and so do qualifiers
        // alone.
        assertNull(TaxonFactory.parse("FOR", 0, ParseMode.LENIENT, service));
        assertNull(TaxonFactory.parse("cf. ?", 0, ParseMode.LENIENT, null));
        // Without a service the category word is the genus.
        assertEquals("FOR", TaxonFactory.parse("FOR Globigerina bulloides").getGenus().getGenusName());
    }

    @Test
    void parseWithServicesStoresOrReusesTheGenus() {
        // With true, a genus alone is accepted. The species is set to "unknown", the category has
        // an empty mnemonic, and the new genus is stored, so the count is 1.
        Taxon first = TaxonFactory.parse("Globigerina", 0, true, service, service);
        assertEquals("unknown", first.getSpecies());
        assertEquals("", first.getCategory().orElseThrow().getMnemonic());
        assertEquals(1, service.getGenusCount());

        // A lowercase genus name is matched to the stored genus and the same object is reused.
        Taxon second = TaxonFactory.parse("globigerina bulloides", 0, false, service, service);
        assertSame(first.getGenus(), second.getGenus());
        // With false, a genus alone gives null.
        assertNull(TaxonFactory.parse("Globigerina", 0, false, service, service));
    }

    @Test
    void parseForSearchAddsWildcards() {
        // An unfinished word gets a trailing %. The subgenus and species become %, so they match
        // anything.
        Taxon glob = TaxonFactory.parseForSearch("Glob", service);
        assertEquals("Glob%", glob.getGenus().getGenusName());
        assertEquals("%", glob.getGenus().getSubGenus());
        assertEquals("%", glob.getSpecies());
        // The category is kept, "G." becomes "G%" and "bull" becomes "bull%".
        Taxon abbreviated = TaxonFactory.parseForSearch("FOR G. bull", service);
        assertEquals("FOR", abbreviated.getCategory().orElseThrow().getMnemonic());
        assertEquals("G%", abbreviated.getGenus().getGenusName());
        assertEquals("bull%", abbreviated.getSpecies());
        assertEquals("%", abbreviated.getSubSpecies());
        // A trailing space marks the name as complete. No wildcards are added and the subspecies
        // is "".
        Taxon complete = TaxonFactory.parseForSearch("Glob (Sub) bull ", service);
        assertEquals("Glob", complete.getGenus().getGenusName());
        assertEquals("bull", complete.getSpecies());
        assertEquals("", complete.getSubSpecies());
        // "*" becomes "%", and a trailing % is still added.
        assertEquals("Gl%b%", TaxonFactory.parseForSearch("Gl*b", service).getGenus().getGenusName());
        // Blank text gives null.
        assertNull(TaxonFactory.parseForSearch("  ", service));
    }
}

/*
 * Tests the orderings offered by TaxonComparator and the natural order of Taxon.compare,
 * Genus.compare and Category.compare. The taxon helper builds each taxon from a parsed name with a
 * chosen category and alpha code. The sort helper always adds a null, so every ordering is also
 * checked to put null last. Results are printed as the category, the name and the alpha code run
 * together.
 */
package com.valdetix.model3.taxon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaxonComparatorTest {

    /**
     * A static counter, so IDs keep rising across test instances. No assertion depends on their
     * values.
     */
    private static int nextID = 1;

    private static Taxon taxon(String category, String name, String alphaCode) {
        Taxon parsed = TaxonFactory.parse(name);
        Taxon taxon = new Taxon(nextID++);
        // The parsed name parts are copied into a new taxon that carries the counter's ID.
        Taxon.copyFields(taxon, parsed);
        // The category is set on the genus, not on the taxon.
        taxon.getGenus().setCategory(new Category(category));
        taxon.setAlphaCode(alphaCode);
        return taxon;
    }

    private static List<String> sort(Comparator<Taxon> comparator, Taxon... taxa) {
        List<Taxon> list = new ArrayList<>(Arrays.asList(taxa));
        list.add(null);
        list.sort(comparator);
        return list.stream().map(t -> t == null ? "null" : t.toString(false, true) + t.getAlphaCode()).toList();
    }

    private final Taxon dinB = taxon("DIN", "Abcus zeta", "A");
    private final Taxon forSpp = taxon("FOR", "abcus spp.", "C");
    private final Taxon forA = taxon("FOR", "Abcus alpha", "B");
    private final Taxon forB = taxon("FOR", "Abcus Beta", "A");

    @Test
    void sortsTaxa() {
        // DIN comes before FOR. Within FOR, the spp. taxon comes first, then alpha before Beta, so
        // the species are compared ignoring case.
        assertEquals(List.of("DIN   Abcus zetaA", "FOR   abcus spp.C", "FOR   Abcus alphaB", "FOR   Abcus BetaA", "null"),
                sort(TaxonComparator.compareCategory(), forB, forA, dinB, forSpp));
        // Every genus is Abcus in some case, yet the three FOR taxa come before DIN zeta.
        assertEquals(List.of("FOR   abcus spp.C", "FOR   Abcus alphaB", "FOR   Abcus BetaA", "DIN   Abcus zetaA", "null"),
                sort(TaxonComparator.compareGenus(), forB, dinB, forA, forSpp));
        assertEquals(List.of("FOR   abcus spp.C", "FOR   Abcus alphaB", "FOR   Abcus BetaA", "DIN   Abcus zetaA", "null"),
                sort(TaxonComparator.compareSpecies(), dinB, forB, forA, forSpp));
        // Sorted by alpha code A, A, B, C. dinB was passed first, yet FOR Beta comes before it, so
        // the tie between the two "A" codes is settled by a further key and not by input order.
        assertEquals(List.of("FOR   Abcus BetaA", "DIN   Abcus zetaA", "FOR   Abcus alphaB", "FOR   abcus spp.C", "null"),
                sort(TaxonComparator.compareAlphaCode(), dinB, forSpp, forA, forB));
    }

    @Test
    void naturalOrderIsCaseSensitiveAndByGenusIdentity() {
        Taxon upper = taxon("FOR", "Abcus Beta", "");
        Taxon lower = taxon("FOR", "Abcus alpha", "");
        // The genus object is shared, so the genus comparison ties by identity and the species
        // decides the order.
        lower.setGenus(upper.getGenus());
        Taxon spp = taxon("FOR", "Abcus spp.", "");
        spp.setGenus(upper.getGenus());
        // Natural order puts spp. first and then "Beta" before "alpha": the comparison is
        // case-sensitive, and 'B' sorts before 'a'.
        assertEquals(List.of("FOR   Abcus spp.", "FOR   Abcus Beta", "FOR   Abcus alpha", "null"),
                sort(Taxon::compare, lower, upper, spp).stream().map(s -> s).toList());
        // A copy compares equal to its original.
        assertEquals(0, Taxon.compare(upper, Taxon.copy(upper)));
        // Null genera and categories sort last: a real genus is less than null, and a null
        // category compares as 1.
        assertTrue(Genus.compare(new Genus(1), null) < 0);
        assertTrue(Category.compare(new Category("A"), new Category("B")) < 0);
        assertEquals(1, Category.compare(null, new Category("A")));
    }
}

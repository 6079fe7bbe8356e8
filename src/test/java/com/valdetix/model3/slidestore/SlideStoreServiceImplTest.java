/*
 * Tests SlideStoreServiceImpl, which files specimens in a chain of cabinet, drawer, slide box and
 * slide cell, and finds them either by place or by a typed taxon name. The constructor builds the
 * fixture every test shares. Taxa 1 to 3 are added in order (two Foraminifera, one dinocyst).
 * Cabinet A holds drawer 10 (number 1) and drawer 11 (number 2); box 100 in drawer 10 holds cells
 * 1000 and 1001, and box 101 in drawer 11 holds cell 1002. Specimens 5 to 8 are spread over those
 * cells, and specimens 5 and 8 are both of taxon 1.
 */
package com.valdetix.model3.slidestore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.slidestore.SlideStoreService.SpecimenSlide;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonServiceImpl;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

class SlideStoreServiceImplTest {

    private final TaxonServiceImpl taxa = new TaxonServiceImpl();
    /**
     * The one taxon service fills both constructor roles.
     */
    private final SlideStoreServiceImpl store = new SlideStoreServiceImpl(taxa, taxa);
    private final Cabinet cabinetA = new Cabinet(1, " A ", null);
    private final Drawer drawer1 = new Drawer(10, 1, 1);
    private final Drawer drawer2 = new Drawer(11, 1, 2);
    private final SlideBox box1 = new SlideBox(100, 10, "cell", "Box 1", "Smith;2001");
    private final SlideBox box2 = new SlideBox(101, 11, "cell", "Box 2", "Jones");

    SlideStoreServiceImplTest() {
        taxa.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
        taxa.addCategory("DIN", Discipline.PALY, "Dinocysts", Color.GREEN);
        for (String name : new String[] {"FOR Globigerina bulloides", "FOR Globorotalia menardii", "DIN Spiniferites bulloides"}) {
            taxa.addTaxon(TaxonFactory.parse(name, 0, TaxonFactory.ParseMode.STRICT, taxa));
        }
        // Cabinets and drawers are added out of order, so the assertions show that the store
        // returns them sorted.
        store.addCabinet(new Cabinet(2, "B", ""));
        store.addCabinet(cabinetA);
        store.addDrawer(drawer2);
        store.addDrawer(drawer1);
        store.addSlideBox(box1);
        store.addSlideBox(box2);
        store.addSlideCell(new SlideCell(100, 1000, 1));
        store.addSlideCell(new SlideCell(100, 1001, 2));
        store.addSlideCell(new SlideCell(101, 1002, 1));
        // The specimen's last argument is its taxon ID. The extra argument to addSpecimen comes
        // back as the last SpecimenSlide component.
        store.addSpecimen(new Specimen(5, 1000, null, null, 1), 2);
        store.addSpecimen(new Specimen(6, 1001, null, null, 2), 0);
        store.addSpecimen(new Specimen(7, 1002, null, null, 3), 1);
        store.addSpecimen(new Specimen(8, 1002, null, null, 1), 4);
    }

    private static List<Integer> specimens(List<SpecimenSlide> slides) {
        return slides.stream().map(s -> s.specimen().getSpecimenID()).toList();
    }

    @Test
    void findsStoredSpecimens() {
        // " A " is returned trimmed and ordered before "B".
        assertEquals(List.of("A", "B"), store.getCabinets().stream().map(Cabinet::toString).toList());
        // Drawers come back by drawer number, although drawer 2 was added first.
        assertEquals(List.of(drawer1, drawer2), store.findDrawers(1));
        assertEquals(List.of(box2), store.findSlideBoxes(11));
        assertEquals(List.of(1, 2), store.findSlideCells(100).stream().map(SlideCell::cellNumber).toList());
        SpecimenSlide slide = store.findSpecimenSlides(100).get(0);
        // The returned specimen object is reused, so the record equality checks the location chain
        // and the count of 2.
        assertEquals(new SpecimenSlide(cabinetA, drawer1, box1, new SlideCell(100, 1000, 1),
                slide.specimen(), 2), slide);
        // Distinct taxon IDs over all stored specimens, in ascending order.
        assertEquals(List.of(1, 2, 3), store.getAllSlideStoreSpecies());
        assertEquals(List.of(5, 8), specimens(store.findSlideCellSpecimens("Globigerina bull")));
    }

    @Test
    void nullLevelsTakeInEverythingBelow() {
        // A null cabinet returns all four specimens, even though drawer1 and box1 are named. Once
        // a level is null, the levels below it are ignored too.
        assertEquals(List.of(5, 6, 7, 8), specimens(store.findSlideCellSpecimens(null, drawer1, box1)));
        assertEquals(List.of(5, 6, 7, 8), specimens(store.findSlideCellSpecimens(cabinetA, null, box1)));
        // A null box under drawer 2 gives everything in that drawer: specimens 7 and 8 in cell
        // 1002.
        assertEquals(List.of(7, 8), specimens(store.findSlideCellSpecimens(cabinetA, drawer2, null)));
        assertEquals(List.of(5, 6), specimens(store.findSlideCellSpecimens(cabinetA, drawer1, box1)));
        // Cabinet B has no drawers, so the result is empty rather than an error.
        assertEquals(List.of(), specimens(store.findSlideCellSpecimens(new Cabinet(2, "B", ""), null, null)));
    }

    @Test
    void typedNamesFindMatchingTaxaOnly() {
        // "Glob" is a genus prefix matching taxa 1 and 2, giving specimens 5, 6 and 8. The
        // dinocyst Spiniferites does not match.
        assertEquals(List.of(5, 6, 8), specimens(store.findSlideCellSpecimens("Glob")));
        assertEquals(List.of(5, 8), specimens(store.findSlideCellSpecimens("G. bull")));
        // The leading category word limits the match to DIN, so only taxon 3 (specimen 7) is
        // found.
        assertEquals(List.of(7), specimens(store.findSlideCellSpecimens("DIN S. bull")));
        assertEquals(List.of(5, 6, 8), specimens(store.findSlideCellSpecimens("FOR G")));
        assertTrue(store.findSlideCellSpecimens("DIN G").isEmpty());
        // Blank, null and unknown names all give an empty list instead of throwing.
        assertTrue(store.findSlideCellSpecimens("  ").isEmpty());
        assertTrue(store.findSlideCellSpecimens(null).isEmpty());
        assertTrue(store.findSlideCellSpecimens("Orbulina").isEmpty());
    }

    @Test
    void collectionNames() {
        // The collection name is the text before ";". "AbcAbc" collapses to "Abc" and "Abcd;Abcd"
        // gives "Abcd", while "aab" stays whole.
        assertEquals("Smith", box1.getCollectionName());
        assertEquals("Abc", new SlideBox(1, 1, "", "", "AbcAbc").getCollectionName());
        assertEquals("Abcd", new SlideBox(1, 1, "", "", "Abcd;Abcd").getCollectionName());
        assertEquals("aab", new SlideBox(1, 1, "", "", "aab").getCollectionName());
        // toString prints name: collection (type).
        assertEquals("Box 2: Jones (cell)", box2.toString());
    }
}

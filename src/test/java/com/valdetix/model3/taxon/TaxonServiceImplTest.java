/*
 * Tests TaxonServiceImpl, the in-memory store of categories, genera and taxa. It covers adding and
 * numbering, category lookup, updates, deletion reported to a ProgressMonitor, matching in LOOKUP
 * and SEARCH modes, and refusal of invalid changes. Before each test, setUp creates three
 * categories: FOR, FORP (which begins with FOR) and DIN. The add helper parses a name strictly
 * against the service so the category word resolves, then stores the taxon. search and names sort
 * their output, so the asserts do not depend on the service's order.
 */
package com.valdetix.model3.taxon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.TaxonFactory.ParseMode;
import com.valdetix.util.process.ProgressMonitor;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaxonServiceImplTest {

	private TaxonServiceImpl service;

	@BeforeEach
	void setUp() {
		service = new TaxonServiceImpl();
		service.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
		service.addCategory("FORP", Discipline.MICRO, "Planktonic forams", Color.BLUE);
		service.addCategory("DIN", Discipline.PALY, "Dinocysts", Color.GREEN);
	}

	private Taxon add(String name) {
		// The service assigns IDs, starting at 1 for both taxa and genera.
		return service.addTaxon(TaxonFactory.parse(name, 0, ParseMode.STRICT, service));
	}

	private List<String> search(String typed) {
		return names(service.findMatchingTaxa(TaxonFactory.parseForSearch(typed, service), null, SearchMode.SEARCH));
	}

	private static List<String> names(List<Taxon> taxa) {
		return taxa.stream().map(t -> t.toString(false, false)).sorted().toList();
	}

	@Test
	void storesCategoriesGeneraAndTaxa() {
		Taxon added = add("FOR Globigerina bulloides");
		add("DIN Spiniferites ramosus");
		assertEquals(1, added.getSpecID());
		assertEquals(1, added.getGenus().getGenID());
		// The category list is ordered by mnemonic.
		assertEquals(List.of("DIN", "FOR", "FORP"), service.getCategoryList().stream().map(Category::getMnemonic).toList());
		// Lookup ignores case. An unknown "FORX" falls back to FOR, the stored mnemonic it begins
		// with.
		assertEquals("FORP", service.findCategoryOrSuperCategory("forp").orElseThrow().getMnemonic());
		assertEquals("FOR", service.findCategoryOrSuperCategory("FORX").orElseThrow().getMnemonic());
		assertEquals(List.of("Globigerina bulloides"), search("FOR Glob"));
		// Taxa are counted per category, and FORP, which has none, is left out of the map.
		assertEquals(Map.of("FOR", 1L, "DIN", 1L), service.getCategoryOccurrences());

		Taxon update = Taxon.copy(added);
		update.setSpecies("falconensis");
		// The update comes from a copy, changing only the species. The genus keeps its one taxon.
		service.updateTaxon(1, update);
		assertEquals("Globigerina falconensis", service.findTaxon(1).orElseThrow().toString(false, false));
		assertEquals(1, service.getTaxonCountForGenus(1));

		// A monitor with a no-op callback.
		ProgressMonitor monitor = new ProgressMonitor(() -> {});
		service.deleteTaxa(List.of(1), monitor);
		// After taxon 1 is deleted, genus 1 is unused, while genus 2 still holds the dinocyst.
		assertEquals(Set.of(1), service.getUnusedGenera(List.of(1, 2)));
		service.deleteGenera(List.of(1), monitor);
		// Deleting one genus advances the monitor to 1. One taxon and one genus remain.
		assertEquals(1, monitor.getValue());
		assertEquals(1, service.getTaxonCount());
		assertEquals(1, service.getGenusCount());
	}

	@Test
	void lookupMatchesWholeNamesAndQualifiers() {
		add("FOR Globigerina bulloides");
		add("FOR Globigerina bulloides ss.");
		add("FOR Globigerina bulloides sl.");
		add("FOR Globigerina cf. bulloides");
		add("DIN Globigerina bulloides");
		// Lookup with a category and "ss." matches only the exactly qualified FOR taxon. The
		// plain, sl., cf. and DIN taxa are left out.
		Taxon lookup = TaxonFactory.parse("FOR Globigerina bulloides ss.", 0, ParseMode.STRICT, service);
		assertEquals(List.of("Globigerina bulloides ss."), names(service.findMatchingTaxa(lookup, null, SearchMode.LOOKUP)));
		// Without a category and with SL added to Q2 (which replaces SS), the sl. taxon is matched
		// instead.
		lookup.getGenus().setCategory(null);
		lookup.getQ2().addQual(TaxonQual.SL);
		assertEquals(List.of("Globigerina bulloides sl."), names(service.findMatchingTaxa(lookup, null, SearchMode.LOOKUP)));
		Taxon plain = TaxonFactory.parse("globigerina BULLOIDES");
		// Matching ignores case. With no category and no qualifiers, both unqualified taxa are
		// found, FOR and DIN, but none of the qualified ones.
		assertEquals(2, service.findMatchingTaxa(plain, null, SearchMode.LOOKUP).size());
		Genus genus = new Genus();
		genus.setGenusName("Globigerina");
		// The DIN category narrows the match to the single DIN Globigerina genus.
		genus.setCategory(service.findCategory("DIN").orElseThrow());
		assertEquals(1, service.findMatchingGenera(genus, SearchMode.LOOKUP).size());
		genus.setGenusName("Glob");
		// LOOKUP needs the whole genus name, so the prefix "Glob" finds nothing.
		assertTrue(service.findMatchingGenera(genus, SearchMode.LOOKUP).isEmpty());
	}

	@Test
	void searchTreatsTheWildcardAsAnyEnding() {
		add("FOR Globigerina bulloides");
		add("FOR Globigerina falconensis");
		add("FOR Globorotalia menardii");
		add("FOR Orbulina universa");
		add("DIN Spiniferites bulloides");
		// The genus prefix matches Globigerina and Globorotalia across all categories, but not
		// Orbulina or Spiniferites.
		assertEquals(List.of("Globigerina bulloides", "Globigerina falconensis", "Globorotalia menardii"), search("Glob"));
		assertEquals(List.of("Globigerina bulloides"), search("G. bull"));
		// The search ignores case in both words.
		assertEquals(List.of("Globigerina falconensis"), search("glob FAL"));
		// An extra word has nothing to match, so nothing is returned.
		assertEquals(List.of(), search("Glob bull x"));
		assertEquals(3, service.findMatchingGenera(TaxonFactory.parseForSearch("Glob", service).getGenus(), SearchMode.SEARCH).size());
		Taxon qualified = TaxonFactory.parseForSearch("Glob", service);
		qualified.getQ1().addQual(TaxonQual.CF);
		// Adding CF to a search taxon excludes every stored taxon, since none carries cf.
		assertEquals(List.of(), names(service.findMatchingTaxa(qualified, null, SearchMode.SEARCH)));
	}

	@Test
	void refusesInvalidChanges() {
		Taxon added = add("FOR Globigerina bulloides");
		// A mnemonic that differs only in case from an existing one is refused.
		assertThrows(IllegalArgumentException.class, () -> service.addCategory(new Category("for")));
		assertThrows(IllegalArgumentException.class, () -> service.addGenus(new Genus()));
		// An empty taxon is refused, and so is a copy of one already stored.
		assertThrows(IllegalArgumentException.class, () -> service.addTaxon(new Taxon()));
		assertThrows(IllegalArgumentException.class, () -> service.addTaxon(Taxon.copy(added)));
		// Unknown IDs and unknown mnemonics throw rather than being ignored.
		assertThrows(IllegalArgumentException.class, () -> service.updateTaxon(9, added));
		assertThrows(IllegalArgumentException.class, () -> service.updateGenus(9, added.getGenus()));
		assertThrows(IllegalArgumentException.class, () -> service.deleteCategory("XYZ"));
		// With a null monitor, while genus 1 is still in use, the call throws. The next line shows
		// the genus is still stored.
		assertThrows(IllegalArgumentException.class, () -> service.deleteGenera(List.of(1), null));
		assertEquals(1, service.getGenusCount());
	}

	@Test
	void addGenusCopiesAndAttachesItsCategory() {
		Genus genus = new Genus();
		genus.setGenusName("Newgenus");
		genus.setCategory(new Category("NEW"));
		// The stored genus is a new object with ID 1, and its unknown category NEW is created on
		// the way. It can then be found by its lowercase name.
		Genus stored = service.addGenus(genus);
		assertNotSame(genus, stored);
		assertEquals(1, stored.getGenID());
		assertTrue(service.findCategory("new").isPresent());
		Genus renamed = Genus.copy(stored);
		renamed.setGenusName("Renamed");
		service.updateGenus(1, renamed);
		// The update is written into the stored object, so the reference held earlier sees the new
		// name.
		assertEquals("Renamed", stored.getGenusName());
		// The rename moves the category from NEW to NEX. Deleting it leaves the original three
		// categories.
		service.updateCategory("NEW", new Category("NEX"));
		assertTrue(service.findCategory("NEW").isEmpty());
		service.deleteCategory("NEX");
		assertEquals(3, service.getCategoryList().size());
	}
}

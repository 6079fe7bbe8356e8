/*
 * Tests TaxonDelete, which removes taxa by spec ID, either alone or together with genera left
 * without species. setUp stores three FOR taxa, spec IDs 1 to 3: two in Abcus and one in Defus. It
 * also stores a scheme-1 synonym entry linking taxa 1 and 2. Each test checks the returned counts,
 * which genera went, and whether that synonym entry survived.
 */
package com.valdetix.model3.taxon.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.SynonymServiceImpl;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonServiceImpl;
import com.valdetix.util.process.ProgressMonitor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaxonDeleteTest {

	private TaxonServiceImpl taxa;
	private final SynonymServiceImpl synonyms = new SynonymServiceImpl();

	@BeforeEach
	void setUp() {
		taxa = new TaxonServiceImpl();
		taxa.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
		for (String name : new String[] {"FOR Abcus alpha", "FOR Abcus beta", "FOR Defus gamma"}) {
			TaxonAdd.attemptAddWithoutConfirmations(taxa, taxa, TaxonFactory.parse(name, 0, TaxonFactory.ParseMode.STRICT, taxa));
		}
		synonyms.addSynonym(1, 2, 1);
	}

	@Test
	void deletesSpeciesAndUnusedGenera() {
		List<String> progress = new ArrayList<>();
		// The one-element array lets the callback refer to the monitor while it is still being
		// constructed; each notification records "value/max".
		ProgressMonitor[] monitor = new ProgressMonitor[1];
		monitor[0] = new ProgressMonitor(() -> progress.add(monitor[0].getValue() + "/" + monitor[0].getMax()));
		// Deleting species 1 and 3 removes Defus, which has genus ID 2 as the result shows. Abcus
		// stays because species 2 still belongs to it.
		TaxonDelete delete = TaxonDelete.deleteSpeciesAndUnusedGenera(monitor[0], taxa, synonyms, taxa, List.of(1, 3));
		assertEquals(2, delete.getnSpeciesDeleted());
		assertEquals(Set.of(2), delete.getDeletedGenera());
		// The recorded values show two phases: two species counted against a maximum of 2, then
		// one genus against a maximum of 1.
		assertEquals(List.of("0/2", "0/2", "1/2", "2/2", "0/1", "0/1", "1/1"), progress);
		assertEquals(1, taxa.getGenusCount());
		// Removing taxon 1 also removes the synonym entry, even though taxon 2 is still stored.
		assertTrue(synonyms.getSchemeEntries(1).isEmpty());
	}

	@Test
	void deletesSpeciesOnly() {
		// Without the genus phase Abcus remains even though both of its species are gone.
		TaxonDelete delete = TaxonDelete.deleteSpeciesOnly(taxa, synonyms, List.of(1, 2));
		assertEquals(2, delete.getnSpeciesDeleted());
		assertTrue(delete.getDeletedGenera().isEmpty());
		assertEquals(2, taxa.getGenusCount());
		// An empty ID list deletes nothing.
		assertEquals(0, TaxonDelete.deleteSpeciesOnly(taxa, synonyms, List.of()).getnSpeciesDeleted());
	}

	@Test
	void interruptedDeleteLeavesSynonymyAndGenera() {
		ProgressMonitor monitor = new ProgressMonitor(() -> {});
		// The monitor is interrupted before the delete starts, so no species, synonym entry or
		// genus is removed.
		monitor.interrupt();
		TaxonDelete delete = TaxonDelete.deleteSpeciesAndUnusedGenera(monitor, taxa, synonyms, taxa, List.of(1, 2));
		assertEquals(0, delete.getnSpeciesDeleted());
		assertEquals(2, taxa.getTaxonCount());
		assertEquals(1, synonyms.getSchemeEntries(1).size());
	}
}

/*
 * Tests SynonymyUpdate against in-memory taxon and synonym services. setUp registers four FOR
 * taxa, and the tests rely on these taxa getting spec IDs 1 to 4 in the order listed. Every update
 * works on scheme 1 and is given a question callback that records each question and returns the
 * answer field, so a test sets answer to stand for the user refusing or accepting. The synonym
 * service changes only on commitUpdate, and getSchemeEntries maps each junior ID to its preferred
 * term's ID.
 */
package com.valdetix.model3.taxon.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.SynonymServiceImpl;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonServiceImpl;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynonymyUpdateTest {

	private TaxonServiceImpl taxa;
	private final SynonymServiceImpl synonyms = new SynonymServiceImpl();
	private final List<String> questions = new ArrayList<>();
	/**
	 * The callback reads this field at the moment a question is asked, so a test must set it
	 * before the call that asks.
	 */
	private boolean answer = true;

	@BeforeEach
	void setUp() {
		taxa = new TaxonServiceImpl();
		taxa.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
		for (String name : new String[] {"FOR Abcus alpha", "FOR Abcus beta", "FOR Abcus gamma", "FOR Abcus delta"}) {
			taxa.addTaxon(TaxonFactory.parse(name, 0, TaxonFactory.ParseMode.STRICT, taxa));
		}
	}

	private Taxon taxon(int specID) {
		return taxa.findTaxon(specID).orElseThrow();
	}

	/**
	 * The subject taxon is loaded into scheme 1 together with any synonymy it already has there.
	 */
	private SynonymyUpdate update(int subject) {
		return new SynonymyUpdate(synonyms, taxa, taxon(subject), 1, question -> {
			questions.add(question);
			return answer;
		});
	}

	/**
	 * Sorted, so that comparisons do not depend on the order in which the update holds its
	 * synonyms.
	 */
	private static List<Integer> ids(List<Taxon> list) {
		return list.stream().map(Taxon::getSpecID).sorted().toList();
	}

	@Test
	void editsASynonymy() throws SynonymyUpdate.SynUpdateException {
		SynonymyUpdate update = update(1);
		update.addSynonym(taxon(2));
		update.addSynonym(taxon(3));
		// removeSynonym takes a spec ID, not a Taxon; removing 3 before the commit means only 2 is
		// stored.
		update.removeSynonym(3);
		update.commitUpdate();
		assertEquals(Map.of(2, 1), synonyms.getSchemeEntries(1));

		SynonymyUpdate fromJunior = update(2);
		// An update opened on a junior loads that junior's preferred term, here 1.
		assertEquals(1, fromJunior.getPreferredTerm().getSpecID());
		// After the swap 2 becomes preferred and 1 its junior, so the stored entry turns from 2→1
		// into 1→2.
		fromJunior.swapPreferredTermWithSynonym(taxon(2));
		fromJunior.commitUpdate();
		assertEquals(Map.of(1, 2), synonyms.getSchemeEntries(1));

		SynonymyUpdate other = update(4);
		// Choosing 3 as the preferred term makes the subject 4 a synonym; committing adds 4→3
		// beside the existing 1→2 entry.
		other.setPreferredTerm(taxon(3));
		assertEquals(List.of(4), ids(other.getSynonyms()));
		other.commitUpdate();
		assertEquals(Map.of(1, 2, 4, 3), synonyms.getSchemeEntries(1));
		// None of the steps above needed confirmation, so the callback was never called.
		assertTrue(questions.isEmpty());
	}

	@Test
	void refusesPreferredTermsAsJuniors() throws SynonymyUpdate.SynUpdateException {
		synonyms.addSynonym(1, 2, 1);
		SynonymyUpdate update = update(3);
		// A taxon cannot be added as a synonym of itself.
		assertThrows(SynonymyUpdate.SynUpdateException.class, () -> update.addSynonym(taxon(3)));
		SynonymyUpdate.SynUpdateException e = assertThrows(SynonymyUpdate.SynUpdateException.class,
				() -> update.addSynonym(taxon(1)));
		// Taxon 1 already has junior 2, so it is refused, and the message lists the juniors of the
		// preferred term.
		assertEquals("'FOR   Abcus alpha' is already the preferred term for:\n\nFOR   Abcus beta", e.getMessage());
		// Taxon 2 is already a junior of 1, so adding it asks a question; a refusal leaves the
		// synonym list empty.
		answer = false;
		update.addSynonym(taxon(2));
		assertEquals(List.of(), update.getSynonyms());
		answer = true;
		// Once accepted, the commit moves 2 from scheme entry 2→1 to 2→3, and 1 no longer appears
		// in the map.
		update.addSynonym(taxon(2));
		update.commitUpdate();
		assertEquals(Map.of(2, 3), synonyms.getSchemeEntries(1));
		// One question is asked for each of the two attempts to add taxon 2.
		assertEquals(2, questions.size());
	}

	@Test
	void juniorChosenAsPreferredTermGivesItsSenior() {
		synonyms.addSynonym(1, 2, 1);
		SynonymyUpdate update = update(4);
		answer = false;
		// Choosing the junior 2 as preferred term asks first; after a refusal the update has no
		// preferred term at all.
		update.setPreferredTerm(taxon(2));
		assertNull(update.getPreferredTerm());
		answer = true;
		update.setPreferredTerm(taxon(2));
		// Once accepted, the senior 1 is used in its place, and both the chosen junior 2 and the
		// subject 4 become synonyms.
		assertEquals(1, update.getPreferredTerm().getSpecID());
		assertEquals(List.of(2, 4), ids(update.getSynonyms()));
		// Taxon 3 is not among the synonyms, so a swap with it throws.
		assertThrows(IllegalArgumentException.class, () -> update.swapPreferredTermWithSynonym(taxon(3)));
	}

	@Test
	void clearingAndSwitchingSchemes() {
		synonyms.addSynonym(1, 2, 1);
		SynonymyUpdate update = update(1);
		answer = false;
		// Removing the preferred term itself asks to clear the whole synonymy; with the answer no,
		// taxon 2 stays listed.
		update.removeSynonym(1);
		assertEquals(List.of(2), ids(update.getSynonyms()));
		// Scheme 2 holds no entries, so switching to it leaves no preferred term; switching back
		// reloads scheme 1.
		update.setSynSchID(2);
		assertNull(update.getPreferredTerm());
		update.setSynSchID(1);
		answer = true;
		// This asks the same question as the removal above, and after a yes the commit deletes
		// every entry of scheme 1.
		update.clearSynonymyWithConfirm();
		update.commitUpdate();
		assertTrue(synonyms.getSchemeEntries(1).isEmpty());
		assertEquals(List.of("Clear synonymy for 'FOR   Abcus alpha'?", "Clear synonymy for 'FOR   Abcus alpha'?"), questions);
	}
}

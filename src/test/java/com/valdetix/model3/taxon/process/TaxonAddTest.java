/*
 * Tests TaxonAdd, a multi-stage process in which each go() advances one step. When the process
 * needs a confirmation it sets a current message and waits until setResponse is called. The run
 * helper calls go() only while the process is ready and no message is pending, so each test stops
 * at every question and can check the step, the text and the title. The same in-memory
 * TaxonServiceImpl fills both service parameters, and attemptAddWithoutConfirmations stores the
 * taxa a test needs in place beforehand.
 */
package com.valdetix.model3.taxon.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.Genus;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonServiceImpl;
import com.valdetix.util.process.AbstractMultiStageProcess.ResultType;
import com.valdetix.util.process.ProcessMessage.Response;

import java.awt.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaxonAddTest {

	private TaxonServiceImpl service;

	@BeforeEach
	void setUp() {
		service = new TaxonServiceImpl();
		// Two categories allow the tests to check duplicate rules within one category and across
		// categories.
		service.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
		service.addCategory("DIN", Discipline.PALY, "Dinocysts", Color.GREEN);
	}

	private Taxon parse(String name) {
		// In STRICT mode the leading token of the name is read as the category mnemonic.
		return TaxonFactory.parse(name, 0, TaxonFactory.ParseMode.STRICT, service);
	}

	/** Runs go() until the process asks something or ends. */
	private static void run(TaxonAdd add) {
		// Stops without answering: a pending message must be answered with setResponse before the
		// next run, or the loop exits at once.
		while (add.isReady() && add.getCurrentMessage() == null) {
			add.go();
		}
	}

	@Test
	void addsTaxonStepByStep() {
		TaxonAdd add = new TaxonAdd(service, service, parse("FOR Globigerina bulloides"));
		run(add);
		assertTrue(add.succeeded());
		assertEquals("The taxon was added.", add.getResult().resultMessage());
		assertEquals("FOR   Globigerina bulloides",
				service.findTaxon(add.getSpecID()).orElseThrow().toString(false, true));
		// The genus was new, so the add found no stored genus to reuse.
		assertNull(add.getExistingMatchingGenus());
	}

	@Test
	void invalidTaxonFailsWithMessageFromBundle() {
		Taxon taxon = parse("FOR Globigerina bulloides");
		// 41 characters go one past the 40-character species limit. The process fails with the
		// validator's message and stores nothing.
		taxon.setSpecies("x".repeat(41));
		TaxonAdd add = new TaxonAdd(service, service, taxon);
		run(add);
		assertEquals(ResultType.FAIL, add.getResult().result());
		assertEquals("The taxon has invalid fields:\nspecies must not exceed the character limit of 40",
				add.getResult().resultMessage());
		assertEquals(0, service.getTaxonCount());
	}

	private TaxonAdd added(String name) {
		// Adds without confirmation prompts and asserts success, so the tests that use it start
		// from a known state.
		TaxonAdd add = TaxonAdd.attemptAddWithoutConfirmations(service, service, parse(name));
		assertTrue(add.succeeded());
		return add;
	}

	@Test
	void questionableQualifierIsConfirmed() {
		TaxonAdd add = new TaxonAdd(service, service, parse("FOR Globigerina ?bulloides"));
		run(add);
		assertEquals("The taxon has a questionable (?) qualifier.\nDo you want to continue?", add.getCurrentMessage().message);
		// The "?" qualifier stops the process at CONFIRM_QUALIFIERS until a response is given.
		assertEquals(TaxonAdd.TaxonAddStep.CONFIRM_QUALIFIERS, add.getCurrentStep());
		add.setResponse(Response.YES);
		run(add);
		assertTrue(add.succeeded());
	}

	@Test
	void taxonAlreadyInTheCategoryFails() {
		added("FOR Abcus defus");
		// The duplicate check ignores case in both the genus and the species, so "abcus DEFUS"
		// matches "Abcus defus".
		TaxonAdd add = new TaxonAdd(service, service, parse("FOR abcus DEFUS"));
		run(add);
		assertEquals("This taxon already exists in the category.", add.getResult().resultMessage());
		// Qualifiers of the taxon itself make another taxon.
		added("FOR Abcus cf. defus");
		assertEquals(2, service.getTaxonCount());
	}

	@Test
	void taxonInOtherCategoriesIsConfirmedOrCancelled() {
		added("DIN Abcus defus");
		TaxonAdd add = new TaxonAdd(service, service, parse("FOR Abcus defus"));
		run(add);
		assertEquals("This taxon already exists in category DIN.\nDo you want to add it anyway?", add.getCurrentMessage().message);
		assertEquals("Duplicate taxon", add.getCurrentMessage().title);
		// CANCEL ends the process at once: it is no longer ready, the result is FAIL, and nothing
		// is added.
		add.setResponse(Response.CANCEL);
		assertFalse(add.isReady());
		assertEquals(ResultType.FAIL, add.getResult().result());
		assertEquals(1, service.getTaxonCount());

		// With a second category holding the same taxon the message switches to the plural
		// "categories"; only its opening is checked, since the order of the mnemonics is not
		// asserted.
		service.addCategory("NAN", Discipline.NANNO, "Nannofossils", Color.RED);
		added("NAN Abcus defus");
		add = new TaxonAdd(service, service, parse("FOR Abcus defus"));
		run(add);
		assertTrue(add.getCurrentMessage().message.startsWith("This taxon already exists in categories "));
	}

	@Test
	void genusInAnotherCategoryIsConfirmed() {
		added("DIN Abcus defus");
		TaxonAdd add = new TaxonAdd(service, service, parse("FOR Abcus ghius"));
		run(add);
		assertEquals("This genus already exists in category DIN.\nDo you want to add it to Foraminifera as well?",
				add.getCurrentMessage().message);
		assertEquals("Duplicate genus", add.getCurrentMessage().title);
		// Answering YES creates a second Abcus genus for FOR instead of reusing the DIN one, so no
		// existing matching genus is reported and two genera are stored.
		add.setResponse(Response.YES);
		run(add);
		assertTrue(add.succeeded());
		assertNull(add.getExistingMatchingGenus());
		assertEquals(2, service.getGenusCount());
	}

	@Test
	void newSpeciesJoinsTheStoredGenus() {
		Taxon first = service.findTaxon(added("FOR Abcus defus").getSpecID()).orElseThrow();
		// This parse overload looks up the stored genus and returns the same object, so a name
		// without a category prefix still reaches FOR through that genus.
		Taxon second = TaxonFactory.parse("Abcus ghius", 0, false, service, service);
		assertSame(first.getGenus(), second.getGenus());
		TaxonAdd add = TaxonAdd.attemptAddWithoutConfirmations(service, service, second);
		assertTrue(add.succeeded(), String.valueOf(add.getResult()));
		// The add reuses the stored genus instead of creating one, so the genus count stays at 1.
		assertSame(first.getGenus(), add.getExistingMatchingGenus());
		assertSame(first.getGenus(), service.findTaxon(add.getSpecID()).orElseThrow().getGenus());
		assertEquals("FOR", first.getGenus().getCategory().getMnemonic());
		assertEquals(1, service.getGenusCount());
	}
}

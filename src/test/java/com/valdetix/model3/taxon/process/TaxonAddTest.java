package com.valdetix.model3.taxon.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonServiceImpl;
import com.valdetix.util.process.AbstractMultiStageProcess.ResultType;

import java.awt.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaxonAddTest {

	private TaxonServiceImpl service;

	@BeforeEach
	void setUp() {
		service = new TaxonServiceImpl();
		service.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);
		service.addCategory("DIN", Discipline.PALY, "Dinocysts", Color.GREEN);
	}

	private Taxon parse(String name) {
		return TaxonFactory.parse(name, 0, TaxonFactory.ParseMode.STRICT, service);
	}

	/** Runs go() until the process asks something or ends. */
	private static void run(TaxonAdd add) {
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
		assertNull(add.getExistingMatchingGenus());
	}

	@Test
	void invalidTaxonFailsWithMessageFromBundle() {
		Taxon taxon = parse("FOR Globigerina bulloides");
		taxon.setSpecies("x".repeat(41));
		TaxonAdd add = new TaxonAdd(service, service, taxon);
		run(add);
		assertEquals(ResultType.FAIL, add.getResult().result());
		assertEquals("The taxon has invalid fields:\nspecies must not exceed the character limit of 40",
				add.getResult().resultMessage());
		assertEquals(0, service.getTaxonCount());
	}
}

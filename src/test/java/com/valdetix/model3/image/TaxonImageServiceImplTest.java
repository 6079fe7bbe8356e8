/*
 * Tests the taxon image store: sets kept per taxon in the order added, lookup of a set by its own
 * ID, and which set is the type set. It also covers deletion and the replacement of a set that has
 * the same ID.
 */
package com.valdetix.model3.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TaxonImageServiceImplTest {

	private final TaxonImageServiceImpl service = new TaxonImageServiceImpl();

	@Test
	void keepsTaxonImageSets() {
		TaxonImageSet plain = new TaxonImageSet(4, 10, false);
		TaxonImageSet type = new TaxonImageSet(7, 10, false);
		service.addTaxonImageSet(10, plain);
		service.addTaxonImageSet(10, type);
		assertFalse(service.hasTypeImage(10));
		// With no set marked as type, the type set ID is -1.
		assertEquals(-1, service.getTypeImageSetID(10));
		service.setTaxonImageSetType(10, type, true);
		assertTrue(service.hasTypeImage(10));
		assertEquals(7, service.getTypeImageSetID(10));
		assertEquals(List.of(plain, type), service.getImages(10));
		assertSame(type, service.getTaxonImageSet(7));

		service.deleteTaxonImageSet(10, type);
		assertEquals(List.of(plain), service.getImages(10));
		assertNull(service.getTaxonImageSet(7));
		assertTrue(service.getImages(11).isEmpty());
	}

	@Test
	void setWithTheSameIdIsReplacedInPlace() {
		service.addTaxonImageSet(10, new TaxonImageSet(4, 10, false));
		service.addTaxonImageSet(10, new TaxonImageSet(5, 10, true));
		TaxonImageSet replacement = new TaxonImageSet(4, 10, true);
		// A set with an existing ID takes the old one's place in the list instead of being
		// appended.
		service.addTaxonImageSet(10, replacement);
		assertSame(replacement, service.getImages(10).get(0));
		assertEquals(2, service.getImages(10).size());
		// With 4 and 5 both made with the flag set, 4, the first in the list, is reported;
		// unmarking it leaves 5.
		assertEquals(4, service.getTypeImageSetID(10));
		service.setTaxonImageSetType(10, replacement, false);
		assertEquals(5, service.getTypeImageSetID(10));
	}
}

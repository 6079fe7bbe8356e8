/*
 * Tests the static event type prefixes and how toString and the type lookups read them.
 * setPrefixes takes them in the order well top, well base, scheme top, scheme base.
 */
package com.valdetix.model3.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventTypeTest {

	@AfterEach
	void clearPrefixes() {
		EventType.setPrefixes(null, null, null, null, true);
	}

	@Test
	void prefixesNameTheTypes() {
		EventType.setPrefixes("FDO", "LDO", "LAD", "FAD", false);
		// The no-context form joins the well and scheme prefixes; Single has no prefix within a
		// context but keeps its name standing alone.
		assertEquals("FDO/LAD", EventType.TOP.toString());
		assertEquals("LDO", EventType.BASE.toString(EventContext.WELL));
		assertEquals("FAD", EventType.BASE.toString(EventContext.SCHEME));
		assertEquals("Single", EventType.SINGLE.toString());
		assertEquals("", EventType.SINGLE.toString(EventContext.WELL));
		assertEquals("Single", EventType.SINGLE.toStringStandalone(EventContext.WELL));
		assertEquals(EventType.BASE, EventType.getType("LDO"));
		assertEquals(EventType.TOP, EventType.parseType(" lad "));
	}

	@Test
	void sameOrMissingPrefixesInToString() {
		assertEquals("Top", EventType.TOP.toString());
		// Prefixes are trimmed, so equal ones collapse into one; an empty one shows the default
		// text, and getDefaultPrefix reports null for it.
		EventType.setPrefixes("FO", "LO", " FO ", "", true);
		assertEquals("FO", EventType.TOP.toString());
		assertEquals("LO/Base", EventType.BASE.toString());
		assertNull(EventType.getDefaultPrefix(EventType.BASE, EventContext.SCHEME));
	}

	@Test
	void oneUnsetPrefixReadsAsTheContextText() {
		EventType.setPrefixes("FDO", "LDO", null, null, false);
		assertEquals("FDO/Top", EventType.TOP.toString());
		// A blank prefix is treated like a missing one.
		EventType.setPrefixes("  ", null, "LAD", " FAD ", true);
		assertEquals("Top/LAD", EventType.TOP.toString());
		assertEquals("Base/FAD", EventType.BASE.toString());
	}

	@Test
	void typeLookups() {
		// getType falls back to Single for null and "0" and knows LAD and FAD with no prefixes
		// set, while parseType answers null for Single and for null.
		assertEquals(EventType.SINGLE, EventType.getType(null));
		assertEquals(EventType.SINGLE, EventType.getType("0"));
		assertEquals(EventType.TOP, EventType.getType("LAD"));
		assertEquals(EventType.BASE, EventType.getType("FAD"));
		assertEquals(EventType.BASE, EventType.getType("base of"));
		assertEquals(EventType.BASE, EventType.getType("Last"));
		assertEquals(EventType.TOP, EventType.getType("First"));
		assertEquals(EventType.BASE, EventType.parseType("lo"));
		assertNull(EventType.parseType("Single"));
		assertNull(EventType.parseType(null));
	}
}

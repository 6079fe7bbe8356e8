/*
 * Tests the in-memory web service description store: IDs handed out to new entries, filtering by
 * type in ID order, whole-record updates of known IDs only, and deletion. It also checks the
 * masked text of login credentials.
 */
package com.valdetix.model3.external;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class WebServiceDescriptionServiceImplTest {

	private final WebServiceDescriptionServiceImpl service = new WebServiceDescriptionServiceImpl();

	private static WebServiceDescription description(int id, WebServiceType type, String name) {
		return new WebServiceDescription(id, type, name, "https://localhost/" + name, "", "", "", true, false);
	}

	@Test
	void keepsServiceDescriptions() {
		// ID 0 on an empty store becomes 1.
		WebServiceDescription added = service.addServiceDescription(description(0, WebServiceType.WITSML, "Store"));
		assertEquals(1, added.ID());
		assertEquals("Store", added.toString());
		service.addServiceDescription(description(5, WebServiceType.SCAMPI, "Lab"));
		// ID -1 also counts as new and gets one past the highest stored ID, 5 + 1 = 6, skipping
		// the gap.
		assertEquals(6, service.addServiceDescription(description(-1, WebServiceType.WITSML, "Archive")).ID());
		assertEquals(List.of("Store", "Archive"),
				service.getServiceDescriptions(WebServiceType.WITSML).stream().map(WebServiceDescription::name).toList());

		// The update replaces the whole record, type included, so the SCAMPI list becomes empty.
		service.updateServiceDescription(5, description(5, WebServiceType.WITSML, "Lab2"));
		assertEquals("Lab2", service.getServiceDescription(5).orElseThrow().name());
		assertTrue(service.getServiceDescriptions(WebServiceType.SCAMPI).isEmpty());
		service.deleteServiceDescription(1);
		assertTrue(service.getServiceDescription(1).isEmpty());
		// The password part of the credentials prints as asterisks.
		assertEquals("jdoe/******", new SimpleLoginCredentials("jdoe", "secret").toString());
	}

	@Test
	void updateOfAnUnknownIdIsRefused() {
		assertThrows(IllegalArgumentException.class,
				() -> service.updateServiceDescription(3, description(3, WebServiceType.SCAMPI, "Lab")));
		// A refused update adds nothing.
		assertTrue(service.getServiceDescription(3).isEmpty());
	}
}

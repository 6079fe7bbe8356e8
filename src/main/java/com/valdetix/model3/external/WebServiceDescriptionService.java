/*
 * The contract for listing service descriptions by type, finding one by ID as an Optional, and
 * adding, updating or deleting them by ID.
 */
package com.valdetix.model3.external;

import java.util.List;
import java.util.Optional;

public interface WebServiceDescriptionService {

	 List<WebServiceDescription> getServiceDescriptions(WebServiceType type);

	 Optional<WebServiceDescription> getServiceDescription(int id);

	 WebServiceDescription addServiceDescription(WebServiceDescription description);

	 WebServiceDescription updateServiceDescription(int id, WebServiceDescription newDescription);

	 void deleteServiceDescription(int id);

}

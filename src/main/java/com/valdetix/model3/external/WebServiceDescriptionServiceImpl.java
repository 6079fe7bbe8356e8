package com.valdetix.model3.external;

import java.util.List;
import java.util.Optional;
import java.util.TreeMap;

/**
 * In-memory store of web service descriptions keyed by ID; lists come back in ID order.
 */
public class WebServiceDescriptionServiceImpl implements WebServiceDescriptionService {

	private final TreeMap<Integer, WebServiceDescription> descriptions = new TreeMap<>();

	@Override
	public List<WebServiceDescription> getServiceDescriptions(WebServiceType type) {
		return descriptions.values().stream().filter(d -> d.type() == type).toList();
	}

	@Override
	public Optional<WebServiceDescription> getServiceDescription(int id) {
		return Optional.ofNullable(descriptions.get(id));
	}

	/**
	 * An ID below 1 asks for a new one, one past the highest stored ID.
	 */
	@Override
	public WebServiceDescription addServiceDescription(WebServiceDescription description) {
		if (description.ID() < 1) {
			description = description.withID(descriptions.isEmpty() ? 1 : descriptions.lastKey() + 1);
		}
		descriptions.put(description.ID(), description);
		return description;
	}

	@Override
	public WebServiceDescription updateServiceDescription(int id, WebServiceDescription newDescription) {
		if (!descriptions.containsKey(id)) {
			throw new IllegalArgumentException("Cannot update web service description: " + id);
		}
		descriptions.put(id, newDescription);
		return newDescription;
	}

	@Override
	public void deleteServiceDescription(int id) {
		descriptions.remove(id);
	}
}

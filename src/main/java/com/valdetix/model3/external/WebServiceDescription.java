/*
 * An immutable description of a configured web service. toString shows only the name, and withID
 * copies every other field under a new ID.
 */
package com.valdetix.model3.external;

public record WebServiceDescription
	(int ID, WebServiceType type, String name, String URL, String authority, String clientID, String scope,
	 boolean requiresCredentials, boolean proxy) {

	public String toString() {
		return name;
	}

	WebServiceDescription withID(int newID) {
		return new WebServiceDescription(newID, type, name, URL, authority, clientID, scope, requiresCredentials, proxy);
	}

}

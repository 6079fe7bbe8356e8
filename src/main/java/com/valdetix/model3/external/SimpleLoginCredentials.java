package com.valdetix.model3.external;

public record SimpleLoginCredentials (String username, String password) {

	/**
	 * Masks the password as one asterisk per character, showing only its length.
	 */
	@Override
	public String toString() {
		return username + "/" + "*".repeat(password.length());
	}
}

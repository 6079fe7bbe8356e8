/*
 * The kinds of web service a WebServiceDescription can name; getServiceDescriptions filters its
 * listings by this type.
 */
package com.valdetix.model3.external;

public enum WebServiceType {

	WITSML,
	SCAMPI

}

/*
 * Checks that customer text is trimmed and split into company and location at the first slash that
 * follows the company name: "Acme Oil/Aberdeen/North" gives "Acme Oil" and "Aberdeen/North".
 * toString joins the two with ", ", drops a blank location, and returns "" for null; a leading
 * slash stays part of the company.
 */
package com.valdetix.model3.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LicenseCustomerTest {

  @Test
  void parsesCompanyAndLocation() {
    LicenseCustomer customer = new LicenseCustomer(" Acme Oil/Aberdeen/North ");
    assertEquals("Acme Oil", customer.getCompany());
    assertEquals("Aberdeen/North", customer.getLocation());
    assertEquals("Acme Oil, Aberdeen/North", customer.toString());
    assertFalse(customer.isValdeTix());
  }

  @Test
  void textWithoutLocation() {
    assertEquals("Acme", new LicenseCustomer("Acme").toString());
    assertEquals("/Acme", new LicenseCustomer("/Acme").getCompany());
    assertEquals("", new LicenseCustomer(null).toString());
    assertEquals("Acme", new LicenseCustomer("Acme/ ").toString());
    assertTrue(new LicenseCustomer("ValdeTix Ltd/Oslo").isValdeTix());
  }
}

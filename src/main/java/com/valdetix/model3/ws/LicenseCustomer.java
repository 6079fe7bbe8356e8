/*
 * Splits a license text into a company and a location at the first slash, and offers a check for a
 * "ValdeTix" company prefix and a comma-joined display form.
 */
package com.valdetix.model3.ws;

public class LicenseCustomer {

  private final String company;
  private final String location;

  public LicenseCustomer(String licenseText) {
    if (licenseText != null) {
      licenseText = licenseText.trim();
      int breakIndex = licenseText.indexOf('/');
      // A slash at index 0 does not split: "A/B" gives company "A" and location "B", but "/B"
      // keeps "/B" as the company with an empty location.
      if (breakIndex > 0) {
        company = licenseText.substring(0, breakIndex);
        location = licenseText.substring(breakIndex + 1);
      }
      else {
        company = licenseText;
        location = "";
      }
    }
    else {
      company = "";
      location = "";
    }
  }

  public boolean isValdeTix() {
    return company.startsWith("ValdeTix");
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder(company);
    if(!location.isBlank()) {
      s.append(", ").append(location);
    }
    return s.toString();
  }

  public String getCompany() {
    return company;
  }

  public String getLocation() {
    return location;
  }


}

/*
 * Keeps abundance schemes in memory keyed by ID, and separately stores, per scheme ID, a link to
 * another scheme. Adding a scheme with ID 0 rebuilds it under the next ID before validation.
 * Update and delete read or replace map entries directly without validation.
 */
package com.valdetix.model3.well.analysis.hdr;

import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.validation.SbugsValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class AbundanceSchemeServiceImpl
    implements
      AbundanceSchemeService {

  /**
   * HashMap keeps no insertion order, so getAllAbundanceSchemes returns schemes in no defined
   * order.
   */
  private final HashMap<Integer, AbundanceScheme> abundanceSchemes = new HashMap<>();

  @Override
  public Optional<AbundanceScheme> findAbundanceScheme(int abnSchID) {
    return Optional.ofNullable(abundanceSchemes.get(abnSchID));
  }

  @Override
  public List<AbundanceScheme> getAllAbundanceSchemes() {
    return new ArrayList<>(abundanceSchemes.values());
  }

  @Override
  public int getAbundanceSchemeCount() {
    return abundanceSchemes.size();
  }

  @Override
  public AbundanceScheme addAbundanceScheme(AbundanceScheme scheme) {
    // Assign a new ID when none is set
    int abnSchID = scheme.getAbnSchID();
    if (abnSchID == 0) {
      // One more than the highest stored ID: IDs 3 and 7 give 8, and an empty map gives 1.
      abnSchID =
          abundanceSchemes.values().stream().map(AbundanceScheme::getAbnSchID).max(Integer::compare).orElse(0) + 1;
      String schemeName = scheme.getName();

      // The rebuilt scheme gets a fresh audit and copies of the entries. The name is set
      // afterwards because this constructor takes none.
      scheme = new AbundanceSchemeImpl(abnSchID, new AuditImpl(), scheme.getEntries());
      ((AbundanceSchemeImpl)scheme).setName(schemeName);
    }

    // Validate scheme
    SbugsValidator validator = SbugsValidator.validate(scheme, SbugsValidator.ValidationStrategy.IGNORE_ID);
    // When validation fails, a warning is printed and the scheme is still stored. The existing-ID
    // check is skipped in that branch, so the put below overwrites any scheme under the same ID.
    if (!validator.isValid()) {
      System.out.println("WARNING: invalid abundance scheme in workspace " + validator.getMessages());
    } else if (abundanceSchemes.get(scheme.getAbnSchID()) != null) {
      throw new IllegalStateException("Scheme already exists");
    }

    abundanceSchemes.put(scheme.getAbnSchID(), scheme);
    return scheme;
  }

  @Override
  public void deleteAbundanceScheme(int abnSchID) {
    abundanceSchemes.remove(abnSchID);
  }

  @Override
  public void updateAbundanceScheme(AbundanceSchemeImpl updatedScheme) {
    // Inserts or replaces under the scheme's ID, with no validation or existence check.
    abundanceSchemes.put(updatedScheme.getAbnSchID(), updatedScheme);
  }

  /**
   * Keyed by scheme ID. setLink requires the key scheme to be stored, but the linked scheme need
   * not be, and deleteAbundanceScheme leaves links in place.
   */
  private HashMap<Integer, AbundanceScheme> links = new HashMap<>();

  public Integer getLink(int abnSchID) {
    // The linked scheme's ID, or null when no link is set for abnSchID.
    return Optional.ofNullable(links.get(abnSchID)).map(AbundanceScheme::getAbnSchID).orElse(null);
  }

  public AbundanceScheme getLinkObject(int abnSchID) {
    return links.get(abnSchID);
  }

  public void setLink(int abnSchID, AbundanceScheme linkAbnSch) {
    // Throws IllegalArgumentException when abnSchID is not stored. A null linkAbnSch is stored as
    // given, and getLink then reports null.
    if (abundanceSchemes.get(abnSchID) == null) {
      throw new IllegalArgumentException("Abundance scheme " + abnSchID + " does not exist in workspace");
    }
    links.put(abnSchID, linkAbnSch);
  }
}

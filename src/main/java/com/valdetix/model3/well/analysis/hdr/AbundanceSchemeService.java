/*
 * Defines storage of abundance schemes by ID and adds shared rules on top of it: case-insensitive
 * name uniqueness, the choice of a default scheme, and an entry-by-entry equivalence test.
 */
package com.valdetix.model3.well.analysis.hdr;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public interface AbundanceSchemeService {

  Optional<AbundanceScheme> findAbundanceScheme(int abnSchID);

  List<AbundanceScheme> getAllAbundanceSchemes();

  int getAbundanceSchemeCount();

  AbundanceScheme addAbundanceScheme(AbundanceScheme scheme);

  void updateAbundanceScheme(AbundanceSchemeImpl updatedScheme);

  void deleteAbundanceScheme(int abnSchID);

  /**
   * Returns false when another scheme already uses the name, ignoring case. A positive existingID
   * leaves that scheme out, so a scheme keeps its own name without a clash. An ID of 0 or less
   * checks against every scheme.
   */
  default boolean checkName(String proposedName, int existingID) {
    for (AbundanceScheme scheme : getAllAbundanceSchemes()) {
      if (existingID > 0 && scheme.getAbnSchID() == existingID) {
        continue;
      }
      if (scheme.getName().equalsIgnoreCase(proposedName)) {
        return false;
      }
    }
    return true;
  }

  /**
   * The first scheme named "Default Abundance Scheme" in any letter case wins, in the order
   * getAllAbundanceSchemes returns. Otherwise the lowest ID is returned, or null when there are no
   * schemes.
   */
  public default AbundanceScheme getDefaultAbundanceScheme() {
    List<AbundanceScheme> allSchemes = getAllAbundanceSchemes();

    // first one named 'Default Abundance Scheme' or lowest ID if not found
    return allSchemes.stream()
        .filter(s -> s.getName().equalsIgnoreCase("Default Abundance Scheme"))
        .findFirst()
        .orElseGet(
            () -> allSchemes.stream().sorted(Comparator.comparingInt(AbundanceScheme::getAbnSchID)).findFirst()
                .orElse(null));
  }

  /**
   * Equal entry counts, then position by position equal low bounds and case-insensitively equal
   * abbreviations. Names, descriptions and output values are ignored, and entry order matters.
   */
  static boolean checkEquivalence(AbundanceScheme sch1, AbundanceScheme sch2) {
    if (sch1.getEntryCount() != sch2.getEntryCount()) {
      return false;
    }
    for (int i = 0; i < sch1.getEntryCount(); i++) {
      AbundanceScheme.AbundanceSchemeEntry sch1Entry = sch1.getEntry(i);
      AbundanceScheme.AbundanceSchemeEntry sch2Entry = sch2.getEntry(i);
      if (sch1Entry.lowBound() != sch2Entry.lowBound() || !sch1Entry.abr().equalsIgnoreCase(sch2Entry.abr())) {
        return false;
      }
    }
    return true;
  }
}

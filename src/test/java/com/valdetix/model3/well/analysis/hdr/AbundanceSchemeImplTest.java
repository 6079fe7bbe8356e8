/*
 * Checks how an abundance scheme sorts its entries, maps counts to abbreviations and back, and
 * reports validation faults. It also checks the in-memory scheme service: ID allocation, the
 * default scheme, name checks, equivalence and links. A scheme's entries are ordered by their
 * third value, the minimum count, so index lookups assume sortEntries has been called.
 */
package com.valdetix.model3.well.analysis.hdr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.well.analysis.hdr.AbundanceScheme.AbundanceSchemeEntry;

import java.util.List;

import org.junit.jupiter.api.Test;

class AbundanceSchemeImplTest {

  private static AbundanceSchemeImpl scheme(int abnSchID, String name) {
    // The entries are given out of order. sortEntries puts them into minimum-count order: + (0), R
    // (1), VR (3), CM (10), A (50).
    AbundanceSchemeImpl scheme = new AbundanceSchemeImpl(abnSchID, new AuditImpl(), List.of(
        new AbundanceSchemeEntry("Common", "CM", 10, 0),
        new AbundanceSchemeEntry("Outside the count", "+", 0, 0),
        new AbundanceSchemeEntry("Rare", "R", 1, 2),
        new AbundanceSchemeEntry("Very rare", "VR", 3, 0),
        new AbundanceSchemeEntry("Abundant", "A", 50, 60)));
    scheme.setName(name);
    scheme.sortEntries();
    return scheme;
  }

  @Test
  void looksUpAbundances() {
    AbundanceSchemeImpl scheme = scheme(0, "Standard");
    assertEquals(List.of("+", "R", "VR", "CM", "A"), scheme.getEntries().stream().map(AbundanceSchemeEntry::abr).toList());
    // A count maps to the entry with the highest minimum not above it. For 2, R (1) is chosen
    // because VR needs 3. For 5, VR at index 2 is chosen. "c" is expected to resolve to index 3,
    // the CM entry.
    assertEquals("R", scheme.getSubjAbundByCount(2));
    assertEquals(2, scheme.getCountBySubjAbund("r"));
    assertEquals(2, scheme.getIndex(5));
    assertEquals(3, scheme.getIndex("c"));
    // Only the last entry, A, cannot be incremented. Validation rows are numbered from 1, so the
    // "+" entry is reported at row 1.
    assertTrue(scheme.canIncrementSubjAbund("VR"));
    assertFalse(scheme.canIncrementSubjAbund("A"));
    assertEquals(List.of("Entry at row 1 contains non-letter characters"), scheme.validateEntries());
    assertEquals("Rare", scheme.findEntryByName("RARE").orElseThrow().entryName());
  }

  @Test
  void countLookupEnds() {
    AbundanceSchemeImpl scheme = scheme(1, "Standard");
    // 0 gives "+", and any count at or above 50 gives "A": the minimum itself counts, while 49
    // stays at "CM".
    assertEquals("+", scheme.getSubjAbundByCount(0));
    assertEquals("A", scheme.getSubjAbundByCount(500));
    assertEquals("A", scheme.getSubjAbundByCount(50));
    assertEquals("CM", scheme.getSubjAbundByCount(49));
    // Once "+" is removed, a count of 0 lies below every minimum and falls back to the first
    // entry, R. A blank abbreviation maps to count 0, and an unknown one gives index -1.
    scheme.removeEntry(0);
    assertEquals("R", scheme.getSubjAbundByCount(0));
    assertEquals(60, scheme.getCountBySubjAbund("A"));
    assertEquals(0, scheme.getCountBySubjAbund(" "));
    assertEquals(-1, scheme.getIndex("Z"));
    // With no entries, count lookup returns the OTC_STRG constant, index lookup returns -1, and no
    // abbreviation can be incremented.
    scheme.clearEntries();
    assertEquals(AbundanceScheme.OTC_STRG, scheme.getSubjAbundByCount(3));
    assertEquals(-1, scheme.getIndex(3));
    assertFalse(scheme.canIncrementSubjAbund("R"));
  }

  @Test
  void validateEntriesReportsEveryFault() {
    // The report lists per-row faults in row order, then duplicate abbreviations, descriptions and
    // values. Row 1 has both a blank abbreviation and a blank name. Row 2 has a digit and a
    // minimum of -1. Rows 3 and 4 have five letters, which is over 4. Rows 1 and 3 share the value
    // 1.
    AbundanceSchemeImpl scheme = new AbundanceSchemeImpl(1);
    scheme.addEntries(List.of(new AbundanceSchemeEntry("", " ", 1, 0), new AbundanceSchemeEntry("Rare", "R1", -1, 0),
        new AbundanceSchemeEntry("Rare", "ABCDE", 1, 0), new AbundanceSchemeEntry("Other", "ABCDE", 2, 0)));
    assertEquals(List.of("Entry at row 1 is blank", "Description at row 1 is blank",
        "Entry at row 2 contains non-letter characters", "Minimum value at row 2 is invalid",
        "Entry at row 3 exceeds maximum length of 4", "Entry at row 4 exceeds maximum length of 4",
        "Duplicate entries: ABCDE", "Duplicate descriptions: Rare", "Duplicate values: 1"), scheme.validateEntries());
    // These nine entries bring the total to 13. The entry-count fault is then reported first,
    // ahead of the duplicate "E"/"EX"/"EXX" abbreviations these entries create.
    for (int i = 0; i < 9; i++) {
      scheme.addEntry(new AbundanceSchemeEntry("E" + i, "E" + "X".repeat(i % 3), 10 + i, 0));
    }
    assertEquals("Too many entries (max 12)", scheme.validateEntries().get(0));
  }

  /** A scheme without the "+" entry, which validateEntries refuses. */
  private static AbundanceSchemeImpl valid(int abnSchID, String name) {
    // Dropping index 0 relies on the helper having sorted the entries, so that "+" is first.
    AbundanceSchemeImpl scheme = scheme(abnSchID, name);
    scheme.removeEntry(0);
    return scheme;
  }

  @Test
  void serviceStoresSchemes() {
    // An incoming ID of 0 gets the next free ID (1, then 8, one above the stored 7). A non-zero ID
    // is kept, and adding the same non-zero ID again throws IllegalStateException.
    AbundanceSchemeServiceImpl service = new AbundanceSchemeServiceImpl();
    AbundanceScheme first = service.addAbundanceScheme(valid(0, "Standard"));
    assertEquals(1, first.getAbnSchID());
    assertEquals("Standard", first.getName());
    AbundanceScheme second = service.addAbundanceScheme(valid(7, "Default abundance scheme"));
    assertEquals(8, service.addAbundanceScheme(valid(0, "Third")).getAbnSchID());
    assertThrows(IllegalStateException.class, () -> service.addAbundanceScheme(valid(7, "Again")));
    // The scheme named "Default abundance scheme" is expected to be the default. Once it is
    // deleted, the default falls back to the scheme with ID 1.
    assertEquals(second, service.getDefaultAbundanceScheme());
    // Names are compared without case. The check passes only when the matching scheme is the one
    // whose ID is given, so 1 may keep "Standard" but 0 may not use it. Schemes with different IDs
    // and names are still equivalent when their entries match.
    assertFalse(service.checkName("STANDARD", 0));
    assertTrue(service.checkName("standard", 1));
    assertTrue(AbundanceSchemeService.checkEquivalence(first, second));

    // The copy constructor lets one entry change without touching the stored scheme. After the
    // update, ID 7 has a new abbreviation and is no longer equivalent to the first scheme.
    AbundanceSchemeImpl changed = new AbundanceSchemeImpl(second);
    changed.setEntry(0, new AbundanceSchemeEntry("Outside", "P", 0, 0));
    service.updateAbundanceScheme(changed);
    assertFalse(AbundanceSchemeService.checkEquivalence(first, service.findAbundanceScheme(7).orElseThrow()));
    // A link is stored under the given key and points to the scheme's ID. A key with no link
    // returns null, and key 99 is rejected.
    service.setLink(1, second);
    assertEquals(7, service.getLink(1));
    assertNull(service.getLink(7));
    assertThrows(IllegalArgumentException.class, () -> service.setLink(99, second));

    service.deleteAbundanceScheme(7);
    assertEquals(first, service.getDefaultAbundanceScheme());
    assertEquals(2, service.getAbundanceSchemeCount());
    // stream().sorted() uses the schemes' natural ordering. It would throw ClassCastException if
    // AbundanceScheme were not Comparable.
    assertEquals(List.of("Standard", "Third"), service.getAllAbundanceSchemes().stream().sorted().map(AbundanceScheme::getName).toList());
  }
}

/*
 * Holds one editable abundance scheme: an ID, a trimmed name, an audit record and an ordered list
 * of entries that map counts to short abbreviations. Lookups by count depend on the entries being
 * in ascending low-bound order, which sortEntries sets up; no other method reorders them. Text
 * lookups try an exact abbreviation match before a prefix match, and the index and increment
 * helpers are built on those two lookups. validateEntries collects every rule breach as a message
 * rather than stopping at the first.
 */
package com.valdetix.model3.well.analysis.hdr;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.validation.Ident;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.Validatable;
import com.valdetix.model3.validation.Validation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Validatable
public final class AbundanceSchemeImpl
    implements
      AbundanceScheme {

  /**
   * Fixed at construction; the service treats 0 as not yet assigned and gives such a scheme a new
   * ID when it is added.
   */
  private final int abnSchID;

  @NotEmptyString(fieldName = "scheme name")
  @LimitedLengthString
  private String name = "";

  private final Audit audit;

  /**
   * Entries are copied in by the constructors and copied out by getEntries. Changing a returned
   * list does not change this scheme, so only the add, set, insert, remove and clear methods alter
   * it.
   */
  private final List<AbundanceSchemeEntry> entries = new ArrayList<>();

  public AbundanceSchemeImpl(int abnSchID) {
    // Starts with an empty name, a fresh audit and no entries.
    this(abnSchID, new AuditImpl(), Collections.emptyList());
  }

  public AbundanceSchemeImpl(int abnSchID, AuditImpl audit, List<AbundanceSchemeEntry> entries) {
    this.abnSchID = abnSchID;
    this.audit = audit;
    this.entries.addAll(entries);
  }

  /**
   * The new scheme has its own entry list but the same audit object and entry records as the
   * source.
   */
  public AbundanceSchemeImpl(AbundanceScheme abundanceScheme) {
    this.abnSchID = abundanceScheme.getAbnSchID();
    this.name = abundanceScheme.getName();
    this.audit = abundanceScheme.getAudit();
    this.entries.addAll(abundanceScheme.getEntries());
  }

  @Ident
  @Override
  public int getAbnSchID() {
    return abnSchID;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    // A null name becomes empty and surrounding whitespace is removed, so getName never returns
    // null.
    this.name = StringUtils.trimToEmpty(Objects.requireNonNullElse(name, ""));
  }

  @Override
  public List<AbundanceSchemeEntry> getEntries() {
    return new ArrayList<>(entries);
  }

  @Override
  public int getEntryCount() {
    return entries.size();
  }

  @Override
  public AbundanceSchemeEntry getEntry(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0 to getEntryCount() - 1.
    return entries.get(index);
  }

  public void addEntry(AbundanceSchemeEntry entry) {
    entries.add(entry);
  }

  public void addEntries(Collection<AbundanceSchemeEntry> toAdd) {
    entries.addAll(toAdd);
  }

  public void setEntry(int index, AbundanceSchemeEntry entry) {
    entries.set(index, entry);
  }

  public void insertEntry(int index, AbundanceSchemeEntry entry) {
    entries.add(index, entry);
  }

  public void removeEntry(int index) {
    entries.remove(index);
  }

  public void clearEntries() {
    entries.clear();
  }

  @Override
  public Audit getAudit() {
    return audit;
  }

  @Validation
  public List<String> validateEntries() {
    // Row numbers in messages are 1-based. A scheme of 13 entries reports "Too many entries (max
    // 12)", and every row is still checked.
    List<String> validationMessages = new ArrayList<>();

    if (entries.size() > AbundanceScheme.MAX_CLASSES) {
      validationMessages.add("Too many entries (max " + AbundanceScheme.MAX_CLASSES + ")");
    }

    for (int i = 0; i < entries.size(); i++) {
      AbundanceSchemeEntry entry = entries.get(i);
      // check entry
      if (StringUtils.isBlank(entry.abr())) {
        validationMessages.add("Entry at row " + (i + 1) + " is blank");
      } else {
        // Reached only for a non-blank abbreviation, so a blank one gives a single message. A
        // non-blank one must be letters only and at most MAX_ABR_LENGTH (4) characters, and each
        // failure is reported separately.
        if (!StringUtils.isAlpha(entry.abr())) {
          validationMessages.add("Entry at row " + (i + 1) + " contains non-letter characters");
        }
        if (entry.abr().length() > AbundanceScheme.MAX_ABR_LENGTH) {
          validationMessages
              .add("Entry at row " + (i + 1) + " exceeds maximum length of " + AbundanceScheme.MAX_ABR_LENGTH);
        }
      }

      if (StringUtils.isBlank(entry.entryName())) {
        validationMessages.add("Description at row " + (i + 1) + " is blank");
      }

      if (entry.lowBound() < 0) {
        validationMessages.add("Minimum value at row " + (i + 1) + " is invalid");
      }
    }

    // Check for duplicate entries
    Set<String> uniqueAbrs = new HashSet<>();
    // Set.add returns false for a value already seen, so every repeat after the first occurrence
    // is collected. A value that appears three times is listed twice. The comparison is exact, so
    // "Ab" and "ab" are not duplicates here.
    List<String> duplicateAbrs = entries.stream()
        .map(AbundanceScheme.AbundanceSchemeEntry::abr)
        .filter(abr -> !uniqueAbrs.add(abr))
        .toList();
    if (!duplicateAbrs.isEmpty()) {
      validationMessages.add("Duplicate entries: " + StringUtils.join(duplicateAbrs, ", "));
    }

    Set<String> uniqueEntryNames = new HashSet<>();
    List<String> duplicateEntryNames = entries.stream()
        .map(AbundanceScheme.AbundanceSchemeEntry::entryName)
        .filter(name -> !uniqueEntryNames.add(name))
        .toList();
    if (!duplicateEntryNames.isEmpty()) {
      validationMessages.add("Duplicate descriptions: " + StringUtils.join(duplicateEntryNames, ", "));
    }

    // Distinct low bounds matter because findEntryByCount reads them as ascending range starts.
    Set<Integer> uniqueLowBounds = new HashSet<>();
    List<Integer> duplicateLowBounds = entries.stream()
        .map(AbundanceScheme.AbundanceSchemeEntry::lowBound)
        .filter(lowBound -> !uniqueLowBounds.add(lowBound))
        .toList();
    if (!duplicateLowBounds.isEmpty()) {
      validationMessages.add("Duplicate values: " + StringUtils.join(duplicateLowBounds, ", "));
    }

    return validationMessages;
  }

  public void sortEntries() {
    // Sets up the ascending low-bound order that findEntryByCount assumes. List.sort is stable, so
    // entries with equal bounds keep their relative order.
    entries.sort(Comparator.comparingInt(AbundanceScheme.AbundanceSchemeEntry::lowBound));
  }

  @Override
  public String toString() {
    // Falls back to the ID so that an unnamed scheme still has a distinct label.
    if (getName().isEmpty()) {
      return "AbundanceScheme:" + getAbnSchID();
    }
    return getName();
  }

  @Override
  public Optional<AbundanceSchemeEntry> findEntryByName(String entryName) {
    // Case-insensitive; when several entries match, the first in list order is returned.
    return getEntries().stream()
        .filter(entry -> StringUtils.equalsIgnoreCase(entry.entryName(), entryName))
        .findFirst();
  }

  /**
   * @param subjAbund may be a partial string
   */
  @Override
  public Optional<AbundanceSchemeEntry> findEntryBySubjAbund(String subjAbund) {

    // Blank input returns empty at once. Without this check, an empty string would prefix-match
    // the first multi-letter abbreviation.
    if (StringUtils.isBlank(subjAbund)) {
      return Optional.empty();
    }

    // first priority - exact match
    for (AbundanceSchemeEntry entry : getEntries()) {
      // An exact, case-insensitive match wins over any prefix match, even one earlier in the list.
      if (StringUtils.equalsIgnoreCase(entry.abr(), subjAbund)) {
        return Optional.of(entry);
      }
    }

    // a partial string starting the abr, avoiding single letters
    // (but accept matches with single letters)
    for (AbundanceSchemeEntry entry : getEntries()) {
      // Only abbreviations of two or more letters are prefix candidates. "ra" finds "Rare", but a
      // one-letter abbreviation "R" is found only by the exact pass above. Among several prefix
      // matches, list order decides.
      if (entry.abr().length() > 1 && entry.abr().toLowerCase().startsWith(subjAbund.toLowerCase())) {
        return Optional.of(entry);
      }
    }

    return Optional.empty();
  }

  /**
   * Returns empty only for an empty scheme. With a single entry the loop does not run, so that
   * entry is returned for every count.
   */
  @Override
  public Optional<AbundanceSchemeEntry> findEntryByCount(int count) {

    if (entries.isEmpty()) {
      return Optional.empty();
    }

    // Special case: Return OTC entry for zero count if present
    if (count == 0) {
      // For count 0, an entry whose abbreviation is exactly "+" is returned wherever it sits.
      // Without such an entry, 0 goes on to the range checks.
      Optional<AbundanceSchemeEntry> outsideTheCount = entries.stream()
          .filter(e -> "+".equals(e.abr()))
          .findAny();
      if (outsideTheCount.isPresent()) {
        return outsideTheCount;
      }
    }

    // Find first entry where count is less than the next entry's low bound
    for (int i = 0; i < entries.size() - 1; i++) {
      AbundanceSchemeEntry entry = entries.get(i);
      // The loop stops before the last entry so that i + 1 stays valid. With bounds 1, 5 and 20
      // and no "+" entry, count 0 gives the first entry (0 < 1), count 7 gives the bound-5 entry
      // (5 <= 7 < 20), and count 20 or more falls through to the last entry.
      if (count < entry.lowBound()) {
        return Optional.of(entry);
      }

      // we're in the range of this entry and the next
      if (count >= entry.lowBound() && count < entries.get(i + 1).lowBound()) {
        return Optional.of(entry);
      }
    }

    // If no match found, return the last entry
    return Optional.of(entries.getLast());
  }

  @Override
  public int getIndex(int count) {
    // indexOf uses record equality, so of two entries equal in every component the first index is
    // returned. The result is -1 only for an empty scheme.
    return findEntryByCount(count).map(ase -> entries.indexOf(ase)).orElse(-1);
  }

  @Override
  public int getIndex(String subjAbund) {
    // -1 when the input is blank or no abbreviation matches.
    return findEntryBySubjAbund(subjAbund).map(ase -> entries.indexOf(ase)).orElse(-1);
  }

  /**
   * give a subject abundance, may be partial
   *
   * @return true if the subject abundance could be incremented
   */
  @Override
  public boolean canIncrementSubjAbund(String subjAbund) {
    // True when the matched entry is not the last, meaning there is a next entry above it. With
    // abbreviations "R", "C" and "A": "c" gives true, "a" gives false, and an unmatched "x" gives
    // true. An empty scheme gives false.
    return findEntryBySubjAbund(subjAbund).map(ase -> ase != entries.getLast()).orElse(!entries.isEmpty());
  }
}

package com.valdetix.model3.well.analysis.hdr;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.Audited;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Only AbundanceSchemeImpl may implement this, so the default methods below can rely on its lookup
 * rules.
 */
public sealed interface AbundanceScheme extends Audited, Comparable<AbundanceScheme> permits AbundanceSchemeImpl {

  int MAX_CLASSES = 12;
  int MAX_ABR_LENGTH = 4;
  int MAX_ENTRY_NAME_LENGTH = 25;
  String OTC_STRG = "Outside the count (+)";

  int getAbnSchID();

  public String getName();

  @Override
  public Audit getAudit();

  public List<AbundanceSchemeEntry> getEntries();

  public int getEntryCount();

  public AbundanceSchemeEntry getEntry(int index);

  public Optional<AbundanceSchemeEntry> findEntryByName(String entryName);

  /**
   * @param subjAbund may be a partial string
   */
  public Optional<AbundanceSchemeEntry> findEntryBySubjAbund(String subjAbund);

  /**
   * @param subjAbund may be a partial string
   */
  default public int getCountBySubjAbund(String subjAbund) {
    // Blank or unmatched input gives 0, which matches no entry's count unless one is defined that
    // way.
    return findEntryBySubjAbund(subjAbund).map(ase -> ase.getCount()).orElse(0);
  }

  public Optional<AbundanceSchemeEntry> findEntryByCount(int count);

  /**
   * the subjABund entry for a count
   */
  default public String getSubjAbundByCount(int count) {
    // Never returns null. With the permitted implementation, a count finds no entry only when the
    // scheme has no entries.
    return findEntryByCount(count).map(ase -> ase.abr()).orElse(OTC_STRG);
  }

  /**
   * @return index into the scheme for this count
   */
  public int getIndex(int count);

  /**
   * @return index into the scheme for this subject abundance, may be a partial match
   */
  public int getIndex(String subjAbund);

  /**
   * give a subject abundance, may be partial
   *
   * @return true if the subject abundance could be incremented
   */
  public boolean canIncrementSubjAbund(String subjAbund);

  @Override
  default int compareTo(AbundanceScheme o) {
    // Orders schemes by name, ignoring case; a null name sorts before any other.
    return StringUtils.compareIgnoreCase(getName(), o.getName());
  }

  record AbundanceSchemeEntry(String entryName, String abr, int lowBound, int outputVal) {

    @Override
    public String toString() {
      return entryName;
    }

    public int getCount() {
      // A positive outputVal overrides lowBound. For example, lowBound 5 with outputVal 0 gives 5,
      // and with outputVal 8 gives 8.
      return outputVal > 0 ? outputVal : lowBound;
    }
  }
}

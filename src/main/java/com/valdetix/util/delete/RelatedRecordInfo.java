/*
 * Collects counts of related records by type for one record, built through the constructor or
 * chained add calls; relatedRecords returns a new list on each call, so callers cannot alter the
 * held list.
 */
package com.valdetix.util.delete;

import java.util.LinkedList;
import java.util.List;

/**
 * Contains a list containing information about number of occurrences for records types related to some known record
 */
public class RelatedRecordInfo {

  public static class RelatedRecords {
    final String typeName;
    final int nOccs;

    public RelatedRecords(String typeName, int nOccs) {
      this.typeName = typeName;
      this.nOccs = nOccs;
    }

    @Override
    public String toString() {
      // Only counts above 1 take the plural s: type "item" with 3 gives "3 items", while 1 or 0
      // stays singular.
      return nOccs + " " + typeName + (nOccs > 1 ? "s" : "");
    }
  }

  private final List<RelatedRecords> relatedRecords = new LinkedList<>();

  public RelatedRecordInfo() {}

  public RelatedRecordInfo(String typeName, int nOccs) {
    relatedRecords.add(new RelatedRecords(typeName, nOccs));
  }

  public RelatedRecordInfo add(RelatedRecords rr) {
    relatedRecords.add(rr);
    return this;
  }

  public List<RelatedRecords> relatedRecords() {
    return new LinkedList<>(relatedRecords);
  }
}

/*
 * Checks that entries are chained after the parent record and that the exception holds the same
 * info object. Each entry prints as count and name, with the name made plural only for counts
 * above one.
 */
package com.valdetix.util.delete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class RelatedRecordInfoTest {

  @Test
  void reportsRelatedRecords() {
    RelatedRecordInfo info = new RelatedRecordInfo("Well", 1)
        .add(new RelatedRecordInfo.RelatedRecords("Sample", 3))
        .add(new RelatedRecordInfo.RelatedRecords("Occurrence", 0));
    RelatedRecordException e = new RelatedRecordException(info);
    assertSame(info, e.getRelatedRecordInfo());
    assertEquals(List.of("1 Well", "3 Samples", "0 Occurrence"),
        info.relatedRecords().stream().map(Object::toString).toList());
    // Clearing the returned list leaves the info's three stored entries as they were.
    info.relatedRecords().clear();
    assertEquals(3, info.relatedRecords().size());
  }
}

package com.valdetix.util.delete;

/**
 * Thrown if an attempt to delete a record fails because there are related records
 */
public class RelatedRecordException extends Exception {

  private final RelatedRecordInfo relatedRecordInfo;

  /**
   * Carries the related record counts, so callers can report what prevented the delete.
   */
  public RelatedRecordException(RelatedRecordInfo relatedRecordInfo) {
    this.relatedRecordInfo = relatedRecordInfo;
  }

  public RelatedRecordInfo getRelatedRecordInfo() {
    return relatedRecordInfo;
  }

}

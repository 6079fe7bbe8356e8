/*
 * Describes one analysis of a well: the analyst, discipline and suite number, the date and depth
 * ranges it covers, free comments, and the IDs of the environment and abundance schemes it uses.
 * The well and analysis IDs are fixed at construction and carry @Ident; every other field is set
 * on its own. Several setters adjust their input instead of rejecting it, while setSuiteNumber
 * throws on a value below 1.
 */
package com.valdetix.model3.well.analysis.hdr;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.user.User;
import com.valdetix.model3.validation.Ident;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotNull;
import com.valdetix.model3.validation.Validatable;

import java.awt.Color;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

@Validatable
public class AnalystHeader implements Audited {

  // ===== identification data
  private final long wellID;
  private final int analyID;

  @NotNull
  private Discipline discipline = Discipline.MICRO;

  @NotNull
  private User analyst; // the user doing the analysis

  /**
   * Suite numbers start at 1, and setSuiteNumber refuses anything lower.
   */
  private int suiteNumber = 1;

  // audit
  private final AuditImpl audit;

  // ===== provided data
  private LocalDate from; // dates range covered by analysis
  /**
   * Either end of the date and depth ranges may be null. The setters store values as given without
   * comparing the two ends.
   */
  private LocalDate to;
  private Double depthFrom; // depth range covered by analysis
  private Double depthTo;

  @LimitedLengthString
  private String comments;

  // ===== defined relationships
  private int envSchID;
  /**
   * Defaults to black; setColour ignores null, so the colour never becomes null.
   */
  private Color colour = Color.BLACK;
  
  /**
   * setAbnSchID and setEnvSchID store a negative ID as 0.
   */
  private int abnSchID;

  public AnalystHeader(long wellID, int analyID, AuditImpl audit) {
    this.wellID = wellID;
    this.analyID = analyID;
    this.audit = audit;
  }

  public AnalystHeader(long wellID, int analyID) {
    this(wellID, analyID, new AuditImpl());
  }

  @Override
  public String toString() {
    if (analyst != null) {
      // An analyst abbreviation "JS" with suite 2 gives "JS/2".
      return analyst.getAbr() + "/" + suiteNumber;
    }
    return super.toString();
  }

  // =========== access methods
  @Ident
  public long getWellID() {
    return wellID;
  }

  @Ident
  public int getAnalyID() {
    return analyID;
  }

  public int getSuiteNumber() {
    return suiteNumber;
  }

  public void setSuiteNumber(int suiteNumber) {
    if (suiteNumber < 1) {
      throw new IllegalArgumentException();
    }
    this.suiteNumber = suiteNumber;
  }

  public int getAnalystID() {
    // 0 when no analyst is set.
    return Optional.ofNullable(analyst).map(User::getUserID).orElse(0);
  }

  public User getAnalyst() {
    return analyst;
  }

  public void setAnalyst(User analyst) {
    this.analyst = analyst;
  }

  @Override
  public Audit getAudit() {
    return audit;
  }

  public Discipline getDiscipline() {
    return discipline;
  }

  public void setDiscipline(Discipline discipline) {
    // Null keeps the current discipline, so the field never becomes null.
    this.discipline = Objects.requireNonNullElse(discipline, this.discipline);
  }

  public void setColour(Color colour) {
    this.colour = Objects.requireNonNullElse(colour, this.colour);
  }

  public int getAbnSchID() {
    return abnSchID;
  }

  public void setAbnSchID(int abnSchID) {
    if (abnSchID < 0) {
      abnSchID = 0;
    }
    this.abnSchID = abnSchID;
  }

  public int getEnvSchID() {
    return envSchID;
  }

  public void setEnvSchID(int envSchID) {
    if (envSchID < 0) {
      envSchID = 0;
    }
    this.envSchID = envSchID;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    // Trims the text; null or blank input becomes null, so comments are either null or non-empty.
    this.comments = StringUtils.trimToNull(comments);
  }

  public Double getDepthTo() {
    return depthTo;
  }

  public void setDepthTo(Double depthTo) {
    this.depthTo = depthTo;
  }

  public Double getDepthFrom() {
    return depthFrom;
  }

  public void setDepthFrom(Double depthFrom) {
    this.depthFrom = depthFrom;
  }

  public LocalDate getTo() {
    return to;
  }

  public void setTo(LocalDate to) {
    this.to = to;
  }

  public LocalDate getFrom() {
    return from;
  }

  public void setFrom(LocalDate from) {
    this.from = from;
  }
}

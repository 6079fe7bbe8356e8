/*
 * Records one taxon found in an analysis: its situation, identification certainty, optional
 * species type, coarse/medium/fine counts, a marker flag, free-text fields and an audit. Setters
 * for situation and identification ignore null. Text setters strip whitespace and turn null into
 * an empty string. Equality uses only the analysis key, taxon, situation, identification and
 * species type, so records that differ only in counts or text are equal. getDerivedCount falls
 * back to a subjective-abundance lookup when no counts were entered.
 */
package com.valdetix.model3.well.analysis;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotNull;
import com.valdetix.model3.validation.Validatable;
import com.valdetix.model3.well.analysis.hdr.AbundanceScheme;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@Validatable
public class Occurrence implements Audited {

    /**
     * Set once by the public constructor; the package-private no-argument constructor leaves it
     * null.
     */
    private final AnalysisID analysisID;
    @NotNull
    private Taxon taxon;
    /**
     * Starts as INSITU and, because its setter ignores null, can never become null afterwards.
     */
    @NotNull
    private Situation situation = Situation.INSITU;
    @NotNull
    private Identification identType = Identification.POSITIVE;

    private SpeciesType specType;
    @LimitedLengthString
    private String subjAbund = "";
    private int coarse;
    private int medium;
    private int fine;
    private boolean marker;
    @LimitedLengthString
    private String preservation = "";
    @LimitedLengthString
    private String colour = "";
    @LimitedLengthString
    private String comment = "";
    private Audit audit = new AuditImpl();

    public Occurrence(AnalysisID id) {
        analysisID = id;
    }

    Occurrence() {
        analysisID = null;
    }

    public AnalysisID getAnalysisID() {
        return analysisID;
    }

    /**
     * Throws NullPointerException until setTaxon has been called with a value, because taxon has
     * no initial value.
     */
    public int getSpecID() {
        return taxon.getSpecID();
    }

    public Taxon getTaxon() {
        return taxon;
    }

    public void setTaxon(final Taxon taxon) {
        this.taxon = taxon;
    }

    public Situation getSituation() {
        return situation;
    }

    public void setSituation(final Situation situation) {
        // A null argument keeps the current value instead of clearing it.
        this.situation = Objects.requireNonNullElse(situation, this.situation);
    }

    public Identification getIdentType() {
        return identType;
    }

    public void setIdentType(final Identification identType) {
        this.identType = Objects.requireNonNullElse(identType, this.identType);
    }

    public SpeciesType getSpeciesType() {
        return specType;
    }

    public void setSpeciesType(SpeciesType specType) {
        this.specType = specType;
    }

    @Override
    public Audit getAudit() {
        return audit;
    }

    public void setAudit(final Audit audit) {
        this.audit = Objects.requireNonNullElse(audit, new AuditImpl());
    }

    public boolean isMarker() {
        return marker;
    }

    public void setMarker(final boolean marker) {
        this.marker = marker;
    }

    public String getPreservation() {
        return preservation;
    }

    public void setPreservation(final String preservation) {
        // stripToEmpty trims surrounding whitespace and maps null to "", so these text fields
        // never hold null.
        this.preservation = StringUtils.stripToEmpty(preservation);
    }

    public String getColour() {
        return colour;
    }

    public void setColour(final String colour) {
        this.colour = StringUtils.stripToEmpty(colour);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = StringUtils.stripToEmpty(comment);
    }

    public String getSubjAbund() {
        return subjAbund;
    }

    public void setSubjAbund(final String subjAbund) {
        this.subjAbund = StringUtils.stripToEmpty(subjAbund);
    }

    public int getCoarse() {
        return coarse;
    }

    public void setCoarse(final int coarse) {
        this.coarse = coarse;
    }

    public int getMedium() {
        return medium;
    }

    public void setMedium(final int medium) {
        this.medium = medium;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(final int fine) {
        this.fine = fine;
    }

    /**
     * Every field compared here has a setter, so changing one after the object is put in a
     * hash-based set leaves it filed under its old hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Occurrence that = (Occurrence) o;
        return Objects.equals(analysisID, that.analysisID) &&
                Objects.equals(taxon, that.taxon) &&
                situation == that.situation &&
                identType == that.identType &&
                Objects.equals(specType, that.specType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(analysisID, taxon, situation, identType, specType);
    }

    /**
     * Takes the sum of the counts, unless that sum is below 0.001 (for an int sum, zero or
     * negative), subjAbund is non-empty and a scheme is given. For example, counts 0/0/0 with
     * subjAbund "x" return scheme.getCountBySubjAbund("x"). Counts 2/0/1 return 3, and a null
     * scheme also leaves the sum unchanged.
     */
    public double getDerivedCount(final AbundanceScheme scheme) {
        double count = getTotalCount();
        if (count < 0.001 && !subjAbund.isEmpty() && scheme != null) {
            count = scheme.getCountBySubjAbund(subjAbund);
        }
        return count;
    }

    public int getTotalCount() {
        // Plain int addition of the three fraction counts, which getDerivedCount uses as its first
        // choice.
        return coarse + medium + fine;
    }

}

/*
 * Holds one analysis of a sample: the sample ID and analyst header are fixed at construction, and
 * an audit record and a set of occurrences can be replaced later. Header-derived values (well,
 * discipline, analysis ID, suite, analyst, abundance scheme ID) are read through the header on
 * every call. When no header was supplied they fall back to 0 or null. The setters turn null into
 * a fresh audit or an empty set, so the getters never return null.
 */
package com.valdetix.model3.well.analysis;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.user.User;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.well.analysis.hdr.AnalystHeader;

import java.util.Collections;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class Analysis implements Audited {

    private final int sampID;
    private final AnalystHeader analystHeader;

    /**
     * Starts as a new audit, so getAudit returns a value even if setAudit is never called.
     */
    private Audit audit = new AuditImpl();
    @LimitedLengthString
    private String label;
    @LimitedLengthString
    private String picker;
    @LimitedLengthString
    private String source;
    @LimitedLengthString
    private String notes;
    private float weight;
    private float coarse;
    private float medium;
    private float fine;
    private int fieldsOfView;
    private int proximal;
    private int distal;

    /**
     * The shared empty set from Collections cannot be modified, so a caller that needs to add
     * occurrences must pass its own set to setOccurrences.
     */
    private Set<Occurrence> occurrences = Collections.emptySet();

    public Analysis(final int sampID, final AnalystHeader analystHeader) {
        this.sampID = sampID;
        this.analystHeader = analystHeader;
    }

    public int getSampID() {
        return sampID;
    }

    /**
     * Returns 0 when the analysis was built without a header.
     */
    public long getWellID() {
        return Optional.ofNullable(analystHeader)
                .map(AnalystHeader::getWellID)
                .orElse(0L);
    }

    @Override
    public Audit getAudit() {
        return audit;
    }

    /**
     * A null argument installs a new audit instead of null.
     */
    public void setAudit(final Audit audit) {
        this.audit = Objects.requireNonNullElse(audit, new AuditImpl());
    }


    /**
     * Returns null, not a default discipline, when there is no header.
     */
    public Discipline getDiscipline() {
        if (analystHeader != null) {
            return analystHeader.getDiscipline();
        }
        return null;
    }

    public int getAnalyID() {
        if (analystHeader != null) {
            return analystHeader.getAnalyID();
        }
        return 0;
    }

    public int getSuiteNumber() {
        if (analystHeader != null) {
            return analystHeader.getSuiteNumber();
        }
        return 0;
    }

    public User getAnalyst() {
        if (analystHeader != null) {
            return analystHeader.getAnalyst();
        }
        return null;
    }

    public int getAbnSchID() {
        if (analystHeader != null) {
            return analystHeader.getAbnSchID();
        }
        return 0;
    }

    public Set<Occurrence> getOccurrences() {
        return occurrences;
    }

    /**
     * Null becomes the immutable empty set rather than being stored.
     */
    public void setOccurrences(final Set<Occurrence> occurrences) {
        this.occurrences = Objects.requireNonNullElse(occurrences, Collections.emptySet());
    }
}

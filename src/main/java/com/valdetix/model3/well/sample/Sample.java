/*
 * Represents one sample in a well with type, section, label, audit and an optional top/base pair
 * stored in metres. setDepth validates the pair and converts it from the given units. getDepth
 * then picks one end by the global useSampleTops preference. Ordering and default text are
 * delegated to SampleComparator and SampleStringFactory, so both follow that preference.
 */
package com.valdetix.model3.well.sample;

import com.valdetix.model3.SystemPreferences;
import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.well.SectionType;
import com.valdetix.util.depth.DepthUnits;
import com.valdetix.util.depth.DepthUtils;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class Sample implements Comparable<Sample>, SampleProperties, Audited {
    /**
     * Tolerance for treating two depths as equal, used in SampleList lookups and when
     * SampleStringFactory decides whether to show a range.
     */
    public static final double SMALL = 0.0029;

    private final long wellID;
    private final int sampID;
    private SectionType sectionType = SectionType.WELL;
    /**
     * Null until setDepth is called, and both ends read as null until then. Check hasDepth before
     * getDepth, which dereferences this.
     */
    private SampleDepth depth;

    private SampleType type;
    private String label = "";
    private Audit audit = new AuditImpl();

    public Sample(long wellID, int sampID) {
        this.wellID = wellID;
        this.sampID = sampID;
    }

    @Override
    public int getSampID() {
        return sampID;
    }

    public long getWellID() {
        return wellID;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // Null becomes empty and whitespace is trimmed, so the label is never null.
        this.label = StringUtils.trimToEmpty(Objects.requireNonNullElse(label, ""));
    }


    @Override
    public SampleType getType() {
        return type;
    }

    public void setType(SampleType type) {
        // A null argument keeps the current type; the type stays null until first set, and
        // SampleStringFactory calls methods on it.
        this.type = Objects.requireNonNullElse(type, this.type);
    }

    @Override
    public SectionType getSectionType() {
        return sectionType;
    }

    public void setSectionType(SectionType sectionType) {
        this.sectionType = Objects.requireNonNullElse(sectionType, this.sectionType);
    }

    @Override
    public Double getTopDepth() {
        return depth == null ? null : depth.top;
    }

    @Override
    public Double getBaseDepth() {
        return depth == null ? null : depth.base;
    }

    public double getDepth() {
        return depth.getDepth(SystemPreferences.getInstance().useSampleTops());
    }

    private record SampleDepth(Double top, Double base) {
        /**
         * When tops are preferred, the top is used with the base as fallback; otherwise it is the
         * reverse. With neither end set the result is 0, e.g. top 1200 and no base give 1200
         * either way.
         */
        double getDepth(boolean useSampleTops) {
            if (useSampleTops) {
                if (top != null) {
                    return top;
                }
                if (base != null) {
                    return base;
                }
            } else {
                if (base != null) {
                    return base;
                }
                if (top != null) {
                    return top;
                }
            }
            return 0;
        }
    }


    /**
     * Checks run on the values as given, before conversion, so the 99999 limit is in the caller's
     * units; the order check needs both ends, and each call replaces both.
     */
    public void setDepth(Double top, Double base, DepthUnits units) {
        if (top != null && base != null) {
            if (top > base)
                throw new IllegalArgumentException("Top depth larger than base depth in sample: " + top + " - " + base);
        }
        if ((top != null && top > 99999) || (base != null && base > 99999))
            throw new IllegalArgumentException("Top or base depth unreasonably high value in sample: " + top + " - " + base);

        this.depth = new SampleDepth(
                top == null ? null : DepthUtils.convToM(top, units),
                base == null ? null : DepthUtils.convToM(base, units));
    }

    @Override
    public boolean hasDepth() {
        return this.depth != null;
    }


    @Override
    public Audit getAudit() {
        return audit;
    }

    public void setAudit(Audit audit) {
        // Null is replaced by a fresh AuditImpl, so getAudit never returns null.
        this.audit = Objects.requireNonNullElse(audit, new AuditImpl());
    }

    @Override
    public int compareTo(Sample o) {
        return SampleComparator.compareSamples(this, o);
    }

    @Override
    public String toString() {
        return SampleStringFactory.toString(this, DepthUnits.M);
    }

    public String toString(DepthUnits units) {
        return SampleStringFactory.toString(this, units);
    }
}

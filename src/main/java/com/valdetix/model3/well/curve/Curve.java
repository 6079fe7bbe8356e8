/*
 * Holds one depth-indexed trace of depth/value pairs with its ID, abbreviation, mnemonic, file
 * name, comments, audit and active flag. Top and base are the smallest and largest trace depths,
 * computed at construction and again after deletion, and are null for an empty trace. Static
 * factories build a new curve from an existing one, either copying every point or thinning close
 * points. The constructor stores the given list itself, so changes made through another reference
 * do not update top and base.
 */
package com.valdetix.model3.well.curve;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Curve {
    public record CurveValue(double depth, double value) {
    }

    private final int curveID;
    private final List<CurveValue> trace;
    private final String mnem;
    private final String abr;
    private String fileName;
    private String comments;
    private final AuditImpl audit;
    private Double base;
    private Double top;
    private boolean active = true;

    public Curve(int curveID, List<CurveValue> trace, String abr, String mnem, String fileName, String comments, AuditImpl audit) {
        this.trace = trace;
        this.curveID = curveID;
        this.abr = abr;
        this.mnem = mnem;
        this.fileName = fileName;
        this.audit = audit;
        this.comments = comments;
        initTopAndBaseValues();
    }

    /**
     * The orElse fallback is never reached, because the empty case goes to the else branch.
     */
    private void initTopAndBaseValues() {
        if (!trace.isEmpty()) {
            this.top = trace.stream().mapToDouble(CurveValue::depth).min().orElse(0);
            this.base = trace.stream().mapToDouble(CurveValue::depth).max().orElse(0);
        } else {
            this.top = null;
            this.base = null;
        }
    }

    /**
     * Copies each point into a new LinkedList, so the copy's trace is separate from the source's;
     * ID, audit and abbreviation come from the arguments.
     */
    public static Curve copyOf(Curve c, int curveID, AuditImpl audit, String abr) {
        List<CurveValue> trace = new LinkedList<>();
        for (CurveValue value : c.trace) {
            trace.add(new CurveValue(value.depth, value.value));
        }
        return new Curve(curveID, trace, abr, c.mnem, c.fileName, c.comments, audit);
    }

    public static Curve copyWithFilterValue(Curve c) {
        List<CurveValue> trace = new LinkedList<>();
        double FILTER_VALUE = 0.15;
        Double lastDepth = null;
        for (CurveValue value : c.trace) {
            // Keeps the first point and then only points more than 0.15 deeper than the last kept
            // one; e.g. depths 1.00, 1.10, 1.20, 1.40 keep 1.00, 1.20 and 1.40.
            if (lastDepth == null || value.depth - lastDepth > FILTER_VALUE) {
                trace.add(new CurveValue(value.depth, value.value));
                lastDepth = value.depth;
            }
        }
        return new Curve(c.curveID, trace, c.abr, c.mnem, c.fileName, c.comments, c.audit);
    }

    public Audit getAudit() {
        return audit;
    }

    public List<CurveValue> getTrace() {
        return Collections.unmodifiableList(trace);
    }

    public int getSize() {
        return trace.size();
    }

    /**
     * For each requested value, marks the first trace point within 0.01 in depth, whatever its
     * value field; removeAll then drops every point equal to a marked record.
     */
    public void deleteValues(Collection<CurveValue> toDelete) {
        List<CurveValue> deleteFromTrace = new LinkedList<>();
        for (CurveValue v : toDelete) {
            for (CurveValue tv : trace) {
                //Not exactly, due to rounding...
                if (Math.abs(tv.depth - v.depth) < 0.01) {
                    deleteFromTrace.add(tv);
                    break;
                }
            }
        }
        trace.removeAll(deleteFromTrace);
        initTopAndBaseValues();
    }

    public Double getTopDepth() {
        return top;
    }

    public Double getBaseDepth() {
        return base;
    }

    public String getAbr() {
        return abr;
    }

    public String getMnem() {
        return mnem;
    }

    public String getFilename() {
        return fileName;
    }

    public void setFilename(String filename) {
        this.fileName = StringUtils.trimToNull(filename);
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = StringUtils.trimToNull(comments);
    }

    public int getID() {
        return curveID;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Each depth is scaled by 1000, truncated and left-padded to 7 characters, with 0 for a
     * missing depth, so top 1.5 and base 2.75 give prefix + "   1500-   2750".
     */
    public String getSortEntry(String prefix) {
        String topString = "" + (getTopDepth() != null ? ((int) (getTopDepth() * 1000)) : 0);
        while (topString.length() < 7) {
            topString = " " + topString;
        }
        String baseString = "" + (getBaseDepth() != null ? ((int) (getBaseDepth() * 1000)) : 0);
        while (baseString.length() < 7) {
            baseString = " " + baseString;
        }
        return prefix + topString + "-" + baseString;
    }
}

/*
 * Builds a sample's display text: a depth or depth range converted from metres into the requested
 * units, then an optional unit symbol, type name and label. Depths are rounded to the type's
 * precision before formatting. The shorter overloads show units, label, type and range with the
 * full type name and no corrected depths. Corrected depths, when given, replace the sample's own
 * depths.
 */
package com.valdetix.model3.well.sample;

import com.valdetix.model3.SystemPreferences;
import com.valdetix.util.depth.DepthUnits;
import com.valdetix.util.depth.DepthUtils;

import java.util.List;

public class SampleStringFactory {

    private static final boolean SHOW_UNITS_DEFAULT = true;
    private static final boolean SHOW_LABEL_DEFAULT = true;
    private static final boolean SHOW_TYPE_DEFAULT = true;
    private static final boolean SHOW_RANGE_DEFAULT = true;
    private static final boolean SHOW_SHORT_TYPE = false;

    public static String toString(SampleProperties sample, DepthUnits units) {
        return toString(sample, units, SHOW_UNITS_DEFAULT, SHOW_LABEL_DEFAULT);
    }


    public static String toString(SampleProperties sample, DepthUnits units, boolean showUnits, boolean showLabel) {
        return toString(sample, units, showUnits, showLabel, SHOW_TYPE_DEFAULT, SHOW_RANGE_DEFAULT, null, null, SHOW_SHORT_TYPE);
    }

    public static String toString(SampleProperties sample, DepthUnits units, boolean showUnits, boolean showLabel,
                                  boolean showType, boolean showRange, Double correctedDepthTop, Double correctedDepthBase) {
        return toString(sample, units, showUnits, showLabel, showType, showRange, correctedDepthTop, correctedDepthBase, SHOW_SHORT_TYPE);
    }

    public static String toString(SampleProperties sample, DepthUnits units, boolean showUnits, boolean showLabel,
                                  boolean showType, boolean showRange, Double correctedDepthTop, Double correctedDepthBase, boolean showShortType) {
        final Double top = sample.getTopDepth();
        final Double base = sample.getBaseDepth();
        double displayTop;
        // A corrected depth overrides the stored one; with neither, 0 is used.
        if (correctedDepthTop != null) {
            displayTop = DepthUtils.convFromM(correctedDepthTop, units, sample.getSectionType());
        } else {
            displayTop = top != null ? DepthUtils.convFromM(top, units, sample.getSectionType()) : 0;
        }

        double displayBase;
        if (correctedDepthBase != null) {
            displayBase = DepthUtils.convFromM(correctedDepthBase, units, sample.getSectionType());
        } else {
            displayBase = base != null ? DepthUtils.convFromM(base, units, sample.getSectionType()) : 0;
        }

        // Rounding happens before the range test, so a cutting (0 decimals) from 1200.2 to 1200.4
        // becomes 1200 to 1200 and shows a single depth.
        displayTop = sample.getType().getRoundedDepth(displayTop);
        displayBase = sample.getType().getRoundedDepth(displayBase);

        final StringBuilder s = new StringBuilder();
        // Each end is printed only if the sample has it, and the dash only when both exist.
        if ((Math.abs(displayTop - displayBase) > Sample.SMALL) && showRange) {
            if (sample.getTopDepth() != null) {
                s.append(DepthUtils.depthString(displayTop, sample.getType().getPrecision()));
                if (sample.getBaseDepth() != null) {
                    s.append(" - ");
                }
            }
            if (sample.getBaseDepth() != null) {
                s.append(DepthUtils.depthString(displayBase, sample.getType().getPrecision()).trim());
            }
        } else if (!SystemPreferences.getInstance().useSampleTops() && sample.getBaseDepth() != null) {
            s.append(DepthUtils.depthString(displayBase, sample.getType().getPrecision()));
        } else {
            s.append(DepthUtils.depthString(displayTop, sample.getType().getPrecision()));
        }
        if (showUnits) {
            s.append(units.getSymbol());
        }
        final SampleType type = sample.getType();
        final List<SampleType> commonTypes = List.of(SampleType.CU, SampleType.OC);
        // The preference can hide cuttings and outcrops; other types are shown whenever showType
        // is set.
        final boolean appendType = showType && (!SystemPreferences.getInstance().hideCommonSampleTypes() || !commonTypes.contains(type));
        if (appendType) {
            s.append(' ').append(showShortType ? type.getShortName() : type.name());
        }
        final String textLabel = sample.getLabel();
        if (showLabel && textLabel != null && !textLabel.trim().isEmpty()) {
            s.append(' ').append(textLabel);
        }
        return s.toString();
    }
}

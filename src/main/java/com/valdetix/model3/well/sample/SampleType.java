/*
 * Lists the sample kinds, each with an abbreviation, short and long names, decimal precision for
 * depth display, and depth-range and analysis flags. Parsing tries the three names
 * case-insensitively, then uppercase aliases. Only LOG's precision can change at runtime, and the
 * change holds everywhere because enum constants are shared.
 */
package com.valdetix.model3.well.sample;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public enum SampleType {
    CU("CU", "Cutt.", "Cutting", 0, true, true),
    CO("CO", "Core", "Core sample", 2, true, true),
    SC("SC", "Swc", "Sidewall core", 1, false, true),
    SP("SP", "Spot", "Spot cutting", 2, false, true),
    LOG("LOG", "Log", "Log pick", 1, false, false),
    OC("OC", "Outcrop", "Outcrop sample", 2, true, true);

    private final String abr;
    private final String shortName;
    private final String longName;
    private int precision;
    private final boolean depthRange;
    private final boolean analysis;

    SampleType(final String abr, final String shortName, final String longName,
               int precision, final boolean depthRange, final boolean analysis) {
        this.abr = abr;
        this.shortName = shortName;
        this.longName = longName;
        this.precision = precision;
        this.depthRange = depthRange;
        this.analysis = analysis;
    }

    public double getRoundedDepth(double depth) {
        // Scales, rounds and divides back; e.g. precision 2 turns 1234.567 into 123456.7, then
        // 123457, then 1234.57.
        double d = Math.pow(10, precision);
        return Math.round(depth * d) / d;
    }

    public static void setLogSamplePrecision(int dp) throws SampleTypePrecisionException {
        // Only 1 to 3 decimals are accepted; anything else throws and leaves the precision
        // unchanged.
        if (dp < 1 || dp > 3) {
            throw new SampleTypePrecisionException("Log sample precision must be in the range 1-3");
        }
        SampleType.LOG.precision = dp;
    }


    /**
     * Matches only the constant name, ignoring case, and throws when nothing matches, whereas
     * parseType returns null.
     */
    public static SampleType getType(String typeAbr) {
        for (SampleType t : SampleType.values()) {
            if (typeAbr.equalsIgnoreCase(t.name())) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unrecognised sample type: " + typeAbr);
    }

    public static SampleType parseType(String buff) {
        for (SampleType t : values()) {
            if (StringUtils.equalsIgnoreCase(t.abr, buff)
                || StringUtils.equalsIgnoreCase(t.shortName, buff)
                || StringUtils.equalsIgnoreCase(t.longName, buff)) {
                return t;
            }
        }
        // After uppercasing and trimming, known aliases map to a type, and other text starting
        // with SWC or SC counts as sidewall core, e.g. " swc 12 " gives SC; anything else gives
        // null.
        buff = buff.toUpperCase(Locale.UK).trim();
        return switch (buff) {
            case "CU", "DC", "WDC", "DDC", "CUTTING", "CUTT", "CUT", "DITCH CUTTING", "CTG" -> CU;
            case "SC", "SWC", "MSCT", "SW", "SWS", "SIDEWALL CORE" -> SC;
            case "CO", "CORE", "CC" -> CO;
            case "OC" -> OC;
            case "LOG" -> LOG;
            case "SP" -> SP;
            default -> {
                if (buff.startsWith("SWC") || buff.startsWith("SC")) {
                    yield SC;
                }
                yield null;
            }
        };
    }


    /**
     * Returns whether samples of a given type should have their
     * depths corrected, based on the values passed in
     *
     * @param corr_cores true if core-like samples are to be corrected
     * @param corr_ctgs  true if cuttings are to be corrected
     * @return true if the sample should be corrected
     */
    public boolean correctDepth(boolean corr_cores, boolean corr_ctgs) {
        // Sidewall cores, log picks and outcrops are never corrected, whatever the flags.
        return switch (this) {
            case CU -> corr_ctgs;
            case CO, SP -> corr_cores;
            default -> false;
        };
    }


    public String getAbr() {
        return abr;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public int getPrecision() {
        return precision;
    }

    public boolean isDepthRange() {
        return depthRange;
    }

    public boolean isAnalysis() {
        return analysis;
    }
}

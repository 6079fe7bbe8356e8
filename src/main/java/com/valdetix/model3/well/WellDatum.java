/*
 * Depth reference datums, each with a stored integer code, a short code, a description and
 * optional alias names, resolvable from either the integer or text.
 */
package com.valdetix.model3.well;

public enum WellDatum {

    ROTARY_TABLE(1, "RTE", "Rotary table", "KB", "KELLY BUSHING"),
    SEA_LEVEL(2, "SL", "Sea level", "MSL", "MEAN SEA LEVEL"),
    SEA_BED(3, "SB", "Sea bed");

    private final int dbInt;
    private final String shortDescr;
    private final String descr;
    private final String[] otherNames;

    WellDatum(int dbInt, String shortDescr, String descr, String... otherNames) {
        this.dbInt = dbInt;
        this.shortDescr = shortDescr;
        this.descr = descr;
        this.otherNames = otherNames;
    }

    /**
     * Returns null when no datum has the given code.
     */
    public static WellDatum parse(int dbInt) {
        for (WellDatum datum : values()) {
            if (datum.dbInt == dbInt)
                return datum;
        }
        return null;
    }

    /**
     * The input is upper-cased and treated as a prefix of the short code or an alias, and descr is
     * not consulted. The first datum in declaration order wins, so "s" gives SEA_LEVEL and "k"
     * gives ROTARY_TABLE via KB.
     */
    public static WellDatum parse(String s) {

        if (s != null) {
            s = s.toUpperCase();
            for (WellDatum datum : values()) {
                if (datum.shortDescr.startsWith(s))
                    return datum;
                for (String other : datum.otherNames) {
                    if (other.startsWith(s))
                        return datum;
                }
            }
        }
        return null;
    }

    public String getShortDescr() {
        return shortDescr;
    }

    public String getDescr() {
        return descr;
    }

    public int getDbInt() {
        return dbInt;
    }

}

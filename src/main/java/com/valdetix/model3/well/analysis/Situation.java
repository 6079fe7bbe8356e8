/*
 * Enumerates occurrence situations: in-situ, which is unqualified, and four qualified kinds. Each
 * has a description, a single storage character and a short abbreviation. Values can be parsed
 * from a description or from a leading character.
 */
package com.valdetix.model3.well.analysis;

import org.apache.commons.lang3.StringUtils;

public enum Situation {
    INSITU("In-situ", 'I', "", false),
    TR("Transported", 'T', "Tr", true),
    RW("Reworked", 'R', "Rw", true),
    CV("Caved", 'C', "Cv", true),
    CN("Contamination", 'N', "Cn", true);

    private final char dbChar;
    private final String descr;
    private final String abr;
    private final boolean isQualified;

    Situation(String descr, char dbChar, String abr, boolean isQualified) {
        this.descr = descr;
        this.dbChar = dbChar;
        this.abr = abr;
        this.isQualified = isQualified;
    }

    public String toString() {
        return descr;
    }

    public char toChar() {
        return dbChar;
    }

    /**
     * Wraps the storage character in single quotes; TR gives 'T'.
     */
    public String toCharString() {
        return "'" + dbChar + "'";
    }

    public String getAbr() {
        return this.abr;
    }

    public boolean isQualified() {
        return this.isQualified;
    }

    public String getDescr() {
        return this.descr;
    }

    /**
     * Blank or null gives INSITU. The full "Contamination" text is checked first, ignoring case,
     * because its first letter would otherwise parse as CV. Other strings go by their first
     * character, case-sensitively, so "Transported" gives TR but "transported" gives INSITU.
     */
    public static Situation parse(String situation) {
        if (StringUtils.isBlank(situation)) {
            return INSITU;
        }
        else if (situation.equalsIgnoreCase(CN.descr)) {
            return CN;
        }
        return parse(situation.charAt(0));
    }

    /**
     * Unlisted characters, including 'I' and lowercase letters, fall back to INSITU.
     */
    public static Situation parse(char situation) {
        return switch (situation) {
            case 'T' -> TR;
            case 'R' -> RW;
            case 'C' -> CV;
            case 'N' -> CN;
            default -> INSITU;
        };
    }

}

/*
 * Two section kinds, each with a one-letter code and a display label.
 */
package com.valdetix.model3.well;

public enum SectionType {

    WELL('W', "Borehole"),
    OUTCROP('O', "Outcrop");

    final char charType;
    final String stringType;

    SectionType(char charType, String stringType) {
        this.charType = charType;
        this.stringType = stringType;
    }

    /**
     * Lookup ignores case, so 'o' gives OUTCROP; a letter matching neither code falls back to
     * WELL.
     */
    public static SectionType getSectionType(char charType) {
        char uppChar = Character.toUpperCase(charType);
        for (SectionType type : SectionType.values()) {
            if (uppChar == type.charType)
                return type;
        }
        return SectionType.WELL;
    }

    public char getCharType() {
        return charType;
    }

    public String getStringType() {
        return stringType;
    }
}

/*
 * IgdType ties each integer type code to a display name and to a flag saying whether it is an
 * interval type. The codes match the constants in IgdDef. Only the first four entries are built
 * with the flag true.
 */
package com.valdetix.model3.scheme;

import java.util.Arrays;

public enum IgdType {

    IGD_LITHOSTRAT(2, "Lithostratigraphy", true),
    IGD_CHRONOSTRAT(3, "Chronostratigraphy", true),
    IGD_BIOZONE(4, "Biozone", true),
    IGD_SEQUENCE(10, "Sequence", true),
    IGD_INTLITHOLOGY(12, "Interpreted Lithology"),
    IGD_QUALLITHOLOGY(13, "Lithology qualifiers"),
    IGD_ENVIRONMENT(5, "Palaeoenvironment"),
    IGD_ALLBSCOMMENTS(19, "Biostratigraphic Comments"),
    IGD_EVENT(20, "Events"),
    /**
     * Three entries carry an empty display name, so getName can return "".
     */
    IGD_SQPICK(21, ""),
    IGD_INTCOMMENTS(22, "Interval Comments"),
    IGD_LOC(23, "LOC"),
    IGD_FAULTS(24, "Faults"),
    IGD_AGECURVE(25, ""),
    IGD_CHRON(26, "");

    private final int intType;
    private final String name;
    private final boolean intervalType;

    IgdType(int intType, String name, boolean intervalType) {
        this.intType = intType;
        this.name = name;
        this.intervalType = intervalType;
    }

    /**
     * The two-argument form defaults intervalType to false.
     */
    IgdType(int intType, String name) {
        this(intType, name, false);
    }

    /**
     * Searches linearly by code. Unlike the other lookups in this package, it throws
     * IllegalArgumentException for an unknown code rather than returning a default.
     */
    public static IgdType getIgdType(int igdType) {
        for (IgdType type : Arrays.asList(IgdType.values())) {
            if (type.intType == igdType) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unrecognised IGDType: " + igdType);
    }

    public String getName() {
        return name;
    }

    public boolean isIntervalType() {
        return intervalType;
    }

    public int getIntType() {
        return intType;
    }
}

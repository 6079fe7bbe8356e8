/*
 * Enumerates identification certainty: positive, or questionable, which is abbreviated "?" and
 * counts as qualified. parse maps '?' to questionable and every other character to positive.
 */
package com.valdetix.model3.well.analysis;

public enum Identification {

    POSITIVE("Positive", "", false),
    Q("Questionable", "?", true);

    private final String name;
    private final String abr;
    private final boolean isQualified;

    Identification(final String name, final String abr, final boolean isQualified) {
        this.name = name;
        this.abr = abr;
        this.isQualified = isQualified;
    }

    /**
     * Shows the readable name, so toString differs from name().
     */
    public String toString() {
        return name;
    }

    public String getAbr() {
        return abr;
    }

    public boolean isQualified() {
        return isQualified;
    }

    public static Identification parse(char situation) {
        return switch (situation) {
            case '?' -> Identification.Q;
            default -> Identification.POSITIVE;
        };
    }

}

/*
 * UnitEWBoundary maps integer codes and display names to four boundary styles, with amplitudes
 * from 0 to 20. Both lookups fall back to NORMAL for unknown input instead of returning null.
 */
package com.valdetix.model3.scheme;

public enum UnitEWBoundary {

    NORMAL(0, "None", 0f),
    SHAZAM_SMALL(25, "Small", 5f),
    SHAZAM_MEDIUM(50, "Medium", 10f),
    SHAZAM_LARGE(75, "Large", 20f);
    /**
     * Boxed Integer; getBnd compares it with an int argument, which unboxes it, so the comparison
     * is by value.
     */
    private final Integer bndInt;
    private final String descr;
    private final float amplitude;

    UnitEWBoundary(Integer bndInt, String descr, float amplitude) {
        this.bndInt = bndInt;
        this.descr = descr;
        this.amplitude = amplitude;
    }

    public Integer getBndInt() {
        return bndInt;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public static UnitEWBoundary getBnd(int bndInt) {

        for (UnitEWBoundary bnd : UnitEWBoundary.values()) {
            if (bnd.getBndInt() == bndInt) {
                return bnd;
            }
        }
        return UnitEWBoundary.NORMAL;
    }

    /**
     * The name match ignores case; null or unrecognised text gives NORMAL.
     */
    public static UnitEWBoundary parseBnd(String bnd) {
        for (UnitEWBoundary b : UnitEWBoundary.values()) {
            if (b.descr.equalsIgnoreCase(bnd)) {
                return b;
            }
        }
        return UnitEWBoundary.NORMAL;
    }

    public String getDescription() {
        return descr;
    }

    @Override
    public String toString() {
        return descr;
    }
}

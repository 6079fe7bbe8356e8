/*
 * Boundary maps integer codes and display names to boundary kinds, each carrying two flags. Lookup
 * by code returns null when nothing matches, while lookup by name falls back to CONF, so callers
 * of getBnd must handle null.
 */
package com.valdetix.model3.scheme;

public enum Boundary {
    POSS(1, "Possible", false, false),
    PROB(2, "Probable", false, false),
    CONF(3, "Confident", false, false),
    /**
     * Both flags are true for the two unconformable kinds. The fault kinds set only
     * disconformable, and the first three set neither.
     */
    UNCF(4, "Unconformable", true, true),
    QUNCF(5, "?Unconformable", true, true),
    FAULT(6, "Fault", false, true),
    QFAULT(7, "?Fault", false, true),
    RFAULT(8, "ReverseFault", false, true);

    private final int bndInt;
    private final String descr;
    private final boolean unconformable;
    private final boolean disconformable;

    Boundary(int bndInt, String descr, boolean uncnf, boolean discnf) {
        this.bndInt = bndInt;
        this.descr = descr;
        this.unconformable = uncnf;
        this.disconformable = discnf;
    }

    public int getBndInt() {
        return bndInt;
    }

    public static Boundary getBnd(int bndInt) {
        for (Boundary bnd : Boundary.values()) {
            if (bnd.getBndInt() == bndInt) {
                return bnd;
            }
        }
        return null;
    }

    public static Boundary parseBnd(String bnd) {
        for (Boundary b : Boundary.values()) {
            // The match ignores case, and a null argument matches nothing, so it falls through to
            // CONF.
            if (b.descr.equalsIgnoreCase(bnd)) {
                return b;
            }
        }
        return Boundary.CONF;
    }

    public String getDescription() {
        return descr;
    }

    @Override
    public String toString() {
        return descr;
    }

    public boolean isUnconformable() {
        return unconformable;
    }

    public boolean isDisconformable() {
        return disconformable;
    }

    public boolean isFault() {
        // True for the three fault kinds, which are exactly those with disconformable set and
        // unconformable clear.
        return this == Boundary.FAULT || this == Boundary.RFAULT || this == Boundary.QFAULT;
    }

}

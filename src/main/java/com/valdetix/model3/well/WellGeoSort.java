package com.valdetix.model3.well;

/**
 * Four sort directions, each carrying an integer origin exposed by toInt and a display label that
 * toString returns in place of the constant name.
 */
public enum WellGeoSort {

    NS(0, "North - South"),
    SN(180, "South - North"),
    WE(270, "West - East"),
    EW(90, "East - West");

    private final int origin;
    private final String desc;

    WellGeoSort(int origin, String desc) {
        this.origin = origin;
        this.desc = desc;
    }

    public int toInt() {
        return origin;
    }

    @Override
    public String toString() {
        return desc;
    }

}

/*
 * Lists geodetic datums, each with two accepted spellings and its EPSG code, and maps free-text
 * datum names to those codes.
 */
package com.valdetix.model3.well;

public enum GeoDatum {

    WGS84("WGS84", "WGS 84", "EPSG:4326"),
    NAD83("NAD83", "NAD 83", "EPSG:4269"),
    NAD27("NAD27", "NAD 27", "EPSG:4267"),
    ED50("ED50", "ED 50", "EPSG:4230"),
    ETRS89("ETRS89", "ETRS 89", "EPSG:4258"),
    OSGB36("OSGB36", "OSGB 36", "EPSG:4277"),
    GDA94("GDA94", "GDA 94", "EPSG:4283"),
    SAD69("SAD69", "SAD 69", "EPSG:4618"),
    SAD6996("SAD69(96)", "SAD 69(96)", "EPSG:5527");

    private final String name;
    private final String altName;
    private final String epsgCode;

    GeoDatum(String name, String altName, String code) {
        this.name = name;
        this.altName = altName;
        this.epsgCode = code;
    }

    public String getName() {
        return name;
    }

    public String getAltName() {
        return altName;
    }

    public String getEpsgCode() {
        return epsgCode;
    }

    /**
     * Matching ignores case and accepts either spelling, so "nad 83" yields EPSG:4269. A blank or
     * unknown name yields WGS84's code when useDefault is set, else an empty string. geoDatum must
     * not be null, because isBlank is called on it.
     */
    public static String parseEpsgCode(String geoDatum, boolean useDefault) {
        if (!geoDatum.isBlank()) {
            for (GeoDatum g : values()) {
                if (geoDatum.equalsIgnoreCase(g.name) || geoDatum.equalsIgnoreCase(g.altName))
                    return g.epsgCode;
            }
        }
        return useDefault ? WGS84.epsgCode : "";
    }
}

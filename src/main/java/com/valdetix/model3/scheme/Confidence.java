/*
 * Confidence pairs three levels with the percentages 0, 33 and 66. Both numeric lookups rely on
 * the declaration order rising by percent.
 */
package com.valdetix.model3.scheme;

public enum Confidence {

    CONFIDENT(0, "Confident"),
    PROBABLE(33, "Probable"),
    POSSIBLE(66, "Possible");

    private final int percent;
    private final String name;

    Confidence(int percent, String name) {
        this.percent = percent;
        this.name = name;
    }

    public int getDBint() {
        return percent;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Rounds up to the next level: percent 0 or less gives CONFIDENT, 1 to 33 gives PROBABLE, and
     * anything above 33 gives POSSIBLE. For example, 20 returns PROBABLE and 50 returns POSSIBLE.
     */
    public static Confidence getConfidence(int percent) {

        Confidence lastConf = null;
        for (Confidence conf : values()) {
            if (lastConf == null) {
                lastConf = conf;
            } else {
                if (percent <= lastConf.percent) {
                    return lastConf;
                }
                lastConf = conf;
            }
        }
        return lastConf;
    }

    public static Confidence getConfidence(String confidence) {

        for (Confidence conf : values()) {
            if (conf.name.equalsIgnoreCase(confidence)) {
                return conf;
            }
        }
        // Unknown or null names default to CONFIDENT.
        return CONFIDENT;
    }

    /**
     * Rounds down instead, scanning from the highest level: 50 first meets PROBABLE because 50 >=
     * 33. Negative values fall back to CONFIDENT.
     */
    public static Confidence getMaxUnconfidence(int percent) {
        for (int i = values().length - 1; i >= 0; i--) {
            if (percent >= values()[i].percent) {
                return values()[i];
            }
        }
        return CONFIDENT;
    }
}

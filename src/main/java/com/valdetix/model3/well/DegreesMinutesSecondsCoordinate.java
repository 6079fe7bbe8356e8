/*
 * Converts a signed decimal-degree value into degrees, minutes, seconds and a hemisphere letter,
 * and back. latitude and longitude run the shared parse on the magnitude and then choose the
 * letter from the sign. getDecimalDegrees restores the sign from that letter.
 */
package com.valdetix.model3.well;

import java.util.Optional;

public record DegreesMinutesSecondsCoordinate(short degrees, short minutes, float seconds, char ind) {

    public static DegreesMinutesSecondsCoordinate longitude(Double decimalLongitude) {
        return parse(decimalLongitude).map(c -> new DegreesMinutesSecondsCoordinate(c.degrees, c.minutes, c.seconds, decimalLongitude < 0 ? 'W' : 'E')).orElse(null);
    }

    public static DegreesMinutesSecondsCoordinate latitude(Double decimalLatitude) {
        return parse(decimalLatitude).map(c -> new DegreesMinutesSecondsCoordinate(c.degrees, c.minutes, c.seconds, decimalLatitude >= 0 ? 'N' : 'S')).orElse(null);
    }

    /**
     * Returns an empty result for null, which the public factories turn into null; the 'X' letter
     * is only a placeholder that they replace.
     */
    private static Optional<DegreesMinutesSecondsCoordinate> parse(Double decimalDegrees) {
        if (decimalDegrees == null) return Optional.empty();
        short degrees = (short) Math.abs(decimalDegrees);

        // Minutes are rounded to 1e-9 before they are split, so that 2.3 gives 18' rather than
        // 17'60.0".
        double m = Math.abs(decimalDegrees - decimalDegrees.intValue());
        m = Math.round(m * 60 * 1e9) / 1e9;
        short minutes = (short) m;

        // Example: -2.5 gives 2 degrees, m = 30, 30 minutes and 0 seconds, and longitude then
        // marks it 'W'.
        float seconds = (float) ((m - minutes) * 60);
        return Optional.of(new DegreesMinutesSecondsCoordinate(degrees, minutes, seconds, 'X'));
    }

    @Override
    public String toString() {
        return degrees +
                "°" +
                minutes +
                "'" +
                seconds +
                "\"" +
                ind;
    }

    public double getDecimalDegrees() {
        double dDeg = degrees + minutes / 60D + seconds / 3600D;
        if (ind == 'S' || ind == 'W') {
            return -dDeg;
        } else {
            return dDeg;
        }
    }
}

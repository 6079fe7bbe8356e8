/*
 * Defines metres and feet with display names, abbreviations, single-character codes and the
 * characters that mark each unit inside text. Static helpers map a character code or a string's
 * marker to a unit, give the other unit, or strip a marker. Detection tests M before F in
 * declaration order, so a string holding both an "m" and a feet marker resolves to metres.
 */
package com.valdetix.util.depth;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * For units of depth and thickness
 */
public enum DepthUnits {
  M("metres", "m", 'M', new String[] {"m", "M"} ),
  F("feet", "ft", 'F', new String[]{ "'", "f", "F" });

  private final String abr;
  private final String fullName;
  private final char charType;
  private final String[] indicatorChars;

  public static final int DEFAULT_PRECISION = 2;

  DepthUnits(String fullName, String abr, char charType, String[] indicatorChars) {
    this.fullName = fullName;
    this.abr = abr;
    this.charType = charType;
    this.indicatorChars = indicatorChars;
  }

  @Override
  public String toString() {
    return fullName;
  }

  public String getAbr() {
    return abr;
  }

  public char getChar() {
    return charType;
  }
  
  /**
   * getSymbol and getIndicatorStr both return the first marker, "m" for metres and "'" for feet.
   */
  public String getSymbol() {
    return indicatorChars[0];
  }

  public String getIndicatorStr() {
    return indicatorChars[0];
  }

  public String getFullName() {
    return fullName;
  }

  public static DepthUnits getUnits(char units) {
    DepthUnits result;
    switch (units) {
      // Any character other than 'F' or 'f', including unknown codes, falls back to metres.
      case 'F', 'f' -> result = F;
      default -> result = M;
    }
    return result;
  }

  public static DepthUnits getAltUnits(DepthUnits units) {
    return switch (units) {
      case M -> F;
      case F -> M;
    };
  }

  public static Optional<DepthUnits> getDepthUnitsFromString(String string) {
    if(StringUtils.isBlank(string)) {
      return Optional.empty();
    } else {
      return Arrays.stream(DepthUnits.values()).filter(units -> Arrays.stream(units.indicatorChars).anyMatch(string::contains)).findFirst();
    }
  }

  public static String stripDepthUnitsFromString(String string) {
    // Only the first marker found, in the order m, M, ', f, F, is removed, and only its first
    // occurrence: "3.5'" gives "3.5". replaceFirst reads it as a regular expression, and each
    // marker here is a plain literal character.
    return Arrays.stream(DepthUnits.values())
        .flatMap(units -> Arrays.stream(units.indicatorChars))
        .filter(string::contains)
        .findFirst()
        .map(unitIndicator ->
                string.replaceFirst(unitIndicator, ""))
        .orElse(string);
  }

}

package com.valdetix.util.depth;

import com.valdetix.model3.well.SectionType;

import java.util.Locale;

public class DepthUtils {

  private DepthUtils() {}

  /**
   * 0.003048 m is 0.01 ft. Equality allows differences below twice this.
   */
  private static final double DEPTH_TOLERANCE = 0.0030480;
  public static final double FT_PER_M = 0.3048;

  /**
   * Equal when the values differ by less than 0.006096, e.g. 100.000 and 100.005 match.
   */
  public static boolean equalWithinTolerance(double d1, double d2) {
    double diff = Math.abs(d2 - d1);
    return diff < DEPTH_TOLERANCE * 2.0;
  }

  public static boolean gtOrEqWithinTolerance(double depth, double comp) {
    if(equalWithinTolerance(depth, comp)) {
      return true;
    } else {
      return depth > comp;
    }
  }

  public static boolean ltOrEqWithinTolerance(double depth, double comp) {
    if(equalWithinTolerance(depth, comp)) {
      return true;
    } else {
      return depth < comp;
    }
  }

  /**
   * Converts a depth or top to metres for database storage
   * @param value float value of the depth or top in specified units
   * @param units specified units
   * @return double representation in metres
   */
  public static double convToM(double value, DepthUnits units) {
    // Feet are scaled before rounding to the nearest thousandth, e.g. 100 ft becomes 30.48. Null
    // units return the value unchanged and unrounded.
    if(units == DepthUnits.F) {
      value *= FT_PER_M;
    }
    if(units != null) {
      value = Math.round(value * 1000.0)/1000.0;
    }
    return value;
  }

  /**
   * Converts a depth or top to database storage
   * @param value float value of the depth or top in specified units
   * @param units specified units
   * @return float representation in metres
   */
  public static float convToM(float value, DepthUnits units) {
    // Same rules as the double overload, but the result is float-rounded, so it may not be an
    // exact thousandth.
    if(units == DepthUnits.F) {
      value *= (float) FT_PER_M;
    }
    if(units != null) {
      value = Math.round(value * 1000.0f)/1000.0f;
    }
    return value;
  }

  /**
   * Converts a depth or top to metres for database storage
   * @param value float value of the depth or top in specified units
   * @param units specified units
   * @return double representation in metres
   */
  public static double convToM(double value, DepthUnits units, SectionType type) {
    // The outcrop sign flip is applied after the unit conversion and rounding.
    value = convToM(value, units);
    return value * getSectionTypeConversion(type);
  }

  /**
   * Converts a depth or top to metres for database storage
   * @param value float value of the depth or top in specified units
   * @param units specified units
   * @return float representation in metres
   */
  public static double convToM(float value, DepthUnits units, SectionType type) {
    value = convToM(value, units);
    return value * getSectionTypeConversion(type);
  }

  /**
   * OUTCROP values are negated. Null and every other section type keep their sign.
   */
  private static int getSectionTypeConversion(SectionType sectionType) {
    if (sectionType == null) {
      return 1;
    }
    return switch (sectionType) {
      case OUTCROP -> -1;
      default -> 1;
    };
  }

  /**
   * Converts a depth or top from database storage
   * @param value float value of the depth or top in metres
   * @param units required units
   * @return float representation in desired units
   */
  public static double convFromM(double value, DepthUnits units) {
    // Only feet are converted and rounded to 0.01 ft, e.g. 3.048 m becomes 10.0. Metres pass
    // through unrounded.
    if(units == DepthUnits.F) {
      value /= FT_PER_M;
      value = Math.round(value*100.0) / 100.0;
    }
    return value;
  }

  /**
   * Converts a depth or top from database storage
   * @param value float value of the depth or top in metres
   * @param units required units
   * @return float representation in desired units
   */
  public static float convFromM(float value, DepthUnits units) {
    if(units == DepthUnits.F) {
      value /= (float) FT_PER_M;
      value = Math.round(value*100.0f) / 100.0f;
    }
    return value;
  }

  public static double convFromM(double value, DepthUnits units, SectionType type) {
    value = convFromM(value, units);
    // Zero is skipped so an outcrop zero does not become -0.0 and display with a minus sign.
    if(Math.abs(value) > 0) {
      value *= getSectionTypeConversion(type);
    }
    return value;
  }

  public static float convFromM(float value, DepthUnits units, SectionType type) {
    value = convFromM(value, units);
    if(Math.abs(value) > 0) {
      value *= getSectionTypeConversion(type);
    }
    return value;
  }

  public static String depthString(float value, int dp) {
    double div = Math.pow(10, dp);
    value = (float) (Math.round(value * div) / div);
    if(dp > 0) {
      // The character count kept after trimming includes the decimal point, so one is added to
      // avoid losing a digit.
      dp ++;
    }
    String s = Float.toString(value);
    // Exponent-form strings are returned unpadded, because the trimming below assumes a plain
    // decimal.
    if(s.contains("E")) {
      return s;
    } else {
      return depthString(s, dp);
    }
  }

  public static String depthString(double value, int dp) {
    double div = Math.pow(10, dp);
    value = (Math.round(value * div) / div);
    if(dp > 0) {
      // add decimal point to the depth precision so we don't trim significant digits
      dp ++;
    }
    String s = Double.toString(value);
    if(s.contains("E")) {
      return s;
    } else {
      return depthString(s, dp);
    }
  }

  /**
   *  Generate a display string for specified depth in metres, formatted for the given number of decimal places
   * @param value depth in metres
   * @param precision number of decimal places
   * @return string representation in desired units, rounded to specified precision and padded so that the decimal points will line up
   */
  public static String depthString(double value, DepthUnits units, int precision, SectionType type) {
    return depthString(value, units, precision, type, true);
  }

  /**
   *  Generate a display string for specified depth in metres, formatted for the given number of decimal places
   * @param value depth in metres
   * @param precision number of decimal places
   * @return string representation in desired units, rounded to specified precision and padded so that the decimal points will line up
   */
  public static String depthString(double value, DepthUnits units, int precision, SectionType type, boolean withSymbol) {
    // units is dereferenced for the conversion result's symbol when withSymbol is true.
    return depthString(convFromM(value, units, type), precision) + (withSymbol ? units.getSymbol() : "");
  }

  private static String depthString(String s, int dp) {
    // Zero padding keeps the substring within bounds. Then dp characters are kept from the decimal
    // point, e.g. "3.5" with dp 3 becomes "3.50" and dp 0 gives "3".
    s = s + "0000000";
    s = s.substring(0, s.indexOf('.') + dp);
    int leftPad = 4;
    // Left-pads until the decimal point sits at index 4 so columns align, e.g. "3.50" becomes "
    // 3.50". Without a point, pads to width 4.
    if (s.indexOf('.') > 0) {
      while (s.indexOf('.') < leftPad) {
        s = " " + s;
      }
    } else {
      while (s.length() < leftPad) {
        s = " " + s;
      }
    }
    return s;
  }

  /**
   * Parses a string containing a depth or depth difference value into a number of metres
   * since the string may end with a unit of measurement, if it ends with "ft" or "f" or "'" the value will be converted from feet to metres
   * NOTE: feet and inches from string as in the form 6'3" is not supported
   * @param strg the string to be parsed
   * @return a double representation of the value in metres
   * @throws com.valdetix.util.depth.DepthParseException
   */
  public static double parseDepthString(String strg) throws DepthParseException {
    return parseDepthString(strg, DepthUnits.M);
  }

  /**
   * Parses a string containing a depth or depth difference value into a number of metres
   * since the string may end with a unit of measurement, if it ends with "m" or "ft" or "f" or "'" the value will be converted to metres from feet or metres as necessary
   * NOTE: feet and inches from string as in the form 6'3" is not supported
   * @param strg the string to be parsed
   * @return a double representation of the value in metres
   * @throws com.valdetix.util.depth.DepthParseException
   */
  public static double parseDepthString(String strg, DepthUnits defaultUnits) throws DepthParseException {
    // strg must be non-null. Blank input yields 0.0 rather than an error.
    strg = strg.trim();
    if (strg.isEmpty()) {
      return 0.0;
    }
    // Lowercased with a fixed locale and spaces removed, so "12 FT" and "12ft" parse alike.
    strg = strg.toLowerCase(Locale.UK);
    strg = strg.replace(" ", "");
    try {
      // An "m" suffix is taken as metres whatever defaultUnits is, and is not rounded.
      if(strg.endsWith("m")) {
        return Double.parseDouble(strg.substring(0, strg.indexOf('m')));
      } else if(strg.indexOf('\"') >= 0) {
        throw new DepthParseException("Attempt to parse feet & inches in string: " + strg); // NOTE: feet and inches from string is not supported
      } else if(strg.endsWith("'")) {
        return convToM(Double.parseDouble(strg.substring(0, strg.indexOf('\''))), DepthUnits.F);
      } else if (strg.endsWith("f") || strg.endsWith("ft")) {
        // Cuts at the first 'f', so both "12f" and "12ft" leave "12".
        return convToM(Double.parseDouble(strg.substring(0, strg.indexOf('f'))), DepthUnits.F);
      } else {
        // default to supplied units
        return convToM(Double.parseDouble(strg), defaultUnits);
      }
    } catch (NumberFormatException e) {
      // Bad numbers, including an empty prefix as in "m" or "ft", are reported as
      // DepthParseException.
      throw new DepthParseException("Cannot parse depth string: " + strg, e);
    }
  }

  /**
   * Parses a string containing a depth or depth difference value into a number of metres
   * since the string may end with a unit of measurement, if it ends with "ft" or "f" or "'" the value will be converted from feet to metres
   * NOTE: feet and inches from string as in the form 6'3" is not supported
   * @param strg the string to be parsed
   * @param reverseSign reverse the sign of the depth value formed from the string
   * @return a double representation of the value in metres
   * @throws com.valdetix.util.depth.DepthParseException
   */
  public static double parseDepthString(String strg, boolean reverseSign) throws DepthParseException {
    // Parses as metres by default; the sign is reversed after conversion.
    double d = parseDepthString(strg, DepthUnits.M);
    return reverseSign ? -d : d;
  }

  /**
   * Rejects inch marks before looking for unit indicators.
   */
  public static boolean hasDepthUnitsInString(String string) throws DepthParseException {
    checkInchesInString(string);
    return DepthUnits.getDepthUnitsFromString(string).isPresent();
  }

  private static void checkInchesInString(String string) throws DepthParseException {
    if(string.contains("\"")) {
      throw new DepthParseException("Attempt to parse feet & inches in string: " + string); // NOTE: feet and inches from string is not supported
    }
  }

  public static DepthUnits parseDepthUnitsFromString(String string) throws DepthParseException {
    checkInchesInString(string);
    // Defaults to metres when no indicator is found.
    return DepthUnits.getDepthUnitsFromString(string).orElse(DepthUnits.M);
  }

}

/*
 * Checks depth parsing, conversion to and from metres, tolerance comparisons and formatting. Text
 * may end in m, M, f, ft or '; a bare number uses the default unit or the one passed in, and
 * outcrop sections flip the sign. Inch marks and non-numeric text raise DepthParseException.
 */
package com.valdetix.util.depth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.well.SectionType;

import org.junit.jupiter.api.Test;

class DepthUtilsTest {

  @Test
  void parsesConvertsAndFormatsDepths() throws DepthParseException {
    double metres = DepthUtils.parseDepthString("1000 ft");
    // 1000 ft × 0.3048 = 304.8 m.
    assertEquals(304.8, metres, 1e-9);
    assertEquals(1000.0, DepthUtils.convFromM(metres, DepthUnits.F), 1e-9);
    assertEquals("1000.00'", DepthUtils.depthString(metres, DepthUnits.F, 2, SectionType.WELL));
    assertTrue(DepthUtils.hasDepthUnitsInString("12'"));
    assertEquals(DepthUnits.F, DepthUtils.parseDepthUnitsFromString("12ft"));
  }

  @Test
  void parseDepthStringReadsEachUnitForm() throws DepthParseException {
    assertEquals(12.5, DepthUtils.parseDepthString("12.5m"), 1e-9);
    // An M suffix in the text overrides the F default.
    assertEquals(12.5, DepthUtils.parseDepthString(" 12.5 M ", DepthUnits.F), 1e-9);
    assertEquals(3.048, DepthUtils.parseDepthString("10'"), 1e-9);
    assertEquals(3.048, DepthUtils.parseDepthString("10f"), 1e-9);
    // A bare number takes the given default unit: 10 ft = 3.048 m.
    assertEquals(3.048, DepthUtils.parseDepthString("10", DepthUnits.F), 1e-9);
    // The true flag negates the result: "7" becomes -7.
    assertEquals(-7.0, DepthUtils.parseDepthString("7", true), 1e-9);
    // Blank text parses to zero rather than failing.
    assertEquals(0.0, DepthUtils.parseDepthString("  "), 1e-9);
  }

  @Test
  void parseDepthStringRejectsInchesAndBadNumbers() {
    assertThrows(DepthParseException.class, () -> DepthUtils.parseDepthString("6'3\""));
    assertThrows(DepthParseException.class, () -> DepthUtils.parseDepthString("ft"));
    assertThrows(DepthParseException.class, () -> DepthUtils.parseDepthString("abc"));
    // Finding an inch mark throws here instead of returning false.
    assertThrows(DepthParseException.class, () -> DepthUtils.hasDepthUnitsInString("6\""));
  }

  @Test
  void conversionsRoundAndFlipOutcrops() {
    assertEquals(30.48, DepthUtils.convToM(100.0, DepthUnits.F), 1e-9);
    // Metres are rounded to three decimals (1.23456 to 1.235), while null units leave the value
    // unchanged.
    assertEquals(1.235, DepthUtils.convToM(1.23456, DepthUnits.M), 1e-9);
    assertEquals(1.23456, DepthUtils.convToM(1.23456, null), 1e-9);
    // Outcrop depths come back negated.
    assertEquals(-30.48, DepthUtils.convToM(100.0, DepthUnits.F, SectionType.OUTCROP), 1e-9);
    assertEquals(10.0, DepthUtils.convFromM(3.048, DepthUnits.F), 1e-9);
    assertEquals(0.0, DepthUtils.convFromM(0.0, DepthUnits.M, SectionType.OUTCROP));
    assertEquals(-5.0f, DepthUtils.convFromM(5.0f, DepthUnits.M, SectionType.OUTCROP));
    // A gap of 0.005 counts as equal, but 0.1 does not.
    assertTrue(DepthUtils.equalWithinTolerance(100.0, 100.005));
    assertFalse(DepthUtils.gtOrEqWithinTolerance(99.9, 100.0));
    assertTrue(DepthUtils.ltOrEqWithinTolerance(100.005, 100.0));
  }

  @Test
  void depthStringPadsDecimalPoints() {
    // Leading spaces pad each number to a fixed width so decimal points line up; with no decimals,
    // 3.5 rounds to 4.
    assertEquals("   3.50", DepthUtils.depthString(3.5, 2));
    assertEquals("   4", DepthUtils.depthString(3.5, 0));
    assertEquals("  12.3", DepthUtils.depthString(12.34f, 1));
    assertEquals("  12.0m", DepthUtils.depthString(12.0, DepthUnits.M, 1, null));
    // Passing false leaves out the unit suffix.
    assertEquals("  12.0", DepthUtils.depthString(12.0, DepthUnits.M, 1, null, false));
  }

  @Test
  void depthUnitsLookups() throws DepthParseException {
    assertEquals(DepthUnits.F, DepthUnits.getUnits('f'));
    // An unknown unit letter falls back to metres.
    assertEquals(DepthUnits.M, DepthUnits.getUnits('x'));
    assertEquals(DepthUnits.M, DepthUnits.getAltUnits(DepthUnits.F));
    assertEquals(DepthUnits.M, DepthUnits.getDepthUnitsFromString("12 m ft").orElseThrow());
    assertTrue(DepthUnits.getDepthUnitsFromString(" ").isEmpty());
    // With no unit in the text, metres is returned.
    assertEquals(DepthUnits.M, DepthUtils.parseDepthUnitsFromString("12"));
    assertEquals("12", DepthUnits.stripDepthUnitsFromString("12m"));
    assertEquals("12t", DepthUnits.stripDepthUnitsFromString("12ft"));
    assertEquals("12", DepthUnits.stripDepthUnitsFromString("12"));
  }
}

/*
 * Tests WellHeader: name display under a name preference, cross-field validation, datum
 * conversions, ordering and equality, and the coordinate and lookup parsers used with it. The name
 * preference is set through a static method, so one test's choice stays in effect for the tests
 * that follow. The AfterEach method sets it back to NAME_CODE_ALTERNATE after each test. The
 * header helper fills country and a terminal depth of 3000 so that headers validate and the depth
 * checks have a bound.
 */
package com.valdetix.model3.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.validation.SbugsValidator;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WellHeaderTest {

    @AfterEach
    void restoreNamePreference() {
        WellHeader.setNamePref(WellHeader.NAME_CODE_ALTERNATE);
    }

    private static WellHeader header(int wellID, String name, String code, String altName) {
        WellHeader header = new WellHeader(wellID);
        header.setWellName(name);
        header.setWellCode(code);
        header.setWellAltName(altName);
        header.setCountry("Norway");
        header.setTerminalDepth(3000);
        return header;
    }

    @Test
    void describesAWell() {
        WellHeader header = header(7, "Alpha 1", "a1", "Old alpha");
        Well well = header;
        assertEquals(7, well.getWellID());
        // The code "a1" is returned upper-cased.
        assertEquals("A1", well.getWellCode());
        assertEquals(SectionType.WELL, well.getSectionType());
        assertEquals("Alpha 1 (A1) \"Old alpha\"", header.getWellNameString());
        assertTrue(SbugsValidator.validate(header).isValid());

        header.setSeaLevel(5.0);
        header.setRotaryTableElevation(25.0);
        header.setSeaBed(100.0);
        // From the default rotary-table datum to the sea bed the offset is −(5 + 25 + 100) = −130.
        assertEquals(-130.0, header.getDatumConversion(WellDatum.SEA_BED), 1e-9);
        header.setLat_dec(2.3);
        header.setLong_dec(-33.9);
        // 2.3° is 2° plus 0.3 × 60 = 18 minutes; a negative longitude gets W, while the decimal
        // form keeps the sign.
        assertEquals("2°18'0.0\"N", header.getLatitudeString(false));
        assertEquals("33°54'0.0\"W", header.getLongitudeString(false));
        assertEquals("-33.9", header.getLongitudeString(true));
    }

    @Test
    void nameStringUnderEachPreference() {
        WellHeader header = header(1, "Alpha", "alpha2", "Old");
        WellHeader plain = header(2, "Beta", "beta", "");
        // Row index equals the preference value. The plain header has no alternate name and a code
        // equal to its name apart from case, so most rows show just "Beta".
        String[][] expected = {
                {"Alpha", "Beta"},
                {"ALPHA2", "BETA"},
                {"Old", "Beta"},
                {"Alpha (ALPHA2)", "Beta"},
                {"Alpha \"Old\"", "Beta"},
                {"Old", "Beta (BETA)"},
                {"Alpha (ALPHA2) \"Old\"", "Beta"}};
        // Each preference is set globally and checked against both headers.
        for (int pref = 0; pref < expected.length; pref++) {
            WellHeader.setNamePref(pref);
            assertEquals(expected[pref][0], header.getWellNameString(), "preference " + pref);
            assertEquals(expected[pref][1], plain.getWellNameString(), "preference " + pref);
        }
        // After the loop the preference is 6, under which getWellNameString gave "Beta", yet
        // toString shows the code.
        assertEquals("Beta (BETA)", plain.toString());
    }

    @Test
    void crossFieldValidation() {
        WellHeader outcrop = header(1, "Cliff", "C", "");
        outcrop.setSectionType(SectionType.OUTCROP);
        outcrop.setParentWellID(4);
        outcrop.setSpudDate(LocalDate.of(2020, 5, 2));
        outcrop.setCompletionDate(LocalDate.of(2020, 5, 1));
        // The outcrop has no top of section and its parent ID makes it a sidetrack without a
        // kick-off, and its completion date is one day before spud.
        assertEquals(List.of("Top of section is required", "Kick-off depth is required for sidetracks",
                "Completion date is before spud date"), outcrop.validate());
        outcrop.setKickOff(3500.0);
        outcrop.setCompletionDate(LocalDate.of(2020, 5, 2));
        // For an outcrop the kick-off value is checked as top of section, and 3500 exceeds the
        // 3000 terminal depth; the same value on a well is reported as a kick-off.
        assertEquals(List.of("Top of section exceeds terminal depth"), outcrop.validate());
        WellHeader well = header(2, "Deep", "D", "");
        well.setKickOff(3500.0);
        assertEquals(List.of("Kick-off depth exceeds terminal depth"), well.validate());
    }

    @Test
    void datumConversionsBetweenAllDatums() {
        WellHeader header = header(1, "A", "A", "");
        header.setSeaLevel(5.0);
        header.setRotaryTableElevation(25.0);
        header.setSeaBed(100.0);
        // Converting to the datum already in use gives 0.
        assertEquals(0.0, header.getDatumConversion(WellDatum.ROTARY_TABLE));
        // Rotary table to sea level is −(5 + 25) = −30; the reverse conversions below have the
        // opposite sign.
        assertEquals(-30.0, header.getDatumConversion(WellDatum.SEA_LEVEL), 1e-9);
        header.setDatum(WellDatum.SEA_LEVEL);
        assertEquals(30.0, header.getDatumConversion(WellDatum.ROTARY_TABLE), 1e-9);
        assertEquals(-100.0, header.getDatumConversion(WellDatum.SEA_BED), 1e-9);
        header.setDatum(WellDatum.SEA_BED);
        assertEquals(130.0, header.getDatumConversion(WellDatum.ROTARY_TABLE), 1e-9);
        assertEquals(100.0, header.getDatumConversion(WellDatum.SEA_LEVEL), 1e-9);
        // A null datum is ignored and the previous SEA_BED stays.
        header.setDatum(null);
        assertEquals(WellDatum.SEA_BED, header.getDatum());
    }

    @Test
    void orderingEqualityAndHashing() {
        List<WellHeader> headers = new ArrayList<>(List.of(header(1, "B-2", "B2", ""), header(2, "A-10", "A10", ""),
                header(3, "A-9", "A9", ""), header(4, "A-9-1", "A91", "")));
        // Natural ordering compares digit runs as numbers, so A-9 and A-9-1 come before A-10.
        headers.sort(null);
        assertEquals(List.of("A-9", "A-9-1", "A-10", "B-2"), headers.stream().map(WellHeader::getWellName).toList());

        WellHeader first = header(1, "Alpha", "A", "");
        WellHeader copy = header(2, "Alpha", "A", "");
        copy.setParentWellID(9);
        // Equality ignores well ID and parent ID but includes acm, and equal headers share a hash
        // code, so the set keeps one.
        assertEquals(first, copy);
        assertEquals(first.hashCode(), copy.hashCode());
        copy.setAcm(3);
        assertNotEquals(first, copy);
        Set<WellHeader> set = new HashSet<>(List.of(first, header(3, "Alpha", "A", "")));
        assertEquals(1, set.size());
    }

    @Test
    void coordinatesAndLookups() {
        assertEquals("33°54'0.0\"S", DegreesMinutesSecondsCoordinate.latitude(-33.9).toString());
        assertEquals("51°42'0.0\"N", DegreesMinutesSecondsCoordinate.latitude(51.7).toString());
        DegreesMinutesSecondsCoordinate south = DegreesMinutesSecondsCoordinate.latitude(-12.5125);
        // 0.5125° × 60 = 30.75 minutes, which is 30 minutes and 0.75 × 60 = 45 seconds; negative
        // latitudes get S.
        assertEquals("12°30'45.0\"S", south.toString());
        assertEquals(-12.5125, south.getDecimalDegrees(), 1e-9);
        assertEquals("0°0'0.0\"E", DegreesMinutesSecondsCoordinate.longitude(0.0).toString());
        // A null value gives no coordinate, and a header without a latitude prints an empty
        // string.
        assertNull(DegreesMinutesSecondsCoordinate.longitude(null));
        assertEquals("", header(1, "A", "A", "").getLatitudeString(false));

        // Matching ignores case and spaces. An unknown name gives the default code only when the
        // flag is true, and a blank name gives "".
        assertEquals("EPSG:4269", GeoDatum.parseEpsgCode("nad 83", false));
        assertEquals("EPSG:4267", GeoDatum.parseEpsgCode("NAD27", false));
        assertEquals("EPSG:4326", GeoDatum.parseEpsgCode("unknown", true));
        assertEquals("", GeoDatum.parseEpsgCode(" ", false));
        // Datum names are matched by several aliases and by number; an unknown letter or the
        // number 0 gives null.
        assertEquals(WellDatum.SEA_LEVEL, WellDatum.parse("msl"));
        assertEquals(WellDatum.SEA_LEVEL, WellDatum.parse("S"));
        assertEquals(WellDatum.ROTARY_TABLE, WellDatum.parse("kelly"));
        assertEquals(WellDatum.SEA_BED, WellDatum.parse(3));
        assertNull(WellDatum.parse("X"));
        assertNull(WellDatum.parse(0));
        // The section letter is matched ignoring case, and an unknown letter falls back to WELL.
        assertEquals(SectionType.OUTCROP, SectionType.getSectionType('o'));
        assertEquals(SectionType.WELL, SectionType.getSectionType('?'));
    }
}

/*
 * Holds one well's descriptive, location and depth-reference data. Its setters trim string input,
 * turn null into an empty string and upper-case the well code, so the string fields used by
 * equals, compareTo and the name formatters are never null. Checks are split between field
 * annotations and validate(), which adds rules that span fields, such as kick-off against terminal
 * depth. The datum methods convert between rotary table, sea level and sea bed references from the
 * stored elevations, reading missing ones as zero. Display names follow a static preference shared
 * by every instance, and ordering uses a name comparison that reads digit runs as numbers.
 */
package com.valdetix.model3.well;

import com.valdetix.model3.validation.ConstrainedNumber;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.NotNull;
import com.valdetix.model3.validation.Validatable;
import com.valdetix.model3.validation.Validation;
import com.valdetix.util.depth.DepthUnits;

import java.awt.Color;
import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents the header for a well.
 * <p>
 * Depths such as the kick-off and terminal depth are given relative to the well's datum, which may be
 * the rotary table (RT), the sea level (SL) or the sea bed (SB).
 */
@Validatable
public class WellHeader implements Well, Comparable<WellHeader>, Serializable {
    public static final float DEFAULT_SCALE = 2000f;
    /**
     * Being final, it is assigned only by the constructors, and the no-argument constructor leaves
     * it 0; it takes no part in equals, hashCode or compareTo.
     */
    final int wellID;
    @NotEmptyString @LimitedLengthString
    private String wellCode = ""; // well identifier
    @NotEmptyString @LimitedLengthString(fieldName = "Well name")
    private String wellName = "";
    @LimitedLengthString(fieldName = "Alternative name")
    private String wellAltName = "";
    @NotNull
    private SectionType sectionType = SectionType.WELL; // type of section
    @NotNull
    private DepthUnits units = DepthUnits.M;   // units used for actual depths
    @LimitedLengthString
    private String operator = "";
    @LimitedLengthString
    private String client = "";
    @LimitedLengthString
    private String ocs = "";
    @LimitedLengthString
    private String description = "";
    private LocalDate spudDate;
    private LocalDate completionDate;
    private Color colour = Color.BLACK;
    private int acm;
    private Integer parentWellID; // wellID of parent well, so this is a sidetrack of a mother well
    private Float defaultChartScale = null; // scale to use for charts; null if not set
    private boolean lithologyDepthsAreDrilled = false; // if true, interpreted lithology depths are drilled depths
    @NotEmptyString @LimitedLengthString
    private String country = "";
    @LimitedLengthString
    private String county = "";
    @LimitedLengthString(fieldName = "State")
    private String locState = "";
    @LimitedLengthString
    private String field = "";
    @LimitedLengthString
    private String basin = "";
    @LimitedLengthString
    private String area = "";
    @ConstrainedNumber(minVal = 0)
    private double gridX;
    @ConstrainedNumber(minVal = 0)
    private double gridY;
    @LimitedLengthString(fieldName = "UTM zone")
    private String utmZone = "";
    @ConstrainedNumber(minVal = -90, maxVal = 90, nullable = true, fieldName = "Decimal degrees latitude")
    private Double lat_dec;
    @ConstrainedNumber(minVal = -180, maxVal = 180, nullable = true, fieldName = "Decimal degrees longitude")
    private Double long_dec;
    @LimitedLengthString
    private String geoDatum = "";
    @NotNull
    private WellDatum datum = WellDatum.ROTARY_TABLE; // datum that this well's depths are given relative to
    @ConstrainedNumber(nullable = false, fieldName = "Terminal depth")
    private double terminalDepth;
    /**
     * Null is allowed here and in seaBed and rotaryTableElevation, and the datum methods below
     * read a null as zero.
     */
    @ConstrainedNumber(nullable = true, fieldName = "Sea level")
    private Double seaLevel;
    @ConstrainedNumber(nullable = true, fieldName = "Sea bed")
    private Double seaBed; // depth of the seabed

    @ConstrainedNumber(nullable = true, fieldName = "Rotary table elevation")
    private Double rotaryTableElevation;
    @ConstrainedNumber(nullable = true, fieldName = "Sidetrack kick-off depth")
    private Double kickOff; // kick-off depth for sidetracks, or top of section for outcrops

    public WellHeader() {
        wellID = 0;
    }

    public WellHeader(int wellID) {
        this.wellID = wellID;
    }

    /**
     * Return a string containing the well name, followed by the well code in brackets if it differs
     *
     * @return as above
     */
    @Override
    public String toString() {
        // Unlike getWellNameString, this compares code and name case-sensitively, and setWellCode
        // upper-cases the code, so a name "Alpha" with code "ALPHA" yields "Alpha (ALPHA)".
        String strg = this.wellName;
        if (!this.wellCode.equals(this.wellName)) {
            strg += " (" + this.wellCode + ")";
        }
        return strg;
    }

    // name formats for display purposes
    public static final int NAME_ONLY = 0; // just the well name
    public static final int CODE_ONLY = 1; // just the well code
    /**
     * The alternative name, or the well name when there is no usable alternative.
     */
    public static final int ALTERNATE_ONLY = 2;
    public static final int NAME_CODE = 3; // well name followed by code in bracket, if different to the well name
    /**
     * The name, followed by the alternative name in double quotes when there is one.
     */
    public static final int NAME_ALTERNATE = 4;
    public static final int CODE_ALTERNATE = 5;
    /**
     * The name, then the code in brackets if it differs, then the quoted alternative name; this is
     * the starting preference.
     */
    public static final int NAME_CODE_ALTERNATE = 6;

    /**
     * Static, so a change through setNamePref alters getWellNameString for every instance at once;
     * setNamePref does not check the value, and any number outside the constants falls to the
     * default branch, which returns the bare name.
     */
    private static int wellNameFormatPref = NAME_CODE_ALTERNATE;

    public static void setNamePref(int opt) {
        wellNameFormatPref = opt;
    }

    public static int getNamePref() {
        return wellNameFormatPref;
    }

    /**
     * Returns a string describing the well, built from the well name, code and alternative name according to the
     * current name format preference. For example, with NAME_CODE and a well code different from the name:
     * Well name: e5-A96
     * Well code: e5aj
     * Returns "e5-A96 (e5aj)"
     *
     * @return as above
     */
    public String getWellNameString() {
        // An alternative name counts only when it is non-empty and not identical to the name. The
        // code counts as different only when it differs ignoring case, so a name "Alpha" with code
        // "ALPHA" shows as just "Alpha" under NAME_CODE.
        final boolean hasAltName = getWellAltName() != null && !getWellAltName().isEmpty() && !getWellAltName().equals(getWellName());
        final boolean hasDifferentCode = !getWellCode().equalsIgnoreCase(getWellName());
        return switch (wellNameFormatPref) {
            case CODE_ONLY -> getWellCode();
            case NAME_CODE -> getWellName() + (hasDifferentCode ? " (" + getWellCode() + ")" : "");
            case NAME_ALTERNATE -> getWellName() + (hasAltName ? " \"" + getWellAltName() + "\"" : "");
            case ALTERNATE_ONLY -> hasAltName ? getWellAltName() : getWellName();
            // With no usable alternative name, this branch always appends the code in brackets,
            // even when it matches the name, unlike NAME_CODE.
            case CODE_ALTERNATE -> hasAltName ? getWellAltName() : getWellName() + " (" + getWellCode() + ")";
            case NAME_CODE_ALTERNATE ->
                getWellName() + (hasDifferentCode ? " (" + getWellCode() + ")" : "") + (hasAltName ? " \"" + getWellAltName() + "\"" : "");
            // NAME_ONLY has no case of its own and is served here, together with any unrecognised
            // preference.
            default -> getWellName();
        };
    }

    /**
     * Returns one message per broken rule that spans fields, in check order, and an empty list
     * when all hold. A kick-off equal to the terminal depth passes, and the date check runs only
     * when both dates are set. An outcrop and a sidetrack with parentWellID set each need kickOff,
     * so an outcrop sidetrack with no kickOff gets two messages.
     */
    @Validation
    public List<String> validate() {
        List<String> messages = new ArrayList<>();

        if (this.sectionType == SectionType.OUTCROP && this.kickOff == null) {
            messages.add("Top of section is required");
        }
        if (this.parentWellID != null && this.kickOff == null) {
            messages.add("Kick-off depth is required for sidetracks");
        }
        if (this.kickOff != null && this.kickOff > this.terminalDepth) {
            messages.add((this.sectionType == SectionType.OUTCROP ? "Top of section" : "Kick-off depth") + " exceeds terminal depth");
        }
        if (this.getCompletionDate() != null && this.getSpudDate() != null && this.getCompletionDate().isBefore(this.getSpudDate())) {
            messages.add("Completion date is before spud date");
        }
        return messages;
    }

    @Override
    public int compareTo(WellHeader rhs) {
        // Only name and code are looked at, so headers that differ elsewhere can compare as 0.
        // Names equal ignoring case fall back to the code ignoring case; otherwise
        // compareWellNames decides, and that comparison is case-sensitive.
        if (this.wellName.equalsIgnoreCase(rhs.wellName))
            return this.wellCode.compareToIgnoreCase(rhs.wellCode);
        return compareWellNames(this.wellName, rhs.wellName);
    }

    /**
     * Splits both names on space, slash, hyphen and underscore and compares the parts pairwise;
     * only parts that differ as text go to compareNameComponent. For "A-9" against "A-10", the
     * first parts match and "9" against "10" gives 9 - 10 = -1, so "A-9" sorts first, where plain
     * text order would put "A-10" first.
     */
    private static int compareWellNames(String lhs, String rhs) {
        final String splitParams = "[\\ \\/\\-\\_]";
        final String[] s1 = lhs.split(splitParams), s2 = rhs.split(splitParams);
        int r;
        for (int i = 0; i < Math.min(s1.length, s2.length); i++) {
            int c = s1[i].compareTo(s2[i]);
            if (c != 0) {
                r = compareNameComponent(s1[i], s2[i]);
                if (r != 0) return r;
            }
        }
        // Reached when every paired part ties, or differs only as text with the same numeric
        // value, such as "007" against "7". The whole names are then compared as text, so "A"
        // sorts before "A-1".
        return lhs.compareTo(rhs);
    }

    /**
     * Compares a leading digit run numerically, then the rest as text. For "3b" against "3a" both
     * numbers are 3, so the suffixes decide and "b".compareTo("a") gives 1. A part with no leading
     * digits counts as 0, so two such parts are compared whole through their suffixes.
     */
    private static int compareNameComponent(String s1, String s2) {
        try {
            if (s1.length() > 0 && s2.length() > 0) {
                // search along each string until we encounter a non-digit
                String s1Suffix = "", s2Suffix = "";
                int i;
                for (i = 0; i < s1.length(); i++) {
                    if (!Character.isDigit(s1.charAt(i))) break;
                }
                if (i < s1.length()) s1Suffix = s1.substring(i);
                s1 = s1.substring(0, i);
                for (i = 0; i < s2.length(); i++)
                    if (!Character.isDigit(s2.charAt(i))) break;
                if (i < s2.length()) s2Suffix = s2.substring(i);
                s2 = s2.substring(0, i);

                // A digit run too long for int makes parseInt throw; the exception is swallowed
                // and the method ends with the text comparison below.
                int i1 = s1.isEmpty() ? 0 : Integer.parseInt(s1), i2 = s2.isEmpty() ? 0 : Integer.parseInt(s2);
                if (i1 == i2) return s1Suffix.compareTo(s2Suffix);
                return i1 - i2;
            }
        } catch (NumberFormatException ignored) {
        }
        return s1.compareTo(s2);
    }

    /**
     * Reads a missing elevation as zero so the datum arithmetic never unboxes null.
     */
    private double value(Double d) {
        return Objects.requireNonNullElse(d, 0.0d);
    }

    /**
     * Return the depth of the original RT datum, relative to the well datum (negative direction is up towards surface).
     *
     * @return this well's RT datum relative to the well datum
     */
    public double getRTDepth() {
        // With datum SEA_LEVEL, seaLevel 5 and rotaryTableElevation 25, the rotary table is 30
        // units above the well datum, so this returns -30. These switches cover each WellDatum
        // constant with no default, so a null datum would throw; setDatum keeps the current value
        // when given null.
        return switch (datum) {
            case ROTARY_TABLE -> 0;
            case SEA_LEVEL -> -1 * (value(seaLevel) + value(rotaryTableElevation));
            case SEA_BED -> -1 * (value(seaBed) + value(seaLevel) + value(rotaryTableElevation));
        };
    }

    /**
     * Return the depth of the original SL datum relative to the well datum
     *
     * @return as above
     */
    public double getSLDepth() {
        return switch (datum) {
            case ROTARY_TABLE -> (value(seaLevel) + value(rotaryTableElevation));
            case SEA_LEVEL -> 0;
            // getSBDepth reads seaBed as the distance from sea level down to the sea bed. From a
            // sea bed datum, sea level therefore lies that far up, which gives the negative value.
            case SEA_BED -> -value(seaBed);
        };
    }

    /**
     * Return the depth of the original SB datum relative to the well datum
     *
     * @return as above
     */
    public double getSBDepth() {
        return switch (datum) {
            // The sea bed lies below the rotary table by the sum of the three stored values, for
            // example 80 + 5 + 25 = 110.
            case ROTARY_TABLE -> value(seaBed) + value(seaLevel) + value(rotaryTableElevation);
            case SEA_LEVEL -> value(seaBed);
            case SEA_BED -> 0;
        };
    }

    /**
     * Return the depth adjustment required to get from the well's datum to another datum (zero if it is the well datum)
     *
     * @param d datum to get to
     * @return depth conversion (relative to the well datum) to apply to all depths (driven by <code>datum</code>)
     */
    public double getDatumConversion(WellDatum d) {
        // Returns the negated position of the target datum, so a depth measured from the well
        // datum is shifted by adding it. With datum ROTARY_TABLE, seaLevel 5 and
        // rotaryTableElevation 25, a target of SEA_LEVEL gives -30, which turns a depth of 100
        // into 70.
        if (d == datum) return 0; // no conversion is required
        return switch (d) {
            case ROTARY_TABLE -> -1 * getRTDepth();
            case SEA_LEVEL -> -1 * getSLDepth();
            case SEA_BED -> -1 * getSBDepth();
        };
    }

    public int getWellID() {
        return wellID;
    }

    public String getWellCode() {
        return wellCode;
    }

    public void setWellCode(String wellCode) {
        // Null becomes empty, then the code is upper-cased and trimmed. Stored codes are therefore
        // always upper case, and a name and code typed alike may still differ in case.
        this.wellCode = StringUtils.trimToEmpty(Objects.requireNonNullElse(wellCode, "").toUpperCase());
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = StringUtils.trimToEmpty(Objects.requireNonNullElse(wellName, ""));
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    public void setSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    public double getTerminalDepth() {
        return terminalDepth;
    }

    public void setTerminalDepth(double terminalDepth) {
        this.terminalDepth = terminalDepth;
    }

    public WellDatum getDatum() {
        return this.datum;
    }

    public void setDatum(WellDatum datum) {
        // A null datum keeps the current value rather than clearing it, so the datum switches
        // always have a constant to match; setUnits does the same.
        this.datum = Objects.requireNonNullElse(datum, this.datum);
    }

    public Double getSeaLevel() {
        return seaLevel;
    }

    public void setSeaLevel(Double seaLevel) {
        this.seaLevel = seaLevel;
    }

    public Double getSeaBed() {
        return seaBed;
    }

    public void setSeaBed(Double seaBed) {
        this.seaBed = seaBed;
    }

    public Double getRotaryTableElevation() {
        return rotaryTableElevation;
    }

    public void setRotaryTableElevation(Double rotaryTableElevation) {
        this.rotaryTableElevation = rotaryTableElevation;
    }

    public Double getKickOff() {
        return kickOff;
    }

    public void setKickOff(Double kickOff) {
        this.kickOff = kickOff;
    }

    public String getWellAltName() {
        return wellAltName;
    }

    public String getWellAltName(boolean defaultToWellName) {
        // For values stored through the setter, which trims, the blank test amounts to an empty
        // test.
        if (defaultToWellName && this.wellAltName.isBlank()) return this.wellName;
        return wellAltName;
    }

    public void setWellAltName(String wellAltName) {
        this.wellAltName = StringUtils.trimToEmpty(Objects.requireNonNullElse(wellAltName, ""));
    }

    public DepthUnits getUnits() {
        return units;
    }

    public void setUnits(DepthUnits units) {
        this.units = Objects.requireNonNullElse(units, this.units);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = StringUtils.trimToEmpty(Objects.requireNonNullElse(country, ""));
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = StringUtils.trimToEmpty(Objects.requireNonNullElse(field, ""));
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = StringUtils.trimToEmpty(Objects.requireNonNullElse(area, ""));
    }

    public String getBasin() {
        return basin;
    }

    public void setBasin(String basin) {
        this.basin = StringUtils.trimToEmpty(Objects.requireNonNullElse(basin, ""));
    }

    public String getLocState() {
        return locState;
    }

    public void setLocState(String locState) {
        this.locState = StringUtils.trimToEmpty(Objects.requireNonNullElse(locState, ""));
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = StringUtils.trimToEmpty(Objects.requireNonNullElse(operator, ""));
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = StringUtils.trimToEmpty(Objects.requireNonNullElse(client, ""));
    }

    public String getOcs() {
        return ocs;
    }

    public void setOcs(String ocs) {
        this.ocs = StringUtils.trimToEmpty(Objects.requireNonNullElse(ocs, ""));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = StringUtils.trimToEmpty(Objects.requireNonNullElse(description, ""));
    }

    public Color getColour() {
        return colour;
    }

    public void setColour(Color colour) {
        // Unlike setDatum and setUnits, a null colour resets to black instead of keeping the
        // current colour.
        this.colour = Objects.requireNonNullElse(colour, Color.BLACK);
    }

    public LocalDate getSpudDate() {
        return spudDate;
    }

    public void setSpudDate(LocalDate spudDate) {
        this.spudDate = spudDate;
    }

    public LocalDate getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(LocalDate completionDate) {
        this.completionDate = completionDate;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = StringUtils.trimToEmpty(Objects.requireNonNullElse(county, ""));
    }

    public int getAcm() {
        return acm;
    }

    public void setAcm(int acm) {
        this.acm = acm;
    }

    public double getGridX() {
        return gridX;
    }

    public void setGridX(double gridX) {
        this.gridX = gridX;
    }

    public double getGridY() {
        return gridY;
    }

    public void setGridY(double gridY) {
        this.gridY = gridY;
    }

    public String getUtmZone() {
        return utmZone;
    }

    public void setUtmZone(String utmZone) {
        this.utmZone = StringUtils.trimToEmpty(Objects.requireNonNullElse(utmZone, ""));
    }

    public Double getLat_dec() {
        return lat_dec;
    }

    public void setLat_dec(Double lat_dec) {
        this.lat_dec = lat_dec;
    }

    /**
     * Return a DegreesMinutesSecondsCoordinate containing the latitude coordinates for this well
     *
     * @return as above
     */
    public DegreesMinutesSecondsCoordinate getLatitudeCoordinate() {
        return DegreesMinutesSecondsCoordinate.latitude(lat_dec);
    }

    public String getLatitudeString(boolean decimal) {
        // A missing latitude gives an empty string before any coordinate is built; otherwise the
        // flag picks the raw decimal value or the degrees-minutes-seconds text from
        // getLatitudeCoordinate.
        if (this.lat_dec == null) return "";
        return decimal ? String.valueOf(this.lat_dec) : getLatitudeCoordinate().toString();
    }

    public Double getLong_dec() {
        return long_dec;
    }

    public void setLong_dec(Double long_dec) {
        this.long_dec = long_dec;
    }

    /**
     * Return a DegreesMinutesSecondsCoordinate containing the longitude coordinates for this well
     *
     * @return as above
     */
    public DegreesMinutesSecondsCoordinate getLongitudeCoordinate() {
        return DegreesMinutesSecondsCoordinate.longitude(long_dec);
    }

    public String getLongitudeString(boolean decimal) {
        // Follows the same rules as getLatitudeString, using the longitude.
        if (this.long_dec == null) return "";
        return decimal ? String.valueOf(this.long_dec) : getLongitudeCoordinate().toString();
    }

    public String getGeoDatum() {
        return geoDatum;
    }

    public void setGeoDatum(String geoDatum) {
        this.geoDatum = StringUtils.trimToEmpty(Objects.requireNonNullElse(geoDatum, ""));
    }

    public Float getDefaultChartScale() {
        return defaultChartScale;
    }

    public void setDefaultChartScale(Float defaultChartScale) {
        this.defaultChartScale = defaultChartScale;
    }

    public boolean lithologyDepthsAreDrilled() {
        return lithologyDepthsAreDrilled;
    }

    public void setLithologyDepthsAreDrilled(boolean lithologyDepthsAreDrilled) {
        this.lithologyDepthsAreDrilled = lithologyDepthsAreDrilled;
    }

    public Integer getParentWellID() {
        return parentWellID;
    }

    public void setParentWellID(Integer parentWellID) {
        this.parentWellID = parentWellID;
    }

    /**
     * Compares every field except wellID and parentWellID, so headers with different IDs but
     * identical data are equal. Doubles go through Double.compare, which treats NaN as equal to
     * itself and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WellHeader that = (WellHeader) o;

        return wellCode.equals(that.wellCode) &&
            wellName.equals(that.wellName) &&
            wellAltName.equals(that.wellAltName) &&
            sectionType == that.sectionType &&
            units == that.units &&
            Double.compare(that.gridX, gridX) == 0 &&
            Double.compare(that.gridY, gridY) == 0 &&
            Double.compare(that.terminalDepth, terminalDepth) == 0 &&
            operator.equals(that.operator) &&
            client.equals(that.client) &&
            ocs.equals(that.ocs) &&
            description.equals(that.description) &&
            Objects.equals(spudDate, that.spudDate) &&
            Objects.equals(completionDate, that.completionDate) &&
            colour.equals(that.colour) &&
            country.equals(that.country) &&
            locState.equals(that.locState) &&
            county.equals(that.county) &&
            field.equals(that.field) &&
            area.equals(that.area) &&
            basin.equals(that.basin) &&
            utmZone.equals(that.utmZone) &&
            Objects.equals(lat_dec, that.lat_dec) &&
            Objects.equals(long_dec, that.long_dec) &&
            geoDatum.equals(that.geoDatum) &&
            datum == that.datum &&
            Objects.equals(seaLevel, that.seaLevel) &&
            Objects.equals(seaBed, that.seaBed) &&
            Objects.equals(rotaryTableElevation, that.rotaryTableElevation) &&
            Objects.equals(kickOff, that.kickOff) &&
            lithologyDepthsAreDrilled == that.lithologyDepthsAreDrilled &&
            acm == that.acm &&
            Objects.equals(defaultChartScale, that.defaultChartScale);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal headers hash alike; wellID and
        // parentWellID are left out here too.
        return Objects.hash(wellCode, wellName, wellAltName, sectionType, units, operator, client, ocs, description, spudDate, completionDate, colour, acm, defaultChartScale, lithologyDepthsAreDrilled, country, locState, county, field, area, basin, gridX, gridY, utmZone, lat_dec, long_dec, geoDatum, datum, terminalDepth, seaLevel, seaBed, rotaryTableElevation, kickOff);
    }
}

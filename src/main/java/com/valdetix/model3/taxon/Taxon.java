package com.valdetix.model3.taxon;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.user.UserService;
import com.valdetix.model3.validation.Ident;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.Validatable;
import com.valdetix.model3.validation.Validation;

import java.text.AttributedString;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * An identifier for a fossil taxon.
 * <p>
 * May be 'undifferentiated', for example "spp. indet." (equivalent to a genus,
 * but recorded as a species). The 'genus' attribute is retained, as per all
 * other species.
 * <p>
 * The specID is independent from the other fields, and equality and hash code
 * are based on it alone. No setter is provided for the specID - use the
 * constructor to create objects instead.
 * <p>
 *
 */
@Validatable
public class Taxon implements Comparable<Taxon>, Audited {

    /**
     * Sole basis of equals, hashCode and the first step of compare. 0 means unassigned, so all new
     * unsaved taxa are equal to each other.
     */
    private final int specID;
    private final AuditImpl audit;

    private Genus genus;

    @NotEmptyString
    @LimitedLengthString
    private String species = "";
    @LimitedLengthString(fieldName = "sub-species")
    private String subSpecies = "";

    /**
     * The species-level qualifiers hold positions 4 to 7; positions 0 to 3 belong to the genus.
     * Slot i holds position i + 4.
     */
    private final Qualifier[] qualifiers = new Qualifier[4];

    @LimitedLengthString
    private String author;
    @LimitedLengthString
    private String alphaCode;
    @LimitedLengthString
    private String notes;
    @LimitedLengthString
    private String reference;
    @LimitedLengthString
    private String url;

    private static final boolean INCLUDE_AUTHOR_DEFAULT = false;
    private static final boolean INCLUDE_CATEGORY_DEFAULT = true;
    private static final boolean INCLUDE_ALPHACODE_DEFAULT = false;

    /**
     * Constructor for storing a full record from a database.
     */
    public Taxon(int specID, AuditImpl audit) {
        for (int i = 0; i < qualifiers.length; i++) {
            qualifiers[i] = new Qualifier(i + 4); // genus takes the first four positions
        }
        // Author and alpha code start as "" and notes, reference and url as null, matching what
        // their setters store.
        this.author = "";
        this.alphaCode = "";
        this.notes = null;
        this.reference = null;
        this.url = null;
        this.specID = specID;
        this.audit = audit;
    }

    /**
     * Basic constructor for a new species with the given specID and a new audit.
     *
     * @param specID - specID of the species
     */
    public Taxon(int specID) {
        this(specID, new AuditImpl());
    }

    /**
     * Basic constructor for new species without a specID (default 0: unassigned).
     */
    public Taxon() {
        this(0, new AuditImpl());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Taxon taxon = (Taxon) o;

        return specID == taxon.specID;
    }

    /**
     * Equivalence of genus, species, sub-species and qualifiers - ignoring
     * specID, audit data, author, alpha code, notes, reference and url.
     *
     */
    public boolean equivalent(Taxon taxon) {
        if (taxon == null) return false;
        // Genus equivalence is used only when both sides have a genus. Otherwise both must be
        // null.
        if (genus != null && taxon.getGenus() != null) {
            if (!genus.equivalent(taxon.genus, false)) return false;
        } else {
            if (!Objects.equals(genus, taxon.genus)) return false;
        }

        return species.equals(taxon.species) && subSpecies.equals(taxon.subSpecies) && Arrays.equals(qualifiers, taxon.qualifiers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(specID);
    }

    /**
     * Copy of values, with new qualifiers and the same genus.
     *
     */
    public static Taxon copy(Taxon source) {
        Taxon target = new Taxon(source.getSpecID());
        copyFields(target, source);

        return target;
    }

    /**
     * Copies all fields apart from specID, including audit data.
     */
    public static void copyFields(Taxon target, Taxon source) {
        copyFields(target, source, true);
    }

    /**
     * Copies all fields apart from specID; audit data only if copyAudit is set.
     */
    public static void copyFields(Taxon target, Taxon source, boolean copyAudit) {
        target.setGenus(source.getGenus());
        target.setSpecies(source.getSpecies());
        target.setSubSpecies(source.getSubSpecies());
        // Each qualifier is rebuilt from its text, so target never shares a Qualifier with source.
        // The genus object is shared.
        for (int i = 4; i < 8; i++) {
            target.setQualifier(i, new Qualifier(i, source.getQualifier(i).toString(false)));
        }
        target.setAuthor(source.getAuthor());
        target.setAlphaCode(source.getAlphaCode());
        target.setNotes(source.getNotes());
        target.setReference(source.getReference());
        target.setUrl(source.getUrl());
        if (copyAudit) {
            target.audit.copyFields(source.audit);
        }
    }

    @Override
    public String toString() {
        return toString(INCLUDE_AUTHOR_DEFAULT, INCLUDE_CATEGORY_DEFAULT, INCLUDE_ALPHACODE_DEFAULT);
    }

    public String toString(boolean includeAuthor) {
        return toString(includeAuthor, INCLUDE_CATEGORY_DEFAULT, INCLUDE_ALPHACODE_DEFAULT);
    }

    public String toString(boolean includeAuthor, boolean includeCategory) {
        return toString(includeAuthor, includeCategory, INCLUDE_ALPHACODE_DEFAULT);
    }

    public String toString(boolean includeAuthor, boolean includeCategory, boolean includeAlphaCode) {
        return toString(includeAuthor, includeCategory, includeAlphaCode, false);
    }

    /**
     * Creates a String representation of Taxon with optional author, optional
     * category prefix, and optional appended alphacode.
     *
     * @param includeAuthor        - author field required in string
     * @param includeCategory      - category prefix required in string
     * @param includeAlphaCode     - alpha code suffix required in string
     * @param includeDotSpeciesName - output will include name of species when set
     *                             to "."; by default, this is skipped
     *
     * @return name string
     */
    public String toString(boolean includeAuthor, boolean includeCategory, boolean includeAlphaCode,
                           boolean includeDotSpeciesName) {

        // Alpha code is appended after the full name, author included, for example "Name author
        // (AB)".
        String name = toString(includeAuthor, includeCategory, null, includeDotSpeciesName);
        if (includeAlphaCode && !StringUtils.isBlank(getAlphaCode())) {
            name += " (" + getAlphaCode() + ")";
        }
        return name;
    }

    public String toAbbreviatedGenusString(boolean abbreviateGenus, boolean includeCategory) {
        if (!abbreviateGenus) {
            return toString(false, includeCategory, false);
        }
        StringBuilder sb = new StringBuilder();

        // Category is taken from the genus.
        if (includeCategory) {
            // Category mnemonic is padded to 6 columns so that names line up. This needs a
            // non-null genus with a category.
            sb.append(StringUtils.rightPad(genus.getCategory().getMnemonic(), 6, ' '));
        }
        String genusName = genus.getGenusName();
        // Abbreviates only a capitalised genus name of a differentiated taxon, for example "Abcus"
        // becomes "A.". Lower-case or empty names and undifferentiated taxa keep the full genus
        // text.
        if (genusName.isEmpty() || !Character.isUpperCase(genusName.charAt(0)) || isUndifferentiated()) {
            sb.append(genus.toString(false)); // default name text, excl category
        } else {
            sb.append(genusName.charAt(0)).append("."); // abbreviate
        }
        if (!sb.isEmpty()) {
            sb.append(" ");
        }
        return sb.append(toSpeciesString(false, false, null)).toString();
    }

    /**
     * Creates a String representation of Taxon with optional author, optional
     * category prefix. Start and end positions of italicised text are collected.
     *
     * @param includeCategory      - category and mnemonic prefixes
     * @param italics              - list that start and end positions of italics are added to. If null, no italics.
     * @param includeDotSpeciesName - output will include name of species when set
     *                             to "."; by default, this is skipped
     *
     * @return name string
     */
    String toString(boolean includeAuthor, boolean includeCategory, List<Integer> italics,
                    boolean includeDotSpeciesName) {
        StringBuilder name = new StringBuilder();
        if (genus != null) {
            name.append(genus.toString(includeCategory, italics));
        }
        if (!name.isEmpty()) { // add space for species, if there is a genus
            name.append(" ");
        }

        // Species italics are collected relative to the species text, then shifted past the genus
        // part. For example, with genus text "Abcus " (6 chars) and species range [0, 5], the
        // result is [6, 11].
        int genusNameLen = name.length();
        List<Integer> speciesItalics = italics == null ? null : new LinkedList<>();
        name.append(toSpeciesString(includeAuthor, includeDotSpeciesName, speciesItalics));
        if (speciesItalics != null) {
            // Adjust italics list to entire genus string.
            italics.addAll(speciesItalics.stream().map(i -> i + genusNameLen).toList());
        }
        return name.toString();
    }

    public String toSpeciesString(boolean includeAuthor, boolean includeDotSpecName, List<Integer> italics) {
        boolean italicsFlag = false;
        StringBuilder name = new StringBuilder();
        // A species of "." is a placeholder and is omitted unless includeDotSpecName is set.
        // Qualifiers Q1 and Q2 only appear alongside a printed species.
        if (!species.isEmpty() && (includeDotSpecName || !species.equals("."))) {
            if (getQ1().hasQuals()) { // qualifier before species
                name.append(getQ1().toString(true));
            }
            // "sp."/"spp." forms are not italicised. Italics positions are added in start/end
            // pairs.
            if (!species.startsWith("sp.") && !species.startsWith("spp.") && italics != null) {
                italics.add(name.length());
                italicsFlag = true;
            }
            name.append(species);
            if (italicsFlag) {
                italics.add(name.length());
            }
            if (getQ2().hasQuals()) {
                name.append(getQ2().toString(true));
            }
        }
        if (getQ3().hasQuals()) {
            name.append(" ").append(getQ3().toString(true));
        }

        // sub-species
        if (!subSpecies.isEmpty()) {
            // Sub-species is italicised only if the species was. Sub-species after Q2 'sensu' is
            // an author name and stays roman.
            if (italicsFlag && getQ2().hasQual(TaxonQual.SENSU)) {
                italicsFlag = false; // after 'sensu' the sub-species holds an author name, which is not italicised
            }

            if (italicsFlag) {
                italics.add(name.length());
            }
            if (!getQ3().hasQuals()) {
                // Need a space if variant doesn't provide one.
                name.append(" ");
            }

            name.append(subSpecies);

            if (italicsFlag) {
                italics.add(name.length());
            }
        }
        if (getQ4().hasQuals()) {
            name.append(getQ4().toString(true));
        }
        name.append(getAuthorString(includeAuthor));

        return name.toString();
    }

    public String getAuthorString(boolean useAuthor) {
        // With 'sensu', the author is shown even when useAuthor is false. This applies to Q2
        // 'sensu' with no sub-species, or to Q4 'sensu'.
        if (!StringUtils.isBlank(author)
                && (useAuthor
                || (getQ2().hasQual(TaxonQual.SENSU) && subSpecies.isEmpty())
                || getQ4().hasQual(TaxonQual.SENSU))) {
            return " " + author;
        }
        return "";
    }

    /**
     * Creates an AttributedString representation of Taxon with optional author,
     * optional category, with italicised Genus, species and sub-species, default
     * font family, and font size.
     *
     * @param includeAuthor   - author field required in string
     * @param includeCategory - category name prefix required in string
     *
     * @return AttributedString
     */
    public AttributedString toAttributedString(boolean includeAuthor, boolean includeCategory) {
        return toAttributedString(true, includeAuthor, includeCategory);
    }

    /**
     * Creates an AttributedString representation of Taxon with optional author,
     * optional category, with optional italicised Genus, species and sub-species,
     * default font family, and font size.
     *
     * @param useItalics      - italicises Genus, species and sub-species
     * @param includeAuthor   - author field required in string
     * @param includeCategory - category name prefix required in string
     *
     * @return AttributedString
     */
    public AttributedString toAttributedString(boolean useItalics, boolean includeAuthor, boolean includeCategory) {
        return toAttributedString(useItalics, includeAuthor, includeCategory, null);
    }

    /**
     * Creates an AttributedString representation of Taxon with optional author,
     * optional category, with optional italicised Genus, species and sub-species,
     * optional appended string, default font family, and font size.
     *
     * @param useItalics      - italicises Genus, species and sub-species
     * @param includeAuthor   - author field required in string
     * @param includeCategory - category name prefix required in string
     * @param suffix          - if required in string
     *
     * @return AttributedString
     */
    public AttributedString toAttributedString(boolean useItalics, boolean includeAuthor,
                                               boolean includeCategory, String suffix) {
        // A null list turns italics off throughout the toString chain. The suffix is appended
        // after positions are collected, so it is never italicised.
        List<Integer> italicsPos = useItalics ? new LinkedList<>() : null;
        String string = toString(includeAuthor, includeCategory, italicsPos, false);
        if (suffix != null) {
            string += suffix;
        }
        return TaxonNameService.generateAttributedString(string, italicsPos);
    }

    @Ident
    public int getSpecID() {
        return specID;
    }

    public Genus getGenus() {
        return genus;
    }

    public Optional<Category> getCategory() {
        if (genus != null) {
            return Optional.ofNullable(genus.getCategory());
        }
        return Optional.empty();
    }

    public void setGenus(Genus genus) {
        this.genus = genus;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        // Null becomes "" and surrounding whitespace is trimmed, so species is never null.
        // equivalent, compare and the string builders rely on this.
        this.species = StringUtils.trimToEmpty(Objects.requireNonNullElse(species, ""));
    }

    public String getSubSpecies() {
        return subSpecies;
    }

    public void setSubSpecies(String subSpecies) {
        this.subSpecies = StringUtils.trimToEmpty(Objects.requireNonNullElse(subSpecies, ""));
    }

    /**
     * Returns qualifier between genus and species. Base 1.
     */
    public Qualifier getQ1() {
        return qualifiers[0];
    }

    /**
     * Returns qualifier after species. Base 1.
     */
    public Qualifier getQ2() {
        return qualifiers[1];
    }

    /**
     * Returns qualifier between species and subspecies. Base 1.
     */
    public Qualifier getQ3() {
        return qualifiers[2];
    }

    /**
     * Returns qualifier after subspecies. Qual Pos 7. Base 1.
     */
    public Qualifier getQ4() {
        return qualifiers[3];
    }

    public Qualifier getQualifier(int pos) {
        if (pos < 0 || pos > 7) {
            throw new IllegalArgumentException("Attempt to get taxon qualifier " + pos);
        }
        if (pos < 4) {
            // Positions 0 to 3 are delegated to the genus, which must be non-null.
            return genus.getQualifier(pos);
        }
        return qualifiers[pos - 4];
    }

    /**
     * Return true if any of the taxon's own (species-level) qualifiers contains
     * the qualifier.
     */
    public boolean hasQualifier(TaxonQual q) {
        return Arrays.stream(qualifiers).anyMatch(qualifier -> qualifier.hasQual(q));
    }

    /**
     * Sets qualifier between genus and species. The qualifier's position must be 4.
     */
    public void setQ1(Qualifier q) {
        setQualifier(TaxonQual.SQ1, q);
    }

    /**
     * Sets qualifier after species. The qualifier's position must be 5.
     */
    public void setQ2(Qualifier q) {
        setQualifier(TaxonQual.SQ2, q);
    }

    /**
     * Sets qualifier between species and subspecies. The qualifier's position must be 6.
     */
    public void setQ3(Qualifier q) {
        setQualifier(TaxonQual.SQ3, q);
    }

    /**
     * Sets qualifier after subspecies. The qualifier's position must be 7.
     */
    public void setQ4(Qualifier q) {
        setQualifier(TaxonQual.SQ4, q);
    }

    /**
     * Sets the qualifier at position 4 to 7; the qualifier's own position must match.
     */
    public void setQualifier(int pos, Qualifier q) {
        // The qualifier must already carry the same position. A null q throws NullPointerException
        // here.
        if (pos >= 4 && pos <= 7 && q.position() == pos) {
            qualifiers[pos - 4] = q;
        } else {
            throw new IllegalArgumentException("Illegal qualifier for position " + pos);
        }
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = StringUtils.trimToEmpty(Objects.requireNonNullElse(author, ""));
    }

    public String getAlphaCode() {
        return alphaCode;
    }

    public void setAlphaCode(String alphaCode) {
        this.alphaCode = StringUtils.trimToEmpty(Objects.requireNonNullElse(alphaCode, ""));
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Notes, reference and url are stored as given: not trimmed, and null is kept.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean hasReferencesOrNotes() {
        return StringUtils.isNotBlank(reference) || StringUtils.isNotBlank(notes) || StringUtils.isNotBlank(url);
    }

    @Override
    public Audit getAudit() {
        return audit;
    }

    @Override
    public int compareTo(Taxon taxon) {
        return compare(this, taxon);
    }

    /**
     * This method handles nulls (sorted last) in an alphabetical compare, and
     * compares genus first.
     *
     * @param o1 compare object 1
     * @param o2 compare object 2
     *
     * @return negative, zero or positive
     */
    public static int compare(Taxon o1, Taxon o2) {

        // Null taxa sort after non-null ones.
        if (o1 == null || o2 == null) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else {
                return -1;
            }
        } else if (o1.specID == o2.getSpecID()) {
            return 0; // same taxon
        }

        if (!Objects.equals(o1.genus, o2.genus)) {
            return Genus.compare(o1.genus, o2.genus);
        }

        // If one is undifferentiated (e.g. the species is "spp."), sort it first.
        int o1Undiff = o1.isUndifferentiated() ? 1 : 0;
        int o2Undiff = o2.isUndifferentiated() ? 1 : 0;
        if (o1Undiff != o2Undiff) {
            // With o1 undifferentiated and o2 not, this gives 0 - 1 = -1, so o1 sorts first.
            return o2Undiff - o1Undiff;
        }

        if (!o1.species.equals(o2.species)) {
            return o1.species.compareTo(o2.species);
        }

        if (!o1.subSpecies.equals(o2.subSpecies)) {
            return o1.subSpecies.compareTo(o2.subSpecies);
        }

        for (int i = 0; i < 4; i++) {
            if (!o1.qualifiers[i].equals(o2.qualifiers[i])) {
                // Differing qualifiers are ordered by their default text. Species and sub-species
                // compare case-sensitively here.
                return o1.qualifiers[i].toString().compareTo(o2.qualifiers[i].toString());
            }
        }

        return 0;
    }

    /**
     * Updates the audit from its current values, the user and the database date.
     */
    public void updateAudit(UserService userService, Instant databaseServerDate) {
        updateAudit(this.audit, userService, databaseServerDate);
    }

    /**
     * Updates the audit from the given original audit, the user and the database
     * date.
     */
    public void updateAudit(Audit originalAudit, UserService userService, Instant databaseServerDate) {
        // Builds a fresh audit from originalAudit and copies it into this taxon's own audit
        // object, whose identity never changes.
        AuditImpl auditUpdate = AuditImpl.getAuditUpdate(originalAudit, userService, databaseServerDate, false);
        audit.copyFields(auditUpdate);
    }

    /**
     * Cleans the species and sub-species names.
     *
     * @param convertSpeciesCase if true, species and subspecies are converted by
     * toSpeciesCase
     * @param spSpp if true, "sp" or "sp." will convert to "spp." if subspecies is
     * empty. If false, "sp" will convert to "sp." if subspecies is empty. If not
     * null, "spp" converts to "spp.".
     */
    public void clean(boolean convertSpeciesCase, Boolean spSpp) {
        if (convertSpeciesCase) {
            // Case conversion runs before the "sp" checks, and toSpeciesCase leaves the "sp."/"sp"
            // prefix lower-case, so the checks still match.
            this.species = toSpeciesCase(species);
            this.subSpecies = toSpeciesCase(subSpecies);
        }
        if (spSpp != null) {
            if (spSpp) {
                // "sp" becomes "sp." or "spp." only with no sub-species. "spp" becomes "spp." in
                // either mode, but nothing changes when spSpp is null.
                if ((this.species.equals("sp") || this.species.equals("sp.")) && subSpecies.isEmpty()) {
                    this.species = "spp.";
                }
            } else {
                if (this.species.equals("sp") && subSpecies.isEmpty()) {
                    this.species = "sp.";
                }
            }
            if (this.species.equals("spp")) {
                this.species = "spp.";
            }
        }
    }

    /**
     * Takes a string, lower-cases it, and does 2 things: <br>
     * 1. Upper-cases the text after a prefix 'sp.', 'sp ' or 'var ' <br>
     * 2. Make the following capital if they occur independently (check for
     * separation from other chars). <b>NOTE: In order to be supported, words MUST
     * be added to the array replacers.</b>
     *
     */
    public static String toSpeciesCase(String species) {
        species = species.toLowerCase();
        if (species.startsWith("sp.") || species.startsWith("sp ") || species.startsWith("var ")) {
            // Keeps the 3-char prefix and upper-cases the rest. For example, "sp. abc" becomes
            // "sp. ABC". For "var " the space is in the upper-cased part and is unaffected.
            species = species.substring(0, 3) + species.substring(3).toUpperCase();
        }

        // Listed words are upper-cased only as whole words. For example, "ms" in "x ms" becomes
        // "MS", but "ms" inside "forms" is left alone.
        String[] replacers = {"spt", "rri", "ms"};
        for (String replacer : replacers) {
            // word boundary
            species = species.replaceAll("\\b" + replacer + "\\b", replacer.toUpperCase());
        }
        return species;
    }

    /**
     * Prefix match: "sp. " needs the space, so a bare "sp." is not undifferentiated, while "spp."
     * is. "." matches any species starting with a dot.
     */
    private static final String[] UNDIFFERENTIATED_SPECIES_PREFIX = {"spp.", "sp. ", "fragments", "group", ".", "indet", "undiff"};

    /**
     * Check if this is an undifferentiated genus listed as a species, which can
     * really be a genus - e.g. "spp." or "sp. indet.".
     *
     */
    public boolean isUndifferentiated() {
        return Arrays.stream(UNDIFFERENTIATED_SPECIES_PREFIX).anyMatch(prefix -> species.startsWith(prefix));
    }

    /**
     * Validates fields in the class, including against their lower-level classes,
     * and synchronise values where required.
     *
     * @return list of human-readable error messages if validation has
     * failed, or an empty list if validation passes (never null).
     */
    @Validation
    public List<String> validateQualifiers() {
        // quotes are kept in pairs: Q1 with Q2, Q3 with Q4.
        if (getQ1().hasQual(TaxonQual.QUOTE) || getQ2().hasQual(TaxonQual.QUOTE)) {
            // Validation changes the taxon: a quote on either qualifier of a pair is added to
            // both, before any message is built.
            getQ1().addQual(TaxonQual.QUOTE);
            getQ2().addQual(TaxonQual.QUOTE);
        }
        if (getQ3().hasQual(TaxonQual.QUOTE) || getQ4().hasQual(TaxonQual.QUOTE)) {
            getQ3().addQual(TaxonQual.QUOTE);
            getQ4().addQual(TaxonQual.QUOTE);
        }

        List<String> validationMessages = new ArrayList<>();
        for (String name : new String[]{species, subSpecies}) {
            if (!TaxonQual.allowName(name)) {
                validationMessages.add("qualifiers must not be part of the taxon name: '" + name + "'");
            }
        }
        if (getQ2().hasQual(TaxonQual.SENSU) && getQ4().hasQual(TaxonQual.SENSU)) {
            validationMessages.add("'sensu' qualifier may not be used twice");
        }
        if (getQ2().hasQual(TaxonQual.SENSU)
                && getSubSpecies().isEmpty() && getAuthor().isEmpty()) {
            validationMessages.add("author name (as sub-species or author) must be present to use 'sensu' after species");
        }
        if (getQ4().hasQual(TaxonQual.SENSU) && getAuthor().isEmpty()) {
            validationMessages.add("author name must be present to use 'sensu' after sub-species");
        }
        return validationMessages;
    }
}

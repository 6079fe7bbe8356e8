package com.valdetix.model3.taxon;

import java.util.Comparator;

/**
 * Compares taxa, with the option to refine the comparison for category, genus
 * and alpha code.
 * <p>
 * Comparison order is category (optional), then alpha code (optional), then
 * genus (optional), then species. Nulls are sorted last.
 */
public class TaxonComparator implements Comparator<Taxon> {

    /**
     * Comparison order is fixed in compare: category, alpha code, genus, species. Each flag only
     * switches its step on or off.
     */
    final boolean compareCategory;
    final boolean compareGenus;
    final boolean compareAlphaCode;

    private TaxonComparator(boolean compareCategory, boolean compareGenus, boolean compareAlphaCode) {
        this.compareCategory = compareCategory;
        this.compareGenus = compareGenus;
        this.compareAlphaCode = compareAlphaCode;
    }

    /**
     * Taxon will be compared by category, genus name and species. (alphaCode is ignored)
     *
     */
    public static TaxonComparator compareCategory() {
        return new TaxonComparator(true, true, false);
    }

    /**
     * Taxon will be compared by genus name and species. (category and alphaCode
     * are ignored)
     *
     */
    public static TaxonComparator compareGenus() {
        return new TaxonComparator(false, true, false);
    }

    /**
     * Taxon will be compared by species, allowing for undifferentiated names. (all
     * other fields are ignored)
     *
     */
    public static TaxonComparator compareSpecies() {
        // Genus is ignored, so taxa in different genera with the same species name compare as 0.
        return new TaxonComparator(false, false, false);
    }

    /**
     * Taxon will be compared by alphaCode, genus name and species. (category is
     * ignored)
     *
     */
    public static TaxonComparator compareAlphaCode() {
        return new TaxonComparator(false, true, true);
    }

    /**
     * This method handles nulls (sorted last) in a case-insensitive alphabetical
     * compare of the selected fields.
     *
     * @param o1 compare object 1
     * @param o2 compare object 2
     *
     * @return negative, zero or positive
     */
    @Override
    public int compare(Taxon o1, Taxon o2) {
        int val = 0;
        // Null taxa sort last, as in Taxon.compare. Unlike Taxon.compare, equal specIDs get no
        // special case.
        if (o1 == null || o2 == null) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else {
                return -1;
            }
        }
        if (compareCategory) {
            // A taxon with no genus or no category passes null to Category.compare.
            val = compareCategory(o1.getCategory().orElse(null), o2.getCategory().orElse(null));
        }
        if (val == 0 && compareAlphaCode) {
            val = compareAlphaCode(o1, o2);
        }
        if (val == 0 && compareGenus) {
            val = compareGenus(o1.getGenus(), o2.getGenus());
        }
        if (val == 0) {
            // Species comparison always runs last and is the only step with no switch.
            val = compareSpecies(o1, o2);
        }
        return val;
    }

    private static int compareCategory(Category o1, Category o2) {
        return Category.compare(o1, o2);
    }

    private static int compareGenus(Genus o1, Genus o2) {
        if (o1 == null || o2 == null) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else {
                return -1;
            }
        }
        // Names are tested for exact equality but ordered ignoring case. Names differing only in
        // case give 0 and fall through to the next field.
        if (!o1.getGenusName().equals(o2.getGenusName())) {
            return o1.getGenusName().compareToIgnoreCase(o2.getGenusName());
        }
        if (!o1.getSubGenus().equals(o2.getSubGenus())) {
            return o1.getSubGenus().compareToIgnoreCase(o2.getSubGenus());
        }
        // Genus qualifiers are positions 0 to 3. The taxon's own qualifiers, positions 4 to 7, are
        // compared in compareSpecies.
        for (int i = 0; i < 4; i++) {
            if (!o1.getQualifier(i).equals(o2.getQualifier(i))) {
                return o1.getQualifier(i).toString().compareToIgnoreCase(o2.getQualifier(i).toString());
            }
        }
        return 0;
    }

    private static int compareSpecies(Taxon o1, Taxon o2) {

        // If one is undifferentiated (e.g. the species is "spp."), sort it first.
        int o1Undiff = o1.isUndifferentiated() ? 1 : 0;
        int o2Undiff = o2.isUndifferentiated() ? 1 : 0;
        if (o1Undiff != o2Undiff) {
            // An undifferentiated name sorts before a named species of the same genus, as in
            // Taxon.compare.
            return o2Undiff - o1Undiff;
        }

        if (!o1.getSpecies().equals(o2.getSpecies())) {
            return o1.getSpecies().compareToIgnoreCase(o2.getSpecies());
        }
        if (!o1.getSubSpecies().equals(o2.getSubSpecies())) {
            return o1.getSubSpecies().compareToIgnoreCase(o2.getSubSpecies());
        }
        for (int i = 4; i < 8; i++) {
            if (!o1.getQualifier(i).equals(o2.getQualifier(i))) {
                return o1.getQualifier(i).toString().compareToIgnoreCase(o2.getQualifier(i).toString());
            }
        }
        return 0;
    }

    private static int compareAlphaCode(Taxon o1, Taxon o2) {
        // Alpha code is never null for a Taxon, because its constructor and setter store ""
        // instead of null.
        return o1.getAlphaCode().compareToIgnoreCase(o2.getAlphaCode());
    }
}

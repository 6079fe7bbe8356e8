package com.valdetix.model3.taxon;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Enumeration of qualifiers for Taxon elements.
 *
 */
public enum TaxonQual {

    /**
     * Each array has one entry per position 0 to 7 (GQ1 to SQ4). -1 means the qualifier is not
     * allowed there; any other value is its group, which also orders qualifiers at that position.
     */
    QUOTE("\"", false, new int[]{2, 0, 1, 0, 1, 0, 1, 0}, false),
    Q("?", false, new int[]{0, 1, -1, 1, -1, 1, -1, 1}, false),
    CF("cf", true, new int[]{1, -1, 0, -1, 0, -1, 0, -1}, true),
    AFF("aff", true, new int[]{1, -1, 0, -1, 0, -1, 0, -1}, true),
    SS("ss", true, new int[]{-1, 2, -1, 2, -1, 2, -1, 2}, true),
    SL("sl", true, new int[]{-1, 2, -1, 2, -1, 2, -1, 2}, true),
    GRP("grp", true, new int[]{-1, 2, -1, 2, -1, 2, -1, -1}, true),
    SENSU("sensu", false, new int[]{-1, -1, -1, -1, -1, 2, -1, 2}, true),
    VAR("var", true, new int[]{-1, -1, -1, -1, -1, -1, 0, -1}, true);

    // these are the qualifiers as they are used in the string representation of the taxon
    final String descr;
    /**
     * If true, the qualifier stands apart from the name, and allowName then also rejects its bare
     * form, e.g. "cf".
     */
    final boolean whitespace;
    // boolean for quick added dot in many cases
    final boolean dot;
    // array index is the position of the qualifiers in the taxon, value is the group to be used here
    private final int[] indexAtPosition;

    // group 1 for genus
    public static final int GQ1 = 0;
    // group2  for genus
    public static final int GQ2 = 1;
    // group3 for genus
    public static final int GQ3 = 2;
    // group4 for genus
    public static final int GQ4 = 3;
    // group1 for species
    public static final int SQ1 = 4;
    // group2 for species
    public static final int SQ2 = 5;
    // group3 for species
    public static final int SQ3 = 6;
    // group4 for species
    public static final int SQ4 = 7;

    /**
     * Ctors for the <code>Qualifiers</code> enumeration.
     *
     * @param descr           the String represntation of the qualifier
     * @param dot             if there is a dot if this qualifier is used
     * @param indexAtPosition which quals are to be used here
     * @param whitespace      if there is a whitespace between this qualifier and the following String
     */
    TaxonQual(String descr, boolean dot, int[] indexAtPosition, boolean whitespace) {
        this.descr = descr;
        this.dot = dot;
        this.indexAtPosition = indexAtPosition;
        this.whitespace = whitespace;
    }

    @Override
    public String toString() {
        // Matching uses this form, e.g. "cf." for CF and "?" for Q.
        return descr + (dot ? "." : "");
    }

    /**
     * Parses a String and returns a list of qualifiers in it which are allowed at that index.
     * (see array {@code indexAtPosition} for further explanation of that).
     *
     * @param s        the String
     * @param position The position where these qualifiers appears
     * @return A list of qualifiers
     */
    public static List<TaxonQual> parse(String s, int position) {
        if (position < 0 || position > 7) {
            throw new IllegalArgumentException("Cannot create qualifier comparator for position " + position);
        }

        LinkedList<TaxonQual> list = new LinkedList<>();

        if (s != null) {
            // Lower-cased and matched as a substring anywhere in s. The stable sort keeps enum
            // order within a group.
            s = s.toLowerCase();
            for (TaxonQual q : values()) {
                if (s.contains(q.toString()) && (q.indexAtPosition[position] > -1)) {
                    list.add(q);
                }
            }
        }
        // sort list due to position index
        Collections.sort(list, new TaxonQual.QualComparator(position));
        return list;
    }

    /**
     * Removes any qualifiers from the String s and adds them to the qualifiers q1 and q2
     *
     * @param s  the String
     * @param q1 a qualifiers
     * @param q2 another qualifiers
     * @return the String without qualifiers.
     */
    public static String stripQualifiers(final String s, Qualifier q1, Qualifier q2) {
        // null or empty is returned unchanged and adds no qualifiers. q1 must be non-null; q2 may
        // be null.
        if (s == null || s.isEmpty()) {
            return s;
        }
        String res = s;
        for (TaxonQual qual : values()) {

            // descr (regEx) for qual
            final String d = qual == Q ? "\\?" : qual.descr;
            if (res.equals(d) || res.startsWith(qual.toString()) || res.endsWith(qual.toString())) {
                // allow "double qualified ?"
                if (qual == Q && q2 != null && q1.position() == 0 && q2.position() == 1) {
                    if (res.startsWith(qual.toString())) {
                        q1.addQual(qual);
                    } else {
                        q2.addQual(qual);
                    }
                } else {
                    q1.addQual(qual);
                    if (q2 != null) {
                        q2.addQual(qual);
                    }
                }
                if (qual.dot && res.contains(qual.toString())) {
                    res = res.replace(qual.toString(), "");
                } else {
                    res = res.replaceAll(d, "").trim();
                }
                // A word made only of qualifiers stops here with an empty result.
                if (res.isEmpty()) {
                    return res;
                }
            }
        }
        return res;
    }

    /**
     * Checks if a name is allowed, i.e. it does not start or end with a qualifier and is not a qualifier itself.
     *
     * @param name the name to check
     * @return true if this name is Allowed
     */
    public static boolean allowName(String name) {
        if (name == null || name.isEmpty()) {
            return true;
        }
        for (TaxonQual q : values()) {
            // check if qual is part of string
            if (!q.whitespace) {
                // Only QUOTE and Q lack whitespace; they are matched by their bare form at either
                // end.
                if (name.startsWith(q.descr) || name.endsWith(q.descr)) {
                    return false;
                }
            } else {
                if (name.startsWith(q.toString()) || name.endsWith(q.toString())) {
                    return false;
                }

                if (name.equals(q.descr)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean containsQualifier(String donorString) {
        // A case-sensitive substring test without the dot, so "ss" inside a longer word already
        // counts. A null string throws.
        return Arrays.stream(TaxonQual.values()).anyMatch(q -> donorString.contains(q.descr));
    }

    public boolean useAt(int index) {
        // index must be 0 to 7.
        return indexAtPosition[index]>-1;
    }

    /**
     * Returns true if both qualifiers belong to the same group at the given position.
     *
     * @param q        the qualifier to compare
     * @param position to determine if mutually exclusive
     * @return true if both qualifiers share the group at that position, false if not.
     */
    boolean isMutuallyExclusive(TaxonQual q, int position) {
        // Entries of -1 also compare equal; for example, SS and SL give true at position 0.
        return indexAtPosition[position] == q.indexAtPosition[position];
    }


    // Inner class for sorting qualifiers in proper order according to their usage
    static class QualComparator implements Comparator<TaxonQual> {
        private final int position;

        public QualComparator(int position) {
            if (position < 0 || position > 7) {
                throw new IllegalArgumentException("Cannot create qualifier comparator for qualifier " + position);
            }
            this.position = position;
        }

        @Override
        public int compare(TaxonQual o1, TaxonQual o2) {
            // The subtraction cannot overflow because values range from -1 to 2, and the lower
            // group sorts first.
            return o1.indexAtPosition[position] - o2.indexAtPosition[position];
        }
    }
}

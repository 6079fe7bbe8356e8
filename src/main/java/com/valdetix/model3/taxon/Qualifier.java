package com.valdetix.model3.taxon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A Qualifier holds 0, 1 or multiple ordered taxonomic qualifier terms
 * for a given position around a taxonomic name. Even positions precede
 * a name, odd positions follow it.
 */
public class Qualifier {

    private final int position;
    private final List<TaxonQual> quals = new ArrayList<>();

    public Qualifier(int position) {
        // Accepts 0 to 7, though Genus uses only 0 to 3; parity decides before or after the name.
        if (position < 0 || position > 7) throw new IllegalArgumentException("Illegal qualifier position: " + position);
        this.position = position;
    }

    public Qualifier(int position, TaxonQual tq) {
        this(position);
        quals.add(tq);
    }

    public Qualifier(int position, String s) {
        this(position);
        quals.addAll(TaxonQual.parse(s, position));
    }

    public String toString(boolean whitespace) {
        String s = StringUtils.join(quals, " ");
        if (whitespace) {
            // Even positions get a trailing space if the last term asks for whitespace, odd
            // positions a leading one from the first term. An empty qualifier throws here, so
            // callers check hasQuals first.
            boolean start = position % 2 == 0;
            if (start) s += (quals.get(quals.size() - 1).whitespace) ? " " : "";
            else s = (quals.get(0).whitespace ? " " : "") + s;
        }
        return s;
    }

    @Override
    public String toString() {
        return toString(false);
    }

    public boolean hasQuals() {
        return !quals.isEmpty();
    }

    public boolean hasQual(TaxonQual qual) {
        return quals.stream().anyMatch(q -> q == qual);
    }

    @Override
    public boolean equals(Object q) {
        if (!(q instanceof Qualifier)) return false;
        // Compares by text only, so equal terms at different positions are equal.
        return toString().equals(q.toString());
    }

    public Qualifier copy() {
        Qualifier newQual = new Qualifier(position);
        newQual.quals.addAll(quals);
        return newQual;
    }

    public TaxonQual getSingle() {
        // Null when there are no terms or more than one.
        if (quals.size() == 1) return quals.get(0);
        return null;
    }

    /**
     * Add a new taxonomic qualifier or qualifier term. Note, if the qualifier is valid
     * at the specified qualifier position, but it is supposed to be mutually exclusive with
     * an existing qualifier at the same position, the existing qualifier is replaced.
     *
     * @param toAdd the qualifier term to be added
     * @return true (if the qualifier is successfully added), false (otherwise)
     */
    public boolean addQual(TaxonQual toAdd) {
        // Returns false both when rejected and when an existing term is replaced, so false does
        // not mean nothing changed.
        if (hasQual(toAdd)) return false;
        if (!toAdd.useAt(position)) return false;
        for (int i = 0; i < quals.size(); i++) {
            if (quals.get(i).isMutuallyExclusive(toAdd, position)) {
                quals.set(i, toAdd);
                return false;   // An existing qualifier was replaced
            }
        }
        quals.add(toAdd);
        // Sorting fixes the order per position, so insertion order does not change toString or
        // equals.
        Collections.sort(quals, new TaxonQual.QualComparator(position));
        return true;
    }

    int position() {
        return position;
    }

}

/*
 * Taxon category identified by a mnemonic, carrying a name, a discipline and a display colour.
 * Equality and hashing depend only on the mnemonic, while equivalent also checks the other fields.
 * The constructor and setters normalise their input, so mnemonic and name are never null and the
 * colour falls back to black.
 */
package com.valdetix.model3.taxon;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.NotNull;
import com.valdetix.model3.validation.Validatable;

import java.awt.Color;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@Validatable
public class Category implements Comparable<Category> {

    @NotEmptyString @LimitedLengthString
    private final String mnemonic;

    @LimitedLengthString
    private String name = "";

    @NotNull
    private Discipline discipline;

    private Color colour = Color.BLACK;

    public Category(String mnemonic) {
        // The mnemonic is trimmed and upper-cased, so " for " becomes "FOR", and null becomes
        // empty text, which the @NotEmptyString check then rejects.
        this.mnemonic = Objects.requireNonNullElse(mnemonic, "").trim().toUpperCase();
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = Objects.requireNonNullElse(name, "").trim();
    }

    public Color getColour() {
        return colour;
    }

    public void setColour(Color colour) {
        // The test compares by reference, so only the shared Color.WHITE constant is swapped for
        // black, as null is.
        if (colour == null || colour == Color.WHITE) colour = Color.BLACK;
        this.colour = colour;
    }

    public Discipline getDiscipline() {
        return discipline;
    }

    public void setDiscipline(Discipline discipline) {
        this.discipline = discipline;
    }

    @Override
    public String toString() {
        return mnemonic;
    }

    /**
     * Copies every field, so the result is equal to the source and also equivalent to it.
     */
    public static Category copy(Category category) {
        Category cat = new Category(category.getMnemonic());
        cat.setName(category.getName());
        cat.setDiscipline(category.getDiscipline());
        cat.setColour(category.getColour());
        return cat;
    }

    @Override
    public int compareTo(Category c) {
        return Category.compare(this, c);
    }

    /**
     * Orders categories by mnemonic, with null placed after any category, so sorting [null, "FOR"]
     * gives ["FOR", null].
     */
    public static int compare(Category o1, Category o2) {
        if (o1 != null && o2 != null) {
            return o1.getMnemonic().compareTo(o2.getMnemonic());
        }
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return 1;
        else return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Category other = (Category) obj;
        // The mnemonics are already upper-cased, so ignoring case here gives the same result as
        // the exact-case hashCode on the mnemonic.
        return StringUtils.equalsIgnoreCase(mnemonic, other.mnemonic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mnemonic);
    }


    /**
     * True only for two non-null categories with the same mnemonic, the same name apart from case,
     * the same discipline and equal colours.
     */
    public static boolean equivalent(Category a, Category b) {
        if (Objects.equals(a, b) && a != null && b != null) {
            return a.getName().equalsIgnoreCase(b.getName()) &&
                    a.getDiscipline() == b.getDiscipline() &&
                    a.getColour().equals(b.getColour());
        }
        return false;
    }

}

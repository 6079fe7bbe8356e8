/*
 * Genus entry made of a category, a genus name, an optional sub-genus and four qualifier slots
 * placed around those names, plus a colour and an audit record. toString lays these parts out as
 * display text and can record where the names start and end, and toAttributedString uses those
 * positions to italicise only the names. Identity rests on genID alone, while equivalent and
 * compare look at the content. The copy helpers rebuild qualifiers from their text so that copies
 * never share Qualifier objects, and validateQualifiers pairs quote marks across the slots on
 * either side of a name.
 */
package com.valdetix.model3.taxon;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.user.UserService;
import com.valdetix.model3.validation.Ident;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.Validatable;
import com.valdetix.model3.validation.Validation;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.text.WordUtils;

@Validatable
public class Genus implements Comparable<Genus> {

    private final int genID;
    private final AuditImpl audit;

    private Category category;

    @NotEmptyString @LimitedLengthString(fieldName = "genus")
    private String genusName = "";

    @LimitedLengthString(fieldName = "sub-genus")
    private String subGenus  = "";

    /**
     * Slots 0 and 1 sit before and after the genus name, and slots 2 and 3 sit before and after
     * the sub-genus inside the brackets. The constructor fills all four, so they are never null.
     */
    private final Qualifier[] qualifiers = new Qualifier[4];

    private Color colour = Color.BLACK;

    public Genus() {
        this(0, new AuditImpl());
    }

    public Genus(int genID) {
        this(genID, new AuditImpl());
    }

    public Genus(int genID, AuditImpl audit) {
        // Each slot is created with its own index as its position, which setQualifier later
        // requires any replacement to match.
        for (int i = 0; i < qualifiers.length; i++) qualifiers[i] = new Qualifier(i);
        this.genID = genID;
        this.audit = audit;
    }

    @Override
    public String toString() {
        return toString(false);
    }

    public String toString(boolean includeCategory) {
        return toString(includeCategory, null);
    }

    /**
     * When italics is non-null, a start and end offset are added around the genus name and again
     * around a non-empty sub-genus, so the list always grows by pairs. For example, category "FOR"
     * with genus "Abc" and no qualifiers gives "FOR   Abc" and adds 6 and 9.
     */
    public String toString(boolean includeCategory, List<Integer> italics) {
        StringBuilder b = new StringBuilder();
        if (includeCategory && category != null) {
            b.append(category.getMnemonic());
            while (b.length() < 6) b.append(' ');
        }
        if (qualifiers[0].hasQuals()) b.append(qualifiers[0].toString(true));
        if (italics != null) italics.add(b.length());
        b.append(genusName);
        if (italics != null) italics.add(b.length());
        if (qualifiers[1].hasQuals()) b.append(qualifiers[1].toString(true));
        if (!subGenus.isEmpty()) {
            b.append(" (");
            if (qualifiers[2].hasQuals()) b.append(qualifiers[2].toString(true));
            if (italics != null) italics.add(b.length());
            b.append(getSubGenus());
            if (italics != null) italics.add(b.length());
            if (qualifiers[3].hasQuals()) b.append(qualifiers[3].toString(true));
            b.append(")");
        }
        return b.toString();
    }

    public AttributedString toAttributedString(boolean useItalics, boolean includeCat) {
        LinkedList<Integer> italicsPos = new LinkedList<>();
        // When italics are off, the offset list stays empty and the loop below adds no styling.
        String string = toString(includeCat, useItalics ? italicsPos : null);
        AttributedString ats = new AttributedString(string);
        Iterator<Integer> it = italicsPos.iterator();
        while (it.hasNext()) {
            // Each pass consumes two offsets, the start and the end of one name, which relies on
            // toString adding them in pairs.
            ats.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, it.next(), it.next());
        }
        return ats;
    }

    /**
     * Given a string typed in by a user (potentially containing several words),
     * convert the first character of every word to uppercase and all other
     * characters to lowercase.
     *
     * @param string a mixed case genus/sub-genus string
     * @return the capitalised mixed case string
     */
    public static String toGenusCase(String string) {
        // For example, "aBC dEF" becomes "Abc Def". A null string throws, because toLowerCase is
        // called on it.
        return WordUtils.capitalize(string.toLowerCase());
    }

    public static Genus copy(Genus source) {
        // The copy keeps the source's genID but starts with a new AuditImpl, whose fields
        // copyFields then fills from the source.
        Genus target = new Genus(source.getGenID());
        copyFields(target, source);
        return target;
    }

    // Does not affect genID
    public static void copyFields(Genus target, Genus source) {
        copyFields(target, source, true);
    }

    /**
     * Each qualifier is rebuilt by parsing the source's text for that slot, so changing the
     * target's qualifiers leaves the source untouched. The audit fields are copied only when
     * copyAudit is true.
     */
    public static void copyFields(Genus target, Genus source, boolean copyAudit) {
        target.setCategory(source.getCategory());
        target.setGenusName(source.getGenusName());
        target.setSubGenus(source.getSubGenus());
        target.setColour(source.getColour());
        for (int i=0; i<4; i++) target.setQualifier(i, new Qualifier(i, source.getQualifier(i).toString(false)));
        if (copyAudit) target.audit.copyFields(source.audit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Genus genus = (Genus) o;
        // Equality depends on genID alone, so two unsaved genera that both have genID 0 count as
        // equal whatever their names.
        return genID == genus.genID;
    }

    /**
     * Compares content rather than identity: category by mnemonic, genus and sub-genus names
     * (ignoring case only if asked), and each qualifier slot by its text.
     */
    public boolean equivalent(Genus genus, boolean ignoreCase) {
        if (!Objects.equals(category, genus.category)) return false;
        if (ignoreCase) {
            if (!genusName.equalsIgnoreCase(genus.genusName)) return false;
            if (!subGenus.equalsIgnoreCase(genus.subGenus)) return false;
        }
        else {
            if (!genusName.equals(genus.genusName)) return false;
            if (!subGenus.equals(genus.subGenus)) return false;
        }
        for (int i = 0; i < qualifiers.length; i++) if (!qualifiers[i].equals(genus.qualifiers[i])) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(genID);
    }

    @Override
    public int compareTo(Genus genus) {
        return Genus.compare(this, genus);
    }

    /**
     * Equal genIDs give 0 at once. Otherwise genera are ordered by category, then genus name, then
     * sub-genus, then the text of each qualifier slot in turn, and null sorts after any genus.
     */
    public static int compare(Genus o1, Genus o2) {
        if (o1 != null && o2 != null) {
            if (o1.genID == o2.genID) return 0;
            if (!Objects.equals(o1.getCategory(), o2.getCategory()))
                return Category.compare(o1.getCategory(), o2.getCategory());
            if (!o1.genusName.equals(o2.genusName)) return o1.genusName.compareTo(o2.genusName);
            if (!o1.subGenus.equals(o2.subGenus)) return o1.subGenus.compareTo(o2.subGenus);
            for (int i = 0; i < 4; i++) {
                if (!o1.qualifiers[i].equals(o2.qualifiers[i]))
                    return o1.qualifiers[i].toString().compareTo(o2.qualifiers[i].toString());
            }
            return 0;
        }
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return 1;
        else return -1;
    }

    public void updateAudit(UserService userService, Instant databaseServerDate) {
        updateAudit(audit, userService, databaseServerDate);
    }

    /**
     * Builds an updated audit from the supplied original audit and the database server time, then
     * copies it into this genus's own audit object.
     */
    public void updateAudit(Audit originalAudit, UserService userService, Instant databaseServerDate) {
        AuditImpl auditUpdate = AuditImpl.getAuditUpdate(originalAudit, userService, databaseServerDate, false);
        audit.copyFields(auditUpdate);
    }

    @Ident
    public int getGenID() {
        return genID;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getGenusName() {
        return genusName;
    }

    public void setGenusName(String genusName) {
        this.genusName = Objects.requireNonNullElse(genusName, "").trim();
    }

    public String getSubGenus() {
        return subGenus;
    }

    public void setSubGenus(String subGenus) {
        this.subGenus = Objects.requireNonNullElse(subGenus, "").trim();
    }

    public Color getColour() {
        return colour;
    }

    public void setColour(Color colour) {
        // Null leaves the current colour unchanged rather than clearing it.
        this.colour = Objects.requireNonNullElse(colour, this.colour);
    }

    public Qualifier getQ1() {
        return qualifiers[0];
    }

    public Qualifier getQ2() {
        return qualifiers[1];
    }

    public Qualifier getQ3() {
        return qualifiers[2];
    }

    public Qualifier getQ4() {
        return qualifiers[3];
    }

    public Qualifier getQualifier(int pos) {
        // Positions outside 0 to 3 give null rather than an exception.
        if (pos >= 0 && pos <= qualifiers.length - 1) return qualifiers[pos];
        return null;
    }

    public void setQ1(Qualifier q) {
        setQualifier(TaxonQual.GQ1, q);
    }

    public void setQ2(Qualifier q) {
        setQualifier(TaxonQual.GQ2, q);
    }

    public void setQ3(Qualifier q) {
        setQualifier(TaxonQual.GQ3, q);
    }

    public void setQ4(Qualifier q) {
        setQualifier(TaxonQual.GQ4, q);
    }

    public void setQualifier(int pos, Qualifier q) {
        // Throws if the qualifier was built for a different slot, which keeps each slot's position
        // equal to its index.
        if (q.position() != pos) throw new IllegalArgumentException("Illegal qualifier for position " + pos);
        qualifiers[pos] = q;
    }

    public Audit getAudit() {
        return audit;
    }

    /**
     * This validation also changes the qualifiers: a quote on either side of the genus name is
     * copied to the other side, and likewise for the sub-genus, so quotes always come in pairs.
     * After that, it reports each name that TaxonQual.allowName rejects.
     */
    @Validation
    public List<String> validateQualifiers() {
        if (getQ1().hasQual(TaxonQual.QUOTE) || getQ2().hasQual(TaxonQual.QUOTE)) {
            getQ1().addQual(TaxonQual.QUOTE);
            getQ2().addQual(TaxonQual.QUOTE);
        }
        if (getQ3().hasQual(TaxonQual.QUOTE) || getQ4().hasQual(TaxonQual.QUOTE)) {
            getQ3().addQual(TaxonQual.QUOTE);
            getQ4().addQual(TaxonQual.QUOTE);
        }
        List<String> validationMessages = new ArrayList<>();
        for (String name : new String[]{genusName, subGenus}) {
            if (!TaxonQual.allowName(name)) {
                validationMessages.add("qualifiers must not be part of the genus name: '" + name + "'");
            }
        }
        return validationMessages;
    }

}

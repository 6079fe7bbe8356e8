package com.valdetix.model3.taxon;

import com.valdetix.model3.Discipline;

import java.awt.Color;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that turn a space-separated taxon name into a Taxon: an optional category, the
 * genus, an optional (subgenus), species words, an optional subspecies and author words, with
 * qualifiers stored by position.
 */
public class TaxonFactory {

    /**
     * This class is not instantiated
     */
    private TaxonFactory() {
    }

    public enum ParseMode {
        STRICT,
        LENIENT
    }

    public static Taxon parse(String s) {
        return parse(s, 0);
    }

    public static Taxon parse(String s, int specID) {
        return parse(s, specID, ParseMode.STRICT, null);
    }

    /**
     * Splits on single spaces, so double spaces give empty tokens, which are skipped. A null
     * string throws. An empty string gives one empty token; only a string of spaces gives an empty
     * array.
     */
    public static Taxon parse(String s, int specID, ParseMode mode, CategoryService categoryService) {
        String[] arr = s.split(" ");
        if (arr.length < 1) {
            return null;
        }
        Genus genus = new Genus();
        Taxon taxon = new Taxon(specID);
        taxon.setGenus(genus);

        // we start with the first word
        int i = 0;
        // look up category
        if (categoryService != null) {
            String catToken = arr[0];
            // The first word counts as a category only when the service finds its upper-case form;
            // it is then not used as the genus.
            categoryService.findCategory(catToken.toUpperCase()).ifPresent(genus::setCategory);
            if (genus.getCategory() != null) {
                // category was found --> increment token
                i++;
            }
        }

        // qualifier for genus have to be set at qualifier group 1
        Qualifier q1 = genus.getQualifier(TaxonQual.GQ1);
        Qualifier q2 = genus.getQualifier(TaxonQual.GQ2);

        // loop words
        while (i < arr.length) {
            // Words that strip to nothing, such as "cf.", are consumed and leave their qualifiers
            // on genus positions 0 and 1. The first word with text left becomes the genus.
            if (genus.getGenusName().isEmpty()) {
                // set genus
                String stripped = TaxonQual.stripQualifiers(arr[i], q1, q2);
                if (!stripped.isEmpty()) {
                    genus.setGenusName(stripped);

                }
                // increment counter
                i++;
            } else {
                // check for subgenus
                if (arr[i].startsWith("(")) {
                    // only a subgenus if at least one more word follows
                    if (i < arr.length - 1) {
                        // get subG and increment counter
                        String subGen = arr[i].replaceAll("\\(", "").replaceAll("\\)", "");
                        // "(Abc)" becomes "Abc". A bracketed last word is not taken as subgenus
                        // and is left for the species loop.
                        genus.setSubGenus(subGen);
                        // increment token
                        i++;
                    }
                }
                // exit this loop in any case
                q1 = genus.getQualifier(TaxonQual.GQ2);
                // The species loop compares q1 to genus qualifier 1 by reference to tell whether
                // it is still in group 1, so these must be the same objects.
                q2 = taxon.getQualifier(TaxonQual.SQ1);
                break;
            }
        }

        // no species after genus
        if (i == arr.length) {
            // strict mode needs a species, lenient mode accepts a genus alone

            return switch (mode) {
                // LENIENT still rejects input that never produced a genus name, e.g. only a
                // category or only qualifiers.
                case STRICT -> null;
                case LENIENT -> taxon.getGenus().getGenusName().isEmpty() ? null : taxon;
            };
        }

        // loop for species (can be more than 1 word)
        for (; i < arr.length; i++) {
            // "?" counts only while still in group1 for qualifier, a quote always
            if (q1 == genus.getQualifier(TaxonQual.GQ2)
                    && (arr[i].endsWith(TaxonQual.Q.toString()) || arr[i].startsWith(TaxonQual.Q.toString()))
                    || arr[i].endsWith(TaxonQual.QUOTE.toString()) || arr[i].startsWith(TaxonQual.QUOTE.toString())) {
                // we are in species part
                q1 = taxon.getQualifier(TaxonQual.SQ1);
                q2 = taxon.getQualifier(TaxonQual.SQ2);
            }
            // && binds tighter than ||, so a "?" moves qualifiers to species positions 4 and 5
            // only while still in group 1, and a quote always does.
            String stripped = TaxonQual.stripQualifiers(arr[i], q1, q2);

            // check if we are still in group1 for qualifier
            if (q1 == genus.getQualifier(TaxonQual.GQ2)) {
                // if first qualifiers were attached to genus name
                if (q1.hasQuals()) {
                    // set them for species
                    q1 = q2;
                    // Both now refer to species qualifier 4. This only affects later words,
                    // because the current word was already stripped.
                    q2 = taxon.getQualifier(TaxonQual.SQ1);
                }
            }

            // A word made only of qualifiers adds no text but keeps the qualifiers just recorded.
            // Once a species exists and qualifier 5 or 6 is set, the next text word is the
            // subspecies. i is raised by hand because break skips the loop update, so that word is
            // not read again as author.
            if (!stripped.isEmpty()) {
                // check for subspecies
                if (!taxon.getSpecies().isEmpty() && (taxon.getQualifier(TaxonQual.SQ2).hasQuals() ||
                        taxon.getQualifier(TaxonQual.SQ3).hasQuals())) {
                    // set subspecies
                    taxon.setSubSpecies(stripped);
                    // increment counter
                    i++;
                    // exit species loop
                    break;
                }
                // species is composed of all words in species field
                // (there could be several not qualified words in case of
                // unclear species)
                taxon.setSpecies(StringUtils.joinWith(" ", taxon.getSpecies(), stripped));
                // get next qualifiers for next word
                // (could contain subspecies)
                q1 = taxon.getQualifier(TaxonQual.SQ2);
                // Later words use species positions 5 and 6, which is where a qualifier marks the
                // next word as subspecies.
                q2 = taxon.getQualifier(TaxonQual.SQ3);
            }
        }

        // if species is still empty, we need at least this, else taxon wouldnt make sense
        if (taxon.getSpecies().isEmpty() && mode == ParseMode.STRICT) {
            // LENIENT returns a taxon without species here.
            return null;
        }

        // do we have more words? --> tokens for author
        if (i < arr.length) {
            // set qualifier for author
            q1 = taxon.getQualifier(TaxonQual.SQ3);
            // All remaining words are author, and their qualifiers go to positions 6 and 7.
            q2 = taxon.getQualifier(TaxonQual.SQ4);
            // loop tokens for author
            for (; i < arr.length; i++) {
                // raw author
                String stripped = TaxonQual.stripQualifiers(arr[i], q1, q2);
                // author is composed of several words
                if (!stripped.isEmpty()) {
                    // Words are joined with one space and no leading space.
                    taxon.setAuthor((taxon.getAuthor().isEmpty() ? "" : taxon.getAuthor() + " ") + stripped);
                }
            }
        }
        return taxon;
    }

    /**
     * No CategoryService is passed to parse, so a category word is not recognised here; the
     * service is only used when a genus is created. With forceNotNull, " unknown" is appended up
     * to three times, e.g. "Abc" is retried as "Abc unknown", which yields a species.
     */
    public static Taxon parse(String s, int speciesId, boolean forceNotNull, GenusService genusService, CategoryService categoryService) {
        // try to parse taxon name string
        Taxon tax = parse(s, speciesId, ParseMode.STRICT, null);

        // parsing not possible?
        if (tax == null) {
            if (!forceNotNull) {
                return null;
            }
            // try to add 'unknown' string several times
            int its = 3;
            String string = s;
            while (tax == null && its > 0) {
                string += " unknown";
                tax = parse(string, speciesId, ParseMode.STRICT, null);
                its--;
            }
            // no success --> IllegalArgumentEtc
            if (tax == null) {
                throw new IllegalArgumentException("Cannot create Taxon from string: '" + s + "'");
            }
        }

        // check if there is a genus with the name in DB
        var matchingGenera = genusService.findMatchingGenera(tax.getGenus(), SearchMode.LOOKUP);

        if (!matchingGenera.isEmpty()) {
            // The first match returned by the service is used.
            tax.setGenus(matchingGenera.get(0));
        } else {

            // An unknown genus is stored through the service under the category with the empty
            // name, which is created with MICRO and black if missing.
            Category cat = categoryService.findCategory("")
                    .orElseGet(() -> categoryService.addCategory("", Discipline.MICRO, "", Color.BLACK));
            tax.getGenus().setCategory(cat);

            // create the genus
            tax.setGenus(genusService.addGenus(tax.getGenus()));
        }

        // return our taxon
        return tax;
    }

    /**
     * Creates a Taxon from a search string, this Taxon can contain several wildcards for searching.
     * Genus, species and subspecies part can contain wildcards at the end of the string, subgenus as well, but if with round brackets.
     *
     * @param s                the search string
     * @param categoryService a CategoryService
     * @return a Taxon
     */
    public static Taxon parseForSearch(String s,  CategoryService categoryService) {
        // Checked before trimming. A trailing space means the last word is complete, so neither
        // species nor subspecies gets a wildcard.
        boolean endsWithWhiteSpace = s.endsWith(" ");
        // trim string (we are not exact with the spaces)
        s = s.trim();
        if (s.isBlank()) {
            return null;
        }

        // LENIENT, so a genus alone, e.g. "Glob", is a valid search.
        Taxon tax = parse(s, 0, ParseMode.LENIENT, categoryService);
        if (tax == null) {
            return null;
        }

        // replace user wildcard string by SQL wildcard
        String genName = tax.getGenus().getGenusName();
        if (genName.endsWith(".")) {
            // A trailing dot marks an abbreviation: "Glob." becomes "Glob%".
            genName = genName.substring(0, genName.length() - 1) + "%";
        }
        genName = genName.replace("*", "%");
        // if no wildcard in name and no subgenus set, a wildcard is appended to the genus name
        boolean addWCGENUS = true;
        // "Glob" becomes "Glob%", but with a subgenus the genus name stays exact.
        if (genName.endsWith("%") || !tax.getGenus().getSubGenus().isEmpty()) {
            addWCGENUS = false;
        }
        if (addWCGENUS) {
            genName += "%";
        }
        tax.getGenus().setGenusName(genName);
        if (tax.getGenus().getSubGenus().isEmpty()) {
            // An empty subgenus matches any subgenus.
            tax.getGenus().setSubGenus("%");
        }

        boolean addWCSP = true;
        // A subspecies that is present means the species is complete, so it gets no wildcard.
        if (tax.getSpecies().endsWith("%") || endsWithWhiteSpace || !tax.getSubSpecies().isEmpty()) {
            addWCSP = false;
        }
        if (addWCSP) {
            tax.setSpecies(tax.getSpecies() + "%");
        }
        if (!endsWithWhiteSpace) {
            tax.setSubSpecies(tax.getSubSpecies() + "%");
        }
        return tax;
    }
}

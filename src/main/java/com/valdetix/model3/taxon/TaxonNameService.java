package com.valdetix.model3.taxon;

import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

/**
 * Builds display names for a species ID, optionally replaced by the preferred term of a synonym
 * scheme. Instance methods use the stored services and scheme ID; the static forms take them as
 * arguments.
 */
public class TaxonNameService {
    private final SynonymService synonymService;
    private final TaxonService taxonService;
    /**
     * Not final, because setSynSchID changes the scheme for all later calls.
     */
    private int synSchID;

    /**
     * Returns the synonym string  of a Taxon by specie's ID.
     *
     * @param synonymService  an SynonymService
     * @param taxonService    a TaxonService instance
     * @param synSchID       the synSchID
     * @param specID         the species ID for which the string is to be generated
     * @param includeJuniorSynonym if true, the junior synonym is included in round brackets
     * @param includeAuthor   if author is to be set
     * @param includeCategory if the category abreviation is to be included
     * @return the String of that species.
     */
    public static String toSynonymString(
            SynonymService synonymService,
                                         TaxonService taxonService,
                                         int synSchID,
                                         int specID,
                                         boolean includeJuniorSynonym,
                                         boolean includeAuthor, boolean includeCategory) {
        // Throws IllegalArgumentException if no taxon exists for specID.
        TaxonWithSynonym taxonAndJunior = getTaxonAndJunior(synonymService, taxonService, specID, synSchID, includeJuniorSynonym);

        return generateTaxonString(taxonAndJunior, includeAuthor, includeCategory, null);
    }

    /**
     * Returns the attributed synonym string of a Taxon by species ID.
     *
     * @param synonymService  an instance of SynonymService
     * @param taxonService    an instance of TaxonService
     * @param synSchID        a synonym scheme ID for preferred term
     * @param specID          ID of the species
     * @param italics         if the Taxon name is to be set in italics
     * @param includeJuniorSynonym if the junior synonym is to be set
     * @param includeAuthor   if the author (if existing) is to be set
     * @param includeCategory if the name of the category is to be set
     * @return an AttributedString
     */
    public static AttributedString toSynonymAttributedString(
            SynonymService synonymService,
                                                             TaxonService taxonService,
                                                             int synSchID,
                                                             int specID,
                                                             boolean italics,
                                                             boolean includeJuniorSynonym,
                                                             boolean includeAuthor, boolean includeCategory) {
        TaxonWithSynonym taxonAndJunior = getTaxonAndJunior(synonymService, taxonService, specID, synSchID, includeJuniorSynonym);

        // attribute positions for italics (if necessary)
        List<Integer> italicsPos = italics ? new LinkedList<>() : null;

        String taxonString = generateTaxonString(taxonAndJunior, includeAuthor, includeCategory, italicsPos);

        return generateAttributedString(taxonString, italicsPos);
    }

    private record TaxonWithSynonym(Taxon taxon, Taxon juniorSynonym) {
    }

    /**
     * Returns the taxon for a species ID, replaced by its preferred term if a synonym scheme applies.
     *
     * @param specID               input ID for species
     * @param synSchID             input ID for the SynSch to be applied
     * @param includeJuniorSynonym if true, the original taxon is kept as junior synonym
     * @return the taxon together with its junior synonym (or null)
     */
    private static TaxonWithSynonym getTaxonAndJunior(
            SynonymService synonymService,
            TaxonService taxonService,
            int specID,
            int synSchID,
            boolean includeJuniorSynonym) {

        // prefer species?
        Taxon tax = taxonService.findTaxon(specID).orElseThrow(() -> new IllegalArgumentException("No taxon for ID " + specID));
        Taxon juniorSyn = null;
        // A scheme ID of 0 or less applies no synonymy, and the taxon is returned with no junior.
        if (synSchID > 0) {
            Optional<Taxon> preferred = synonymService.getPreferredTerm(synSchID, specID, taxonService);

            if (preferred.isPresent()) {
                // The original taxon is kept as junior only when a preferred term exists and the
                // junior was asked for.
                if (includeJuniorSynonym) {
                    juniorSyn = tax;
                }
                tax = preferred.get();
            }
        }
        return new TaxonWithSynonym(tax, juniorSyn);
    }

    private static String generateTaxonString(TaxonWithSynonym taxonWithSynonym,
                                              boolean includeAuthor, boolean includeCategory,
                                              List<Integer> italicsPos) {

        String taxonString = taxonWithSynonym.taxon.toString(includeAuthor, includeCategory, italicsPos, false);

        // if we have a tuple tax with junior synonym
        if (taxonWithSynonym.juniorSynonym != null) {
            // The junior's category is shown when requested or when it differs from the preferred
            // taxon's. The junior's genus category must be non-null for equals.
            boolean category = includeCategory
                    || !taxonWithSynonym.juniorSynonym.getGenus().getCategory().equals(taxonWithSynonym.taxon.getGenus().getCategory());
            // length + " ("
            int italicsOffset = taxonString.length() + 2;
            // Junior positions count from the start of its own string, so they are shifted past
            // the preceding text plus " (". For example, a 7-character name gives offset 9.
            List<Integer> synItalicsPos = italicsPos != null ? new LinkedList<>() : null;

            taxonString += " (" + taxonWithSynonym.juniorSynonym.toString(includeAuthor, category, synItalicsPos, false) + ")";
            if (italicsPos != null) {
                // add all elements in synItalics but add offset
                italicsPos.addAll(synItalicsPos.stream().map(pos -> pos + italicsOffset).toList());
            }
        }
        return taxonString;
    }


    /**
     * Creates an attributed string from a string and a list of italic positions.
     * The italics list contains pairs of positions (start, end) characters which are to be italicized.
     *
     * @param string     the String
     * @param italicsPos list of italic positions
     * @return an attributed string
     */
    static AttributedString generateAttributedString(String string, List<Integer> italicsPos) {
        // Positions are read in pairs (start, end), with end exclusive as in
        // AttributedString.addAttribute. An odd count or a range outside the string throws; this
        // is logged, and pairs already applied remain.
        AttributedString ats = new AttributedString(string);
        if (italicsPos != null) {
            Iterator<Integer> it = italicsPos.iterator();
            try {
                while (it.hasNext()) {
                    ats.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, it.next(), it.next());
                }
            } catch (RuntimeException ex) {
                Logger.getLogger(TaxonNameService.class.getName()).warning("Error getting attributed String for '" + string + "': " + ex.getMessage());
            }
        }
        return ats;
    }

    public TaxonNameService(SynonymService synonymService, TaxonService taxonService, int synSchID) {
        this.synonymService = synonymService;
        this.taxonService = taxonService;
        this.synSchID = synSchID;
    }

    /**
     * Affects later calls only.
     */
    public void setSynSchID(int synSchID) {
        this.synSchID = synSchID;
    }

    public String getSynonymString(int specID, boolean includeJuniorSynonym, boolean includeAuthor, boolean includeCategory) {
        return toSynonymString(synonymService, taxonService, synSchID, specID, includeJuniorSynonym, includeAuthor, includeCategory);
    }


    public AttributedString getAttributedString(int specID, boolean useItalics, boolean includeJuniorSynonym, boolean includeAuthor, boolean includeCategory) {
        return toSynonymAttributedString(synonymService, taxonService, synSchID, specID, useItalics, includeJuniorSynonym, includeAuthor, includeCategory);
    }
}

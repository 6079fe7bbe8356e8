/*
 * Keeps synonym schemes in memory, keyed by scheme ID, each mapping a junior species ID to its
 * preferred (senior) species ID and carrying an optional name. Lookups resolve IDs to Taxon
 * objects through the TaxonService passed in. Writes and name or entry reads go through getScheme,
 * which creates an empty scheme on first use. getPreferredTerm and getSynonyms use map.get
 * directly and create nothing.
 */
package com.valdetix.model3.taxon;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Implementation of the Synonym service.
 * <p>
 * A species appears at most once as a junior synonym in each taxon synonym
 * scheme. It may be both a junior and a senior synonym, but not the junior of
 * more than one senior within each scheme.
 *
 */
public class SynonymServiceImpl implements SynonymService {

    /**
     * A junior-to-senior ID map that also holds the scheme's name, so a name and its entries are
     * created together.
     */
    private static class NamedIntegerIntegerMap extends HashMap<Integer, Integer> {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Map: Key: synSchID The synonym scheme ID, value map of junior to senior
     * synonymy specIDs for the scheme.
     * <p>
     * A scheme is created on first access by its synSchID.
     */
    private final Map<Integer, NamedIntegerIntegerMap> map = new HashMap<>();

    @Override
    public Optional<Taxon> getPreferredTerm(int synSchID, int specID, TaxonService taxonService) {
        if (map.get(synSchID) != null) {
            Integer preferredID = map.get(synSchID).get(specID);
            if (preferredID != null) {
                return taxonService.findTaxon(preferredID);
            }
        }
        return Optional.empty();
    }

    @Override
    public List<Taxon> getSynonyms(int synSchID, int specID, TaxonService taxonService) {
        if (map.get(synSchID) != null) {
            Map<Integer, Integer> synSch = map.get(synSchID);
            // Reverse lookup: scans every entry for those whose senior is specID, so cost grows
            // with scheme size; juniors the TaxonService can't find are dropped by the flatMap.
            return synSch.entrySet().stream()
                    .filter(entry -> entry.getValue() == specID)
                    .map(entry -> taxonService.findTaxon(entry.getKey()))
                    .flatMap(Optional::stream)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    private NamedIntegerIntegerMap getScheme(int synSchID) {
        if (map.get(synSchID) == null) {
            map.put(synSchID, new NamedIntegerIntegerMap());
        }
        return map.get(synSchID);
    }

    @Override
    public Map<Integer, Integer> getSchemeEntries(int synSchID) {
        // Returns a plain HashMap copy, so callers' changes don't reach the scheme and the name
        // isn't carried; an unknown ID creates an empty scheme.
        return new HashMap<>(getScheme(synSchID));
    }

    @Override
    public List<Integer> getAllSchemeIDs() {
        // Empty schemes are left out, including ones created only by a read or by setting a name;
        // IDs come back in ascending order.
        return map.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isEmpty())
                .map(Map.Entry::getKey)
                .sorted()
                .toList();
    }

    @Override
    public void addSynonym(int synSchID, int specID, int preferredSpecID) throws IllegalArgumentException {
        Map<Integer, Integer> scheme = getScheme(synSchID);
        Integer existingPreferredTerm = scheme.get(specID);
        // Re-adding the same pair passes and rewrites the same value; only a different senior for
        // an existing junior is rejected.
        if (existingPreferredTerm != null && existingPreferredTerm != preferredSpecID) {
            throw new IllegalArgumentException(
                    "Attempt to add preferred term for specID: " + specID + " which already has preferred term: "
                            + existingPreferredTerm);
        }
        scheme.put(specID, preferredSpecID);
    }

    @Override
    public void removeSpecies(int specID) {
        // Schemes stay in the map even if this leaves them empty.
        for (Map<Integer, Integer> scheme : map.values()) {
            scheme.entrySet()
                    .removeIf(entry -> entry.getKey() == specID || entry.getValue() == specID);
        }
    }

    @Override
    public void updateSynonymy(int synSchID, int preferredSpecID, List<Integer> juniorSynonyms, TaxonService taxonService) {
        if (juniorSynonyms.contains(preferredSpecID)) {
            throw new IllegalStateException("Can't be a junior synonym of itself");
        }
        Map<Integer, Integer> scheme = getScheme(synSchID);
        Integer existingPreferredTermOfNewPref = scheme.get(preferredSpecID);
        if (existingPreferredTermOfNewPref != null) {
            Logger.getLogger(SynonymServiceImpl.class.getName()).log(Level.INFO, "New preferred term "
                    + taxonService.findTaxon(preferredSpecID).orElse(null) + " was already a junior synonym - removing");
            // Removes the new preferred term's own junior mapping, so it stands only as a senior
            // in this scheme.
            scheme.remove(preferredSpecID);
        }
        // Drops the preferred term's current juniors, so the given list replaces the old set
        // rather than adding to it. Example: {5→1, 6→1, 7→2} with preferred 1 and juniors [7, 8]
        // becomes {7→1, 8→1}, and moving 7 away from 2 is logged below.
        scheme.entrySet().removeIf(entry -> entry.getValue() == preferredSpecID);
        for (Integer synonym : juniorSynonyms) {
            // put returns the junior's old senior, which is how a move from another senior is
            // detected.
            Integer previousPreferredTerm = scheme.put(synonym, preferredSpecID);
            if (previousPreferredTerm != null) {
                Logger.getLogger(SynonymServiceImpl.class.getName()).log(Level.INFO, "Replaced previous preferred term for species " + taxonService.findTaxon(synonym).orElse(null));
            }
        }
    }

    @Override
    public String getSchemeName(int synSchID) {
        // An unknown ID creates an empty, unnamed scheme, so this returns null for it.
        return getScheme(synSchID).getName();
    }

    @Override
    public void setSchemeName(int synSchID, String schemeName) {
        getScheme(synSchID).setName(schemeName);
    }

}

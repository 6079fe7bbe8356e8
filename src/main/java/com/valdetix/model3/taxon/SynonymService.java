/*
 * Looks up the synonyms and preferred term of a species within a synonym scheme chosen by
 * synSchID. Callers pass a TaxonService so that IDs can be turned into Taxon objects.
 * getPrefString builds display text from these lookups.
 */
package com.valdetix.model3.taxon;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface SynonymService {

    Optional<Taxon> getPreferredTerm(int synSchID, int specID, TaxonService taxonService);

    List<Taxon> getSynonyms(int synSchID, int specID, TaxonService taxonService);

    default String getPrefString(int synSchID, int specID, TaxonService taxonService) {
        // Species IDs below 1 give empty text without any lookup.
        if (specID < 1) return "";
        String preferred = getPreferredTerm(synSchID, specID, taxonService).map(Taxon::toString).orElse(null);
        if (preferred != null) return preferred;
        List<String> synonymList = getSynonyms(synSchID, specID, taxonService).stream().map(Taxon::toString).toList();
        // This is used only when there is no preferred term: synonyms "A" and "B" give "(A, B)",
        // and a species with neither gives empty text.
        if (!synonymList.isEmpty()) return "(" + String.join(", ", synonymList) + ")";
        return "";
    }

    void addSynonym(int synSchID, int specID, int synonymSpecID);

    void removeSpecies(int specID);

    void updateSynonymy(int synSchID, int specID, List<Integer> synonymIDs, TaxonService taxonService);

    Map<Integer, Integer> getSchemeEntries(int synSchID);

    List<Integer> getAllSchemeIDs();

    String getSchemeName(int synSchID);

    default void setSchemeName(int synSchID, String schemeName) {}

}

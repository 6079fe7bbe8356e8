package com.valdetix.model3.taxon;

import com.valdetix.model3.Discipline;
import com.valdetix.util.process.ProgressMonitor;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * The <code>TaxonService</code> interface represent the service for fetching
 * Taxon instances from a DB or similar source.
 */
public interface TaxonService {

    /**
     * No-op defaults let implementations without change events ignore listeners.
     */
    public default void addListener(TaxonServiceListener listener) {}

    public default void removeListener(TaxonServiceListener listener) {}

    /**
     * Returns a Taxon for the given species ID.
     *
     * @param  specID - the species ID
     * @return the Taxon with the given species ID, if any
     */
    public Optional<Taxon> findTaxon(int specID);

    /**
     * Returns a List of all Taxa that match the query parameters, according to the search mode.
     *
     * @param query    the Taxon to look for
     * @param searchMode the search mode
     * @return a List of matching Taxa
     */
    public List<Taxon> findMatchingTaxa(Taxon query, Discipline discipline, SearchMode searchMode);

    public List<Taxon> getAllTaxa();

    /**
     * Adds a new Taxon to the DB.
     *
     * @param t a Taxon to be added
     * @return the added Taxon
     */
    public Taxon addTaxon(Taxon t);

    /**
     * oldSpecId names the stored taxon that newTaxon replaces.
     */
    public void updateTaxon(int oldSpecId, Taxon newTaxon);

    /**
     * Deletes all Taxa with the given IDs.
     *
     * @param ids      species IDs to be removed
     */
    default void deleteTaxa(Collection<Integer> ids) {
        // Passes no monitor, so implementations of the two-argument form must accept a null
        // monitor.
        deleteTaxa(ids, null);
    }

    void deleteTaxa(Collection<Integer> ids, ProgressMonitor monitor);

    Set<Integer> getUnusedGenera(Collection<Integer> specIds);

    int getTaxonCountForGenus(int genusId);

    int getTaxonCount();
}

package com.valdetix.model3.taxon;

import com.valdetix.util.process.ProgressMonitor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface GenusService {

    /**
     * Listener methods default to no-ops, so an implementation that does not override them ignores
     * registration and sends no notices.
     */
    default void addListener(GenusServiceListener listener) {
    }

    default void removeListener(GenusServiceListener listener) {
    }

    /**
     * Add a new genus to the database. A new genID should be assigned externally
     * (e.g. by the database) to the item to be inserted in order to uniquely
     * identify it. The completed genus record, including its final genus ID,
     * is returned.
     *
     * @param genus the provisional genus record with NO genus ID to be assigned
     * @return the updated genus including genID assigned (by the database)
     */
    Genus addGenus(Genus genus);

    /**
     * Empty when no genus has that ID.
     */
    Optional<Genus> findGenus(int genID);

    List<Genus> findMatchingGenera(Genus genus, SearchMode searchMode);

    /**
     * Return the number of genera found for each category.
     *
     * @return a map of category keys mapped to counts.
     */
    Map<String, Long> getCategoryOccurrences();

    int getGenusCount();

    /**
     * Update the existing entry with the given genID to match the supplied genus
     * object.
     *
     * @param genID the ID of the entry to be updated
     * @param genus the updated genus
     */
    void updateGenus(int genID, Genus genus);

    /**
     * Delete the entries with the given genIDs from the database and then
     * notifies all listeners that the entries have been deleted.
     *
     * @param genIDs a collection of genIDs for deletion.
     * @param monitor a progress monitor (may be null)
     */
    void deleteGenera(Collection<Integer> genIDs, ProgressMonitor monitor);

    /**
     * Deletes without progress reporting, passing the null monitor the contract allows.
     */
    default void deleteGenera(Collection<Integer> genIDs) {
        deleteGenera(genIDs, null);
    }

}

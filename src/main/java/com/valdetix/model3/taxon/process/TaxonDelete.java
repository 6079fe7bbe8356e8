package com.valdetix.model3.taxon.process;

import com.valdetix.model3.taxon.GenusService;
import com.valdetix.model3.taxon.SynonymService;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonService;
import com.valdetix.util.process.ProgressMonitor;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Deletes a selection of taxa from the database, and optionally deletes
 * associated genera if no other species belong to those genera. The deletion
 * runs as soon as the operation is created.
 */
public class TaxonDelete {

	private final TaxonService taxonService;

	private final GenusService genusService;

	private final SynonymService synonymService;

	private final ProgressMonitor progressMonitor;

	private int nSpeciesDeleted;

	/** The genera that were successfully deleted, empty if none. */
	private Set<Integer> deletedGenera = Collections.emptySet();

	private TaxonDelete(ProgressMonitor progressMonitor,
			TaxonService taxonService, SynonymService synonymService,
			GenusService genusService,
			Collection<Integer> specIDsToDelete) {

		this.progressMonitor = progressMonitor;
		this.taxonService = taxonService;
		this.synonymService = synonymService;
		this.genusService = genusService;
		// All deletion happens during construction, so the factories return a finished operation.
		start(specIDsToDelete);
	}

	/**
	 * Deletes ONLY the species associated with the specified IDs.
	 * 
	 * @param specIDsToDelete the collection of species IDs to delete.
	 * @param ts the TaxonService used to delete taxa.
	 * @param ss the SynonymService used to manage synonyms.
	 * 
	 * @return the completed operation.
	 */
	public static TaxonDelete deleteSpeciesOnly(TaxonService ts,
			SynonymService ss, Collection<Integer> specIDsToDelete) {
		// A null GenusService disables genus deletion and a null monitor disables progress
		// reporting.
		return new TaxonDelete(null, ts, ss, null, specIDsToDelete);
	}

	/**
	 * Deletes the species associated with the specified IDs and also deletes
	 * all genera no longer associated with species.
	 * 
	 * @param monitor the progress monitor to track progress.
	 * @param specIDsToDelete the collection of species IDs to delete.
	 * @param ts the TaxonService used to delete taxa.
	 * @param ss the SynonymService used to manage synonyms.
	 * @param gs the GenusService used to delete unused genera.
	 * 
	 * @return the completed operation.
	 */
	public static TaxonDelete deleteSpeciesAndUnusedGenera(
			ProgressMonitor monitor, TaxonService ts, SynonymService ss,
			GenusService gs, Collection<Integer> specIDsToDelete) {
		return new TaxonDelete(monitor, ts, ss, gs, specIDsToDelete);
	}

	private void start(final Collection<Integer> specIDsToDelete) {

		// For empty input, nothing is called, the count stays 0 and deletedGenera stays empty.
		if (specIDsToDelete.isEmpty()) {
			return;
		}

		// If deleting genera, read the genus IDs for these species before
		// deleting anything.
		Set<Integer> genIDs = Collections.emptySet();
		if (genusService != null) {
			// Genus IDs are read before any deletion, because the taxa cannot be looked up
			// afterwards. Unknown specIDs and genera that cannot be found are dropped.
			genIDs = specIDsToDelete.stream().map(taxonService::findTaxon).filter(Optional::isPresent)
					.map(Optional::get)
					.map(t -> t.getGenus().getGenID())
					.filter(genusID -> genusService.findGenus(genusID).isPresent())
					.collect(Collectors.toSet());
		}

		if (progressMonitor != null) {
			progressMonitor.init(specIDsToDelete.size(), "Deleting species...");
		}
		taxonService.deleteTaxa(specIDsToDelete, progressMonitor);

		// If interrupted, synonymies are left untouched, nSpeciesDeleted stays 0 and no genera are
		// deleted, even if some species were already removed.
		if (progressMonitor != null && progressMonitor.isInterrupted()) {
			return;
		}

		// All selected species were deleted. Remove all from any synonymies.
		specIDsToDelete.forEach(specID -> {
			// Each deleted species is removed from every synonymy, so no synonymy refers to a
			// missing taxon.
			synonymService.removeSpecies(specID);
		});

		// Counts the requested IDs, including any that did not match a stored taxon.
		this.nSpeciesDeleted = specIDsToDelete.size();

		// If deleting genera, delete any that no longer have species.
		if (genusService != null && !genIDs.isEmpty()) {

			// Now that the species are deleted, determine which genera are no
			// longer used.
			Set<Integer> unusedGenIDs = taxonService.getUnusedGenera(genIDs);
			if (progressMonitor != null) {
				progressMonitor.init(unusedGenIDs.size(), "Deleting unused genera...");
			}

			// Delete the unused genera.
			genusService.deleteGenera(unusedGenIDs, progressMonitor);
			// Records the set passed for deletion. The monitor is not checked afterwards.
			this.deletedGenera = unusedGenIDs;
		}
	}

	/**
	 * @return the genera that were actually deleted, or an empty set if none
	 *         were deleted.
	 */
	public Set<Integer> getDeletedGenera() {
		return deletedGenera;
	}

	/**
	 * @return the number of species that were successfully deleted.
	 */
	public int getnSpeciesDeleted() {
		return nSpeciesDeleted;
	}
}

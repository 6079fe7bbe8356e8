package com.valdetix.model3.taxon.process;

import com.valdetix.model3.taxon.SynonymService;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

/**
 * A step-by-step process for managing synonyms.
 */
public class SynonymyUpdate {

	/**
	 * An exception for when an attempted update causes an error that can't be
	 * overridden.
	 */
	public static class SynUpdateException extends Exception {

		public SynUpdateException(final String message) {
			super(message);
		}
	}

	private final SynonymService synService;

	private final TaxonService taxonService;

	/** The subject taxon for this process */
	private final Taxon subjectTaxon;

	/** The synonymy schema being used */
	private int synSchID;

	/** The preferred term of this synonymy. */
	private Taxon preferredTerm;

	/** The junior synonyms of the preferred term. */
	private final List<Taxon> synonyms;

	/** The handler for confirming steps. */
	private final Predicate<String> confirmHandler;

	/**
	 * Creates a SynonymyUpdate.
	 * 
	 * @param confirmHandler
	 *            the handler used to confirm steps.
	 */
	public SynonymyUpdate(final SynonymService synService, final TaxonService taxonService, final Taxon subjectTaxon,
			final int synSchID, final Predicate<String> confirmHandler) {
		this.synService = synService;
		this.taxonService = taxonService;
		synonyms = new ArrayList<>();
		this.subjectTaxon = subjectTaxon;
		this.synSchID = synSchID;
		this.confirmHandler = confirmHandler;
		loadSynonymyOfSubject();
	}

	/**
	 * Loads the preferred term and synonyms of the subject taxon.
	 */
	private void loadSynonymyOfSubject() {
		// Resets state first, so a schema switch never keeps entries from the previous one. The
		// subject is first looked up as a junior synonym, and the synonyms of its preferred term
		// are loaded.
		preferredTerm = null;
		synonyms.clear();
		Optional<Taxon> optPref = synService.getPreferredTerm(synSchID, subjectTaxon.getSpecID(), taxonService);
		optPref.ifPresent(preferredTerm -> {
			this.preferredTerm = preferredTerm;
			synonyms.addAll(synService.getSynonyms(synSchID, preferredTerm.getSpecID(), taxonService));
		});
		// The subject is not a junior synonym. It counts as the preferred term only if it has
		// synonyms of its own. Otherwise preferredTerm stays null and the list stays empty.
		if (preferredTerm == null) {
			synonyms.addAll(synService.getSynonyms(synSchID, subjectTaxon.getSpecID(), taxonService));
			if (!synonyms.isEmpty()) {
				preferredTerm = subjectTaxon;
			}
		}
	}

	public void setSynSchID(final int synSchID) {
		// Reloading only on a real change keeps unsaved edits. A different schema discards every
		// pending edit.
		if (synSchID == this.synSchID) {
			return;
		}
		this.synSchID = synSchID;
		loadSynonymyOfSubject();
	}

	/**
	 * Removes a synonym.
	 * 
	 * @param specID
	 *            the ID of the synonym to remove.
	 */
	public void removeSynonym(final int specID) {
		// Removing the subject itself clears the whole synonymy, which needs confirmation. If the
		// user declines, nothing changes.
		if (specID == subjectTaxon.getSpecID()) {
			clearSynonymyWithConfirm();
			return;
		}
		synonyms.removeIf(taxon -> taxon.getSpecID() == specID);
	}

	/**
	 * Adds a Taxon as a synonym.
	 * 
	 * @param synonym
	 *            the synonym to add.
	 * @throws SynUpdateException
	 *             if the taxon is the preferred term or already the preferred
	 *             term of other synonyms.
	 */
	public void addSynonym(final Taxon synonym) throws SynonymyUpdate.SynUpdateException {

		// Do nothing if this is an existing synonym.
		if (synonyms.contains(synonym)) {
			return;
		}

		// Prevent attempts to add the preferred term as its own synonym.
		if (preferredTerm == null) {
			// With no synonymy yet, the subject becomes the preferred term. This is set before the
			// checks below, so it stays set even if one of them throws.
			preferredTerm = subjectTaxon;
		}
		if (synonym.equals(preferredTerm)) {
			throw new SynUpdateException("This taxon is the preferred term!");
		}

		// Do not allow an existing preferred term to become a junior synonym.
		List<Taxon> existingSynonyms = synService.getSynonyms(synSchID, synonym.getSpecID(), taxonService);
		// A taxon that already has junior synonyms in this schema is a preferred term and cannot
		// become a junior synonym.
		if (!existingSynonyms.isEmpty()) {
			throw new SynUpdateException(
					"'" + synonym + "' is already the preferred term for:\n\n" + StringUtils.join(existingSynonyms, "\n")
							);
		}

		// Warn if an existing junior synonym is about to become a synonym for
		// another species.
		Taxon existingPreferredTerm = synService.getPreferredTerm(synSchID, synonym.getSpecID(), taxonService)
				.orElse(null);
		if (existingPreferredTerm != null) {
			if (!confirmHandler.test("'" + synonym + "' is already a junior synonym of '" + existingPreferredTerm
					+ "'.\nAre you sure you want to update it?")) {
				// If the user declines, the list is left unchanged.
				return;
			}
		}

		// If we're here, we can add the synonym
		synonyms.add(synonym);
	}

	/**
	 * Sets the preferred term. This may swap the current preferred term to a
	 * synonym.
	 * 
	 * @param preferredTerm
	 *            the new preferred term.
	 */
	public void setPreferredTerm(Taxon preferredTerm) {
		if (preferredTerm.equals(this.preferredTerm)) {
			return;
		}

		// First check to see if the taxon is already a junior synonym of some
		// other preferred term. We'll want to confirm with the user if that
		// happens.
		Taxon existingPreferredTerm = synService.getPreferredTerm(synSchID, preferredTerm.getSpecID(), taxonService)
				.orElse(null);
		if (existingPreferredTerm != null) {
			if (!confirmHandler.test("'" + preferredTerm + "' is already a junior synonym of '" + existingPreferredTerm
					+ "'.\nDo you want to use this taxon as the preferred term instead?")) {
				return;
			}
			// On confirmation, the taxon's own preferred term is used instead, so a junior synonym
			// never becomes a preferred term here.
			preferredTerm = existingPreferredTerm;
		}

		List<Taxon> existingSynonyms = synService.getSynonyms(synSchID, preferredTerm.getSpecID(), taxonService);

		// Synonyms for the preferred term overwrite the subject taxon's
		// synonyms.
		this.synonyms.clear();
		this.synonyms.addAll(existingSynonyms);

		// If the subject taxon was not previously considered a synonym of the
		// new preferred term, add it to the synonymy.
		if (preferredTerm.getSpecID() != subjectTaxon.getSpecID() && !synonyms.contains(subjectTaxon)) {
			synonyms.add(subjectTaxon);
		}

		Collections.sort(synonyms);
		this.preferredTerm = preferredTerm;
	}

	/**
	 * Swaps a synonym with the current preferred term.
	 * 
	 * @param synonym
	 *            the synonym to become the preferred term.
	 */
	public void swapPreferredTermWithSynonym(final Taxon synonym) {
		if (!synonyms.contains(synonym)) {
			throw new IllegalArgumentException("Synonym list does not contain new taxon");
		}
		// Just remove this one from the list and add the current preferred
		// term.
		synonyms.remove(synonym);
		// The former preferred term becomes a junior synonym, so the set of taxa in the synonymy
		// is unchanged.
		synonyms.add(preferredTerm);

		// re-sort the list
		Collections.sort(synonyms);
		this.preferredTerm = synonym;
	}

	/**
	 * Clears all synonymy info from this taxon and the preferred term. This
	 * does NOT delete the taxon. If the subject taxon has no remaining
	 * synonymy, it is removed from the synonymy upon commit. Confirms the
	 * operation with the user first.
	 */
	public void clearSynonymyWithConfirm() {
		if (!confirmHandler.test("Clear synonymy for '" + subjectTaxon + "'?")) {
			return;
		}
		preferredTerm = null;
		synonyms.clear();
	}

	/**
	 * Permanently adds this update to the database.
	 */
	public void commitUpdate() {
		// No preferred term means no synonymy. The subject is removed from the stored synonymy
		// instead of being written with an empty list.
		if (preferredTerm == null) {
			synService.removeSpecies(subjectTaxon.getSpecID());
			return;
		}
		synService.updateSynonymy(synSchID, preferredTerm.getSpecID(),
				synonyms.stream().map(Taxon::getSpecID).toList(), taxonService
				);
	}

	/**
	 * Returns the subject taxon.
	 * 
	 * @return the subject taxon.
	 */
	public Taxon getSubjectTaxon() {
		return subjectTaxon;
	}

	/**
	 * Returns the preferred term of the subject taxon.
	 * 
	 * @return the preferred term of the subject taxon.
	 */
	public Taxon getPreferredTerm() {
		return preferredTerm;
	}

	/**
	 * @return a copy of the junior synonyms of the subject taxon.
	 */
	public List<Taxon> getSynonyms() {
		// A copy, so callers cannot change the pending synonym list.
		return new LinkedList<>(synonyms);
	}

	/**
	 * Returns the synonymy schema being used.
	 * 
	 * @return the ID of the synonymy schema being used.
	 */
	public int getSynSchID() {
		return synSchID;
	}
}

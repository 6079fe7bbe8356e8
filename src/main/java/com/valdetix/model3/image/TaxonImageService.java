package com.valdetix.model3.image;

import java.util.List;

/**
 * Service to access and manage images associated with species.
 */
public interface TaxonImageService {

	int IMAGE_PRE_LOAD_COUNT = 150;

	/**
	 * Listener methods do nothing by default, so an implementation that does not override them
	 * never notifies.
	 */
	default void addListener(TaxonImageListener listener) {}

	default void removeListener(TaxonImageListener listener) {}

	default void notifyListeners(int specID) {}

	boolean hasTypeImage(int specID);

	/**
	 * Load the type images to a cache.
	 */
	void preLoadTypeImageCache();

	int getTypeImageSetID(int specID);

	/**
	 * Add the image set for the species, replacing any set with the same image set ID
	 * @param specID ID of the relevant species
	 * @param imageSet model with values for specimen imageset referencing records and sources
	 */
	void addTaxonImageSet(int specID, TaxonImageSet imageSet);

	/**
	 * Sets the flag on the given set and stores it.
	 */
	void setTaxonImageSetType(int specID, TaxonImageSet imageSet, boolean isType);

	List<TaxonImageSet> getImages(int specID);

	TaxonImageSet getTaxonImageSet(int imageSetID);

	void deleteTaxonImageSet(int specID, TaxonImageSet imageSet);

	/**
	 * Receives the ID of the species whose images changed.
	 */
	interface TaxonImageListener {
		void imagesForTaxonUpdated(int specID);
	}
}

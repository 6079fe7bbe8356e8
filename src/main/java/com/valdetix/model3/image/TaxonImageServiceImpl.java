/*
 * An in-memory TaxonImageService keeping a list of image sets per species ID. addTaxonImageSet
 * replaces a set with a matching image set ID in place or appends a new one, so a list built only
 * through it holds one set per ID. Type lookups take the first set flagged as type. The listener
 * methods are the interface's no-op defaults, so the notification in deleteTaxonImageSet reaches
 * no one here.
 */
package com.valdetix.model3.image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TaxonImageServiceImpl implements TaxonImageService {

	private final HashMap<Integer, List<TaxonImageSet>> map = new HashMap<>();

	@Override
	public boolean hasTypeImage(int specID) {
		return map.getOrDefault(specID, Collections.emptyList()).stream()
				.anyMatch(TaxonImageSet::isType);
	}

	/**
	 * There is nothing to preload, since sets live only in the map.
	 */
	public void preLoadTypeImageCache() {}

	@Override
	public int getTypeImageSetID(int specID) {
		// Returns -1 when the species is unknown or has no type set. With several type sets, the
		// first in list order wins.
		return map.getOrDefault(specID, Collections.emptyList()).stream()
				.filter(TaxonImageSet::isType)
				.findFirst()
				.map(TaxonImageSet::getImageSetID)
				.orElse(-1);
	}

	@Override
	public void addTaxonImageSet(int specID, TaxonImageSet taxonImageSet) {
		List<TaxonImageSet> taxonImageSets = map.get(specID);
		if (taxonImageSets == null) {
			List<TaxonImageSet> imageSetsForSpecies = new ArrayList<>();
			imageSetsForSpecies.add(taxonImageSet);
			map.put(specID, imageSetsForSpecies);
		} else {
			// check for imageset id match
			TaxonImageSet existing = taxonImageSets.stream()
					.filter(tis -> tis.getImageSetID() == taxonImageSet.getImageSetID())
					.findFirst()
					.orElse(null);
			if (existing != null) {
				// Replacement keeps the list position of the matched set.
				taxonImageSets.set(taxonImageSets.indexOf(existing), taxonImageSet);
			} else {
				taxonImageSets.add(taxonImageSet);
			}
		}

	}

	@Override
	public void deleteTaxonImageSet(int specID, TaxonImageSet imageSet) {
		List<TaxonImageSet> imageSetsForSpecies = map.get(specID);
		if (imageSetsForSpecies != null) {
			// remove uses equals, which TaxonImageSet does not override, so only that same
			// instance is removed.
			imageSetsForSpecies.remove(imageSet);
			notifyListeners(specID);
		}
	}

	@Override
	public void setTaxonImageSetType(int specID, TaxonImageSet imageSet, boolean isType) {
		// The flag is set on the caller's object, which is then re-added. It replaces any listed
		// set with the same ID, or is appended if none is listed.
		imageSet.setType(isType);
		addTaxonImageSet(specID, imageSet);
	}

	@Override
	public List<TaxonImageSet> getImages(int specID) {
		List<TaxonImageSet> images = map.get(specID);
		if (images != null) {
			// The copy keeps callers from changing the stored list.
			return new ArrayList<>(images);
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public TaxonImageSet getTaxonImageSet(int imageSetID) {
		// Scans every species, so if an image set ID appears under several species, the one
		// returned depends on HashMap iteration order.
		return map.values().stream()
				.flatMap(Collection::stream)
				.filter(taxonImageSet -> taxonImageSet.getImageSetID() == imageSetID)
				.findFirst()
				.orElse(null);
	}

}

/*
 * Caches the images of one set, finding its records through a caller-supplied ImageRecordService
 * and loading pixels through a caller-supplied ImageLoader. Full-size images are cached by image
 * ID, and resized copies by ID and size; both maps hold soft values, so the garbage collector may
 * drop entries. Sized requests below 85 pixels on both sides go to a strongly held thumbnail map
 * instead. getImage does the lookup, loading and resizing, and the iterator and getFirstImage only
 * walk the current record list through it.
 */
package com.valdetix.model3.image;

import java.awt.Dimension;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.AbstractReferenceMap;
import org.apache.commons.collections4.map.ReferenceMap;

public class ImageSet {

	private final int imageSetID;

	public ImageSet(int imageSetID) {
		this.imageSetID = imageSetID;
	}

	/**
	 * Keys are hard and values soft, so entries may vanish under memory pressure. getImage then
	 * reloads them through the loader.
	 */
	private Map<Integer, Image> fullSizeImages = new ReferenceMap<>(AbstractReferenceMap.ReferenceStrength.HARD,
			AbstractReferenceMap.ReferenceStrength.SOFT);


	private record SizedImageKey(Integer imageID, Dimension dimension) {
	}

	private final Map<SizedImageKey, Image> sizedImages = new ReferenceMap<>(AbstractReferenceMap.ReferenceStrength.HARD,
			AbstractReferenceMap.ReferenceStrength.SOFT);
	private static final int THUMB_THRESHOLD = 85;
	/**
	 * A plain HashMap, so thumbnails are held strongly, unlike the two soft caches.
	 */
	private final Map<SizedImageKey, Image> thumbs = new HashMap<>();

	private Map<SizedImageKey, Image> getImageMap(SizedImageKey key) {
		// A null size goes to sizedImages. For example, 80x80 goes to thumbs, but 80x90 does not.
		if (key.dimension != null
				&& key.dimension.width < THUMB_THRESHOLD
				&& key.dimension.height < THUMB_THRESHOLD) {
			return thumbs;
		} else {
			return sizedImages;
		}
	}

	public List<ImageRecord> getImageRecords(ImageRecordService irs) {
		return irs.getImageRecords(imageSetID);
	}

	public ImageRecord getImageRecord(int n, ImageRecordService irs) {
		// Fetches the whole list on each call, and throws IndexOutOfBoundsException for an n
		// outside it.
		return getImageRecords(irs).get(n);
	}

	public int getSize(ImageRecordService irs) {
		return getImageRecords(irs).size();
	}

	public Iterator<Image> getImageIterator(ImageRecordService imageRecordService, ImageLoader imageLoader, Dimension imageSize) {
		return new Iterator<>() {
			// The record list is captured once, so an iteration in progress ignores later changes
			// to the set.
			private List<ImageRecord> imageRecords = getImageRecords(imageRecordService);
			int currentIndex = 0;

			@Override
			public boolean hasNext() {
				return currentIndex < imageRecords.size();
			}

			@Override
			public Image next() {
				// Yields null for a record that cannot be loaded, so callers must allow null
				// elements.
				Image image = getImage(imageRecordService, imageLoader, imageRecords.get(currentIndex).imageID(), imageSize);
				currentIndex++;
				return image;
			}
		};
	}

	public Image getFirstImage(ImageRecordService imageRecordService, ImageLoader imageLoader, Dimension imageSize) {
		List<ImageRecord> imageRecords = getImageRecords(imageRecordService);
		if (!imageRecords.isEmpty()) {
			return getImage(imageRecordService, imageLoader, imageRecords.get(0).imageID(), imageSize);
		}
		return null;
	}

	public Image getImage(ImageRecordService imageRecordService, ImageLoader imageLoader, int imageID, Dimension imageSize) {
		SizedImageKey imageKey = new SizedImageKey(imageID, imageSize);
		Map<SizedImageKey, Image> cache = getImageMap(imageKey);
		if (cache.get(imageKey) != null) {
			return cache.get(imageKey);
		}

		// On a cache miss the ID must still belong to this set's records; otherwise null is
		// returned without calling the loader.
		List<ImageRecord> imageRecords = getImageRecords(imageRecordService);
		ImageRecord im = imageRecords.stream()
				.filter(imageRecord -> imageRecord.imageID() == imageID)
				.findFirst()
				.orElse(null);
		if (im == null) {
			return null;
		}

		// Reusing the full-size image means a request for a new size resizes it without reloading
		// from the source.
		Image fullSizeImage = fullSizeImages.get(im.imageID());
		if (fullSizeImage == null) {
			fullSizeImage = imageLoader.getImage(im);
		}

		if (fullSizeImage == null) {
			return null;
		}

		fullSizeImages.put(im.imageID(), fullSizeImage);

		// With no size, the full image is returned and no sized entry is made.
		if (imageSize != null) {
			Image sizedImage = ImageUtils.buildResizedImage(fullSizeImage, imageSize.width, imageSize.height);
			cache.put(imageKey, sizedImage);
			return sizedImage;
		}

		return fullSizeImage;
	}


	public int getImageSetID() {
		return imageSetID;
	}

	public void clearCaches() {
		fullSizeImages.clear();
		sizedImages.clear();
	}

}

/*
 * An in-memory ImageRecordService with two independent maps: image sets by set ID, each holding
 * its own record list, and standalone records by image ID. The set operations touch only the set
 * map, and getImageRecord, deleteImageRecord and storeImageRecord touch only the record map. The
 * exception is new image IDs, which are chosen above every ID found in either map. The ImageLoader
 * arguments are never read, so only record metadata is kept.
 */
package com.valdetix.model3.image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ImageRecordServiceImpl implements ImageRecordService {

	private final Map<Integer, ImageRecordSet> imageSets = new HashMap<>();
	private final Map<Integer, ImageRecord> imageRecords = new HashMap<>();

	@Override
	public List<ImageRecord> getImageRecords(int imageSetID) {
		ImageRecordSet imageRecordSet = imageSets.get(imageSetID);
		if (imageRecordSet != null) {
			// The set hands back a copy, so callers cannot alter the stored list.
			return imageRecordSet.getImageRecords();
		} else {
			// An unknown set ID yields an immutable empty list rather than null.
			return Collections.emptyList();
		}
	}

	@Override
	public ImageRecord getImageRecord(int imageID) {
		return imageRecords.get(imageID);
	}

	@Override
	public void deleteImageRecords(int imageSetID) {
		imageSets.remove(imageSetID);
	}

	@Override
	public void deleteImageRecord(int imageID) {
		imageRecords.remove(imageID);

	}

	@Override
	public void updateCaption(int imageSetID, int imageID, String newCaption) {
		ImageRecordSet imageRecordSet = imageSets.get(imageSetID);
		if (imageRecordSet == null) {
			// For an unknown set nothing changes. An imageID not in a known set leaves its list as
			// it was.
			return;
		}
		List<ImageRecord> imageRecords = imageRecordSet.getImageRecords();
		// The rebuilt record keeps its path and type.
		List<ImageRecord> newImageRecords = imageRecords.stream()
				.map(ir -> (ir.imageID() == imageID) ? new ImageRecord(imageID, newCaption, ir.picPath(), ir.type()) : ir)
				.toList();
		imageRecordSet.setImageRecords(newImageRecords);
	}

	@Override
	public int storeImageSet(int imageSetID, List<ImageRecord> imageRecords, ImageLoader imageSource) {
		if (imageSetID < 1) {
			// A new set ID is one more than the largest key: keys {2, 7} give 8, and an empty map
			// gives 1.
			int newID = imageSets.keySet().stream().max(Integer::compareTo).orElse(0) + 1;
			// The list is copied, so later changes to the caller's list do not reach the stored
			// set.
			imageSets.put(newID, new ImageRecordSet(newID, new ArrayList<>(imageRecords)));
			return newID;
		} else {
			// A positive ID replaces any existing set under that key wholesale, or creates one
			// with exactly that ID.
			imageSets.put(imageSetID, new ImageRecordSet(imageSetID, new ArrayList<>(imageRecords)));
			return imageSetID;
		}
	}

	@Override
	public int storeImageRecord(ImageRecord imageRecord, ImageLoader imageSource) {
		if (imageRecord.imageID() < 1) {
			// new image: get new id and store
			Set<Integer> allImageRecordIds = new HashSet<>(imageRecords.keySet());
			allImageRecordIds.addAll(imageSets.values().stream()
					.flatMap(imageRecordSet -> imageRecordSet.getImageRecords().stream())
					.map(ImageRecord::imageID)
					.collect(Collectors.toSet()));
			int newID = allImageRecordIds.stream().max(Integer::compareTo).orElse(0) + 1;
			// The stored copy gets the new ID and keeps the record's type.
			imageRecords.put(newID, new ImageRecord(newID, imageRecord.caption(), imageRecord.picPath(), imageRecord.type()));
			return newID;
		} else {
			// A positive ID overwrites any record under that key or adds one there.
			imageRecords.put(imageRecord.imageID(), imageRecord);
			return imageRecord.imageID();
		}
	}
}

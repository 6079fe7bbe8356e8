/*
 * A holder of an image set ID and its record list. The package-private getter hands out copies,
 * and the setter replaces the contents in place; a null argument just empties the list.
 */
package com.valdetix.model3.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold a mutable list of <code>ImageRecord</code> objects
 */
public class ImageRecordSet {

	private final int imageSetID;
	private final List<ImageRecord> imageRecords;

	/**
	 * The given list is kept as is, not copied, and it must be mutable because setImageRecords
	 * clears it.
	 */
	public ImageRecordSet(int imageSetID, List<ImageRecord> imageRecords) {
		this.imageSetID = imageSetID;
		this.imageRecords = imageRecords;
	}

	public int getImageSetID() {
		return imageSetID;
	}

	List<ImageRecord> getImageRecords() {
		return new ArrayList<>(imageRecords);
	}

	void setImageRecords(List<ImageRecord> imageRecords) {
		this.imageRecords.clear();
		if (imageRecords != null) {
			this.imageRecords.addAll(imageRecords);
		}
	}
}

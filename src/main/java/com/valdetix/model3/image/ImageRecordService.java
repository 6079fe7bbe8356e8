package com.valdetix.model3.image;

import java.util.List;

public interface ImageRecordService {

	/**
	 * Records come back in the order in which the set was stored.
	 */
	List<ImageRecord> getImageRecords(int imageSetID);

	ImageRecord getImageRecord(int imageID);

	/**
	 * Removes a whole set; deleteImageRecord removes a single record by image ID.
	 */
	void deleteImageRecords(int imageSetID);

	void deleteImageRecord(int imageID);

	void updateCaption(int imageSetID, int imageID, String newCaption);

	/**
	 * Store the images for set with given ID. The <code>ImageLoader</code> is the source of
	 * the image pixels, and the <code>ImageRecord</code> will identify and describe these. This method
	 * will add new records if the <code>imageSetID</code> doesn't match an existing set, or otherwise
	 * replace the existing records with ones matching those given
	 *
	 * @param imageSetID   ID of set to be added or matched if previously added
	 * @param imageRecords description of each image
	 * @param imageSource  image pixels
	 * @return the ID of the set to which the image will be added if > 0 or the new ID assigned
	 * if < 1
	 */
	int storeImageSet(int imageSetID, List<ImageRecord> imageRecords, ImageLoader imageSource);

	/**
	 * Store the image pixels for the <code>ImageRecord</code>. The <code>ImageLoader</code> is the source of
	 * the image pixels, and the <code>ImageRecord</code> will identify and describe these. This method
	 * will add a new record if the <code>imageID</code> doesn't match an existing record, or otherwise
	 * replace the existing record with that given
	 *
	 * @param imageRecord description of image
	 * @param imageSource image pixels
	 * @return the ID of the image, newly assigned if the record's <code>imageID</code> is < 1
	 */
	int storeImageRecord(ImageRecord imageRecord, ImageLoader imageSource);
}

package com.valdetix.model3.image;

import com.valdetix.model3.well.analysis.AnalysisID;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Class to hold images associated with a taxon.
 */
public class TaxonImageSet extends ImageSet {

	private final int specID;
	private boolean isType;

	public TaxonImageSet(int imageSetID, int specID, boolean isType) {
		super(imageSetID);
		this.specID = specID;
		this.isType = isType;
	}

	/**
	 * Package-private; TaxonImageServiceImpl.setTaxonImageSetType changes it.
	 */
	void setType(boolean isType) {
		this.isType = isType;
	}

	public boolean isType() {
		return isType;
	}

	public int getSpecID() {
		return specID;
	}

	public Optional<AnalysisID> getAnalysisID() {
		// Always empty for this class.
		return Optional.empty();
	}

	/**
	 * Image set holding its own list of image records instead of looking them up in an {@link ImageRecordService}.
	 */
	static class Unreferenced extends TaxonImageSet {

		private List<ImageRecord> imageRecords;

		public Unreferenced(int specID, List<ImageRecord> imageRecords) {
			// Every Unreferenced set has image set ID 0, so adding a second one for the same
			// species replaces the first.
			super(0, specID, true);
			this.imageRecords = imageRecords;
		}

		@Override
		public List<ImageRecord> getImageRecords(ImageRecordService irs) {
			// The service argument is ignored; the list is returned as held, not copied.
			return imageRecords;
		}
	}

	/**
	 * Image set built from Slide Store specimen image records, kept in the order they are added.
	 */
	static class SlideStoreImageSet extends TaxonImageSet {

		record SlideStoreImageRecord(int specimen_image_id, String caption, int specimen_id, int slidecell_id) {
		}

		/**
		 * Records stay in the order they are added.
		 */
		private List<SlideStoreImageRecord> imageRecords = new ArrayList<>();

		public SlideStoreImageSet(int specID) {
			super(0, specID, true);
		}

		void addSlideStoreImageRecord(SlideStoreImageRecord record) {
			imageRecords.add(record);
		}

		@Override
		public List<ImageRecord> getImageRecords(ImageRecordService irs) {
			// Each call builds new SPECIMEN records without picPath. Caching in ImageSet matches
			// on imageID only.
			return imageRecords.stream()
					.map(ir -> ImageRecord.SpecimenImageRecord(ir.specimen_image_id, ir.caption))
					.toList();
		}
	}
}

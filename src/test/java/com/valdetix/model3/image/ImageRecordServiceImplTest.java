/*
 * Tests the in-memory image record store: ID assignment for sets and single records, caption
 * updates within a set, deletion, and file names taken from paths. The loader returns no picture,
 * so only the records are checked.
 */
package com.valdetix.model3.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ImageRecordServiceImplTest {

	private final ImageRecordServiceImpl service = new ImageRecordServiceImpl();
	private final ImageLoader loader = record -> null;

	@Test
	void storesImageRecords() {
		int setID = service.storeImageSet(0, List.of(new ImageRecord(3, "Dorsal", "/data/pics/foram_01.jpg"),
				new ImageRecord(5, "Ventral", "/data/pics/foram_02.jpg")), loader);
		// Set ID 0 asks for a new one and the first set gets 1, while the records keep their own
		// IDs.
		assertEquals(1, setID);
		assertEquals(List.of(3, 5), service.getImageRecords(setID).stream().map(ImageRecord::imageID).toList());
		int imageID = service.storeImageRecord(new ImageRecord(0, "Side", "side.png"), loader);
		// A single record with ID 0 gets one past the highest image ID stored so far, counting
		// those in the set: 5 + 1 = 6.
		assertEquals(6, imageID);
		assertEquals("Side", service.getImageRecord(imageID).caption());
		// Records stored in a set are not found by the single-record lookup.
		assertNull(service.getImageRecord(3));

		service.updateCaption(setID, 5, "Umbilical");
		// An unknown set ID is ignored, and only record 5 of set 1 changes.
		service.updateCaption(9, 5, "ignored");
		assertEquals("Umbilical", service.getImageRecords(setID).get(1).caption());
		assertEquals("Dorsal", service.getImageRecords(setID).get(0).caption());

		assertEquals(4, service.storeImageSet(4, List.of(), loader));
		// A positive set ID is kept as given; -1 then gets 4 + 1 = 5.
		assertEquals(5, service.storeImageSet(-1, List.of(), loader));
		service.deleteImageRecords(setID);
		service.deleteImageRecord(imageID);
		assertTrue(service.getImageRecords(setID).isEmpty());
		assertNull(service.getImageRecord(imageID));
		assertEquals(12, service.storeImageRecord(new ImageRecord(12, "Kept", null), loader));
		// An explicit ID 12 is kept, and the next new record follows it.
		assertEquals(13, service.storeImageRecord(new ImageRecord(0, "Next", null), loader));
	}

	@Test
	void specimenRecordsKeepTheirType() {
		int setID = service.storeImageSet(0, List.of(ImageRecord.SpecimenImageRecord(2, "Dorsal")), loader);
		// Neither the caption update nor storing changes the specimen record's table name.
		service.updateCaption(setID, 2, "Ventral");
		assertEquals("SPECIMEN_IMAGE", service.getImageRecords(setID).get(0).getTableName());
		int imageID = service.storeImageRecord(ImageRecord.SpecimenImageRecord(0, "Side"), loader);
		assertEquals("SPECIMEN_IMAGE", service.getImageRecord(imageID).getTableName());
	}

	@Test
	void fileNameDropsDirectoryAndExtension() {
		assertEquals("foram_01", new ImageRecord(1, "", "/data/pics/foram_01.jpg").fileName());
		assertEquals("plain", new ImageRecord(1, "", "plain.jpg").fileName());
		assertEquals("root", new ImageRecord(1, "", "/root.jpg").fileName());
		assertEquals("", ImageRecord.SpecimenImageRecord(1, "").fileName());
		assertEquals("SPECIMEN_IMAGE", ImageRecord.SpecimenImageRecord(1, "").getTableName());
		assertEquals("image_id", new ImageRecord(1, "", "a.jpg").getIdColumnName());
	}
}

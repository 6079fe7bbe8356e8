/*
 * An immutable reference to one stored image: its ID, caption, file path and a private record
 * type. The type supplies the table name, ID column and data column returned by the three getters.
 * The three-argument constructor picks DEFAULT, and SpecimenImageRecord builds a SPECIMEN record
 * with no path.
 */
package com.valdetix.model3.image;

import java.io.File;

public record ImageRecord(int imageID, String caption, String picPath, ImageRecordType type) {
	public ImageRecord(int imageID, String caption, String picPath) {
		this(imageID, caption, picPath, ImageRecordType.DEFAULT);
	}

	public static ImageRecord SpecimenImageRecord(int imageID, String caption) {
		return new ImageRecord(imageID, caption, null, ImageRecordType.SPECIMEN);
	}

	/**
	 * @return the file name from <code>picPath</code> without directory and extension
	 */
	public String fileName() {
		// A null picPath gives an empty name.
		String fileName = "";
		if (picPath != null) {
			// With no separator, lastIndexOf gives -1 and the whole path is kept.
			fileName = picPath.substring(picPath.lastIndexOf(File.separatorChar) + 1);
			// Only a dot after the first character is stripped, so ".hidden" stays whole while
			// "a.b.jpg" gives "a.b".
			if (fileName.lastIndexOf('.') > 0) {
				fileName = fileName.substring(0, fileName.lastIndexOf('.'));
			}
		}
		return fileName;
	}

	private enum ImageRecordType {
		DEFAULT("SBIMAGE", "image_id", "image_data"),
		SPECIMEN("SPECIMEN_IMAGE", "specimen_image_id", "image");

		private final String tableName;
		private final String idColumnName;
		private final String dataColumnName;

		ImageRecordType(String tableName, String idColumnName, String dataColumnName) {
			this.tableName = tableName;
			this.idColumnName = idColumnName;
			this.dataColumnName = dataColumnName;
		}
	}

	public String getTableName() {
		return type.tableName;
	}

	public String getIdColumnName() {
		return type.idColumnName;
	}

	public String getDataColumnName() {
		return type.dataColumnName;
	}
}

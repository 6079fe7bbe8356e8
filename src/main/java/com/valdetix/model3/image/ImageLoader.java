package com.valdetix.model3.image;

import java.awt.Dimension;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Strategy for loading the image described by an <code>ImageRecord</code> as an Image
 */
public interface ImageLoader {

	Image getImage(ImageRecord imageRecord);

	/**
	 * Returns null when the loader has no image. Otherwise the image is scaled to fit inside
	 * imageSize with its aspect ratio kept, so one side may come out smaller.
	 */
	default Image getSizedImage(ImageRecord imageRecord, Dimension imageSize) {
		Image image = getImage(imageRecord);
		if (image != null) {
			return ImageUtils.buildResizedImage(image, imageSize.width, imageSize.height);
		} else {
			return null;
		}
	}

	/**
	 * Carries the byte length with the stream so callers know the size before reading.
	 */
	record ImageInputStream(InputStream inputStream, int len) {
	}

	/**
	 * The default implementation gets the image with {@link #getImage(ImageRecord)} and streams it as a jpeg.
	 *
	 * @param imageRecord reference to image
	 * @return InputStream wrapper for image stream and length
	 * @throws IOException
	 */
	default ImageInputStream getImageInputStream(ImageRecord imageRecord) throws IOException {
		Image image = getImage(imageRecord);
		ByteArrayOutputStream bos = ImageUtils.buildByteStreamFromImage(image);
		// The stream is complete before size() is read, so len equals the array length.
		return new ImageInputStream(new ByteArrayInputStream(bos.toByteArray()), bos.size());
	}

	/**
	 * Indicates a source (such as a cache) that is assumed to exist in memory only for the duration of a session (as
	 * opposed to a file or database resource).
	 *
	 * @return false by default
	 */
	default boolean isTransientSource() {
		return false;
	}

}

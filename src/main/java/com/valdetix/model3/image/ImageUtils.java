/*
 * Static AWT helpers that fit an image inside a width-by-height box while keeping its aspect
 * ratio, convert any Image to a BufferedImage, and encode it as JPEG bytes. An Image whose width
 * still reads as negative is not yet loaded, so it is first loaded synchronously through a
 * MediaTracker before its size is used.
 */
package com.valdetix.model3.image;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ImageUtils {

	public static Image buildResizedImage(Image image, int width, int height) {
		if (image.getWidth(null) < 0) {
			loadImage(image);
		}
		// The larger ratio picks the side to fix. A 400x200 image in a 100x100 box gives 4.0 and
		// 2.0, so the width is set to 100 and the height scales to 50.
		float overWidth = (float) image.getWidth(null) / width;
		float overHeight = (float) image.getHeight(null) / height;

		Image resizedImage;
		if (overHeight > overWidth) {
			resizedImage = image.getScaledInstance(-1, height, Image.SCALE_FAST);
		} else {
			resizedImage = image.getScaledInstance(width, -1, Image.SCALE_FAST);
		}
		return resizedImage;
	}

	private static void loadImage(Image image) {
		MediaTracker mediaTracker = new MediaTracker(new Canvas());
		mediaTracker.addImage(image, 1);
		try {
			mediaTracker.waitForID(1);
		} catch (InterruptedException ex) {
			// The interrupt flag is restored so callers can still see the interruption, though the
			// image may be only partly loaded.
			Thread.currentThread().interrupt();
			Logger.getLogger(ImageUtils.class.getName()).log(Level.WARNING, "Image loading interrupted");
		}
	}

	public static ByteArrayOutputStream buildByteStreamFromImage(Image image) throws IOException {
		BufferedImage bufferedImage = convertImageToBufferedImage(image);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// ImageIO.write returns false and leaves the stream empty if no JPEG writer accepts the
		// image.
		ImageIO.write(bufferedImage, "jpg", os);
		return os;
	}

	public static BufferedImage convertImageToBufferedImage(Image image) {

		if (image == null) {
			return null;
		}

		// Only the two opaque RGB layouts are passed through. Other types, such as ones with
		// alpha, are redrawn below.
		if (image instanceof BufferedImage bi) {
			switch (bi.getType()) {
				// we can return immediately if bufered type is OK
				case BufferedImage.TYPE_INT_RGB:
				case BufferedImage.TYPE_3BYTE_BGR: return bi;
				default:
					// nothing for unrecognised types (to proceed below)
			}
		}

		if (image.getWidth(null) < 0) {
			loadImage(image);
		}

		// Drawing onto a TYPE_3BYTE_BGR image drops any alpha channel.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
				image.getHeight(null),
				BufferedImage.TYPE_3BYTE_BGR);

		Graphics2D bGr = bufferedImage.createGraphics();
		bGr.drawImage(image, 0, 0, null);
		bGr.dispose();

		return bufferedImage;
	}
}

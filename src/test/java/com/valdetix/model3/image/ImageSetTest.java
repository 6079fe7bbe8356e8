/*
 * Tests ImageSet over a record store and a loader that logs each path it is asked for. The loader
 * returns a prepared picture, or null for an unknown path. The tests cover first, indexed and
 * iterated images at a size, the caches that decide when the source is loaded again, and the
 * ImageUtils resizing and conversion helpers.
 */
package com.valdetix.model3.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageSetTest {

	/**
	 * A wide 400x200 and a tall 100x300 picture; the third stored record names a path with no
	 * picture.
	 */
	private final Map<String, BufferedImage> pictures = Map.of(
			"wide.png", picture(400, 200, BufferedImage.TYPE_INT_RGB),
			"tall.png", picture(100, 300, BufferedImage.TYPE_INT_ARGB));
	private final List<String> loaded = new ArrayList<>();
	private final ImageLoader loader = record -> {
		loaded.add(record.picPath());
		return pictures.get(record.picPath());
	};
	private final ImageRecordServiceImpl records = new ImageRecordServiceImpl();

	private static BufferedImage picture(int width, int height, int type) {
		BufferedImage image = new BufferedImage(width, height, type);
		image.setRGB(0, 0, Color.RED.getRGB());
		return image;
	}

	private ImageSet storedSet() {
		return new ImageSet(records.storeImageSet(0, List.of(new ImageRecord(1, "Wide", "wide.png"),
				new ImageRecord(2, "Tall", "tall.png"), new ImageRecord(3, "Missing", "none.png")), loader));
	}

	@Test
	void loadsSizesAndStreamsImages() throws IOException {
		ImageSet set = storedSet();
		// With no size, the loaded picture itself comes back, not a copy.
		assertSame(pictures.get("wide.png"), set.getFirstImage(records, loader, null));
		// getImage with 1 gives the wide picture, while getImageRecord(1) below is the second
		// record; 400x200 fitted into 200x200 is 200 wide.
		Image sized = set.getImage(records, loader, 1, new Dimension(200, 200));
		assertEquals(200, sized.getWidth(null));
		assertEquals(3, set.getSize(records));
		assertEquals("Tall", set.getImageRecord(1, records).caption());

		List<Integer> heights = new ArrayList<>();
		for (Iterator<Image> it = set.getImageIterator(records, loader, new Dimension(100, 100)); it.hasNext();) {
			Image image = it.next();
			heights.add(image == null ? null : image.getHeight(null));
		}
		// Fitted into 100x100, the wide picture is 50 high and the tall one 100 high; the missing
		// picture yields null without ending the iteration.
		assertEquals(java.util.Arrays.asList(50, 100, null), heights);
		assertNull(set.getImage(records, loader, 9, null));

		ImageLoader.ImageInputStream stream = loader.getImageInputStream(new ImageRecord(2, "", "tall.png"));
		BufferedImage decoded = ImageIO.read(stream.inputStream());
		assertEquals(100, decoded.getWidth());
		assertEquals(300, decoded.getHeight());
		// The stream's length matches the byte stream ImageUtils builds from the same picture.
		assertEquals(stream.len(), ImageUtils.buildByteStreamFromImage(pictures.get("tall.png")).size());
	}

	@Test
	void thumbsSurviveClearCaches() {
		ImageSet set = storedSet();
		Dimension thumb = new Dimension(80, 80);
		Dimension large = new Dimension(300, 300);
		Image firstThumb = set.getImage(records, loader, 1, thumb);
		Image firstLarge = set.getImage(records, loader, 1, large);
		assertSame(firstLarge, set.getImage(records, loader, 1, large));
		// The repeated large request comes from the cache, and a single load of the source served
		// both sizes.
		assertEquals(List.of("wide.png"), loaded);
		set.clearCaches();
		// clearCaches keeps the thumbnail but drops the large image, so only the large request
		// loads the source again.
		assertSame(firstThumb, set.getImage(records, loader, 1, thumb));
		assertNotSame(firstLarge, set.getImage(records, loader, 1, large));
		assertEquals(List.of("wide.png", "wide.png"), loaded);
	}

	@Test
	void resizingKeepsTheAspectRatio() {
		Image wide = ImageUtils.buildResizedImage(pictures.get("wide.png"), 100, 100);
		assertEquals(100, wide.getWidth(null));
		assertEquals(50, wide.getHeight(null));
		Image tall = loader.getSizedImage(new ImageRecord(2, "", "tall.png"), new Dimension(100, 100));
		// 100x300 fitted into 100x100 gives a width of 100 * 100 / 300 = 33.3, kept as 33.
		assertEquals(33, tall.getWidth(null));
		assertEquals(100, tall.getHeight(null));
		assertNull(loader.getSizedImage(new ImageRecord(3, "", "none.png"), new Dimension(10, 10)));

		BufferedImage rgb = pictures.get("wide.png");
		// The RGB picture comes back as the same object, the scaled image is drawn into a new
		// 3-byte BGR one, and null gives null.
		assertSame(rgb, ImageUtils.convertImageToBufferedImage(rgb));
		BufferedImage converted = ImageUtils.convertImageToBufferedImage(wide);
		assertEquals(BufferedImage.TYPE_3BYTE_BGR, converted.getType());
		assertEquals(50, converted.getHeight());
		assertNull(ImageUtils.convertImageToBufferedImage(null));
		assertFalse(loader.isTransientSource());
	}
}

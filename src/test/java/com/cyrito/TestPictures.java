/*
 * Gives tests a known picture on disk, always written as PNG whatever extension the caller's file
 * has.
 */
package com.cyrito;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Writes a 200x100 PNG whose left half is red and right half blue. */
public final class TestPictures {

	public static File halves(File file) throws IOException {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				// Columns 0 to 99 are red and 100 to 199 blue, so the colours meet at the middle.
				image.setRGB(x, y, (x < 100 ? Color.RED : Color.BLUE).getRGB());
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		return file;
	}
}

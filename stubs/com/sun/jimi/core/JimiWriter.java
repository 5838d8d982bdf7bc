// Stand-in for the unserved JIMI library (com.sun.jimi.core): only the members this project calls.
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes through javax.imageio in the format chosen by Jimi.createJimiWriter, whatever the name
 * given to putImage.
 */
public class JimiWriter {
	private String format;
	private BufferedImage source;

	JimiWriter(String format) {
		this.format = format;
	}

	public void setSource(Image image) throws JimiException {
		source = (BufferedImage) image;
	}

	public void putImage(String fileName) throws JimiException {
		try {
			if (!ImageIO.write(source, format, new File(fileName))) {
				throw new JimiException("No writer for " + format);
			}
		} catch (IOException e) {
			throw new JimiException(e.getMessage());
		}
	}
}

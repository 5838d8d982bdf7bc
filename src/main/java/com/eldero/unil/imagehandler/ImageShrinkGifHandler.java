/*
 * Scales an image by the entity's ins factor and saves it as a GIF with AnimatedGifEncoder.
 * ImageIO decodes the source, the pixels are redrawn at the new size onto an RGB buffer, and the
 * encoder writes that buffer. Failures are logged and give false.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;
import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * 将原图按指定的比例缩小到新图片(此类中采用的是AnimatedGifEncoder算法处理gif文件)
 * 
 */
public class ImageShrinkGifHandler extends ImageHandlerShrinkAbstacter {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eldero.unil.imagehandler.ImageHandler#changeDimension(com.eldero.unil.imagehandler.ImageHandlerEntity)
	 */
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) {
		String sourceFilePath = imageHandlerEntity.getSourceFilePath();
		String destinationFilePath = imageHandlerEntity.getDestinationFilePath();

		double width;
		double height;
		int widths;
		int heights;

		BufferedImage fromImage = null;
		BufferedImage destinatonImage = null;

		try {
			// A null or blank destination reuses the source path, which replaces the original
			// file.
			if (destinationFilePath == null
					|| destinationFilePath.trim().equals("")) {
				destinationFilePath = sourceFilePath;
			}

			fromImage = ImageIO.read(new File(sourceFilePath));

			width = fromImage.getWidth(null);
			height = fromImage.getHeight(null);
			// The cast truncates: ins 0.5 on a 101x50 image gives 50x25.
			widths = (int) (width * imageHandlerEntity.getIns());
			heights = (int) (height * imageHandlerEntity.getIns());

			// TYPE_INT_RGB has no alpha channel, so transparent source pixels are not kept.
			destinatonImage = new BufferedImage(widths, heights,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = destinatonImage.createGraphics();
			g.drawImage(fromImage, 0, 0, widths, heights, null);

			// Writes a single frame, so an animated source comes out as one still image; other
			// suffixes are not written and return false.
			if (destinationFilePath.toLowerCase().trim().endsWith("gif")) {
				// start opens the output file, addFrame encodes the buffer, and finish completes
				// the file, so these calls must run in this order.
				AnimatedGifEncoder e = new AnimatedGifEncoder();
				e.start(destinationFilePath);
				e.addFrame(destinatonImage);
				e.finish();
			} else {
				return false;
			}

			g.dispose();

			return true;
		} catch (Exception e) {
			LogWriter.error(
					"changeDimension error!" + e.getMessage(),
					ImageShrinkGifHandler.class);
			return false;
		} finally {
			if (fromImage != null) {
				fromImage.flush();
				fromImage = null;
			}
			if (destinatonImage != null) {
				destinatonImage.flush();
				destinatonImage = null;
			}
		}
	}

}

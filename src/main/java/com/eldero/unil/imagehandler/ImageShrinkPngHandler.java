/*
 * Scales an image by the entity's ins factor and writes it as PNG through Jimi. ImageIO decodes
 * the source, Graphics2D redraws it at the new size on an RGB buffer, and the buffer is saved only
 * when the destination ends in png. Errors are logged and return false.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageShrinkPngHandler extends ImageHandlerShrinkAbstacter {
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
			// Without a destination, the source path is reused and the original is replaced.
			if (destinationFilePath == null
					|| destinationFilePath.trim().equals("")) {
				destinationFilePath = sourceFilePath;
			}

			fromImage = ImageIO.read(new File(sourceFilePath));

			width = fromImage.getWidth(null);
			height = fromImage.getHeight(null);
			// Truncation example: ins 0.3 on 640x480 gives 192x144; a factor above 1 enlarges the
			// image instead.
			widths = (int) (width * imageHandlerEntity.getIns());
			heights = (int) (height * imageHandlerEntity.getIns());

			// The RGB buffer drops any alpha, so transparent PNG areas are not preserved.
			destinatonImage = new BufferedImage(widths, heights,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = destinatonImage.createGraphics();
			g.drawImage(fromImage, 0, 0, widths, heights, null);

			// Only png destinations are written; other suffixes return false with nothing saved.
			if (destinationFilePath.toLowerCase().trim().endsWith("png")) {

				JimiWriter jw = Jimi.createJimiWriter(destinationFilePath);
				jw.setSource(destinatonImage);
				jw.putImage(destinationFilePath);
			} else {
				return false;
			}

			g.dispose();

			return true;
		} catch (Exception e) {
			LogWriter.error(
					" changeDimension error!" + e.getMessage(),
					ImageShrinkPngHandler.class);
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

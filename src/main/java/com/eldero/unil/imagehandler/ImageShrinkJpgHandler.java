/*
 * Scales an image by the entity's ins factor and writes it as JPEG through Jimi. Unlike the
 * ImageIO handlers, it loads the source with the AWT Toolkit, which loads asynchronously. A
 * MediaTracker therefore blocks until loading ends before the size is read. The result is redrawn
 * onto an RGB buffer and saved only for jpg destinations.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * 采用Jimi将原图按指定的比例缩小到新图片
 * 
 */
public class ImageShrinkJpgHandler extends ImageHandlerShrinkAbstacter {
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

		Image fromImage = null;
		BufferedImage destinatonImage = null;

		try {
			// A null or blank destination means the source file is overwritten with the scaled
			// copy.
			if (destinationFilePath == null
					|| destinationFilePath.trim().equals("")) {
				destinationFilePath = sourceFilePath;
			}

			fromImage = Toolkit.getDefaultToolkit().createImage(sourceFilePath);
			// wait until the image is fully loaded before reading its size
			MediaTracker mediaTracker = new MediaTracker(new Component() {
			});
			mediaTracker.addImage(fromImage, 0);
			// An interrupt while waiting throws InterruptedException, which is logged and reported
			// as false.
			mediaTracker.waitForID(0);
			mediaTracker.removeImage(fromImage);

			// If loading failed, getWidth returns -1, the computed size is negative, and the
			// BufferedImage constructor throws, so the result is false.
			width = fromImage.getWidth(null);
			height = fromImage.getHeight(null);
			widths = (int) (width * imageHandlerEntity.getIns());
			heights = (int) (height * imageHandlerEntity.getIns());

			destinatonImage = new BufferedImage(widths, heights,
					BufferedImage.TYPE_INT_RGB);
			destinatonImage.getGraphics().drawImage(fromImage, 0, 0, widths,
					heights, null);

			// Only jpg destinations are written; a jpeg suffix is not matched and returns false
			// with nothing saved.
			if (destinationFilePath.toLowerCase().trim().endsWith("jpg")) {

				JimiWriter jw = Jimi.createJimiWriter(destinationFilePath);
				jw.setSource(destinatonImage);
				jw.putImage(destinationFilePath);

			} else {
				return false;
			}

			return true;
		} catch (Exception e) {
			LogWriter.error(
					"changeDimension error!" + e.getMessage(),
					ImageShrinkJpgHandler.class);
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

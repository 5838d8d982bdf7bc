/*
 * Scales an image by the entity's ins factor and writes it as TIFF through Jimi. ImageIO decodes
 * the source, and it is redrawn on an RGB buffer. Unlike the sibling handlers, this one does not
 * fall back to the source path when the destination is missing.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * 采用Jimi将原图按指定的比例缩小到新图片
 * 
 */
public class ImageShrinkTifHandler extends ImageHandlerShrinkAbstacter {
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
			fromImage = ImageIO.read(new File(sourceFilePath));
			width = fromImage.getWidth(null);
			height = fromImage.getHeight(null);
			widths = (int) (width * imageHandlerEntity.getIns());
			heights = (int) (height * imageHandlerEntity.getIns());

			destinatonImage = new BufferedImage(widths, heights,
					BufferedImage.TYPE_INT_RGB);
			destinatonImage.getGraphics().drawImage(fromImage, 0, 0, widths,
					heights, null);

			// Accepts tif or tiff suffixes; anything else returns false with nothing written.
			if (destinationFilePath.toLowerCase().trim().endsWith("tif")
					|| destinationFilePath.toLowerCase().trim().endsWith("tiff")) {

				// A tiff name gets .tif appended, so a.tiff becomes a.tiff.tif.
				if (!destinationFilePath.toLowerCase().trim().endsWith("tif")) {
					destinationFilePath += ".tif";
					System.out
							.println("Overriding to TIF, output file: "
									+ destinationFilePath);
				}
				String temp = null;
				// The writer is created for a jpg-suffixed sibling name, while the image is put to
				// the tif name. a.tif gives writer name a.jpg and output a.tif; a.tiff.tif gives
				// a.tiff.jpg and a.tiff.tif.
				temp = destinationFilePath.substring(0, destinationFilePath
						.lastIndexOf(".")) + ".jpg";
				JimiWriter jw = Jimi.createJimiWriter(temp);
				jw.setSource(destinatonImage);
				jw.putImage(temp.substring(0, temp.lastIndexOf("."))
						+ ".tif");
			} else {
				return false;
			}

			return true;
		} catch (Exception e) {
			LogWriter.error(
					" changeDimension error!" + e.getMessage(),
					ImageShrinkTifHandler.class);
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

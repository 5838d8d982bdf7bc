/*
 * Base for watermark handlers; its changeDimension does nothing and returns false.
 */
package com.eldero.unil.imagehandler;

public abstract class ImageHandlerWaterMarkAbstacter implements ImageHandler {

	//the unimplemented method
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) {
		return false;
	}

}

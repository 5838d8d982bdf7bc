/*
 * Base for resize handlers; its waterMark does nothing and returns false.
 */
package com.eldero.unil.imagehandler;

public abstract class ImageHandlerShrinkAbstacter implements ImageHandler {

	//the unimplemented method
	public boolean waterMark(ImageHandlerEntity imageHandlerEntity) {
		return false;
	}

}

package com.eldero.unil.imagehandler;

/**
 * 图片处理的接口
 */
public interface ImageHandler {

	/**
	 * 创建一个新的图片缩放后的图片, 并写到指定的出口路径
	 * 
	 * @param imageHandlerEntity
	 *            图片处理入口
	 * @return boolean true is successful
	 */
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity);

	/**
	 * Adds a watermark described by the entity; returns false when the implementation does not
	 * support watermarking.
	 */
	public boolean waterMark(ImageHandlerEntity imageHandlerEntity);

}

package com.eldero.unil.imagehandler;

/**
 * 抽象图片处理工厂
 */
public abstract class ImageHandlerFactory {

	/**
	 * 得到ImageHandlerFactory接口的一个实现
	 * 
	 * @param factoryClassName
	 *            实现ImageHandlerFactory接口的类名（不含包名）
	 * @return ImageHandlerFactory接口的一个实现
	 */
	public static ImageHandlerFactory getInstance(String factoryClassName) {
		// Casts whatever Registry holds under this name, so a wrong registration fails here with
		// ClassCastException.
		return (ImageHandlerFactory) (Registry.get(factoryClassName));
	}

	/**
	 * 得到ImageHandler的一个具体实现
	 * 
	 * @param imageHandlerClassName
	 *            实现ImageHandler接口的类名（不含包名）
	 * @return ImageHandlerFactory接口的一个实现。 如果不存在此接口的实现则返回null。
	 */
	public abstract ImageHandler getImageHandler(String imageHandlerClassName);
}

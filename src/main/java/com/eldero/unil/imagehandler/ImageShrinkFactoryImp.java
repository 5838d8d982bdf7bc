/*
 * Builds a registry of shrink handlers from the ImageResources bundle and hands them out by key.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ImageShrinkFactoryImp extends ImageHandlerFactory {

	private transient Map imageHandlerMap = new HashMap();

	public ImageShrinkFactoryImp() {
		super();

		try {
			ResourceBundle rb = ResourceBundle
					.getBundle("com.eldero.unil.imagehandler.ImageResources");

			// registry.imageshrinkhandlers holds a comma list of keys. Each key's
			// registry.<key>.className is instantiated through its no-arg constructor, and a
			// repeated key keeps the last instance.
			String keysValue = rb.getString("registry.imageshrinkhandlers");
			StringTokenizer st = new StringTokenizer(keysValue, ",");
			while (st.hasMoreTokens()) {
				String key = st.nextToken();
				imageHandlerMap.put(key, Class.forName(
						rb.getString("registry." + key + ".className"))
						.newInstance());
			}

		} catch (Exception e) {
			// Any failure stops loading, but keys registered before it stay usable.
			LogWriter.error(
					"ImageShrinkFactoryImps error!" + e.getMessage(),
					ImageShrinkFactoryImp.class);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eldero.unil.imagehandler.ImageHandlerFactory#getImageHandler(java.lang.String)
	 */
	public ImageHandler getImageHandler(String imageHandlerClassName) {
		// An unregistered key yields null.
		return (ImageHandler) imageHandlerMap.get(imageHandlerClassName);
	}

}

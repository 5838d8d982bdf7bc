/*
 * Shows network images in ImageViews through the xUtils image manager, and turns any Drawable into
 * a Bitmap.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Network images through xUtils.
 */
public class XImageUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A bitmap drawable hands back its own bitmap, not a copy.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size report -1; clamping to 1 keeps the size passed to createBitmap
		// positive, so -1 x 40 becomes 1 x 40.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Setting the bounds makes the drawable fill the whole new bitmap.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Loads the picture into the view and reports the result to the callback.
	 */
	public static void loadNetImage(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
		x.image().bind(imageView, url, callback);
	}

	/**
	 * Loads a small icon, fitted whole into the view.
	 */
	public static void loadNetImage_little(String url, ImageView imageView) {
		ImageOptions options = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.build();
		x.image().bind(imageView, url, options);
	}
}

package com.eldero.android.product.view;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur run horizontally then vertically, three times, which comes close
 * to a Gaussian blur.
 */
public class FastBlur {

	/**
	 * Returns the blurred bitmap: the given one when canReuseInBitmap is true and it is mutable,
	 * otherwise a copy. A radius below 1 leaves it unblurred.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// A mutable bitmap is needed because setPixels throws on an immutable one. The copy keeps
		// the source config.
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(sentBitmap.getConfig(), true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Two full-size int buffers. A 1000x1000 bitmap takes about 8 MB for both.
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			// Rows go from pix into tmp, then columns go from tmp back into pix, so pix holds the
			// result after every pass.
			boxBlur(pix, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with its radius neighbours along lines of length len (step apart), the
	 * lines being lineStep apart; edges repeat the outer pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		// For example, radius 2 averages 5 pixels. A channel sum is at most 255 * div, well inside
		// int.
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			// Indexes are clamped. At radius 2 the start window reads 0,0,0,1,2, so the edge pixel
			// counts radius+1 times.
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + clamp(i, len) * step];
				// ">>>" keeps alpha values above 127 positive.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Integer division rounds every average down.
				out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int add = in[start + clamp(i + radius + 1, len) * step];
				int sub = in[start + clamp(i - radius, len) * step];
				a += (add >>> 24) - (sub >>> 24);
				r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}

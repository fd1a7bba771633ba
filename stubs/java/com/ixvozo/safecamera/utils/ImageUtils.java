// Stand-in for the maker's camera app image helpers: the power-of-two decode sample size.
package com.ixvozo.safecamera.utils;

import android.graphics.BitmapFactory;

public class ImageUtils {
	/** Largest power of two that keeps both decoded sides at least the requested size. */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}

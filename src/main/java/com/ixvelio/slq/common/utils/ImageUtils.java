/*
 * Reports how many bytes a bitmap's pixels take.
 */
package com.ixvelio.slq.common.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

public class ImageUtils {

	@SuppressLint("NewApi")
	public static long getBitmapsize(Bitmap bitmap) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
			return bitmap.getByteCount();	
		}
		else{
			// Before API 12 the size is bytes per row times rows, e.g. a 100x50 ARGB_8888 bitmap
			// gives 400 * 50 = 20000.
			return bitmap.getRowBytes() * bitmap.getHeight();	
		}
	}

}

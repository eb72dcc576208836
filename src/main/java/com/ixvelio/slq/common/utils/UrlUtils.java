/*
 * Resolves an image Uri to a file path. Content Uris are looked up through the media store's DATA
 * column, and any other scheme yields the Uri's own path. Null comes back when the Uri is null,
 * the query returns no cursor, or the cursor has no row.
 */
package com.ixvelio.slq.common.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * 用于Url地址处理的工具类
 * 
 */
public class UrlUtils {
	/**
     * 获得文件的真实路径
     * @param contentUri
     * @return
     */
	public static String getRealPathFromURI(Uri contentUri, Activity context) {
		Log.i("UrlUtils", "由URL取得资源的真实路径");
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };

		if(contentUri == null)
			return res;
		// The test uses contains, not equals, so any scheme containing that text takes the query
		// route.
		if(contentUri.getScheme().contains("content")) {
			Log.i("FileUtils", "该路径为Content型");
			// managedQuery leaves the cursor to the activity's lifecycle, so it is not closed
			// here.
			Cursor actualimagecursor = context.managedQuery(contentUri, proj, null,
					null, null);
			if (null != actualimagecursor) {
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// No row (the picked file is gone): res stays null.
				if (actualimagecursor.moveToFirst())
					res = actualimagecursor.getString(actual_image_column_index);
			}
		} else {
			Log.i("FileUtils", "该路径为File型");
			res = contentUri.getPath();
		}

		return res;
	}

}

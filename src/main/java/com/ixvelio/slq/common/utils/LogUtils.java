/*
 * Lazily created singleton whose outPut logs a message at info level under the given tag.
 */
package com.ixvelio.slq.common.utils;

import android.util.Log;

public class LogUtils {

	private static LogUtils instance;

	private LogUtils() {
	}

	public static LogUtils getInstance() {
		if (instance == null) {
			synchronized (LogUtils.class) {
				instance = new LogUtils();
			}
		}
		return instance;
	}

	/**
	 * 打印日志信息
	 */
	public void outPut(String TAG,String message) {
		Log.i(TAG, message);
	}

}

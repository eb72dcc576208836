package com.ixvelio.slq.common.utils;

import android.util.Log;

public  class Utils {
	
	public static String isStrNull(Object str)
	{
		// Null becomes "", and anything else goes through String.valueOf.
		return str == null ? "" : String.valueOf(str);
	}
	/**
	 * 字符串正规化，将指定起始字符转换成指定字符
	 * @param source
	 * @param before
	 * @param after
	 * @return
	 */
	public static String normalizeStr(String source,String before,String after)
	{
		// String.replace changes every literal occurrence, not just a leading one.
		source=source.replace(before, after);
		return source;
	}
	
	/**
	 * 格式化当前持仓数据量，保留两位小数
	 * @param hold
	 * @return
	 */
	public static  String formatHold(Float hold)
	{
		String format="";
		Log.i("formatHold", String.valueOf(hold));
		// Uses the default locale, so the decimal separator may be a comma. A null hold formats as
		// "null".
		format=String.format("%.2f", hold);
		return format;
	}

}

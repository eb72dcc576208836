package com.ixvelio.slq.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
	/**
	 * 去除空串并且去掉字符串前后空格和回车
	 * @param str
	 * @return
	 */
	public static String emptyTrim(String str){
		// A null, empty or whitespace-only string yields null, not "".
		return isBlank(str) ? null:str.trim();
	}
	/**
	 * 是否空字符串
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str){
		return str == null ? true:str.trim().length()==0?true:false;
	}
	/**
	 * 将毫秒为单位的Unix时间戳转变成标准时间
	 * @param timestamp
	 * @return string
	 */
	public static String standardTime(Long timestamp){
		Date date = new Date(timestamp);
		// Formats in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}
	/**
	 * 将消息的发送时间转换成距离现在的字符串
	 * @param time
	 * @return string
	 */
	public static String compareToNowWithTime(long time){
		Date date = new Date();
		long now = date.getTime();
		String res = "";
		// A future time makes elapsed negative and returns "". For example, 7,500,000 ms ago gives
		// 7500000/3600000 = "2小时前".
		long elapsed = now - time;
		if(elapsed>=0 && elapsed<60000l){
			res = "刚刚";
		}else if(elapsed >= 60000l && elapsed<3600000l){
			res = (elapsed)/60/1000+"分钟前";
		}else if(elapsed >= 3600000l && elapsed < 1000l*60*60*24l){
			res = (elapsed)/(1000l*60*60)+"小时前";
		}else if(elapsed >= 3600000l*24l){
			res = (elapsed)/(1000l*60*60*24)+"天前";
		}
		return res;
	}
}

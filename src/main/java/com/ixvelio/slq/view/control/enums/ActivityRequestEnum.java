/*
 * Request codes that tell apart which action started a screen for a result, such as taking a
 * video, picking avatar, chat, background or profile images, or bank-card payment. getTypeByCode
 * turns a stored integer back into its constant.
 */
package com.ixvelio.slq.view.control.enums;

/**
 * Activity 请求码
 * 
 */
public enum ActivityRequestEnum {
	VIDEO_COFIRM(0, "拍摄认证视频"), 
	CAMERA_ALBUM_AVATURL(1, "上传头像：相册"), 
	CAMERA_TAKE_AVATURL(2, "上传头像：拍照"),
	PERMANENT(3,"居住地请求"),
	CAMERA_ALBUM_IMAGE(4, "纯图片发送：相册"),
	CAMERA_TAKE_IMAGE(5, "纯图片发送：拍照"),
	CAMERA_ALBUM_BACKIMAGE(6,"背景图片：相册"),
	CAMERA_TAKE_BACKIMAGE(7,"背景图片：拍照"),
	CAMERA_ALBUM_PROFILE(8,"个人空间相册展示:相册"),
	CAMERA_TAKE_PROFILE(9,"个人空间相册展示:拍照"),
	UNIONPAY(10, "银联支付");
	
	private Integer code;
	
	private String name;

	ActivityRequestEnum(Integer code, String name) {
		this.code = code;
		this.name = name;
	}

	public Integer getCode() {
		return code;
	}

	public String getName() {
		return name;
	}


	/**
	 * Scans values() in declaration order and returns the first match. A null or unknown code
	 * never matches, so it ends in the exception rather than returning null.
	 */
	public static ActivityRequestEnum getTypeByCode(Integer code) {
		for (ActivityRequestEnum type : ActivityRequestEnum.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		throw new IllegalArgumentException("未能找到匹配的ActivityRequestEnum:" + code);
	}
}

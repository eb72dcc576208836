/*
 * Tags for handler callbacks, each with an int code read through getCode. The message is stored
 * but has no getter.
 */
package com.ixvelio.slq.view.control.enums;

public enum HandlerCallBackTag{
	Home_Page_Alll(0,"访问他人空间，全部更新标示"),
	Home_Page_Info(1,"访问他人空间,更新个人信息"),
	MAIN_PAGE(3,"主页数据刷新"),
	UPLOAD_VIDEO(4,"视频上传");
	private int code;
	private String message;
	private HandlerCallBackTag(int code,String message){
		this.code=code;
		this.message=message;
	}
	public int getCode(){
		return code;
	}
}

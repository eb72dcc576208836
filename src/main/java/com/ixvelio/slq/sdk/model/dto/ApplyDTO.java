/*
 * Holds one applicant's uid, avatar, nickname, application status, order status and sex for an
 * application record. All members are plain accessors except setApplyNick, which substitutes a
 * placeholder for a missing name.
 */
package com.ixvelio.slq.sdk.model.dto;

import org.apache.commons.lang3.StringUtils;

/**
 * 申请信息
 */
public class ApplyDTO {

	/**
	 * 申请人 Uid
	 */
	private String applyUid;

	/**
	 * 申请人 头像
	 */
	private String applyAvatarURL;

	/**
	 * 申请人 昵称
	 */
	private String applyNick;

	/**
	 * 申请状态
	 */
	private int applyStatus;

	/**
	 * 订单状态
	 */
	private int orderStatus;

	/**
	 * 性别
	 */
	private int sex;

	public String getApplyUid() {
		return applyUid;
	}

	public void setApplyUid(String applyUid) {
		this.applyUid = applyUid;
	}

	public String getApplyAvatarURL() {
		return applyAvatarURL;
	}

	public void setApplyAvatarURL(String applyAvatarURL) {
		this.applyAvatarURL = applyAvatarURL;
	}

	public String getApplyNick() {
		return applyNick;
	}

	public void setApplyNick(String applyNick) {
		// StringUtils.isEmpty is true for both null and "", so either stores the fixed placeholder
		// nickname; a whitespace-only name such as " " is not empty and is kept as given.
		this.applyNick = StringUtils.isEmpty(applyNick) ? "匿名用户" : applyNick;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}

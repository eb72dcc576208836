/*
 * Carries one feedback entry: contact mobile and WeiXin, content, handling content, an int type
 * code, and post and reply times as Long.
 */
package com.ixvelio.slq.sdk.model.dto;

public class FeedbackDTO {
	/**
	 * Named Mobile with a capital, so setMobile assigns it without this; the parameter mobile
	 * differs in case and does not shadow it.
	 */
	private String Mobile;
	private String weiXin;
	private String content;
	private String dealContent;
	private int type;
	/**
	 * Long wrappers, so an unset time is null, not 0.
	 */
	private Long postDate;
	private Long replayDate;

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setWeiXin(String weiXin) {
		this.weiXin = weiXin;
	}

	public String getWeiXin() {
		return weiXin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDealContent() {
		return dealContent;
	}

	public void setDealContent(String dealContent) {
		this.dealContent = dealContent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getPostDate() {
		return postDate;
	}

	public void setPostDate(Long postDate) {
		this.postDate = postDate;
	}

	public Long getReplayDate() {
		return replayDate;
	}

	public void setReplayDate(Long replayDate) {
		this.replayDate = replayDate;
	}

}

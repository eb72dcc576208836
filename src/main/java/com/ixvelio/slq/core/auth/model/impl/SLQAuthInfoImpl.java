/*
 * Holds the signed-in user's access token, user, dating and photo DTOs, which callers set through
 * plain setters and read back through the IAuthInfo getters. It also keeps a map of named boolean
 * flags, keyed by the string constants below.
 */
package com.ixvelio.slq.core.auth.model.impl;

import com.ixvelio.slq.core.auth.model.IAuthInfo;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实际授权实现类，目前为简单的使用
 */
public class SLQAuthInfoImpl implements IAuthInfo {
	/**
	 * Returned unchanged by getAccessToken; it stays null until setAccessToken is called.
	 */
	private String Token;
	private UserInfoDTO userInfoDTO;
	private DatingDTO datingDTO;
	private List<PhotoDTO> photoDTOs;
	
	// 头像可见
	public static final String ISENABLE_PhotoVisible = "PhotoVisible";
	// 用户是否开启消息推送
	public static final String ISENABLE_MessagePush = "MessagePush";
	//曾经发布过约会
	public static final String isEverPublishDatingSuccess = "isEverPublishDatingSuccess";
	
	/**
	 * A key that was never set reads back as null from getMapValue, not false, so callers that
	 * unbox the result must handle a missing key.
	 */
	private Map<String, Boolean> settingMap = new HashMap<String, Boolean>();

	public void setMapValue(String key, Boolean value) {
		settingMap.put(key, value);
	}

	public Boolean getMapValue(String key) {
		return settingMap.get(key);
	}

	public void setUserInfoDTO(UserInfoDTO userinfo) {
		this.userInfoDTO = userinfo;
	}

	public void setDatingDTO(DatingDTO datingDto) {
		this.datingDTO = datingDto;
	}

	public void setPhotoDTOs(List<PhotoDTO> photoDTOs) {
		this.photoDTOs = photoDTOs;
	}

	public void setAccessToken(String token) {
		this.Token = token;
	}

	@Override
	public UserInfoDTO getUserInfoDTO() {
		return userInfoDTO;
	}

	@Override
	public DatingDTO getDatingDTO() {
		return datingDTO;
	}

	@Override
	public List<PhotoDTO> getPhotoDTOs() {
		return photoDTOs;
	}

	@Override
	public String getAccessToken() {
		return Token;
	}
}

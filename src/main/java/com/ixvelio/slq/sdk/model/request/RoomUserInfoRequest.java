/*
 * Loads one user's room profile by uid. The uid is the only parameter, and verfiyParams rejects it
 * when it is null or empty.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户信息的Request对象
 *
 */
public class RoomUserInfoRequest extends AbstractServiceRequest {

	private static final String PARAM_UID = "uid";
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_ROOM_USERINFO;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// An unset uid is put as a null value; nothing here stops that, and only verfiyParams
		// reports it.
		params.put(PARAM_UID, uid);
		return params;
	}

	@Override
	public boolean verfiyParams() {
		// 参数校验
		return !TextUtils.isEmpty( uid );
	}

}

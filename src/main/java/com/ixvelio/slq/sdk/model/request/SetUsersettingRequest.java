/*
 * Sends one user-setting change by POST. The setting type picks which setting changes, and
 * isEnable gives its new on/off value.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.UserSettingType;
import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改一项用户设置的Request对象, 与GetUsersettingRequest同用notifyType键
 */
public class SetUsersettingRequest extends AbstractServiceRequest {

	private static final String PARAM_ISENABLE = "isEnable";
	private static final String PARAM_NOTIFYTYPE = "notifyType";

	private Boolean isEnable;
	/**
	 * Goes to the server under the notifyType key, as the enum's type number, not under its own
	 * field name.
	 */
	private UserSettingType settingType;

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setSettingType(UserSettingType settingType) {
		this.settingType = settingType;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_SET_USERSETTING;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_ISENABLE, isEnable);
		// settingType must be set before getParams, because getTypeNum is called on it. A null
		// isEnable is sent as a null value.
		params.put(PARAM_NOTIFYTYPE, settingType.getTypeNum());
		return params;
	}
}

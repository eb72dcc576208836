/*
 * Posts a phone number to the auth-code endpoint as its single parameter, "phone".
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机验证码的Request对象
 */
public class AuthCodeRequest extends AbstractServiceRequest {

	private static final String PARAM_PHONE = "phone";

	private String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_AUTH_CODE;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		// A new map on every call, so callers may change it without touching the request; an unset
		// phone goes in as a null value.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_PHONE, phone);
		return params;
	}
}

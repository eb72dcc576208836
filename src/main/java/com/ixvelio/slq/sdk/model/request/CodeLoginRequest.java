/*
 * Posts phone and verifyCode to the code-login endpoint, using the same "phone" key that
 * AuthCodeRequest uses.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号+验证码登录的Request对象
 */
public class CodeLoginRequest extends AbstractServiceRequest {

	private static final String PARAM_PHONE = "phone";
	/**
	 * This string is the key the code is sent under.
	 */
	private static final String PARAM_VERIFYCODE = "verifyCode";

	private String phone;
	private String verifyCode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_CODE_LOGIN;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		// A fresh map on each call; both keys are always present, with null for a value never set.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_PHONE, phone);
		params.put(PARAM_VERIFYCODE, verifyCode);
		return params;
	}
}

/*
 * Posts one phone number, under the key "invitePhone", to the invite endpoint.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请手机号好友的Request对象
 */
public class InviteRequest extends AbstractServiceRequest {

	private static final String PARAM_INVITEPHONE = "invitePhone";

	private String invitePhone;

	public void setInvitePhone(String invitePhone) {
		this.invitePhone = invitePhone;
	}

	/**
	 * Uses API_URL_ACTIVE_INVITE, a different endpoint from the status query in
	 * InviteStatusRequest.
	 */
	@Override
	public String getURL() {
		return HttpConstants.API_URL_ACTIVE_INVITE;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		// Rebuilt on every call, so it always reflects the last setInvitePhone; if that was never
		// called, the key maps to null.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_INVITEPHONE, invitePhone);
		return params;
	}
}

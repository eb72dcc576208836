/*
 * Sends one deviceId parameter by POST to the register endpoint, taking the id only from what
 * setDeviceId stored.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 以设备号注册匿名账号的Request对象
 */
public class RegisterRequest extends AbstractServiceRequest {

	private static final String PARAM_DEVICEID = "deviceId";

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_REGISTER;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// An unset deviceId is still put into the map, as a null value, since HashMap accepts null
		// values.
		params.put(PARAM_DEVICEID, deviceId);
		return params;
	}
}

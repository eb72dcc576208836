/*
 * Gives service requests their default behaviour, which subclasses override as needed: no URL,
 * GET, no params, params always valid and no upload files. getHeaders builds a new map on every
 * call with JSON content type, device id and device type. When auth info exists it also adds the
 * token, uid, and a sign plus timestamp.
 */
package com.ixvelio.slq.sdk.model;

import com.ixvelio.slq.common.DeviceHelper;
import com.ixvelio.slq.common.enums.DeviceType;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.sdk.IServiceRequest;
import com.ixvelio.slq.sdk.enums.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽象请求对象定义
 */
public abstract class AbstractServiceRequest implements IServiceRequest {

	@Override
	public String getURL() {
		return null;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public Map<String, Object> getParams() {
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		// A fresh map per call, so a caller may add or change entries without affecting later
		// requests.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json;charset=UTF-8");
		headers.put("X-Slq-DeviceId", DeviceHelper.getDeviceId());
		headers.put("X-Slq-DeviceType", String.valueOf(DeviceType.Android.getCode()));
		// Without auth info only the three device headers are sent.
		if (AuthCore.instance().getAuthInfo() != null) {
			headers.put("slq-token", AuthCore.instance().getAuthInfo().getAccessToken());
			// The timestamp is read once and used both to generate the sign and as
			// X-Slq-Timestamp, so the two headers always match.
			String timestampString = String.valueOf(System
					.currentTimeMillis());
			String uid = AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
			String sign = AppCore
					.instance().generateSign(timestampString);
			headers.put("X-Slq-Sign", sign);
			headers.put("X-Slq-Timestamp", timestampString);
			headers.put("X-Slq-Uid", uid);
		}
		return headers;
	}

	@Override
	public boolean verfiyParams() {
		return true;
	}

	@Override
	public Map<String, String> getUploadFiles() {
		return null;
	}

	@Override
	public boolean existUploadFiles() {
		// Goes through the overridable getUploadFiles, so a subclass that overrides only that
		// method gets true for a non-empty map; null or empty gives false.
		Map<String, String> uploadFiles = getUploadFiles();
		return uploadFiles != null
				&& uploadFiles.size() > 0;
	}
}

/*
 * Sends a UserInfoDTO by POST to the account fill endpoint, turning its fields into parameters
 * through BeanToMapUtil.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料(昵称, 手机号)的Request对象: 与ModifyUserRequest一样, 发送UserInfoDTO中非null的属性
 */
public class UserFillRequest extends AbstractServiceRequest {

	private UserInfoDTO userInfo;

	public void setUserInfo(UserInfoDTO userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_ACCOUNT_USERFILL;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// If conversion throws, for example because userInfo was never set, the stack trace is
			// printed and the empty map created above is returned. The request then goes out with
			// no parameters.
			params = BeanToMapUtil.convertBeanToMap(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}

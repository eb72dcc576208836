/*
 * Names only the invite-status endpoint; its method and parameters are inherited unchanged from
 * AbstractServiceRequest.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

/**
 * 查询我的邀请状态的Request对象, 无参数
 */
public class InviteStatusRequest extends AbstractServiceRequest {

	@Override
	public String getURL() {
		return HttpConstants.API_URL_ACTIVE_INVITESTATUS;
	}
}

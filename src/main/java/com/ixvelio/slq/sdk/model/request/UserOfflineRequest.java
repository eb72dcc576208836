/*
 * Describes a GET to the user-offline endpoint with no parameters of its own; verfiyParams always
 * passes because there is nothing to check.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

public class UserOfflineRequest extends AbstractServiceRequest {

	@Override
	public boolean verfiyParams() {
		return true;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_USER_OFFLINE;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
}

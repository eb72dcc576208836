/*
 * Requests user info; only the URL is set here, and everything else is inherited.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

public class QueryUserInfoRequest extends AbstractServiceRequest {

	@Override
	public String getURL() {
		return HttpConstants.API_URL_USER_GETINFO;
	}
	
}

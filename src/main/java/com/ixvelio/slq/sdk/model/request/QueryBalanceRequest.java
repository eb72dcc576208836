/*
 * Asks for the account balance with a bare POST to the funds balance URL; it adds no parameters of
 * its own and verfiyParams always passes.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

/**
 * 查询余额的Request对象
 * 
 */
public class QueryBalanceRequest extends AbstractServiceRequest {
	public QueryBalanceRequest() {
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_FUNDS_BALANCE;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public boolean verfiyParams() {
		return true;
	}
}

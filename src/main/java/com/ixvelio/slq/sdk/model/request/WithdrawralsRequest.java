/*
 * Sends a withdrawal by POST with a single amount parameter, which is the Long passed to
 * setAmount.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现的Request对象
 */
public class WithdrawralsRequest extends AbstractServiceRequest {

	private static final String PARAM_AMOUNT = "amount";

	private Long amount;

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_FUNDS_WITHDRAW;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// No range check happens here: a zero, negative or null amount is put into the map
		// unchanged.
		params.put(PARAM_AMOUNT, amount);
		return params;
	}
}

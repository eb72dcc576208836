/*
 * Queries the user's bank card; it only supplies the URL and leaves method, parameters and checks
 * to the base request.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

/**
 *查询银行卡的Request对象
 * 
 */
public class QueryCardRequest extends AbstractServiceRequest {

	
	public QueryCardRequest(){
	}
	
	@Override
	public String getURL() {
		return HttpConstants.API_URL_BANKCARD_MYCARD;
	}

}

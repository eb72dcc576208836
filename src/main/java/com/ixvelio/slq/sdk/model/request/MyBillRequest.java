/*
 * Describes a paged request to the my-bill endpoint whose three parameters are primitives, so any
 * not set are sent as 0; verfiyParams is not overridden here.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class MyBillRequest extends AbstractServiceRequest
{
	private double index;
	private int fetchType;
	private int pageSize;
	
	public void setIndex(double index)
	{
		this.index = index;
	}

	public void setFetchType(int fetchType)
	{
		this.fetchType = fetchType;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_BILL_MYBILL;
	}
	
	@Override
	public Map<String, Object> getParams()
	{
		Map<String, Object> params = new HashMap<String,Object>();
		
		// Each value is autoboxed on insertion: setIndex(5) stores a Double 5.0 under "index",
		// while fetchType stays a raw int rather than a FetchDataType code.
		params.put("index", index);
		params.put("fetchType", fetchType);
		params.put("pageSize", pageSize);
		return params;
	}
}

/*
 * Describes a request to the get-apply-dating endpoint carrying one datingId parameter, which
 * verfiyParams requires to be non-null and non-empty. No getMethod override appears, so the HTTP
 * method is whatever AbstractServiceRequest supplies.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class GetDatingApplyRequest extends AbstractServiceRequest
{
	private static final String PARAM_DATINGID="datingId";
	private String datingId;
	
	public String getDatingId()
	{
		return datingId;
	}
	public void setDatingId(String datingId)
	{
		this.datingId = datingId;
	}
	@Override
	public boolean verfiyParams()
	{
		if(TextUtils.isEmpty(datingId))
		{
			return false;
		}
		return true;
	}
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_GETAPPLY_DATING;
	}
	@Override
	public Map<String, Object> getParams()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_DATINGID, datingId);
		return params;
	}

}

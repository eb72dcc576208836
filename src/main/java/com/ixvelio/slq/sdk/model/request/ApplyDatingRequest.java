/*
 * Describes a POST to the apply-dating endpoint carrying a single datingId parameter. verfiyParams
 * fails for a null or zero-length datingId; with no getter, the id is read only by getParams and
 * verfiyParams.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class ApplyDatingRequest extends AbstractServiceRequest
{
	private static final String PARAM_DATINGID = "datingId";
	private String datingId;

	public void setDatingId(String datingId)
	{
		this.datingId = datingId;
	}

	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_APPLY_DATING;
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_DATINGID, datingId);
		return params;
	}

	@Override
	public boolean verfiyParams()
	{
		if (TextUtils.isEmpty(datingId))
		{
			return false;
		}
		return true;
	}
}

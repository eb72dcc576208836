/*
 * Describes a POST to the relation-invite endpoint that sends a list of user ids under the key
 * "refUids". The list object itself goes into the map, not a joined string.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteUserRequest extends AbstractServiceRequest
{
	private static final String PARAM_REFUIDS = "refUids";
	private List<String> refUids;

	/**
	 * Keeps the caller's list reference, so later changes to that list are sent too; verfiyParams
	 * accepts a null or empty list.
	 */
	public void setRefUid(List<String> refUid)
	{
		this.refUids = refUid;
	}

	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_RELATION_INVITE;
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
		params.put(PARAM_REFUIDS, refUids);
		return params;
	}

	@Override
	public boolean verfiyParams()
	{

		return true;
	}
}

/*
 * Describes a POST to the deal-dating endpoint with three parameters: datingId, applyUid and
 * status, the last sent as the ApplyState's type code rather than the enum itself.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.common.enums.ApplyState;
import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class DealDatingRequest extends AbstractServiceRequest
{
	private String applyUid;
	private String datingId;
	private ApplyState status;
	public String getDatingId() {
		return datingId;
	}
	public void setDatingId(String datingId) {
		this.datingId = datingId;
	}
	public String getApplyUid() {
		return applyUid;
	}
	public void setApplyUid(String applyUid) {
		this.applyUid = applyUid;
	}
	public ApplyState getStatus() {
		return status;
	}
	public void setStatus(ApplyState status) {
		this.status = status;
	}
	/**
	 * All three are required: a null or zero-length id, or a null status, makes the request
	 * invalid.
	 */
	@Override
	public boolean verfiyParams()
	{
		if(TextUtils.isEmpty(datingId) || TextUtils.isEmpty(applyUid) || status==null)
		{
			return false;
		}
		return true;
	}
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_DEAL_DATING;
	}
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}
	/**
	 * Dereferences status without a check, so it throws NullPointerException if called before
	 * setStatus; run verfiyParams first.
	 */
	@Override
	public Map<String, Object> getParams()
	{
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("datingId",datingId);
		params.put("applyUid",applyUid);
		params.put("status",status.getTypeCode());
		return params;
	}

}

/*
 * Describes a request to the get-user-setting endpoint. The setting type is sent as its
 * getTypeNum() value under the key "notifyType", not under a key named after the setting, and
 * refUid goes alongside it.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.UserSettingType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class GetUsersettingRequest extends AbstractServiceRequest
{
	private static final String PARAM_NOTIFYTYPE = "notifyType";
	private static final String PARAM_REFUID = "refUid";
	private UserSettingType mSettingType;
	private String refUid;

	public String getRefUid() {
		return refUid;
	}

	public void setRefUid(String refUid) {
		this.refUid = refUid;
	}

	public UserSettingType getSettingType() {
		return mSettingType;
	}

	public void setSettingType(UserSettingType settingType) {
		this.mSettingType = settingType;
	}

	@Override
	public boolean verfiyParams()
	{
		// Only the setting type is required; refUid may stay null and is then put into the map as
		// a null value.
		return mSettingType!=null;
	}
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_GET_USERSETTING;
	}

	@Override
	public Map<String, Object> getParams()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_NOTIFYTYPE, mSettingType.getTypeNum());
		params.put(PARAM_REFUID, refUid);
		return params;
	}

}

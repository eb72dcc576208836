/*
 * Describes a POST to the modify-user endpoint whose parameters are the fields of a UserInfoDTO
 * flattened by BeanToMapUtil.convertBeanToMap; verfiyParams only requires the DTO to be set.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class ModifyUserRequest extends AbstractServiceRequest
{
	private UserInfoDTO userInfo;
	public void setUserInfo(UserInfoDTO userInfo)
	{
		this.userInfo = userInfo;
	}
	
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_MODIFY_USER;
	}
	
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}
	
	@Override
	public Map<String, Object> getParams()
	{
		// If the conversion throws, the stack trace is printed and this empty map is returned,
		// unlike the file-upload requests, which return null.
		Map<String, Object> params = new HashMap<String,Object>();
		try
		{
			params = BeanToMapUtil.convertBeanToMap(userInfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return params;
		
	}
	@Override
	public boolean verfiyParams()
	{
		return userInfo!=null;
	}
}

/*
 * Describes a multipart POST to the authentication-apply endpoint: the AuthenticationDTO is
 * flattened into form parameters by BeanToMapUtil and the file at filePath is sent under the part
 * name "file". verfiyParams rejects a null DTO and also defers to the base class's
 * existUploadFiles check.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.AuthenticationDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class ApplyAuthenRequest extends AbstractServiceRequest
{
	private AuthenticationDTO mAuthen;
	private String filePath;

	public AuthenticationDTO getAuthen()
	{
		return mAuthen;
	}

	public void setAuthen(AuthenticationDTO authen)
	{
		this.mAuthen = authen;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public ApplyAuthenRequest()
	{
		
	}
	
	@Override
	public boolean verfiyParams()
	{
		if (!super.existUploadFiles() || mAuthen == null)
		{
			return false;
		}
		return true;
	}

	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_AUTHENTICATION_APPLY;
	}
	

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams()
	{
		// If the bean conversion throws, the stack trace is printed and null is returned in place
		// of a map, so callers must handle a null parameter map.
		Map<String, Object> map = null;
		try
		{
			map = new HashMap<String, Object>();
			map = BeanToMapUtil.convertBeanToMap(mAuthen);
		} catch (Exception e)
		{
			e.printStackTrace();
			map = null;
		}
		return map;
		
	}

	@Override
	public Map<String, String> getHeaders()
	{
		// Removes Content-Type from the map the base class returns, so that map must accept
		// removal; remove on an unmodifiable map throws UnsupportedOperationException.
		Map<String,String> headers = super.getHeaders();
		headers.remove("Content-Type");
		return headers;
	}
	@Override
	public Map<String, String> getUploadFiles()
	{
		Map<String, String> uploadFilesMap = new HashMap<String, String>();
		uploadFilesMap.put("file", filePath);
		return uploadFilesMap;
	}
}

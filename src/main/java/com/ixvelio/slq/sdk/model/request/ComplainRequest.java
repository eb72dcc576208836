/*
 * Describes a multipart POST to the feedback-complain endpoint, built the same way as
 * ApplyAuthenRequest: the ComplainDTO becomes form parameters through BeanToMapUtil and filePath
 * is sent under the part name "file".
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.ComplainDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class ComplainRequest extends AbstractServiceRequest
{
	private ComplainDTO mComplain;
	private String filePath;

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public ComplainDTO getComplain()
	{
		return mComplain;
	}

	public void setComplain(ComplainDTO complain)
	{
		this.mComplain = complain;
	}


	/**
	 * Always reports valid, so a null complaint or file path is not caught here.
	 */
	@Override
	public boolean verfiyParams()
	{
		return true;
	}
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_FEEDBACK_COMPLAIN;
	}
	
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams()
	{
		// Returns null rather than a map when the conversion throws, after printing the stack
		// trace.
		Map<String, Object> map = null;
		try
		{
			map = new HashMap<String, Object>();
			map = BeanToMapUtil.convertBeanToMap(mComplain);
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
		// Strips Content-Type from the base headers, which requires the returned map to accept
		// removal.
		Map<String,String> headers = super.getHeaders();
		headers.remove("Content-Type");
		return headers;
	}
	@Override
	public Map<String, String> getUploadFiles()
	{
		// A null filePath still produces a "file" entry, holding a null value.
		Map<String, String> uploadFilesMap = new HashMap<String, String>();
		uploadFilesMap.put("file", filePath);
		return uploadFilesMap;
	}
}

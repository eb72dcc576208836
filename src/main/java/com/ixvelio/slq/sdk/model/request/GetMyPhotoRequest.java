/*
 * Describes a paged request to the room my-photo endpoint for the user given by UID. The caller
 * sets a starting index, a FetchDataType and a page size; getParams sends the fetch type as its
 * type code and the rest as given. verfiyParams only checks that all four are non-null, so an
 * empty UID passes.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class GetMyPhotoRequest extends AbstractServiceRequest
{
	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";
	private static final String PARAM_UID = "uid";
	/**
	 * Upper-case field name; it is set through setUID and sent under the key "uid".
	 */
	private String UID;
	private Long index;
	private FetchDataType fetchType;
	private Integer pageSize;
	
	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public Long getIndex() {
		return index;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	public FetchDataType getFetchType() {
		return fetchType;
	}

	public void setFetchType(FetchDataType fetchType) {
		this.fetchType = fetchType;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public boolean verfiyParams() {
		if(index==null || fetchType==null || pageSize==null || UID==null){
			return false;
		}
		return true;
	}
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_ROOM_MYPHOTO;
	}

	@Override
	public Map<String, Object> getParams()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_INDEX, index);
		// fetchType is dereferenced here, so calling getParams before a successful verfiyParams
		// can throw NullPointerException.
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		params.put(PARAM_UID, UID);
		return params;
	}

}

/*
 * Builds the query for the dates one user has published. uid picks the user, and index, fetch type
 * and page size page through the list as in the follow-list request, though here the fields are
 * declared in this class rather than inherited.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户已发布约会的Request对象
 */
public class RoomDatingRequest extends AbstractServiceRequest {

	private static final String PARAM_UID = "uid";
	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";

	private String uid;
	private Long index;
	private FetchDataType fetchType;
	private Integer pageSize;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	public void setFetchType(FetchDataType fetchType) {
		this.fetchType = fetchType;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_ROOM_USERDATING;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_UID, uid);
		params.put(PARAM_INDEX, index);
		// fetchType must be set before getParams, because its type code is read here. uid, index
		// and pageSize go in unchanged and are null if never set.
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		return params;
	}
}

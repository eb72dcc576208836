package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询金主榜的Request对象; index为已加载的条数(偏移量)
 */
public class QueryManTopRequest extends AbstractServiceRequest {

	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";

	private Long index;
	private FetchDataType fetchType;
	private Integer pageSize;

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
		return HttpConstants.API_URL_TOPLIST_MANTOP;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_INDEX, index);
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		return params;
	}
}

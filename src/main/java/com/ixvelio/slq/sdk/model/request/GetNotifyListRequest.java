/*
 * Describes a paged request to the notify-list endpoint built from an index, a fetch type, a page
 * size and a NotifyType. The fetch type is sent as its getTypeCode() value and the notify type as
 * its getCode() value, two differently named accessors on the two enums. verfiyParams rejects a
 * null in any of the four fields.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.core.notify.enums.NotifyType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class GetNotifyListRequest extends AbstractServiceRequest
{
	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";
	private static final String PARAM_NOTIFYTYPE = "notifyType";
	private Long index;
	private FetchDataType fetchType;
	private Integer pageSize;
	private NotifyType notifyType;

	public NotifyType getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(NotifyType notifyType) {
		this.notifyType = notifyType;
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
		// Unlike GetMyPhotoRequest there is no uid here; the notify type is the fourth required
		// value.
		if(notifyType==null || index==null || fetchType==null || pageSize==null){
			return false;
		}
		return true;
	}
	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_NOTIFY_LIST;
	}

	@Override
	public Map<String, Object> getParams()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// Index and page size go in as boxed values; the fetch type line below throws
		// NullPointerException if fetchType is null, so verfiyParams must pass first.
		params.put(PARAM_INDEX, index);
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		// The notify type's code, when one is set.
		if (notifyType != null) {
			params.put(PARAM_NOTIFYTYPE, notifyType.getCode());
		}
		return params;
	}

}

/*
 * Pages through feedback entries of one type. Callers set the type, a start index, a fetch
 * direction and a page size. getParams sends the two enums as type codes alongside the index and
 * page size. verfiyParams requires the type, index and fetch type, but not pageSize.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.FeedbackType;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * queryFeedback的Request对象
 *
 */
public class QueryFeedbackRequest extends AbstractServiceRequest {

	private static final String PARAM_FEEDBACKTYPE = "feedbackType";
	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";

	private FeedbackType feedbackType;
	/**
	 * Paging start position, sent as given; it is boxed, so null means unset.
	 */
	private Long index;
	private FetchDataType fetchType;
	private Integer pageSize;

	public FeedbackType getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(FeedbackType feedbackType) {
		this.feedbackType = feedbackType;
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
		// 参数检查
		return feedbackType != null && index != null && fetchType != null;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_FEEDBACK_QUERY;
	}


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both enums are dereferenced without a null check, so this needs the non-null state that
		// verfiyParams tests. A null pageSize is put as a null value.
		params.put(PARAM_FEEDBACKTYPE, feedbackType.getTypeCode());
		params.put(PARAM_INDEX, index);
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		return params;
	}

}

/*
 * Searches users by keyword, one page at a time. Callers set the keyword, start index, fetch
 * direction and page size, and getParams sends them with the fetch type as its code. verfiyParams
 * requires all four, with the keyword non-null and non-empty.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户的Request对象
 *
 */

public class QueryUserRequest extends AbstractServiceRequest {

	/**
	 * The keyword goes out under the "keyboard" key, matching the field name.
	 */
	private static final String PARAM_KEYBOARD = "keyboard";
	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";

	private String keyboard;		// 关键字
	private Long index;		// 索引
	private FetchDataType fetchType;		// 抓取方式
	private Integer pageSize;		// 每一页的个数

	public String getKeyboard() {
		return keyboard;
	}

	public void setKeyboard(String keyboard) {
		this.keyboard = keyboard;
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
		// A blank but non-empty keyword such as " " passes, since TextUtils.isEmpty checks only
		// for null and zero length.
		return !TextUtils.isEmpty( keyboard )  && index != null && fetchType !=null
				&& pageSize != null;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_USER_QUERY;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_KEYBOARD, keyboard);
		params.put(PARAM_INDEX, index);
		// Dereferences fetchType, so a null one throws here; verfiyParams rejects that state
		// beforehand when it is called first.
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		return params;
	}
}

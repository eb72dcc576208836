/*
 * Pages through one user's album photos. Callers set the owner uid, a start id, the fetch
 * direction, the page size and homePage. getParams sends all five, with the fetch type as its
 * code. verfiyParams needs a non-empty uid, an index, a fetch type and a page size; homePage is
 * not checked.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人相册服务的Request对象
 *
 */
public class RoomPhotoRequest extends AbstractServiceRequest {

	private static final String PARAM_UID = "uid";
	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";
	private static final String PARAM_HOMEPAGE = "homePage";

	private String uid; // 用户ID
	private Long index; // 分页起始ID
	private FetchDataType fetchType; // 获取方式
	private Integer pageSize; // 条数
	/**
	 * Primitive int, so it is always sent, as 0 if setHomePage was never called.
	 */
	private int homePage;

	public void setHomePage(int homePage) {
		this.homePage = homePage;
	}

	public int getHomePage() {
		return homePage;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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
	public String getURL() {
		return HttpConstants.API_URL_ROOM_USERPHOTO;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_UID, uid);
		params.put(PARAM_INDEX, index);
		// Needs fetchType set, which verfiyParams checks; index and pageSize are put boxed and can
		// be null only if verification was skipped.
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		params.put(PARAM_HOMEPAGE, homePage);
		return params;
	}

	@Override
	public boolean verfiyParams() {
		// 参数检查
		return !TextUtils.isEmpty(uid) && index != null && fetchType != null
				&& pageSize != null;
	}
}

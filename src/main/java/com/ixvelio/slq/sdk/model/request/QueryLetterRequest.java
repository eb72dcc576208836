/*
 * Pages through letters for a recipient, optionally narrowed by the dating's publisher, applicant
 * and id. getParams sends all seven values, with the fetch type as its code. verfiyParams requires
 * a non-empty toUid, an index, a fetch type and a page size. The three dating ids may stay unset,
 * and they are then put as null.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * queryLetter的Request对象
 *
 */
public class QueryLetterRequest extends AbstractServiceRequest {

	private static final String PARAM_INDEX = "index";
	private static final String PARAM_FETCHTYPE = "fetchType";
	private static final String PARAM_PAGESIZE = "pageSize";
	private static final String PARAM_APPLYUID = "applyUid";
	private static final String PARAM_REFUID = "refUid";
	private static final String PARAM_REFID = "refId";
	private static final String PARAM_TOUID = "toUid";

	/**
	 * The field is refUID while the parameter key is "refUid", so the getter and setter names
	 * differ in case from the name that is sent.
	 */
	private String refUID; //约会发布者的UID
	private String applyUid;//约会报名者的UID
	private String refID; //约会的ID
	private String toUid; //保险盒信件的接受者
	private Long index;
	private FetchDataType fetchType;
	private Integer pageSize;

	public void setRefUID(String refUID) {
		this.refUID = refUID;
	}

	public String getRefUID() {
		return refUID;
	}

	public void setApplyUid(String applyUid) {
		this.applyUid = applyUid;
	}

	public String getApplyUid() {
		return applyUid;
	}

	public void setRefID(String refID) {
		this.refID = refID;
	}

	public String getRefID() {
		return refID;
	}

	public String getToUid() {
		return toUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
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
		return HttpConstants.API_URL_QUERY_LETTER;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_TOUID, toUid);
		params.put(PARAM_INDEX, index);
		// fetchType is dereferenced, so this needs a set fetch type, which verfiyParams checks;
		// index and pageSize pass through boxed and may be null here.
		params.put(PARAM_FETCHTYPE, fetchType.getTypeCode());
		params.put(PARAM_PAGESIZE, pageSize);
		params.put(PARAM_APPLYUID, applyUid);
		params.put(PARAM_REFUID, refUID);
		params.put(PARAM_REFID, refID);
		return params;
	}

	@Override
	public boolean verfiyParams() {
		// 参数检查
		return !TextUtils.isEmpty( toUid )  && index != null && fetchType !=null
				&& pageSize != null;
	}
}

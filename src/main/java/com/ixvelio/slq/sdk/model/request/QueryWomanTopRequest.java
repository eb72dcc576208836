/*
 * Sends the same index, fetch type and page size as the follow-list request, only to the endpoint
 * returned by getURL.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.utils.HttpConstants;

/**
 * 查询女神榜的Request对象; index为已加载的条数(偏移量), 参数与关注列表相同
 */
public class QueryWomanTopRequest extends QueryFollowRequest {

	@Override
	public String getURL() {
		return HttpConstants.API_URL_TOPLIST_WOMANTOP;
	}
}

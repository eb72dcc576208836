/*
 * Carries the arguments for the room photo-state query, which fetches visitor profile data for one
 * photo. The class has setters only, and getParams copies all nine fields into a POST parameter
 * map under their own field names. verfiyParams returns true, so nothing is checked here.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间页面状态服务（获取访客画像信息）的Request对象
 *
 */
public class PhotostateRequest extends AbstractServiceRequest {

	private String fromUid;	// 访问者UID
	private String uid;		// 博主UID
	private Long imageId;		// 照片ID
	private String uuid;			// 请求的UUID
	private Integer power;			// 照片的等级
	/**
	 * The four primitive fields from here down default to 0, or 0.0 for index, so they are sent
	 * with those values when never set. The boxed imageId and power instead go out as null.
	 */
	private int homePage;		// 上次的第几页
	private double index;		// 分页起起始位置
	private int fetchType;		// 获取方式
	private int pageSize;		// 当前页的访客个数

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setPower(Integer power) {
		this.power = power;
	}
	public void setHomePage(int homePage) {
		this.homePage = homePage;
	}
	public void setIndex(double index) {
		this.index = index;
	}
	public void setFetchType(int fetchType) {
		this.fetchType = fetchType;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}


	@Override
	public String getURL() {
		return HttpConstants.API_URL_ROOM_PHOTOSTATE;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fromUid", fromUid);
		params.put("uid", uid);
		params.put("imageId", imageId);
		params.put("uuid", uuid);
		params.put("power", power);
		params.put("homePage", homePage);
		// index is a double, so it is boxed to Double here, while the other paging requests in
		// this package send a Long index.
		params.put("index", index);
		params.put("fetchType", fetchType);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	public boolean verfiyParams() {
		return true;
	}

}

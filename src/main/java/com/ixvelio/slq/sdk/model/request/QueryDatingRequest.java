/*
 * Posts a page of nearby-dating criteria: page number and size, coordinates, region names and an
 * optional sex filter. Each is set by its own setter and sent under the key constants below.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询附近约会的Request对象; 未设置的条件(如性别)为null, 不发送
 */
public class QueryDatingRequest extends AbstractServiceRequest {

	private static final String PARAM_PAGENUB = "pageNub";
	private static final String PARAM_LATITUDE = "latitude";
	private static final String PARAM_LONGITUDE = "longitude";
	private static final String PARAM_PROVINCE = "province";
	private static final String PARAM_CITY = "city";
	private static final String PARAM_THOROUGHFARE = "thoroughfare";
	private static final String PARAM_SEX = "sex";
	private static final String PARAM_PAGESIZE = "pageSize";

	private Integer pageNub;
	/**
	 * Primitive doubles, so a request whose coordinates were never set sends 0.0 for both.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The field is named provinces but is sent under the key "province".
	 */
	private String provinces;
	private String city;
	private String thoroughfare;
	/**
	 * Boxed, so leaving it unset puts null rather than a sex code.
	 */
	private Integer sex;
	private Integer pageSize;

	public void setPageNub(Integer pageNub) {
		this.pageNub = pageNub;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setThoroughfare(String thoroughfare) {
		this.thoroughfare = thoroughfare;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_QUERY_DATING;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		// A fresh map on each call, with all eight keys present; boxed fields left unset go in as
		// null values, for example pageNub and pageSize when they were never set.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_PAGENUB, pageNub);
		params.put(PARAM_LATITUDE, latitude);
		params.put(PARAM_LONGITUDE, longitude);
		params.put(PARAM_PROVINCE, provinces);
		params.put(PARAM_CITY, city);
		params.put(PARAM_THOROUGHFARE, thoroughfare);
		params.put(PARAM_SEX, sex);
		params.put(PARAM_PAGESIZE, pageSize);
		return params;
	}
}

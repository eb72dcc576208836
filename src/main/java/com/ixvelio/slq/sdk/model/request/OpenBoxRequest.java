/*
 * Builds the POST request that opens a message box for a dating entry. Callers fill the five
 * fields through setters, and the HTTP layer then reads getURL, getMethod and getParams to send
 * it. getParams turns the fields into a flat name-to-value map and converts the box type enum to
 * its type code. verfiyParams accepts any state, so no field is required before sending.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.MessageBoxType;
import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 拆信（开宝箱）的Request对象
 *
 */
public class OpenBoxRequest extends AbstractServiceRequest {
	
	private static final String PARAM_DATINGID = "datingId";
	private static final String PARAM_SERVICEID = "serviceId";
	private static final String PARAM_REFUID = "refUid";
	private static final String PARAM_APPLYUID = "applyUid";
	private static final String PARAM_MESSAGEBOXTYPE = "messageBoxType";

	
	private String datingId;// 约会ID
	private String serviceId; // 服务ID
	private String refUid; //	使用者UID
	private String applyUid; //	报名者UID
	/**
	 * Kept as the enum; only its type code goes into the parameters, and only when it is set.
	 */
	private MessageBoxType messageBoxType;//消息箱类型
	
	
	public  OpenBoxRequest(){
	}
	
	public String getRefUid() {
		return refUid;
	}

	public void setRefUid(String refUid) {
		this.refUid = refUid;
	}

	public String getApplyUid() {
		return applyUid;
	}

	public void setApplyUid(String applyUid) {
		this.applyUid = applyUid;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	
	public MessageBoxType getMessageBoxType() {
		return messageBoxType;
	}

	public void setMessageBoxType(MessageBoxType messageBoxType) {
		this.messageBoxType = messageBoxType;
	}

	public String getDatingId() {
		return datingId;
	}

	public void setDatingId(String datingId) {
		this.datingId = datingId;
	}

	
	@Override
	public boolean verfiyParams() {
		return true;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_LETTER_OPENBOX;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null box type leaves the messageBoxType key out entirely. The four string ids below
		// are put even when null, so the map then holds those keys with null values.
		if ( messageBoxType != null ) {
			params.put(PARAM_MESSAGEBOXTYPE, messageBoxType.getTypeCode());
		}
		params.put(PARAM_DATINGID, datingId);
		params.put(PARAM_REFUID, refUid);
		params.put(PARAM_SERVICEID, serviceId);
		params.put(PARAM_APPLYUID, applyUid);
		
		return params;
	}



}

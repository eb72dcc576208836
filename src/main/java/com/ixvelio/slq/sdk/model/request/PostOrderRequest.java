/*
 * Builds the POST request that creates a payment order. Setters fill the payer and reference ids,
 * the amount and two enums. getParams maps them to parameter names and turns OrderType and
 * PayPlatform into their codes. verfiyParams accepts any state, so an order with unset fields is
 * not rejected here.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.OrderType;
import com.ixvelio.slq.common.enums.PayPlatform;
import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表订单（微信订单）的Request对象
 * 
 */
public class PostOrderRequest extends AbstractServiceRequest {
	
	private static final String PARAM_APPLYUID = "applyUid";
	private static final String PARAM_REFUID = "refUid";
	private static final String PARAM_AMOUNT = "amount";
	private static final String PARAM_REFID = "refId";
	private static final String PARAM_PAYORDERTYPE = "payOrderType";
	private static final String PARAM_PAYPLATFORM = "payPlatform";
	
	private String applyUid;
	private String refUid;
	/**
	 * Boxed Long, so an unset amount goes into the map as a null value, not as 0.
	 */
	private Long amount;
	private String refId;
	private OrderType payOrderType;
	private PayPlatform payPlatform;
	
	
	public PostOrderRequest() {
		
	}
	
	public OrderType getPayOrderType() {
		return payOrderType;
	}

	public void setPayOrderType(OrderType payOrderType) {
		this.payOrderType = payOrderType;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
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

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	
	
	public PayPlatform getPayPlatform() {
		return payPlatform;
	}

	public void setPayPlatform(PayPlatform payPlatform) {
		this.payPlatform = payPlatform;
	}

	@Override
	public boolean verfiyParams() {
		return true;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_ORDER_POSTORDER;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Each enum is added by its code only when set, so a null payOrderType or payPlatform
		// omits that key. The three ids and the amount are always put, possibly as null.
		if ( payOrderType != null ) {
			params.put(PARAM_PAYORDERTYPE, payOrderType.getCode());
		}
		params.put(PARAM_REFID, refId);
		params.put(PARAM_REFUID, refUid);
		params.put(PARAM_APPLYUID, applyUid);
		// The amount is sent exactly as given, with no range check; for example, setAmount(100L)
		// puts 100 under "amount".
		params.put(PARAM_AMOUNT, amount);
		if( payPlatform != null ){
			params.put(PARAM_PAYPLATFORM, payPlatform.getCode());
		}

		return params;
	}

}

/*
 * Posts five bank card fields to the card-binding endpoint; each is set through its own setter and
 * sent under the key in the constants below.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡的Request对象
 */
public class BindCardRequest extends AbstractServiceRequest {

	/**
	 * These strings are the keys sent on the wire; changing one changes what the server receives.
	 */
	private static final String PARAM_CARDNO = "cardNo";
	private static final String PARAM_BANKNAME = "bankName";
	/**
	 * openingBank and province have no matching field in BankCardDTO.
	 */
	private static final String PARAM_OPENINGBANK = "openingBank";
	private static final String PARAM_PROVINCE = "province";
	private static final String PARAM_REALNAME = "realName";

	private String cardNo;
	private String bankName;
	private String openingBank;
	private String province;
	private String realName;

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setOpeningBank(String openingBank) {
		this.openingBank = openingBank;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_BANKCARD_BIND;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		// Built fresh on each call from the current fields, so setters called after getParams
		// don't affect a map already returned; any field left unset is put as null.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_CARDNO, cardNo);
		params.put(PARAM_BANKNAME, bankName);
		params.put(PARAM_OPENINGBANK, openingBank);
		params.put(PARAM_PROVINCE, province);
		params.put(PARAM_REALNAME, realName);
		return params;
	}
}

/*
 * Parses a bank card query response. On HTTP 200 it returns a new instance with the body's code
 * and message, and, when that code is "200", fills the bank card and balance from the data object.
 * Each of those two entries is optional and is set only when present. Any other HTTP status or any
 * exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.BankCardDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryCardResponse extends AbstractServiceResponse {

	/**
	 * 银行卡信息
	 */
	private BankCardDTO bankCard;

	/**
	 * 余额
	 */
	private Long balance;
	
	private static final String DATA_BANKCARD = "bankCardKey";
	   
	private static final String DATA_BALANCE = "balance";
	 
	public BankCardDTO getBankCard() {
		return bankCard;
	}

	public void setBankCard(BankCardDTO bankCard) {
		this.bankCard = bankCard;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}
	/*
	 * 查询银行卡结果
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse pRespons) {
		try {
			Log.d("[Order Post]", String.valueOf(pRespons.getStatusLine()
					.getStatusCode()));
			if (pRespons.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(pRespons.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				QueryCardResponse response = new QueryCardResponse();
				JSONObject jsonObj = new JSONObject(strResponse);

				response.setCode(jsonObj.getString(RESPONSE_CODE));
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(jsonObj.getString(RESPONSE_CODE))) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// A missing bankCardKey leaves bankCard null without failing the whole parse.
					if (data.has(DATA_BANKCARD)) {
						response.setBankCard(new Gson().fromJson(data
								.getString(DATA_BANKCARD), BankCardDTO.class));
					}
					if (data.has(DATA_BALANCE)) {
						// getLong accepts a numeric value or numeric text; any other value throws
						// and the method returns null.
						response.setBalance(data.getLong(DATA_BALANCE));
					}

				}
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

}

/*
 * Parses a bill-history reply into a page of BillDTO plus the account balance. For an HTTP 200
 * reply it records the body's code and message. When that code is "200", it reads both billPageKey
 * and balance from the same data object; other codes leave page and balance null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.BillDTO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyBillResponse extends AbstractServiceResponse {
	private static final String TAG = MyBillResponse.class.getSimpleName();
	private static final String DATA_BILLPAGEKEY = "billPageKey";
	private static final String DATA_BALANCE = "balance";
	private Page<BillDTO> page;
	/**
	 * Boxed Long, so it stays null when the body code was not "200".
	 */
	private Long balance;

	public Page<BillDTO> getPage() {
		return page;
	}

	public void setPage(Page<BillDTO> page) {
		this.page = page;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	/**
	 * Returns the key names under which the parser reads the page and balance.
	 */
	public static String getDataBillpagekey() {
		return DATA_BILLPAGEKEY;
	}

	public static String getDataBalance() {
		return DATA_BALANCE;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				MyBillResponse result = new MyBillResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);

				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					// Both fields are required here: a missing page or balance throws, and the
					// whole parse returns null rather than a partial bill.
					JSONObject jsonData = jsonObj
							.getJSONObject(AbstractServiceResponse.RESPONSE_DATA);

					String strBillPage = jsonData.getString(DATA_BILLPAGEKEY);
					// The TypeToken subclass keeps the generic Page<BillDTO> type for Gson, which
					// erasure would otherwise lose.
					Page<BillDTO> p = new Gson().fromJson(strBillPage,
							new TypeToken<Page<BillDTO>>() {
							}.getType());
					result.setPage(p);
					result.setBalance(jsonData.getLong(DATA_BALANCE));
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

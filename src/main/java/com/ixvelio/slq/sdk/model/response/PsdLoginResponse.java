/*
 * Parses a login response. With HTTP status 200 the body's code and message are stored, and when
 * that code is "200" the data object supplies the user info through Gson, the auth key and the
 * balance. A non-200 status, a missing data key, or a balance that is neither "null" nor a whole
 * number ends in the catch and returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PsdLoginResponse extends AbstractServiceResponse {
	/**
	 * 用户信息
	 */
	private UserInfoDTO userInfo;

	/**
	 * 授权码
	 */
	private String authkey;

	/**
	 * 账户余额
	 */
	private Long balance;

	private static final String DATA_USERINFOKEY = "userInfoKey";

	private static final String DATA_AUTHKEY = "authkey";

	private static final String DATA_BALANCE = "balance";

	/**
	 * Text that marks an absent balance, matched against the string read from the data object.
	 */
	private static final String DATA_NULL = "null";

	public UserInfoDTO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoDTO userInfo) {
		this.userInfo = userInfo;
	}

	public String getAuthkey() {
		return authkey;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse pResponse) {
		try {
			if (pResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(
						pResponse.getEntity(), "utf-8");
				// The body carries the auth key, so it is not logged
				PsdLoginResponse response = new PsdLoginResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				response.setCode(resCode);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					response.setUserInfo(new Gson().fromJson(data
							.getString(DATA_USERINFOKEY), UserInfoDTO.class));
					response.setAuthkey(data.getString(DATA_AUTHKEY));
					String balanceText = data.getString(DATA_BALANCE);
					// For example "null" gives 0 and "1500" gives 1500L, while "12.5" makes
					// Long.valueOf throw NumberFormatException, so the method returns null.
					if (DATA_NULL.equals(balanceText)) {
						response.setBalance(0l);
					}else{
						response.setBalance(Long.valueOf(balanceText));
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

/*
 * Parses a login-by-code reply into a new CodeLoginResponse carrying code and message and, on code
 * "200", the auth key and the user record from the data object. Each of the two data entries is
 * read only if present, so either getter may return null even on success. Returns null for a
 * non-200 HTTP status or any exception.
 */
package com.ixvelio.slq.sdk.model.response;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CodeLoginResponse extends AbstractServiceResponse {

	private static final String DATA_NULL = "null";

	private static final String DATA_AUTHKEY = "authkey";

	private static final String DATA_USERINFOKEY = "userInfoKey";

	private String authkey;

	private UserInfoDTO userInfo;

	public String getAuthkey() {
		return authkey;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}

	public UserInfoDTO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoDTO userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {

				// The body carries the auth key, so it is not logged
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				CodeLoginResponse result = new CodeLoginResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// optJSONObject gives null instead of throwing when data is missing; for non-200
				// codes the value is never read.
				JSONObject dataJson = jsonObj.optJSONObject(RESPONSE_DATA);
				if ("200".equals(resCode)) {
					if (dataJson.has(DATA_AUTHKEY)) {
						result.setAuthkey(dataJson.getString(DATA_AUTHKEY));
					}
					if (dataJson.has(DATA_USERINFOKEY)) {

						String strUser = dataJson.getString(DATA_USERINFOKEY);
						// The user entry is handed to Gson as JSON text and mapped onto
						// UserInfoDTO.
						UserInfoDTO user = new Gson().fromJson(strUser, UserInfoDTO.class);
						result.setUserInfo(user);
					}
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

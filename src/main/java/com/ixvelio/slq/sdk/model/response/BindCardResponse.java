/*
 * Turns a bind-card reply into a new BindCardResponse with code and message and, when the code is
 * "200" and data has userInfoKey, the user that Gson decodes into UserInfoDTO. Null comes back on
 * a non-200 HTTP status or any exception.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BindCardResponse extends AbstractServiceResponse {

	private static final String DATA_USERINFO = "userInfoKey";

	private UserInfoDTO userInfo;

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

				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				BindCardResponse result = new BindCardResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// The data object is required for every reply, whatever the code: if it is absent,
				// getJSONObject throws and the catch turns the result into null.
				JSONObject dataJson = jsonObj.getJSONObject(RESPONSE_DATA);
				// A 200 code without userInfoKey still returns a result, with userInfo left null.
				if ("200".equals(resCode) && dataJson.has(DATA_USERINFO)) {
					String strUser = dataJson.getString(DATA_USERINFO);
					UserInfoDTO user = new Gson().fromJson(strUser,
							UserInfoDTO.class);
					result.setUserInfo(user);
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

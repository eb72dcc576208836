/*
 * Parses the reply to a user-info update into the body's code and message. When that code is
 * "200", it also returns the updated user, decoded by Gson from the data object's userInfoKey
 * entry.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 更新用户信息响应
 * 
 * 
 */
public class ModifyUserResponse extends AbstractServiceResponse {
	private static final String DATA_USERINFOKEY = "userInfoKey";
	/**
	 * Null unless the body code was "200".
	 */
	private UserInfoDTO userInfo;

	public UserInfoDTO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoDTO userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * A non-200 HTTP status returns null. So does any exception, such as a "200" body lacking the
	 * data object or the user entry.
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				ModifyUserResponse result = new ModifyUserResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String code = jsonObj.getString(RESPONSE_CODE);

				result.setCode(code);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(code)) {
					// The entry is read as text and passed to Gson, so a malformed user record
					// throws and null is returned.
					String strUserInfo = jsonObj
							.getJSONObject(RESPONSE_DATA).getString(
									DATA_USERINFOKEY);

					result.setUserInfo(new Gson().fromJson(strUserInfo,
							UserInfoDTO.class));
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

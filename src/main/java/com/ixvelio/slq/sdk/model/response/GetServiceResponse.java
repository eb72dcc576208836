/*
 * Parses a reply that carries one user's profile. parseResult keeps the body's code and message
 * for any HTTP 200 reply. When the code is "200", it also decodes the data object's userInfoKey
 * entry into a UserInfoDTO through Gson.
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
 * 获取
 */
public class GetServiceResponse extends AbstractServiceResponse {
	/**
	 * Null unless the body code was "200" and the user entry was decoded.
	 */
	private UserInfoDTO user;

	public UserInfoDTO getUser() {
		return user;
	}

	public void setUser(UserInfoDTO user) {
		this.user = user;
	}

	private static final String DATA_USERINFOKEY = "userInfoKey";

	/**
	 * Creates a new response object instead of filling this one. A non-200 HTTP status or any
	 * caught exception returns null.
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d("[Response Status]", String.valueOf(response
					.getStatusLine().getStatusCode()));

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				GetServiceResponse result = new GetServiceResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);

				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				// The data object is required only with code "200". An error body without it keeps
				// its code and message.
				JSONObject data = jsonObj.optJSONObject(RESPONSE_DATA);
				if ("200".equals(resCode)) {
					String strUserInfo = data.getString(DATA_USERINFOKEY);

					// Gson maps the user text onto the UserInfoDTO fields by field name.
					result.setUser(new Gson().fromJson(strUserInfo,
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

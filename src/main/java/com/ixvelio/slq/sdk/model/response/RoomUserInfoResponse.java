/*
 * Parses a user-room reply that can carry a user profile and an invitation. On HTTP 200 it copies
 * code and message into a new instance. For code "200" it decodes whichever of data.userInfoKey
 * and data.datingKey are present, with Gson. A non-200 status or any parse error returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 用户信息响应
 * 
 */
public class RoomUserInfoResponse extends AbstractServiceResponse {

	private final static String DATA_DATINGKEY = "datingKey";
	private final static String DATA_USERINFOKEY = "userInfoKey";

	/**
	 * Null when the reply lacks datingKey or the code was not "200".
	 */
	private DatingDTO dating;
	/**
	 * Null when the reply lacks userInfoKey or the code was not "200".
	 */
	private UserInfoDTO user;

	public DatingDTO getDating() {
		return dating;
	}

	public void setDating(DatingDTO dating) {
		this.dating = dating;
	}

	public UserInfoDTO getUser() {
		return user;
	}

	public void setUser(UserInfoDTO user) {
		this.user = user;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				RoomUserInfoResponse result = new RoomUserInfoResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// The data object itself must exist on success; if it is missing, the exception
				// makes the method return null.
				if ("200".equals(resCode)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// Each entry is optional. For example, a reply with only userInfoKey gives a
					// user and a null dating.
					if(data.has(DATA_USERINFOKEY)){
						result.setUser(new Gson()
						.fromJson(data.getString(DATA_USERINFOKEY),
								UserInfoDTO.class));
					}
					
					// Decoded separately from the user, so either field can be set without the
					// other.
					if(data.has(DATA_DATINGKEY)){
						result.setDating(new Gson().fromJson(
							data.getString(DATA_DATINGKEY), DatingDTO.class));
					}
				}

				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Printed only; the caller gets null.
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Parses an unfollow reply. On HTTP 200 it copies code and message into a new instance. For code
 * "200" it decodes data.followInfoKey into a FollowDTO with Gson. A non-200 status or any
 * exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 取消关注响应
 * 
 */
public class UnFollowResponse extends AbstractServiceResponse {

	private final static String DATA_FOLLOWINFOKEY = "followInfoKey";

	/**
	 * Set only on success; otherwise getFollow returns null.
	 */
	private FollowDTO mFollow;

	public FollowDTO getFollow() {
		return mFollow;
	}

	public void setFollow(FollowDTO follow) {
		this.mFollow = follow;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				UnFollowResponse result = new UnFollowResponse();
				JSONObject jsonObj = new JSONObject(strResponse);

				String code = jsonObj.getString(RESPONSE_CODE);
				result.setCode(code);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				if ("200".equals(code)) {
					// Both the data object and followInfoKey are required on success. Either one
					// missing ends the method with null.
					String followInfoKey = jsonObj.getJSONObject(RESPONSE_DATA)
							.getString(DATA_FOLLOWINFOKEY);
					result.setFollow(new Gson().fromJson(followInfoKey,
							FollowDTO.class));
				}

				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Printed only; the method then returns null.
			e.printStackTrace();
		}
		return null;
	}

}

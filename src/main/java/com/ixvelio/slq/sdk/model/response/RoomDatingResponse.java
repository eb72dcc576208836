/*
 * Parses an invitation-detail reply. On HTTP 200 it logs the body and copies code and message into
 * a new instance. When the code text is "200", it decodes data.datingKey into a DatingDTO with
 * Gson. A non-200 status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 邀约详情响应
 * 
 */
public class RoomDatingResponse extends AbstractServiceResponse {

	private final static String DATA_DATINGKEY = "datingKey";

	/**
	 * Null unless the reply code was "200" and datingKey parsed.
	 */
	private DatingDTO mDating;

	public DatingDTO getDating() {
		return mDating;
	}

	public void setDating(DatingDTO dating) {
		this.mDating = dating;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				RoomDatingResponse result = new RoomDatingResponse();
				JSONObject jsonObj = new JSONObject(strResponse);

				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				if ("200".equals(resCode)) {
					// The data object and datingKey are both required here. If either is missing,
					// the JSONException is caught and the whole method returns null.
					String dating=jsonObj.getJSONObject(RESPONSE_DATA).getString(DATA_DATINGKEY);
					result.setDating(new Gson().fromJson(dating,DatingDTO.class));
				}

				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Printed only, so the caller sees null.
			e.printStackTrace();
		}
		return null;
	}

}

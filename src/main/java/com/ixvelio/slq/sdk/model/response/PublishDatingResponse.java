/*
 * Parses the response to publishing a dating entry. An HTTP 200 response yields a new instance
 * with the body's code and message, and when that code is "200" Gson decodes the datingKey entry
 * of the data object into a DatingDTO. Any other HTTP status, or any exception such as a missing
 * key, returns null.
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

public class PublishDatingResponse extends AbstractServiceResponse {

	public DatingDTO getDating() {
		return dating;
	}

	public void setDating(DatingDTO dating) {
		this.dating = dating;
	}

	/**
	 * 约会信息
	 */
	private DatingDTO dating;
	
	private static final String DATA_DATINGKEY = "datingKey";

	@Override
	public IServiceResponse parseResult(HttpResponse pResponse) {
		try {
			if (pResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(pResponse
						.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				PublishDatingResponse response = new PublishDatingResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String code = jsonObj.getString(RESPONSE_CODE);
				response.setCode(code);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(code)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// getString hands Gson the nested value as JSON text, which Gson then maps
					// onto DatingDTO.
					response.setDating(new Gson().fromJson(data
							.getString(DATA_DATINGKEY), DatingDTO.class));
				}

				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Parses a paged dating query response. On HTTP 200 a new instance receives the body's code and
 * message, and when that code is "200" Gson decodes the datingPageKey entry of the data object
 * into a Page of DatingDTO. Any other HTTP status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryDatingResponse extends AbstractServiceResponse {

	/**
	 * 约会分页
	 */
	private Page<DatingDTO> page;
	
	private final static String DATA_DATINGPAGEKEY = "datingPageKey";

	public Page<DatingDTO> getPage() {
		return page;
	}

	public void setPage(Page<DatingDTO> page) {
		this.page = page;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse pRespons) {
		try {
			if (pRespons.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(pRespons.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				QueryDatingResponse response = new QueryDatingResponse();
				JSONObject jsonObj = new JSONObject(strResponse);

				String resCode = jsonObj.getString(RESPONSE_CODE);
				response.setCode(resCode);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds DatingDTO items rather than generic maps.
					Page<DatingDTO> p = new Gson().fromJson(data
							.getString(DATA_DATINGPAGEKEY),
							new TypeToken<Page<DatingDTO>>() {
							}.getType());
					response.setPage(p);
				}

				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

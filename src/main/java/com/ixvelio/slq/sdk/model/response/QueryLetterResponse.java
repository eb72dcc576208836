/*
 * Parses a paged letter query response. On HTTP 200 a new instance receives the body's code and
 * message, and when that code is "200" Gson decodes the letterPageKey entry of the data object
 * into a Page of LetterDTO. Any other HTTP status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.LetterDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryLetterResponse extends AbstractServiceResponse {

	/**
	 * 私信分页
	 */
	private Page<LetterDTO> page;
	
	private final static String DATA_LETTERPAGEKEY = "letterPageKey";

	public Page<LetterDTO> getPage() {
		return page;
	}

	public void setPage(Page<LetterDTO> page) {
		this.page = page;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse pResponse) {
		try {
			if (pResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(pResponse
						.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				QueryLetterResponse response = new QueryLetterResponse();
				JSONObject jsonObj = new JSONObject(strResponse);

				String resCode = jsonObj.getString(RESPONSE_CODE);
				response.setCode(resCode);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// A body code other than "200" still returns the instance with page left null, so
				// the code is the value to check before using the page.
				if ("200".equals(resCode)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// The TypeToken keeps the LetterDTO element type for Gson.
					Page<LetterDTO> p = new Gson().fromJson(data
							.getString(DATA_LETTERPAGEKEY),
							new TypeToken<Page<LetterDTO>>() {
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

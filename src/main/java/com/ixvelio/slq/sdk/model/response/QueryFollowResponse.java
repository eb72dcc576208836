/*
 * Parses a paged follow query response. On HTTP 200 a new instance receives the body's code and
 * message, and a body code of "200" adds a Page of FollowDTO that Gson decodes from the
 * followInfoPageKey entry of the data object. Any other HTTP status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryFollowResponse extends AbstractServiceResponse {
	/**
	 * 关注
	 */
	private Page<FollowDTO> page;
	
	private final static String DATA_FOLLOWINFOPAGEKEY = "followInfoPageKey";

	public Page<FollowDTO> getPage() {
		return page;
	}

	public void setPage(Page<FollowDTO> page) {
		this.page = page;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse pRespons) {
		try {
			if (pRespons.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(pRespons.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				QueryFollowResponse response = new QueryFollowResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				response.setCode(resCode);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				
				if ("200".equals(resCode)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// Without the TypeToken the generic type would be erased and the page's items
					// would not be built as FollowDTO instances.
					Page<FollowDTO> p = new Gson().fromJson(data.getString(DATA_FOLLOWINFOPAGEKEY),new TypeToken<Page<FollowDTO>>(){}.getType());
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

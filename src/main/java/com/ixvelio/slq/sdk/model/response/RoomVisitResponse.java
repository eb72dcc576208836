/*
 * Parses a paged visit-list reply into photo entries. It logs the HTTP status and body, and copies
 * code and message into a new instance. For code "200" it decodes data.photoPageKey into a Page of
 * PhotoDTO with Gson. A non-200 status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 足迹列表响应
 * 
 */
public class RoomVisitResponse extends AbstractServiceResponse {

	/**
	 * Holds the same key text the photo-list reply reads, so visit items come back as PhotoDTO.
	 */
	private final static String DATA_PHOTOSPAGEKEY = "photoPageKey";

	// 分页父类
	private Page<PhotoDTO> page;

	public Page<PhotoDTO> getPage() {
		return page;
	}

	public void setPage(Page<PhotoDTO> page) {
		this.page = page;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d("[Response Status]",
					String.valueOf(response.getStatusLine().getStatusCode()));
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				RoomVisitResponse result = new RoomVisitResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// For other codes the instance is returned with a null page.
				if ("200".equals(resCode)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// A missing entry throws, so the method returns null rather than an empty
					// page.
					String photosInfoPageKey = data
							.getString(DATA_PHOTOSPAGEKEY);
					// The anonymous TypeToken keeps Page<PhotoDTO> at runtime for Gson.
					Gson gson = new Gson();
					// 分页集
					Page<PhotoDTO> page = gson.fromJson(photosInfoPageKey,
							new TypeToken<Page<PhotoDTO>>() {
							}.getType());
					result.setPage(page);
				}

				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Printed and swallowed, ending in null.
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Turns an HTTP response into a paged list of photos. parseResult reads the body only when the
 * HTTP status is 200. It copies the body's code and message into a fresh GetMyPhotoResponse, and
 * fills its page only when that body code is the string "200".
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
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetMyPhotoResponse extends AbstractServiceResponse {
	private static final String DATA_PHOTOSPAGEKEY = "photoPageKey";
	private Page<PhotoDTO> page;

	public Page<PhotoDTO> getPage() {
		return page;
	}

	public void setPage(Page<PhotoDTO> page) {
		this.page = page;
	}

	/**
	 * Returns a new object rather than filling this one. A non-200 HTTP status, or any exception
	 * while reading or parsing, yields null.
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
				GetMyPhotoResponse result = new GetMyPhotoResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);

				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					String strPhotoPage = jsonObj.getJSONObject(
							AbstractServiceResponse.RESPONSE_DATA).getString(
							DATA_PHOTOSPAGEKEY);
					// The anonymous TypeToken subclass keeps the full Page<PhotoDTO> type at
					// runtime, so Gson builds PhotoDTO elements instead of generic maps.
					Page<PhotoDTO> p = new Gson().fromJson(strPhotoPage,
							new TypeToken<Page<PhotoDTO>>() {
							}.getType());
					result.setPage(p);
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

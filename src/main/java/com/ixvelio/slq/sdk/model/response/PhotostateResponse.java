/*
 * Parses a reply on a photo's review state into the body's code and message. When that code is
 * "200", it also returns a PhotoDTO decoded from the data object's photoKey entry, if that entry
 * exists.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 查看照片的审核状态
 * 
 * 
 */
public class PhotostateResponse extends AbstractServiceResponse {
	private static final String DATA_PHOTOKEY = "photoKey";
	/**
	 * Null when the code is not "200" or when the photo entry is absent.
	 */
	private PhotoDTO photo;

	public PhotoDTO getPhoto() {
		return photo;
	}

	public void setPhoto(PhotoDTO photo) {
		this.photo = photo;
	}

	/**
	 * The status line is not logged here. A non-200 HTTP status or any exception returns null.
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				PhotostateResponse result = new PhotostateResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);

				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					// Without the data object, a "200" body throws and null is returned. A missing
					// photo entry simply leaves the photo unset.
					JSONObject data = jsonObj
							.getJSONObject(AbstractServiceResponse.RESPONSE_DATA);

					if (data.has(DATA_PHOTOKEY)) {
						result.setPhoto(new Gson().fromJson(
								data.getString(DATA_PHOTOKEY), PhotoDTO.class));
					}
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

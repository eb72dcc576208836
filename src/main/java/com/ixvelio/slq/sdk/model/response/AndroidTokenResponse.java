/*
 * Reads the reply of the token call into a new AndroidTokenResponse carrying only the server code
 * and message; no data payload is read. Returns null when the HTTP status is not 200 or parsing
 * throws.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AndroidTokenResponse extends AbstractServiceResponse {

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {

				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				AndroidTokenResponse result = new AndroidTokenResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				// The code is kept as a string, so callers compare it against "200" rather than a
				// number.
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

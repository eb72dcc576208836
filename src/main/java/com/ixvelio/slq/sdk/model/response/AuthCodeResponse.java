/*
 * Parses an auth-code reply into a new AuthCodeResponse holding only the code and message.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AuthCodeResponse extends AbstractServiceResponse {

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		// Starts as null so a non-200 status falls through to return null without entering the
		// try.
		AuthCodeResponse result = null;

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200) {

			try {
				if (response.getStatusLine().getStatusCode() == 200) {

					String strResponse = EntityUtils.toString(
							response.getEntity(), "utf-8");
					Log.d("[response]", strResponse);
					result = new AuthCodeResponse();

					JSONObject jsonObj = new JSONObject(strResponse);
					result.setCode(jsonObj.getString(RESPONSE_CODE));
					result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reset to null because result may already be assigned before the JSON parse
				// fails; this keeps a half-filled object from being returned.
				result = null;
			}
		}

		return result;
	}
}

/*
 * Parses a reply into a new DealDatingResponse with only the code and message from the UTF-8 JSON
 * body. Any HTTP status other than 200, or any exception while reading or parsing, returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DealDatingResponse extends AbstractServiceResponse{
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			// The status is logged under its own tag before any check, so failed calls appear in
			// the log too.
			Log.d("[DealDatingResponse Status]", String.valueOf(response.getStatusLine().getStatusCode()));
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				DealDatingResponse result = new DealDatingResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				result.setCode(jsonObj.getString(RESPONSE_CODE));
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Parses the reply to a location update, keeping only the code and message. HTTP 200 yields a new
 * filled instance; any other status or a parse error yields null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 更新地址响应
 * 
 */
public class UpdateLocationResponse extends AbstractServiceResponse {
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(),	"utf-8");
				Log.d("[response]", strResponse);
				UpdateLocationResponse result = new UpdateLocationResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				// Both keys are required. If one is absent, the JSONException leads to null.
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

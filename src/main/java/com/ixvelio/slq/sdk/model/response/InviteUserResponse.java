/*
 * Parses a reply about certain users' commission information, but keeps only the body's code and
 * message from a 200 reply. Any other HTTP status, or a parse error, returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 获取某些用户佣金信息
 * 
 * 
 */
public class InviteUserResponse extends AbstractServiceResponse {
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				InviteUserResponse result = new InviteUserResponse();

				JSONObject jsonObj = new JSONObject(strResponse);

				// Both fields are required: if either is absent, getString throws and the result
				// is discarded.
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

/*
 * Parses a reply to an invite-code request, keeping only the body's code and message. No data
 * fields are read, so a success and a failure differ only in that code.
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
 * 邀请码响应对象
 * 
 * 
 */
public class InviteResponse extends AbstractServiceResponse {
	private static final String TAG = InviteResponse.class.getName();

	/**
	 * The status line is not logged here. A non-200 HTTP status or any parse exception returns
	 * null.
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d(TAG, strResponse);
				InviteResponse result = new InviteResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String code = jsonObj.getString(RESPONSE_CODE);

				result.setCode(code);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

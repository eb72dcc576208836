/*
 * Parses the reply to a user-settings change. On HTTP 200 it copies only the code and message into
 * a new instance and returns it. Any other status or any parse error returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**修改用户设置响应
 */
public class SetUsersettingResponse extends AbstractServiceResponse  {
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d("[SetUsersettingResponse Status]",String.valueOf(response.getStatusLine().getStatusCode()));
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(),	"utf-8");
				Log.d("[response]", strResponse);
				SetUsersettingResponse result = new SetUsersettingResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				// A missing code or message key throws, which leads to null instead of a partly
				// filled result.
				result.setCode(jsonObj.getString(RESPONSE_CODE));
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for non-200 statuses and after caught exceptions.
		return null;
	}
}

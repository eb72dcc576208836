/*
 * Reads a user-setting reply and exposes one flag, the notifyKey boolean from the data object. The
 * flag is set only when the body code is "200". For other codes it stays null, so "not returned"
 * can be told apart from false.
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
 * 查询用户的配置
 * 
 * 
 */
public class GetUsersettingResponse extends AbstractServiceResponse {
	private static final String DATA_NOTIFYKEY = "notifyKey";
	private Boolean isEnable;

	public Boolean getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * Null comes back for a non-200 HTTP status, or for any exception, including a notifyKey that
	 * is missing or not a boolean.
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d("[GetUsersettingResponse Status]", String.valueOf(response
					.getStatusLine().getStatusCode()));

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d("[response]", strResponse);
				GetUsersettingResponse result = new GetUsersettingResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
				// value throws.
				if ("200".equals(resCode)) {
					result.setIsEnable(jsonObj.getJSONObject(
							RESPONSE_DATA).getBoolean(
							DATA_NOTIFYKEY));
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Parses a reply to an open-box request into the body's code and message. For code "200" it also
 * returns a SessionDTO decoded from the data object's sessionKey entry, when that entry is
 * present.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.SessionDTO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OpenBoxResponse extends AbstractServiceResponse {
	private static final String DATA_SESSIONKEY ="sessionKey";
	/**
	 * Null for any other code, or when the session entry is absent.
	 */
	private SessionDTO session;

	public SessionDTO getSession() {
		return session;
	}

	public void setSession(SessionDTO session) {
		this.session = session;
	}

	/**
	 * Logs the HTTP status first, then builds a new response. A non-200 status or any exception
	 * returns null.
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
				OpenBoxResponse result = new OpenBoxResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String code = jsonObj.getString(RESPONSE_CODE);

				result.setCode(code);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(code)) {
					// A "200" body must carry the data object, or getJSONObject throws and null is
					// returned. Only the session entry inside it may be missing.
					JSONObject data = jsonObj
							.getJSONObject(AbstractServiceResponse.RESPONSE_DATA);
					
					if (data.has(DATA_SESSIONKEY)) {
						result.setSession(new Gson().fromJson(
								data.getString(DATA_SESSIONKEY),
								SessionDTO.class));						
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

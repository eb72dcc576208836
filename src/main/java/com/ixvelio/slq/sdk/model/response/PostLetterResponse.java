/*
 * Parses the HTTP response to a letter post into code, message and, on success, a LetterDTO. The
 * HTTP status must be 200 and the body's own code must be "200" before the data object is read;
 * otherwise only code and message are set. A non-200 status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.LetterDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PostLetterResponse extends AbstractServiceResponse {
	/**
	 * 私信信息
	 */
	private LetterDTO letter;
	
	private final static String DATA_LETTERKEY = "letterKey";
	
	public LetterDTO getLetter() {
		return letter;
	}

	public void setLetter(LetterDTO letter) {
		this.letter = letter;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse pResponse) {
		try {
			if (pResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(pResponse.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				PostLetterResponse response = new PostLetterResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String code = jsonObj.getString(RESPONSE_CODE);
				response.setCode(code);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// This "200" is the code field inside the JSON body, checked separately from the
				// HTTP status above.
				if ("200".equals(code)) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					response.setLetter(new Gson().fromJson(
							data.getString(DATA_LETTERKEY),LetterDTO.class));
				}

				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

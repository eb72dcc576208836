/*
 * Parses the reply to a recharge order into a fresh response that holds only the body's code and
 * message.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OrderRechargeResponse extends AbstractServiceResponse {

	/**
	 * The HTTP status is logged before it is checked. Anything other than 200, or an exception
	 * while reading the entity or parsing the JSON, returns null.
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
				OrderRechargeResponse result = new OrderRechargeResponse();

				JSONObject jsonObj = new JSONObject(strResponse);

				// A body missing either field throws here, and the method returns null.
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

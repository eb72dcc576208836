/*
 * Parses an order reply into a new GenetradeResponse with the code and message and, on code "200"
 * with a payOrderKey entry, the order that Gson decodes into OrderDTO. A non-200 HTTP status or
 * any exception gives null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.OrderDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GenetradeResponse extends AbstractServiceResponse {

	private static final String DATA_PAYORDERKEY = "payOrderKey";

	private OrderDTO order;

	public OrderDTO getOrder() {
		return order;
	}

	public void setOrder(OrderDTO order) {
		this.order = order;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d("[Order Post]", String.valueOf(response.getStatusLine().getStatusCode()));
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {

				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				GenetradeResponse result = new GenetradeResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				result.setCode(jsonObj.getString(RESPONSE_CODE));
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// Reads the code from the JSON again instead of reusing the stored value; both
				// give the same string.
				if ("200".equals(jsonObj.getString(RESPONSE_CODE))) {

					// Data is required only for a 200 code; if that code arrives without a data
					// object, getJSONObject throws and null is returned.
					JSONObject dataJson = jsonObj.getJSONObject(RESPONSE_DATA);
					if (dataJson.has(DATA_PAYORDERKEY)) {

						String strOrder = dataJson.getString(DATA_PAYORDERKEY);
						OrderDTO payOrder = new Gson().fromJson(strOrder, OrderDTO.class);
						result.setOrder(payOrder);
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

/*
 * Parses the HTTP response to an order submission. With HTTP status 200 it returns a new instance
 * holding the body's code and message, plus an OrderDTO when that code is "200" and the data
 * object has a payOrderKey entry. A non-200 status or any exception returns null.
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

public class PostOrderResponse extends AbstractServiceResponse
{
	private OrderDTO order;
	private final static String DATA_PAYORDERKEY = "payOrderKey";

	public OrderDTO getOrder()
	{
		return order;
	}

	public void setOrder(OrderDTO order)
	{
		this.order = order;
	}

	/*
	 * 提交订单结果
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse pRespons)
	{
		try
		{
			Log.d("[Order Post]", String.valueOf(pRespons.getStatusLine().getStatusCode()));
			if (pRespons.getStatusLine().getStatusCode() == 200)
			{
				String strResponse = EntityUtils.toString(pRespons.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				PostOrderResponse response = new PostOrderResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				response.setCode(jsonObj.getString(RESPONSE_CODE));
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(jsonObj.getString(RESPONSE_CODE)))
				{
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// The key is optional here: without it the order stays null while code and
					// message are still returned, whereas a missing data object throws and yields
					// null.
					if (data.has(DATA_PAYORDERKEY))
					{
						String strOrder = data.getString(DATA_PAYORDERKEY);
						OrderDTO payOrder = new Gson().fromJson(strOrder, OrderDTO.class);
						response.setOrder(payOrder);
					}
				}
				return response;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return null;
	}
}

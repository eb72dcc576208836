/*
 * Parses a balance query response. On HTTP 200 it returns a new instance carrying the body's code
 * and message, and, when that code is "200", the balance read from the data object. Any other HTTP
 * status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryBalanceResponse extends AbstractServiceResponse
{
	/**
	 * Stays null unless the body code is "200".
	 */
	private Long balance;
	
	private static final String DATA_BALANCE = "balance";
	
	private static final String DATA_NULL = "null";
	
	public Long getBalance()
	{
		return balance;
	}

	public void setBalance(Long balance)
	{
		this.balance = balance;
	}

	/*
	 * 查询余额
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse pRespons)
	{
		try
		{
			Log.d("[Balance Status]", String.valueOf(pRespons.getStatusLine().getStatusCode()));
			if (pRespons.getStatusLine().getStatusCode() == 200)
			{
				String strResponse = EntityUtils.toString(pRespons.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				QueryBalanceResponse response = new QueryBalanceResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				response.setCode(resCode);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				
				if ("200".equals(resCode))
				{
					String balanceText = jsonObj.getJSONObject(RESPONSE_DATA).getString(DATA_BALANCE);
					// The balance arrives as text: "null" maps to 0, digits such as "980" map to
					// 980L, and anything else throws and ends in null.
					if(DATA_NULL.equals(balanceText)){
						response.setBalance(0l);
					}else{
						response.setBalance(Long.valueOf(balanceText));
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

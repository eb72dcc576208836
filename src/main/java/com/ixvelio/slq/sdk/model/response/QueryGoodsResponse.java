/*
 * Parses a goods query response. On HTTP 200 it returns a new instance with the body's code and
 * message, and for a body code of "200" a List of GoodsInfoDTO that Gson decodes from the
 * goodsListKey entry of the data object. Any other HTTP status or any exception returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.GoodsInfoDTO;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryGoodsResponse extends AbstractServiceResponse {

	/**
	 * Left null unless the body code is "200"; then it holds whatever list Gson decodes.
	 */
	private List<GoodsInfoDTO> goods;
	
	private final static String DATA_GOODSLISTKEY = "goodsListKey";

	public List<GoodsInfoDTO> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInfoDTO> goods) {
		this.goods = goods;
	}

	/*
	 * 查询商品结果
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse pRespons)
	{
		try
		{
			Log.d("[Response Status]", String.valueOf(pRespons.getStatusLine().getStatusCode()));
			if (pRespons.getStatusLine().getStatusCode() == 200)
			{
				String strResponse = EntityUtils.toString(pRespons.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				QueryGoodsResponse response = new QueryGoodsResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				response.setCode(resCode);
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode))
				{
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					// The TypeToken supplies the full List<GoodsInfoDTO> type, so each element is
					// built as a GoodsInfoDTO.
					List<GoodsInfoDTO> lstGoods = new Gson().fromJson(data.getString(DATA_GOODSLISTKEY),new TypeToken<List<GoodsInfoDTO>>() {}.getType());
					response.setGoods(lstGoods);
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

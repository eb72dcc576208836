/*
 * Lists the goods of one GoodsType. The only parameter is that type's code, and verfiyParams fails
 * while no type is set.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.GoodsType;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询商品（服务）的Request对象
 * 
 */
public class QueryGoodsRequest extends AbstractServiceRequest {

	private static final String PARAM_GOODSTYPE = "goodsType";

	private GoodsType mGoodsType;
	public GoodsType getGoodsType() {
		return mGoodsType;
	}

	public void setGoodsType(GoodsType goodsType) {
		mGoodsType = goodsType;
	}

	@Override
	public boolean verfiyParams() {
		return mGoodsType != null;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_GOODS_QUERY;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Calls getTypeCode on mGoodsType directly, so it needs the type set, which verfiyParams
		// checks; with null it throws a NullPointerException.
		params.put(PARAM_GOODSTYPE, mGoodsType.getTypeCode());
		return params;
	}

}

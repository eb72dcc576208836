/*
 * Parses a WeChat prepay reply. For HTTP 200 the body is read as JSON, and its code and message
 * are copied to a new WeixPrepayResponse. When the code is "200", the weChatPayInfo entry of the
 * data object is deserialized into a WeChatPayInfoDTO. Other statuses or failures give null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.WeChatPayInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WeixPrepayResponse extends AbstractServiceResponse {

	private static final String TAG = WeixPrepayResponse.class.getSimpleName();
	private static final String DATA_WECHATPAYINFO_KEY = "weChatPayInfo";

	private WeChatPayInfoDTO mWeChatPayInfo;

	public WeChatPayInfoDTO getWeChatPayInfo() {
		return mWeChatPayInfo;
	}

	public void setWeChatPayInfo(WeChatPayInfoDTO weChatPayInfo) {
		this.mWeChatPayInfo = weChatPayInfo;
	}

	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d(TAG, "Response Status: "+String.valueOf(response.getStatusLine().getStatusCode()));
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d(TAG, "WeChatPayInfo: "+strResponse);
				WeixPrepayResponse result = new WeixPrepayResponse();
				JSONObject jsonObj = new JSONObject(strResponse);
				String code = jsonObj.getString(RESPONSE_CODE);
				result.setCode(code);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				// With any other code the result is returned without pay info. A data value that
				// is not an object, or that lacks the key, throws and makes the method return
				// null.
				if ("200".equals(code)) {
					String weChatPayInfo = jsonObj.getJSONObject(RESPONSE_DATA).getString(DATA_WECHATPAYINFO_KEY);
					result.setWeChatPayInfo(new Gson().fromJson(weChatPayInfo, WeChatPayInfoDTO.class));
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Parses a notification-list reply into a page of NotifyDTO and the user's total unread count.
 * Both values come from the body's data object, and only when the body code is "200". Otherwise
 * the result carries just the code and message.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.NotifyDTO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 获取消息列表响应对象
 * 
 * 
 */
public class GetNotifyListResponse extends AbstractServiceResponse {
	private static final String DATA_NOTIFYPAGEKEY = "notifyPageKey";
	/**
	 * 获取用户所有未读消息数
	 */
	private static final String ALL_UNREAD_COUNT_KEY = "allUnReadCountKey";
	private Page<NotifyDTO> page;
	/**
	 * Holds the unread count itself, despite the Key suffix. It stays 0 when the body code is not
	 * "200".
	 */
	private int allUnReadCountKey;

	public Page<NotifyDTO> getPage() {
		return page;
	}

	public void setPage(Page<NotifyDTO> page) {
		this.page = page;
	}

	public int getAllUnReadCountKey() {
		return allUnReadCountKey;
	}

	public void setAllUnReadCountKey(int allUnReadCountKey) {
		this.allUnReadCountKey = allUnReadCountKey;
	}

	/**
	 * A non-200 HTTP status, a missing data field or any parse failure is caught and gives null
	 * instead of a partial result.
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
				GetNotifyListResponse result = new GetNotifyListResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);

				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					String strNotifyPage = jsonObj.getJSONObject(
							AbstractServiceResponse.RESPONSE_DATA).getString(
							DATA_NOTIFYPAGEKEY);
					Page<NotifyDTO> p = new Gson().fromJson(strNotifyPage,
							new TypeToken<Page<NotifyDTO>>() {
							}.getType());
					// The count is read as text and then converted, so a value such as "7" gives
					// 7. A non-numeric value throws and the whole parse returns null.
					int unReadCount = Integer.valueOf(jsonObj
							.getJSONObject(AbstractServiceResponse.RESPONSE_DATA)
							.getString(ALL_UNREAD_COUNT_KEY));
					result.setAllUnReadCountKey(unReadCount);
					result.setPage(p);
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

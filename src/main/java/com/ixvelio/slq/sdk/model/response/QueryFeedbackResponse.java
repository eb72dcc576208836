/*
 * Parses a paged feedback query response. On HTTP 200 a new instance receives the body's code and
 * message and, for a body code of "200", a Page of FeedbackDTO that Gson decodes from the data
 * object. Any other HTTP status or any exception, such as malformed JSON, returns null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QueryFeedbackResponse extends AbstractServiceResponse {

	/**
	 * 反馈分页
	 */
	private Page<FeedbackDTO> page;
	
	private final static String DATA_FEEDBACKPAGEKEY = "feedbackPageKey";

	public Page<FeedbackDTO> getPage() {
		return page;
	}

	public void setPage(Page<FeedbackDTO> page) {
		this.page = page;
	}

	/*
	 * 分页查询反馈结果
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse pRespons)
	{
		try
		{
			// Logs the status before it is checked, so non-200 replies still appear in the log.
			Log.d("[Response Status]", String.valueOf(pRespons.getStatusLine().getStatusCode()));

			if (pRespons.getStatusLine().getStatusCode() == 200)
			{
				String strResponse = EntityUtils.toString(pRespons.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				QueryFeedbackResponse response = new QueryFeedbackResponse();
				JSONObject jsonObj = new JSONObject(strResponse);

				response.setCode(jsonObj.getString(RESPONSE_CODE));
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				// data and feedbackPageKey are required only with code "200". An error body keeps
				// its code and message, with no page.
				if ("200".equals(response.getCode())) {
					JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
					String feedbackPageKey = data.getString(DATA_FEEDBACKPAGEKEY);
					// The TypeToken carries the full Page<FeedbackDTO> type into Gson; a plain
					// Page class would lose the element type.
					Page<FeedbackDTO> p = new Gson().fromJson(feedbackPageKey, new TypeToken<Page<FeedbackDTO>>()
		            {
		            }.getType());
					response.setPage(p);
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

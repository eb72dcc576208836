/*
 * Sends a feedback post with an attached file. getParams flattens the FeedbackDTO into parameters
 * through BeanToMapUtil, getUploadFiles names the file under the "file" key, and getHeaders drops
 * the Content-Type entry from the base headers. verfiyParams only requires the DTO to be set.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表反馈意见的Request对象
 * 
 */
public class PostFeedbackRequest extends AbstractServiceRequest {

	private FeedbackDTO mFeedback;
	private String filePath;
	
	public FeedbackDTO getFeedback() {
		return mFeedback;
	}

	public void setFeedback(FeedbackDTO feedback) {
		mFeedback = feedback;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public boolean verfiyParams() {
		return mFeedback != null;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_FEEDBACK_POSTFB;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = null;
		try {
			params = new HashMap<String, Object>();
			// If the bean conversion throws, the stack trace is printed and null is returned
			// instead of a map.
			params = BeanToMapUtil.convertBeanToMap(mFeedback);
		} catch (Exception ex) {
			ex.printStackTrace();
			params = null;
		}
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.remove("Content-Type");
		return headers;
	}

	@Override
	public Map<String, String> getUploadFiles() {
		// The map always has exactly one "file" entry; its value is filePath as set, or null when
		// no path was given.
		Map<String, String> uploadFilesMap = new HashMap<String, String>();
		uploadFilesMap.put("file", filePath);
		return uploadFilesMap;
	}
}

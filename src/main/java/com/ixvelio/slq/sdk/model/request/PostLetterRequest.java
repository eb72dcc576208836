/*
 * Posts a letter as form parameters plus an optional file upload. The LetterDTO's properties
 * become the parameters through BeanToMapUtil, existUploadFiles always reports files, and
 * getUploadFiles adds the path only when one was set. verfiyParams needs a letter whose uuid is
 * non-empty.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.LetterDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表信封的Request对象
 * 
 */
public class PostLetterRequest extends AbstractServiceRequest {

	private LetterDTO letter;
	private String filePath;

	public PostLetterRequest() {
	}

	public LetterDTO getLetter() {
		return letter;
	}

	public void setLetter(LetterDTO letter) {
		this.letter = letter;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_POST_LETTER;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			// When conversion throws, the trace is printed and the empty map created above is
			// returned, so the caller gets an empty map rather than null.
			params = BeanToMapUtil.convertBeanToMap(letter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return params;
	}

	@Override
	public boolean verfiyParams() {
		return letter != null && !TextUtils.isEmpty(letter.getUuid());
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.remove("Content-Type");
		return headers;
	}

	@Override
	public boolean existUploadFiles() {
		return true;
	}

	@Override
	public Map<String, String> getUploadFiles() {
		Map<String, String> uploadFilesMap = new HashMap<String, String>();
		// A null or empty path yields an empty map, even though existUploadFiles returns true.
		if (filePath != null && filePath.length() > 0) {
			uploadFilesMap.put("file", filePath);
		}
		return uploadFilesMap;
	}
}

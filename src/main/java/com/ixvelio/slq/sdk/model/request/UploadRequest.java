/*
 * Describes a multipart file upload sent by POST. getUploadFiles names the local path under the
 * part name file, while getParams carries the file type code and an optional duration as form
 * fields. getHeaders starts from the base headers and drops Content-Type.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.common.enums.FileType;
import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends AbstractServiceRequest {

	private FileType mType; // 文件类型
	private String filePathString; // 文件路径
	private Long duration;

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getFilePathString() {
		return filePathString;
	}

	public void setFilePathString(String filePathString) {
		this.filePathString = filePathString;
	}

	public FileType getType() {
		return mType;
	}

	public void setType(FileType type) {
		this.mType = type;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_POST_FILE;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();// 添加消息参数
		// Dereferences mType, so a type must be set before params are built; verfiyParams reports
		// exactly that condition.
		params.put("fileType", mType.getTypeCode());
		// Duration stays null when never set.
		params.put("duration", duration);
		return params;
	}

	@Override
	public boolean verfiyParams() {
		return mType != null ? true : false;
	}

	@Override
	public Map<String, String> getUploadFiles() {
		Map<String, String> uploadFilesMap = new HashMap<String, String>();
		uploadFilesMap.put("file", filePathString);
		return uploadFilesMap;
	}


	@Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Drops the inherited Content-Type so the base value is not sent with the multipart body.
        headers.remove("Content-Type");
        return headers;
    }
}

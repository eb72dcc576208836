/*
 * Publishes a dating entry by POST. Its parameters are the DatingDTO's properties as converted by
 * BeanToMapUtil, and verfiyParams is not overridden here.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.utils.BeanToMapUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布约会的Request对象
 * 
 */
public class PublishDatingRequest extends AbstractServiceRequest {

	private DatingDTO dating;

	public PublishDatingRequest() {
	}

	public DatingDTO getDating() {
		return dating;
	}

	public void setDating(DatingDTO dating) {
		this.dating = dating;
	}

	@Override
	public String getURL() {
		return HttpConstants.API_URL_PUBLISH_DATING;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			// On a conversion exception the trace is printed and the empty HashMap made above is
			// returned instead of null.
			params = BeanToMapUtil.convertBeanToMap(dating);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return params;
	}
}

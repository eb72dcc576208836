/*
 * Describes a parameterless request to the service-get endpoint that always passes verfiyParams,
 * leaving method and parameters to AbstractServiceRequest.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

public class GetServiceRequest extends AbstractServiceRequest
{

	@Override
	public boolean verfiyParams()
	{
		return true;
	}

	@Override
	public String getURL()
	{
		return HttpConstants.API_URL_SERVICE_GET;
	}
}

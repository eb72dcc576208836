/*
 * Parses a reply about an invite code's commission status into an InviteStatusDTO. parseResult
 * logs the HTTP status, then for a 200 reply records the body's code and message. When the code is
 * "200", it also decodes the inviteStatusKey entry if that entry exists.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.InviteStatusDTO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 邀请码佣金状态响应对象
 * 
 * 
 */
public class InviteStatusResponse extends AbstractServiceResponse {
	private static final String TAG = InviteStatusResponse.class.getName();

	/**
	 * Stays null when the code is not "200" or when the data object lacks the status entry.
	 */
	private InviteStatusDTO mInviteStatus;

	private static final String DATA_INVITESTATUSKEY = "inviteStatusKey";

	public InviteStatusDTO getInviteStatus() {
		return mInviteStatus;
	}

	public void setInviteStatus(InviteStatusDTO inviteStatus) {
		this.mInviteStatus = inviteStatus;
	}

	/**
	 * Returns a fresh object. A non-200 HTTP status or any exception yields null.
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d(TAG, String.valueOf(response.getStatusLine().getStatusCode()));

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity(),
						"utf-8");
				Log.d(TAG, strResponse);
				InviteStatusResponse result = new InviteStatusResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);

				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

				if ("200".equals(resCode)) {
					// On a "200" code the data object itself is required: without it getJSONObject
					// throws and null is returned. A missing status entry inside it is tolerated
					// by the has check.
					JSONObject data = jsonObj
							.getJSONObject(AbstractServiceResponse.RESPONSE_DATA);
					if (data.has(DATA_INVITESTATUSKEY)) {
						result.setInviteStatus(new Gson().fromJson(
								data.getString(DATA_INVITESTATUSKEY),
								InviteStatusDTO.class));
					}
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Reads the reply of an offline call. For HTTP 200 the body is parsed as JSON, and only its code
 * and message are kept on a new UserOfflineResponse; no data field is read.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserOfflineResponse extends AbstractServiceResponse {

    public IServiceResponse parseResult(HttpResponse response) {
        try {
            Log.d("[Offline]", String.valueOf(response.getStatusLine()
                    .getStatusCode()));
            // Non-200 statuses, and any exception such as a body lacking code or message, end in a
            // null return.
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(
                        response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                UserOfflineResponse result = new UserOfflineResponse();
                JSONObject jsonObj = new JSONObject(strResponse);
                String resCode = jsonObj.getString(RESPONSE_CODE);
                result.setCode(resCode);
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Handles the reply of an online call. The status is logged, an HTTP 200 body is read as JSON, and
 * a new UserOnlineResponse carrying just its code and message is returned, whatever that code is.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserOnlineResponse extends AbstractServiceResponse {

    public IServiceResponse parseResult(HttpResponse response) {
        try {
            Log.d("[Online]", String.valueOf(response.getStatusLine().getStatusCode()));
            // Any other status, or a JSON error such as a missing code key, leads to null.
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                UserOnlineResponse result = new UserOnlineResponse();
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

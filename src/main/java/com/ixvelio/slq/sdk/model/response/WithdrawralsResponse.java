/*
 * Parses the reply of a withdrawal call. The status is logged, and an HTTP 200 body is decoded,
 * with UTF-8 as the fallback charset, and read as JSON. A new WithdrawralsResponse holding only
 * its code and message is returned; other statuses and exceptions give null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WithdrawralsResponse extends AbstractServiceResponse {

    private static final String TAG = WithdrawralsResponse.class.getSimpleName();
    private static final String DATA_USERINFOKEY = "userInfoKey";

    private UserInfoDTO userInfo;

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public IServiceResponse parseResult(HttpResponse response) {
        try {
            Log.d(TAG, "WithdrawralsResponse Status: " + String.valueOf(response.getStatusLine().getStatusCode()));
            // No body is read for other statuses, so the caller gets null rather than a response
            // with a code.
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
                Log.d(TAG, "WithdrawralsResponse: " + strResponse);
                WithdrawralsResponse result = new WithdrawralsResponse();
                // A body that isn't a JSON object, or that lacks code or message, throws here and
                // is caught below.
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

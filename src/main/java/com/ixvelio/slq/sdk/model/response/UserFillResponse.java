/*
 * Parses the reply of a user-fill call. An HTTP 200 body is decoded and read as JSON, and its code
 * and message go onto a fresh UserFillResponse. The user record is deserialized with Gson only
 * when the body's code is "200". Non-200 replies and any parse failure return null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserFillResponse extends AbstractServiceResponse {

    private static final String DATA_USERINFOKEY = "userInfoKey";

    private UserInfoDTO userInfo;

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public IServiceResponse parseResult(HttpResponse response) {
        try {
            if (response.getStatusLine().getStatusCode() == 200) {
                // A charset declared in the entity's Content-Type takes precedence; UTF-8 applies
                // only when none is declared.
                String strResponse = EntityUtils.toString(
                        response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                UserFillResponse result = new UserFillResponse();
                JSONObject jsonObj = new JSONObject(strResponse);
                String code = jsonObj.getString(RESPONSE_CODE);
                result.setCode(code);
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                // This compares the body's own code string, not the HTTP status. With any other
                // code the result is still returned, with userInfo left null.
                if ("200".equals(code)) {
                    String userInfoJson = jsonObj.getJSONObject(
                            RESPONSE_DATA).getString(DATA_USERINFOKEY);
                    result.setUserInfo(new Gson().fromJson(userInfoJson,
                            UserInfoDTO.class));
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

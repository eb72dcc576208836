/*
 * Turns the HTTP reply of a follow call into a new AddFollowResponse holding the server's code and
 * message and, on code "200", the follow record that Gson decodes from the followInfoKey entry of
 * the data object. An HTTP status other than 200, or any read or JSON failure, yields null, so
 * callers must check for null before reading the code.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AddFollowResponse extends AbstractServiceResponse {

    private static final String DATA_FOLLOWINFOKEY = "followInfoKey";

    private FollowDTO mFollow;

    public FollowDTO getFollow() {
        return mFollow;
    }

    public void setFollow(FollowDTO mFollow) {
        this.mFollow = mFollow;
    }

    @Override
    public IServiceResponse parseResult(HttpResponse response) {
        try {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {

                String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                // A fresh instance is filled and returned; the object parseResult is called on is
                // left unchanged.
                AddFollowResponse result = new AddFollowResponse();

                JSONObject jsonObj = new JSONObject(strResponse);
                String code = jsonObj.getString(RESPONSE_CODE);
                result.setCode(code);
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                if ("200".equals(code)) {
                    JSONObject dataJson = jsonObj.getJSONObject(RESPONSE_DATA);
                    // getString returns the nested JSON as text, which Gson then maps onto
                    // FollowDTO.
                    String strFollow = dataJson.getString(DATA_FOLLOWINFOKEY);
                    FollowDTO user = new Gson().fromJson(strFollow, FollowDTO.class);
                    result.setFollow(user);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

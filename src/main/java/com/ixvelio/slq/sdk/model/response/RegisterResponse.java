/*
 * Parses a registration reply into an auth key and a user profile. On HTTP 200 it copies code and
 * message into a new instance and returns early unless the code text is "200". On success it fills
 * authkey and userInfo from the data object, each only if its key is present. A non-200 status or
 * a parse error returns null. Unlike the logging parsers, it writes nothing to the log.
 */
package com.ixvelio.slq.sdk.model.response;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 注册响应
 * 
 */
public class RegisterResponse extends AbstractServiceResponse {

    /**
     * Key for the auth key string in the data object.
     */
    private final static String DATA_AUTHKEY = "authkey";
    /**
     * Key whose value is a UserInfoDTO encoded as JSON text.
     */
    private final static String DATA_USERINFOKEY = "userInfoKey";

    /**
     * Stays null when registration fails or when the reply carries no auth key.
     */
    private String authkey;
    private UserInfoDTO userInfo;

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public IServiceResponse parseResult(HttpResponse response) {
        try {
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(
                        response.getEntity(), "utf-8");
                RegisterResponse result = new RegisterResponse();
                JSONObject jsonObj = new JSONObject(strResponse);
                String resCode = jsonObj.getString(RESPONSE_CODE);
                result.setCode(resCode);
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                // On a failed registration the caller still gets the code and message, and both
                // payload fields stay null.
                if (!"200".equals(resCode)) {//注册失败
                    return result;
                }

                // Only reached on success. A missing data object throws and the method returns
                // null.
                JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
                // Both payload entries are optional: an absent key leaves its field null instead
                // of failing the parse, unlike the getString calls above.
                if (data.has(DATA_AUTHKEY)) {//获取authkey
                    result.setAuthkey(data.getString(DATA_AUTHKEY));
                }

                if (data.has(DATA_USERINFOKEY)) {//获取userInfo
                    Gson gson = new Gson();
                    result.setUserInfo(gson.fromJson(data.getString(DATA_USERINFOKEY), UserInfoDTO.class));
                }

                return result;
            } else {
                // A non-200 HTTP status gives null.
                return null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }
}

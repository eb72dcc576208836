/*
 * Turns the HTTP reply of an upload call into an UploadResponse. On status 200 the body is read
 * into a string and parsed as JSON, and its code and message are copied onto a new instance. A
 * UserInfoDTO is added when the data object carries the user key. Any other status, or any
 * exception along the way, yields null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class UploadResponse extends AbstractServiceResponse {

    private static final String DATA_USERINFO = "userInfoKey";

    private UserInfoDTO mUser;

    public UserInfoDTO getUser() {
        return mUser;
    }

    public void setUser(UserInfoDTO user) {
        mUser = user;
    }

    public IServiceResponse parseResult(HttpResponse response) {
        try {
            Log.d("[Upload Status]", String.valueOf(response.getStatusLine().getStatusCode()));
            // Only HTTP 200 is parsed; other statuses skip the body and fall through to the final
            // return null.
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream inStream = response.getEntity().getContent();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = inStream.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String strRes = new String(baos.toByteArray());
                Log.d("[Response]", strRes);
                UploadResponse result = new UploadResponse();
                JSONObject jsonObj = new JSONObject(strRes);
                result.setCode(jsonObj.getString(RESPONSE_CODE));
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                // A missing data field, or one whose text is not a JSON object, throws here and
                // the method returns null; data is parsed a second time on the next line.
                if (new JSONObject(jsonObj.getString("data")).has(DATA_USERINFO)) {
                    String strUser = new JSONObject(jsonObj.getString("data")).getString(DATA_USERINFO);
                    result.setUser(new Gson().fromJson(strUser, UserInfoDTO.class));
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Parses a user-information reply. On HTTP 200 it copies code and message into a new instance.
 * Only when the code text equals "200" does it decode data.userInfoKey into a UserInfoDTO with
 * Gson. A reply with any other code still returns an object, with a null UserInfoDTO. A non-200
 * HTTP status or any parse error returns null.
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

public class QueryUserInfoResponse extends AbstractServiceResponse {

    private final static String DATA_TOKENKEY = "userInfoKey";
    
    private UserInfoDTO userInfoDTO;

    public UserInfoDTO getUserInfoDTO() {
		return userInfoDTO;
	}

	public void setUserInfoDTO(UserInfoDTO userInfoDTO) {
		this.userInfoDTO = userInfoDTO;
	}

	@Override
    public IServiceResponse parseResult(HttpResponse response) {
        try {
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(
                        response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                QueryUserInfoResponse result = new QueryUserInfoResponse();
                JSONObject jsonObj = new JSONObject(strResponse);
                String resCode = jsonObj.getString(RESPONSE_CODE);
                result.setCode(resCode);
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                
                // The payload is decoded only on success, so callers can still read the code and
                // message of a refused request.
                if("200".equals(resCode)){
                	JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
                	Gson gson = new Gson();
                	// The entry's value is read as text and parsed again by Gson. A missing key
                	// throws and ends in the catch, so the method returns null.
                	UserInfoDTO userInfo = gson.fromJson(data.getString(DATA_TOKENKEY), UserInfoDTO.class);
                	result.setUserInfoDTO(userInfo);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for a non-200 HTTP status, because the if has no else, and after any caught
        // exception.
        return null;
    }

}

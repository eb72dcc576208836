/*
 * Parses a reply listing dating applications into a new GetDatingApplyResponse: code and message
 * always, and on code "200" the datingsKey array from data, which Gson decodes into a List of
 * ApplyDTO. A non-200 HTTP status or any exception returns null, and the list stays null for other
 * codes.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.ApplyDTO;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetDatingApplyResponse extends AbstractServiceResponse{
	
	private static final String DATA_DATINGSKEY = "datingsKey";
	private List<ApplyDTO> applyList;
	
	public List<ApplyDTO> getApplyList() {
		return applyList;
	}

	public void setApplyList(List<ApplyDTO> applyList) {
		this.applyList = applyList;
	}

	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			Log.d("[Response Status]", String.valueOf(response.getStatusLine().getStatusCode()));
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
	            
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d("[response]", strResponse);
				GetDatingApplyResponse result = new GetDatingApplyResponse();

				JSONObject jsonObj = new JSONObject(strResponse);
				String resCode = jsonObj.getString(RESPONSE_CODE);
				result.setCode(resCode);
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				
				if ("200".equals(resCode)) {
	            	   JSONObject dataJson = jsonObj.getJSONObject(RESPONSE_DATA);
	            	   // getString hands back the nested array as JSON text, which is what Gson
	            	   // parses next.
	            	   String listStr = dataJson.getString(DATA_DATINGSKEY);
	            	   // The anonymous TypeToken subclass keeps the generic element type, so Gson
	            	   // builds ApplyDTO items rather than generic maps; datingsKey must hold a
	            	   // JSON array or the parse throws and null is returned.
	            	   List<ApplyDTO> lstApply = new Gson().fromJson(listStr,new TypeToken<List<ApplyDTO>>(){}.getType());
	            	   result.setApplyList(lstApply);
	            }
	            return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}

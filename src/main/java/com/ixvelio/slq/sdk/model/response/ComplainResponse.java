/*
 * Reads a complaint reply into a new ComplainResponse holding the server code and message; a
 * non-200 status or any read or JSON failure gives null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class ComplainResponse extends AbstractServiceResponse{
	@Override
	public IServiceResponse parseResult(HttpResponse response) {
		try {
			// Logs the HTTP status before the check, so non-200 replies are still visible in the
			// log.
			Log.d("[Response Status]", String.valueOf(response.getStatusLine().getStatusCode()));
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				InputStream inStream = response.getEntity().getContent();
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            // Reads in 128-byte chunks until -1 marks end of stream, writing only the len
	            // bytes filled on each pass.
	            byte[] buf = new byte[128];
	            while(true){
	                int len = inStream.read(buf);
	                if(len==-1)break;
	                baos.write(buf, 0, len);
	            }
	            // Decodes with the platform default charset.
	            String strRes = new String(baos.toByteArray());
	            Log.d("[Response]", strRes);
				ComplainResponse result = new ComplainResponse();

				JSONObject jsonObj = new JSONObject(strRes);
				result.setCode(jsonObj.getString(RESPONSE_CODE));
				result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

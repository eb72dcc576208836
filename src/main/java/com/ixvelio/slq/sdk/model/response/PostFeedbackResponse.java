/*
 * Parses the HTTP response to a feedback post. With status 200, the JSON body's code and message
 * are copied into a new instance, which is returned; any other status or any exception gives null.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class PostFeedbackResponse extends AbstractServiceResponse
{
	/*
	 * 
	 * 举报反馈发起结果
	 */
	@Override
	public IServiceResponse parseResult(HttpResponse pRespons)
	{
		try
		{
			Log.d("[Response Status]", String.valueOf(pRespons.getStatusLine().getStatusCode()));

			if (pRespons.getStatusLine().getStatusCode() == 200)
			{
				InputStream inStream = pRespons.getEntity().getContent();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[128];
				int len;
				// Reads in 128-byte chunks until read returns -1, then decodes the bytes with the
				// platform default charset.
				while ((len = inStream.read(buf)) != -1)
				{
					baos.write(buf, 0, len);
				}
				String strRes = new String(baos.toByteArray());
				Log.d("[Response]", strRes);

				PostFeedbackResponse response = new PostFeedbackResponse();
				JSONObject jsonObj = new JSONObject(strRes);
				// A missing code or message key makes getString throw, which ends in the catch and
				// null.
				response.setCode(jsonObj.getString(RESPONSE_CODE));
				response.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
				return response;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Sends a request synchronously through one Apache HttpClient and turns the reply into a response
 * object. syncRequest picks the GET or POST handler from the request's method. Each handler copies
 * the request headers and executes the call, then creates an instance of resClass through its
 * no-arg constructor and lets parseResult build the result. POST sends a multipart body when the
 * request has upload files and a JSON body otherwise. Caught network and instantiation failures
 * are printed and yield null. A GET whose parsed response reports an error also yields null and
 * broadcasts KICK_NOTIFY.
 */
package com.ixvelio.slq.sdk.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.sdk.IServiceRequest;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.utils.FileUtil;
import com.ixvelio.slq.sdk.utils.HttpConstants;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http请求的核心类.
 * */
@SuppressWarnings("unchecked")
public class HttpEngine<Req extends IServiceRequest, Res extends IServiceResponse> {

	/**
	 * Shared by every call on this engine. setHttpClient swaps it, and the constructor's timeouts
	 * apply only to the default client.
	 */
	private HttpClient httpClient;

	/**
	 * Connection and socket-read timeouts, both in milliseconds, come from
	 * ConfigureContants.REQUEST_TIMEOUT and HttpConstants.SO_TIMEOUT.
	 */
	public HttpEngine() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, ConfigureContants.REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, HttpConstants.SO_TIMEOUT);
		httpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Blocks the calling thread until the reply is parsed, so it must run off Android's main
	 * thread. A method other than GET or POST returns null.
	 */
	public Res syncRequest(Req request,Class<Res> resClass) throws HttpEngineException {
		Res response = null;
		if (HttpMethod.GET == request.getMethod()) {
			response = handleGETRequest(request,resClass);
		} else if (HttpMethod.POST == request.getMethod()) {
			response = handlePOSTRequest(request,resClass);
		}
		return response;
	}

	private Res handlePOSTRequest(Req request,Class<Res> resClass) throws HttpEngineException {
		HttpPost httpPost = new HttpPost(request.getURL());
		Map<String,String> headersMap = request.getHeaders();
		if(headersMap != null){
            Iterator iterator =  headersMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,String> entry  = (Map.Entry<String,String>)iterator.next();
                httpPost.addHeader(entry.getKey(),entry.getValue());
            }
        }
		Gson gson = new Gson();
		Log.d("[Request Header]",gson.toJson(headersMap));
		StringEntity stringEntity = null;
		// With files, the JSON-encoded params go in a text part named data, and each file goes in
		// a binary part under its map key. A null params map is encoded by Gson as the text null.
		if (request.existUploadFiles()) {
			Map<String,String> uploadFilesMap = request.getUploadFiles();
			Map<String,Object> paramsMap = request.getParams();
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
	        builder.setCharset(Charset.forName("UTF-8"));
	        // 构造参数data部分
	        String data = gson.toJson(paramsMap);
	        ContentType contentType = ContentType.create("text/plain", "UTF-8");
	        StringBody strBody = new StringBody(data,contentType);
	        builder.addPart("data", strBody);
	        Log.d("[File Data]",data);
	        //获取需要传递的文件参数
	        Iterator iterator =  uploadFilesMap.entrySet().iterator();
	        // getUploadFiles must be non-null here. Entries with an empty path are skipped, and
	        // each file is read fully into memory before it is added.
	        while (iterator.hasNext()){
	            Map.Entry<String,String> entry  = (Map.Entry<String,String>)iterator.next();
	            String key = entry.getKey();
	            String filePath = entry.getValue();
	            if(TextUtils.isEmpty(filePath)){
	            	continue;
	            }
	            byte[] fileByte = FileUtil.getBytesFromFile(new File(filePath));
	            builder.addBinaryBody(key, fileByte);
	        }
	        // 开始传递参数
	        HttpEntity httpEntity = builder.build();
			httpPost.setEntity(httpEntity);
		} else {
			// Without files, params are sent as a UTF-8 JSON body. When params is null, the entity
			// stays null and the POST carries no body.
			Map<String, Object> paramsMap = request.getParams();
			if (paramsMap != null) {
				String bodyJsonString = gson.toJson(paramsMap);
				try {
					stringEntity = new StringEntity(bodyJsonString, "UTF-8");
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			httpPost.setEntity(stringEntity);
		}
        Res response = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			try {
				 // resClass needs an accessible no-arg constructor; if it cannot be created, the
				 // error is printed and null is returned. Unlike the GET path, an error response
				 // is returned as parsed.
				 response = (Res) resClass.newInstance().parseResult(httpResponse);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	private Res handleGETRequest(Req request,Class<Res> resClass) throws HttpEngineException {
		// Builds the query string from each value's toString, URL-encoded, in map iteration order.
		// For example, {a=1, b=x y} gives "?a=1&b=x%20y", and an empty map still adds "?".
		String params = "";
		// A null params map adds nothing to the URL. Keys are appended without encoding, and a
		// null value becomes the text null.
		Map<String, Object> paramsMap = request.getParams();
		if (paramsMap != null) {
			params += "?";
			Iterator<Map.Entry<String, Object>> it = paramsMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> pairs = it.next();
				params += (pairs.getKey() + "=" + Uri.encode(String.valueOf(pairs.getValue())));
				if (it.hasNext()) {
					params += "&";
				}
			}
		}
		String getUrl = request.getURL() + params;
		Log.d("[Request URL]", getUrl);
		HttpGet httpGet = new HttpGet(getUrl);
		Map<String,String> headersMap = request.getHeaders();
		if(headersMap != null){
            Iterator iterator =  headersMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,String> entry  = (Map.Entry<String,String>)iterator.next();
                httpGet.addHeader(entry.getKey(),entry.getValue());
            }
        }
		// Only the X-Slq-DeviceId header is logged, though every header from the request map is
		// sent.
		Header[] headers = httpGet.getHeaders("X-Slq-DeviceId");
		for (Header h : headers) {
			Log.d("[Request Header]", h.getName() + " --- " + h.getValue());
		}
		Res response = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			response = (Res) resClass.newInstance().parseResult(httpResponse);
			// An error response is dropped, and KICK_NOTIFY is broadcast through the application
			// context so that registered receivers can react. Any exception, including the one a
			// null result from parseResult causes here, also leaves response null.
			if(response.isError()){
				Log.i("Response","该authkey无效，非法用户");
				response=null;
				Intent it = new Intent("KICK_NOTIFY");
				GmSlqApplication.getContext().sendBroadcast(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}


}

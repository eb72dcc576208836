/*
 * Static helpers that turn app data into JSON requests, send them through a new Apache HttpClient
 * and, for a few calls, read the reply. Each public call builds its body with org.json or Gson, or
 * a query string for GET. It then hands the body to http_post or http_get, which build the request
 * with getHttpPost or getHttpGet and a client from getHttpClient. Those two return null when the
 * send throws IOException, so callers check for null and for status 200 before reading the body
 * with EntityUtils. isNetworkConnected stands apart and only asks the system ConnectivityManager
 * whether a network is up.
 */
package com.ixvelio.slq.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.data.eo.FollowEO;
import com.ixvelio.slq.data.eo.LetterEO;
import com.ixvelio.slq.data.eo.UserInfoEO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求常用方法
 */
public class HttpUtils {

	/**
	 * Log tag for the response bodies printed by login, addFollow, unFollow and queryFollow.
	 */
	private final static String TAG = "[HttpUtils]";
	
	/**
	 * 用户注册
	 * @return
	 */
	public static String regist(UserInfoEO user, String verifyCode) {
		String result = null;
		
		// A JSONException stops filling at the key that failed, but whatever body was built up to
		// that point is still posted below.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("nick", user.getNick());
			jsonObj.put("height", user.getHeight());
			jsonObj.put("weight", user.getWeight());
			jsonObj.put("age", user.getAge());
			jsonObj.put("sex", user.getSex());
			jsonObj.put("phone", user.getPhone());
			jsonObj.put("loginAccount", user.getLoginAccount());
			jsonObj.put("income", user.getIncome());
			jsonObj.put("province", user.getProvince());
			jsonObj.put("city", user.getCity());
			jsonObj.put("marryStatus", user.getMarryStatus());
			jsonObj.put("profession", user.getProfession());
			//添加验证码
			jsonObj.put("verifyCode", verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The call blocks until the server answers or a timeout set in getHttpClient runs out, so
		// it must run off the Android main thread.
		HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_REGISTER);
		
		return result;
	}
	
	/**
	 * 用户登录
	 * @param loginAccount  用户登陆账号
	 * @param password      用户登陆密码
	 * @return
	 */
	public static String login(String loginAccount, String password) { 
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("loginAccount", loginAccount);
			jsonObj.put("password", password);
			
			HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_PD_LOGIN);			
			// Only a non-null reply with status 200 is read; another status or a failed send skips
			// parsing.
			if(response != null && response.getStatusLine().getStatusCode() == 200) {
				// The charset argument is only the fallback used when the response does not
				// declare its own.
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d(TAG, strResponse);
				JSONObject jsonResponse = new JSONObject(strResponse);
				// getString throws JSONException when the reply has no data key, and the catch
				// below prints it.
				jsonResponse.getString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 添加约会信息
	 * @param dating
	 * @return
	 */
	public static String publishDating(DatingEO dating) {
		String result = null;
		
		Gson gson = new Gson();
		
		// By default Gson names the JSON keys after DatingEO's fields, so those field names are
		// what the server receives.
		String jsonDating = gson.toJson(dating);
		HttpResponse response = http_post(jsonDating, HttpConstants.API_URL_PUBLISH_DATING);
		
		return result;
	}
	
	/**
	 * 查询约会信息
	 * @param keyword        关键字
	 * @param longitude      经度座标
	 * @param latitude       纬度座标
	 * @param sex            性别
	 * @param pageNub        页数
	 * @param pageSize       每页条数
	 * @return
	 */
	public static List<DatingEO> queryDating(String keyword, Double longitude,
											 Double latitude, Integer sex,
											 Integer pageNub, Integer pageSize) {
		// Returned still empty when the send fails, the status is not 200 or a checked exception
		// is caught.
		List<DatingEO> lstDating = new ArrayList<DatingEO>();
		try {
			JSONObject jsonObj = new JSONObject();
			// Android's JSONObject.put drops a key whose value is null, so a null filter is left
			// out of the body; a NaN or infinite coordinate throws JSONException before anything
			// is sent.
			jsonObj.put("keyword", keyword);
			jsonObj.put("longitude", longitude);
			jsonObj.put("latitude", latitude);
			jsonObj.put("sex", sex);
			jsonObj.put("pageNub", pageNub);
			jsonObj.put("pageSize", pageSize);
			
			HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_QUERY_DATING);			
			if(response != null && response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Gson gson = new Gson();
				// The anonymous TypeToken keeps the generic List<DatingEO> type that erasure would
				// lose; the reply body itself must be a JSON array, since Gson's unchecked
				// JsonSyntaxException is not among the catches below.
				lstDating = gson.fromJson(strResponse, new TypeToken<List<DatingEO>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return lstDating;
	}
	
	/**
	 * 关注用户
	 * @return
	 */
	public static String addFollow(String followUid) {
		String result = null;
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("followUid", followUid);
			
			// The body holds only followUid, and the reply body is only logged.
			HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_FOLLOW);
			if(response != null && response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d(TAG, strResponse);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 取消关注
	 * @return
	 */
	public static String unFollow(String followUid) {
		String result = null;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("followUid", followUid);
			
			HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_UNFOLLOW);
			if(response != null && response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d(TAG, strResponse);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询关注
	 * @param pageNub  页数
	 * @param pageSize 每页条数
	 * @return
	 */
	public static List<FollowEO> queryFollow(Integer pageNub, Integer pageSize) {
		List<FollowEO> lstFollow = new ArrayList<FollowEO>();
		try {
			// Paging goes in the query string, e.g. pageNub 1 and pageSize 20 give
			// pageNub=1&pageSize=20; a null Integer is written as the text null.
			String params = "pageNub=" + pageNub + "&pageSize=" + pageSize;
			
			HttpResponse response = http_get(params, HttpConstants.API_URL_QUERY_FOLLOW);
			
			if(response != null && response.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.d(TAG, strResponse);
				
				JSONObject jsonObj = new JSONObject(strResponse);
				// The list sits at data.followInfoPageKey.data; if any level is missing,
				// getJSONObject or getJSONArray throws JSONException and the empty list is
				// returned.
				JSONArray jsonArr = jsonObj.getJSONObject("data")
						.getJSONObject("followInfoPageKey")
						.getJSONArray("data");

				Log.d(TAG, "--- " + jsonArr.toString() + " ---");
				
				Gson gson = new Gson();
				// The array is turned back into text so Gson can map each element to a FollowEO by
				// field name.
				lstFollow = gson.fromJson(jsonArr.toString(), new TypeToken<List<FollowEO>>(){}.getType());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstFollow;
	}
	
	/**
	 * 发送验证码
	 * @return
	 */
	public static String sendVerify(String phone) {
		String result = null;
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// With a null phone the key is dropped and the body sent is {}.
		HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_AUTH_CODE);
		return result;
	}
	
	
	/**
	 * 消息发送
	 * @param letter
	 * @return
	 */
	public static String postLetter(LetterEO letter) {
		String result = null;
		
		Gson gson = new Gson();
		
		// As in publishDating, the whole LetterEO is serialized by Gson and posted as the body.
		String jsonLetter = gson.toJson(letter);

		HttpResponse response = http_post(jsonLetter, HttpConstants.API_URL_POST_LETTER);
		return result;
	}
	
	/**
	 * 消息查询
	 * @param toUid
	 * @param pageNub
	 * @param pageSize
	 * @return
	 */
	public static String queryLetter(String toUid, Integer pageNub, Integer pageSize) {
		String result = null;
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("toUid", toUid);
			jsonObj.put("pageNub", pageNub);
			jsonObj.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Unlike queryFollow, paging here travels in a JSON POST body, not in a query string.
		HttpResponse response = http_post(jsonObj.toString(), HttpConstants.API_URL_QUERY_LETTER);
		
		return result;
	}

    /**
     * 返回HttpClient对象。
     * @return
     */
    private static HttpClient getHttpClient() {

        // 初始工作
        BasicHttpParams httpParams = new BasicHttpParams();
        // A new client with its own parameters is built for every request; the connect timeout
        // comes from ConfigureContants and the read timeout from HttpConstants, both in
        // milliseconds as HttpConnectionParams expects.
        HttpConnectionParams.setConnectionTimeout(httpParams,
                ConfigureContants.REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, HttpConstants.SO_TIMEOUT);

        // 直接通过HttpPost、HttpGet等向服务端发送请求
        HttpClient client = new DefaultHttpClient(httpParams);
        return client;
    }

    /**
     * 返回HttpPost
     * @param url
     * @param prefix
     * @param json
     * @return
     */
    private static HttpPost getHttpPost(String url, String prefix, String json) {
    	// The address is url followed by prefix; http_post passes an empty url, so prefix alone is
    	// the address.
    	HttpPost httpPost = new HttpPost(url + prefix);
        httpPost.addHeader("Connection", "Keep-Alive");
        try {
            // The body is encoded as UTF-8 and its content type then set to application/json; if
            // building the entity throws a RuntimeException, the post goes back with no body.
            StringEntity entity = new StringEntity(json,"UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return httpPost;
    }
    
    /**
     * 返回HttpGet
     * @param url
     * @param prefix
     * @param json
     * @return
     */
    private static HttpGet getHttpGet(String url, String prefix, String json) {
    	// Here the json argument is a ready query string, appended after a question mark exactly
    	// as given, with no encoding.
    	HttpGet httpGet = new HttpGet(url + prefix + "?" + json);
        return httpGet;
    }

    /**
     * 向服务器发送post请求信息。
     * @param json
     * @param prefix
     * @return
     */
    private static HttpResponse http_post(String json, String prefix) {

        // 得到HttpClient对象。
        HttpClient client = getHttpClient();

        // 得到HttpPost对象。
        // prefix is already a full endpoint URL from HttpConstants, so no base goes before it.
        HttpPost post = getHttpPost("", prefix, json);

        // Stays null when execute throws IOException, as on a timeout or with no connection; every
        // caller tests for null before reading the status.
        HttpResponse response = null;
        try {
            // 向服务器发送post请求并且等待返回值。
            response = client.execute(post);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 向服务器发送get请求信息。
     * @param json
     * @param prefix
     * @return
     */
    private static HttpResponse http_get(String json, String prefix) {

        // 得到HttpClient对象。
        HttpClient client = getHttpClient();

        // 得到HttpGet对象。
        // prefix is already a full endpoint URL from HttpConstants, so no base goes before it.
        HttpGet get = getHttpGet("", prefix, json);

        HttpResponse response = null;
        try {
            // 向服务器发送get请求并且等待返回值。
            response = client.execute(get);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 判断网络状态是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = 
        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; a network that is
        // still connecting counts as available.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ((ni != null) && ni.isConnectedOrConnecting());
    }
}

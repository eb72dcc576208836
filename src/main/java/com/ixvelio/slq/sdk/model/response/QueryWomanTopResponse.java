/*
 * Turns an HTTP reply into a page of ranking entries, shaped like the men's ranking parser. It
 * logs the status and the raw body, copies code and message into a new instance, and decodes
 * data.rankingPageKey into a Page of RankingDTO with Gson. The method returns null for a non-200
 * status and for any exception, and otherwise returns the filled instance.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.RankingDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 查询女神榜响应
 * 
 */
public class QueryWomanTopResponse extends AbstractServiceResponse {

    /**
     * Same key text that the men's ranking reply uses; its value is parsed twice, first by
     * org.json and then by Gson.
     */
    private final static String DATA_RANKINGPAGEKEY = "rankingPageKey";
  
	//分页父类
    private Page<RankingDTO> page;

    public Page<RankingDTO> getPage() {
        return page;
    }

    public void setPage(Page<RankingDTO> page) {
        this.page = page;
    }

    @Override
    public IServiceResponse parseResult(HttpResponse response) {
        try {
        	Log.d("[Response Status]",String.valueOf(response.getStatusLine().getStatusCode()));
            // Only HTTP 200 is parsed; every other status returns null from the else branch.
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(
                        response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                QueryWomanTopResponse result = new QueryWomanTopResponse();
                JSONObject jsonObj = new JSONObject(strResponse);
                result.setCode(jsonObj.getString(RESPONSE_CODE));
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));
                // There is no check on the code field, so a reply lacking data or rankingPageKey
                // throws here and the method ends with null.
                JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
                String rankingPageKey = data.getString(DATA_RANKINGPAGEKEY);//分页
                // The anonymous TypeToken lets Gson see Page<RankingDTO>, so each item is built as
                // a RankingDTO.
                Gson gson = new Gson();
                // 分页集
                Page<RankingDTO> page = gson.fromJson(rankingPageKey,
                		new TypeToken<Page<RankingDTO>>() {
                        }.getType());
                result.setPage(page);
                return result;
            } else {
            	 return null;
            }
        } catch (Exception e) {
        	// Errors are printed and swallowed, and the caller only sees the null below.
        	e.printStackTrace();
        }
        return null;
    }
}

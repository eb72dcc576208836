/*
 * Parses a paged follow-list reply. It reads the UTF-8 body, copies code and message into a new
 * instance, and decodes data.followInfoPageKey into a Page of FollowDTO when the code text is
 * "200". The result has three outcomes: null for a non-200 HTTP status or a parse error, an object
 * with only code and message for other codes, and a filled page on success.
 */
package com.ixvelio.slq.sdk.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.sdk.IServiceResponse;
import com.ixvelio.slq.sdk.model.AbstractServiceResponse;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 关注列表响应
 *
 */
public class QueryUserResponse extends AbstractServiceResponse {

    /**
     * Key whose value is read as text and decoded again into the page object.
     */
    private final static String DATA_FOLLOWINFOPAGEKEY = "followInfoPageKey";

    //分页父类
    private Page<FollowDTO> page;

    public Page<FollowDTO> getPage() {
        return page;
    }

    public void setPage(Page<FollowDTO> page) {
        this.page = page;
    }

    @Override
    public IServiceResponse parseResult(HttpResponse response) {
        try {
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = EntityUtils.toString(
                        response.getEntity(), "utf-8");
                Log.d("[response]", strResponse);
                QueryUserResponse result = new QueryUserResponse();
                JSONObject jsonObj = new JSONObject(strResponse);
                String code = jsonObj.getString(RESPONSE_CODE);
                result.setCode(code);
                result.setMessage(jsonObj.getString(RESPONSE_MESSAGE));

                // The page is decoded only for code "200", so for other codes getPage returns
                // null.
                if ("200".equals(code)) {
                    JSONObject data = jsonObj.getJSONObject(RESPONSE_DATA);
                    String followInfoPageKey = data.getString(DATA_FOLLOWINFOPAGEKEY);//分页
                    // The TypeToken keeps the FollowDTO type argument through erasure, so the list
                    // items come back as FollowDTO instances.
                    Gson gson = new Gson();
                    // 分页集
                    Page<FollowDTO> page = gson.fromJson(followInfoPageKey,
                            new TypeToken<Page<FollowDTO>>() {
                            }.getType());

                    result.setPage(page);
                }
                // Returned for every code once the body has parsed.
                return result;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Covers both a non-200 HTTP status and any exception printed above.
        return null;
    }

}

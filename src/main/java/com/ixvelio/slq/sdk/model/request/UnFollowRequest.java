/*
 * Describes a POST to the unfollow endpoint carrying one field, the uid to stop following, sent
 * under the key held in PARAM_FOLLOWUID.
 */
package com.ixvelio.slq.sdk.model.request;

import android.text.TextUtils;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class UnFollowRequest extends AbstractServiceRequest {

    private static final String PARAM_FOLLOWUID = "followUid";

    private String followUid;

    public String getFollowUid() {
        return followUid;
    }

    public void setFollowUid(String followUid) {
        this.followUid = followUid;
    }

    @Override
    public String getURL() {
        return HttpConstants.API_URL_UNFOLLOW;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_FOLLOWUID, followUid);
        return params;
    }

    /**
     * Rejects the request when followUid is null or the empty string, using Android's TextUtils
     * check.
     */
    @Override
    public boolean verfiyParams() {
        return !TextUtils.isEmpty(followUid);
    }
}

/*
 * Builds a POST request to the room photo endpoint whose body is the nine fields set through the
 * setters. getParams copies every field into a fresh map on each call, so unset object fields go
 * in as null values and unset primitives as 0. verfiyParams accepts any state, so nothing is
 * checked before sending.
 */
package com.ixvelio.slq.sdk.model.request;

import com.ixvelio.slq.sdk.enums.HttpMethod;
import com.ixvelio.slq.sdk.model.AbstractServiceRequest;
import com.ixvelio.slq.sdk.utils.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class RoomVisitRequest extends AbstractServiceRequest {
    private String fromUid;
    private String uid;
    private Long imageId;
    private String uuid;
    private Integer power;
    /**
     * These primitive fields default to 0 when never set, and that 0 is still sent; the boxed
     * fields above stay null instead.
     */
    private int homePage;
    private long  index;
    private int  fetchType;
    private int  pageSize;


    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setPower(Integer power) {
        this.power = power;
    }
    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }
    public void setIndex(long index) {
        this.index = index;
    }
    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    @Override
    public String getURL() {
        return HttpConstants.API_URL_ROOM_MYPHOTO;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Map<String, Object> getParams() {
        // A new map is built per call, so later setter changes show up only in maps built
        // afterwards.
        Map<String,Object> params = new HashMap<String, Object>();//添加消息参数
        params.put("fromUid", fromUid);
        params.put("uid", uid);
        params.put("imageId", imageId);
        params.put("uuid", uuid);
        params.put("power", power);
        params.put("homePage", homePage);
        params.put("index", index);
        params.put("fetchType", fetchType);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * Always true: the request is never rejected for missing or empty fields.
     */
    @Override
    public boolean verfiyParams() {
        return true;
    }

}

/*
 * Groups one session's counterpart user info, dating order and application into a single holder.
 * Each part may be null, and the setters keep the passed references, so later changes to those
 * objects show through.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 会话信息
 *
 */
public class SessionDTO {

    /**
     * 信件会话的人
     */
    private UserInfoDTO serviceInfo;

    /**
     * 约拍订单信息
     */
    private DatingDTO dating;

    /**
     * 申请信息
     */
    private ApplyDTO apply;

    public UserInfoDTO getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(UserInfoDTO serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public DatingDTO getDating() {
        return dating;
    }

    public void setDating(DatingDTO dating) {
        this.dating = dating;
    }

    public ApplyDTO getApply() {
        return apply;
    }

    public void setApply(ApplyDTO apply) {
        this.apply = apply;
    }
}

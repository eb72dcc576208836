/*
 * Serializable notification record that also implements INotify, whose getNotifyTypeCode returns
 * the stored notifyType. Unlike NotificationDTO, its counters and time are boxed and start null,
 * and no constructor stamps a time. notifyData is typed Object and can carry any payload.
 */
package com.ixvelio.slq.sdk.model.dto;

import com.ixvelio.slq.core.notify.model.INotify;

import java.io.Serializable;

/**
 * 消息通知DTO对象
 *
 */
public class NotifyDTO implements Serializable, INotify {

    /**
     * A fixed value checked during Java deserialization; changing it makes previously serialized
     * instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String notifyId;
    /**
     * 消息类型
     */
    private Integer notifyType;
    private String uid;
    /**
     * Not stamped at construction, so it stays null until setNotifyDateTime is called.
     */
    private Long notifyDateTime;
    /**
     * message或者letter的内容
     */
    private String content;
    /**
     * 消息资源id（Letter，Dating等对象id）
     */
    private String refId;
    /**
     * 消息资源的图片URL
     */
    private String refImageURL;
    /**
     * 发起人，也就是产生这个事件的人的Uid
     */
    private String fromUid;

    /**
     * 引用对象的Uid
     */
    private String refUid;

    /**
     * 引用对象的昵称
     */
    private String refNick;

    /**
     * 未读数量
     */
    private Integer unReadCount;
    private String fromNick;
    private String fromAvatarURL;

    /**
     * 这里可能包含除了用户信息外的其他消息
     */
    private Object notifyData;

    /**
     * Letter，Message，Dating的媒介类型
     */
    private Integer mediaType;

    /**
     * applyUid
     */
    private String applyUid;

    public void setApplyUid(String applyUid) {
        this.applyUid = applyUid;
    }

    public String getApplyUid() {
        return applyUid;
    }
    /**
     * Integer media type shared across letter, message and dating notifications; null when unset.
     */
    public Integer getMediaType() {
        return mediaType;
    }
    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String getRefUid() {
        return refUid;
    }

    public void setRefUid(String refUid) {
        this.refUid = refUid;
    }

    public String getRefNick() {
        return refNick;
    }

    public void setRefNick(String refNick) {
        this.refNick = refNick;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getNotifyDateTime() {
        return notifyDateTime;
    }

    public void setNotifyDateTime(Long notifyDateTime) {
        this.notifyDateTime = notifyDateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefImageURL() {
        return refImageURL;
    }

    public void setRefImageURL(String refImageURL) {
        this.refImageURL = refImageURL;
    }

    /**
     * Integer, so an unset count reads null, not 0 as in NotificationDTO.
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }


    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromAvatarURL() {
        return fromAvatarURL;
    }

    public void setFromAvatarURL(String fromAvatarURL) {
        this.fromAvatarURL = fromAvatarURL;
    }

    /**
     * Returns the stored object as is; callers must cast to the type they expect.
     */
    public Object getNotifyData() {
        return notifyData;
    }

    /**
     * Under default serialization, storing an object that is not Serializable here makes writing
     * this instance throw NotSerializableException.
     */
    public void setNotifyData(Object notifyData) {
        this.notifyData = notifyData;
    }

    /**
     * Returns the same Integer as getNotifyType, so it is null whenever notifyType is unset.
     */
    @Override
    public Integer getNotifyTypeCode() {
        return notifyType;
    }
}

/*
 * A mutable, serializable notification record whose plain setters and getters store and return
 * values unchanged. Boxed fields such as notifyType, unReadCount and mediaType stay null until
 * set. notifyData holds an arbitrary Object that callers must cast back to whatever type they
 * stored.
 */
package com.ixvelio.slq.data.eo;

import java.io.Serializable;

public class NotifyEO extends BaseEntity implements Serializable {
    /**
     * Fixed at 1L, as in LetterEO, so adding fields does not by itself stop older serialized
     * notifications from loading.
     */
    private static final long serialVersionUID = 1L;

    private String refUid;

    private String refNick;

    private String uid;
    /**
     * 通知Id
     */
    private String notifyId;
    /**
     * 消息通知类型
     */
    private Integer notifyType;
    /**
     * 通知日期
     */
    private Long notifyDateTime;
    /**
     * 主题内容
     */
    private String content;
    /**
     * 引用id
     */
    private String refId;

    private String refImageURL;

    /**
     * 媒体类型
     */
    private Integer mediaType;
    /**
     * 未读消息条数
     */
    private Integer unReadCount;
    /**
     * 发件人用户id
     */
    private String fromUid;
    /**
     * 发件人用户昵称
     */
    private String fromNick;
    /**
     * 发件人用户头像
     */
    private String fromAvatarURL;


    /**
     * Typed as Object, so the compiler checks nothing about it; Java serialization of this record
     * also needs the payload to be Serializable, or writing it throws NotSerializableException.
     */
    private Object notifyData;

    private String applyUid;

    public void setApplyUid(String applyUid) {
        this.applyUid = applyUid;
    }

    public String getApplyUid() {
        return applyUid;
    }

    /**
     * mediaType and notifyData have no F_NOTIFY_ key in DataBaseField, unlike most fields here.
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

    /**
     * The matching DataBaseField key is F_NOTIFY_NOTIFYDATATIME, whose string is "NOTIFYDATATIME".
     */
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
     * Returns null, not 0, when the count was never set, so arithmetic on it needs a null check
     * first.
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
     * Returns the stored reference itself, so a mutable payload changed through the result also
     * changes this record.
     */
    public Object getNotifyData() {
        return notifyData;
    }

    public void setNotifyData(Object notifyData) {
        this.notifyData = notifyData;
    }
}

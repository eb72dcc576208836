/*
 * One notification record with type code, referenced resource and its user, sender, owner and
 * target device, unread counters, box type, direction, extra data as a string, notify time, and
 * application and order details. Both constructors stamp notifyDateTime with the current epoch
 * milliseconds. The MessagingType constructor also stores that type's int value, while the no-arg
 * one leaves notifyType at 0. Counters and msgType start at 0, and the boxed fields start null.
 */
package com.ixvelio.slq.sdk.model.dto;

import com.ixvelio.slq.common.enums.MessagingType;

import java.util.Date;

/**
 * 行为通知DTO
 *
 */
public class NotificationDTO {

    /**
     * 消息ID
     */
    private String notifyId;
    /**
     * 消息类型
     * @see MessagingType
     */
    private int notifyType;

    /**
     * 消息资源id（Letter，Dating等对象id）
     */
    private String refId;

    /**
     * 消息资源 User（Letter，Dating Apply等 User对象id）
     */
    private String refUid;
    /**
     * 消息资源 User（Letter，Dating Apply等 User对象Nick）
     */
    private String refNick;
    /**
     * 消息资源 User（Letter，Dating Apply等 User对象图像URL）
     */
    private String refImageURL;
    /**
     * 消息资源的URL
     */
    private String refMessageURL;
    /**
     * 消息资源 对于message或者letter，是消息的UUID
     */
    private String uuid;

    /**
     * notify的类型
     */
    private int msgType = 0;

    /**
     * 发起人，也就是产生这个事件的人的Uid
     */
    private String fromUid;
    /**
     * These three describe the same sender as fromUid but are set separately, so nothing keeps
     * them in step with it.
     */
    private String fromDeviceId;
    private String fromNick;
    private String fromAvatarURL;
    /**
     * 未读数量
     */
    private int unReadCount = 0;
    /**
     * 所有未读的数量
     */
    private int allUnReadCount = 0;
    /**
     * 会话未读数量更新时间
     */
    private Long unreadCountUpdateTime;
    /**
     * 消息盒子类型
     */
    private int messageBoxType;
    /**
     * 消息的方向
     */
    private int direction;
    /**
     * 消息的接受对象（消息最终的所有者）我的UID
     */
    private String uid;
    /**
     * 消息被发送到的设备ID
     */
    private String toDeviceId;

    /**
     * 这里可能包含除了用户信息外的其他消息
     */
    private String notifyData;
    /**
     * 消息的通知时间
     */
    private Long notifyDateTime;
    /**
     * message或者letter的内容
     */
    private String content;

    /**
     * 申请状态
     */
    private Integer applyState;
    /**
     * 申请ID
     */
    private Long applyId;
    /**
     * 订单状态
     */
    private Integer orderState;
    /**
     * 申请人Uid
     */
    private String applyUid;
    /**
     * 评论的UID
     */
    private String suggestUid;


    /**
     * Leaves notifyType at 0 and sets notifyDateTime to the moment of construction; a later
     * setNotifyDateTime replaces that stamp.
     */
    public NotificationDTO() {
        super();
        // new Date().getTime() gives milliseconds since the epoch, the same scale as
        // System.currentTimeMillis().
        this.setNotifyDateTime(new Date().getTime());
    }

    /**
     * Stores notifyType.getValue(); a null argument throws NullPointerException here before the
     * time is stamped.
     */
    public NotificationDTO(MessagingType notifyType) {
        super();
        this.setNotifyType(notifyType.getValue());
        this.setNotifyDateTime(new Date().getTime());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * int, so a record built with the no-arg constructor and never set reads 0.
     */
    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Starts at 0 from its explicit initialiser, the same as the int default.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMessageBoxType() {
        return messageBoxType;
    }

    public void setMessageBoxType(int messageBoxType) {
        this.messageBoxType = messageBoxType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToDeviceId() {
        return toDeviceId;
    }

    public void setToDeviceId(String toDeviceId) {
        this.toDeviceId = toDeviceId;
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

    public String getRefUid() {
        return refUid;
    }

    public void setRefUid(String refUid) {
        this.refUid = refUid;
    }

    public String getApplyUid() {
        return applyUid;
    }

    public void setApplyUid(String applyUid) {
        this.applyUid = applyUid;
    }

    /**
     * Long and null when absent, unlike the primitive int codes such as direction, which read 0.
     */
    public Long getApplyId() {
        return applyId;
    }

    public void setApplyId(Long applyId) {
        this.applyId = applyId;
    }

    public String getRefNick() {
        return refNick;
    }

    public void setRefNick(String refNick) {
        this.refNick = refNick;
    }

    public String getRefImageURL() {
        return refImageURL;
    }

    public void setRefImageURL(String refImageURL) {
        this.refImageURL = refImageURL;
    }

    public String getRefMessageURL() {
        return refMessageURL;
    }

    public void setRefMessageURL(String refMessageURL) {
        this.refMessageURL = refMessageURL;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromDeviceId() {
        return fromDeviceId;
    }

    public void setFromDeviceId(String fromDeviceId) {
        this.fromDeviceId = fromDeviceId;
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
     * A String here, whereas NotifyDTO holds notifyData as Object, so moving the value between
     * them requires a conversion.
     */
    public String getNotifyData() {
        return notifyData;
    }

    public void setNotifyData(String notifyData) {
        this.notifyData = notifyData;
    }

    /**
     * The count for this one conversation; it is independent of allUnReadCount, and setting one
     * never updates the other.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * The total unread count; the code does not check that it is at least unReadCount.
     */
    public int getAllUnReadCount() {
        return allUnReadCount;
    }

    public void setAllUnReadCount(int allUnReadCount) {
        this.allUnReadCount = allUnReadCount;
    }

    /**
     * Long, so null until set; neither constructor fills it.
     */
    public Long getUnreadCountUpdateTime() {
        return unreadCountUpdateTime;
    }

    public void setUnreadCountUpdateTime(Long unreadCountUpdateTime) {
        this.unreadCountUpdateTime = unreadCountUpdateTime;
    }

    /**
     * Never null after construction unless setNotifyDateTime(null) is called.
     */
    public Long getNotifyDateTime() {
        return notifyDateTime;
    }

    public void setNotifyDateTime(Long notifyDateTime) {
        this.notifyDateTime = notifyDateTime;
    }

    /**
     * Integer, null when the notification has no application; unbox only after a null check.
     */
    public Integer getApplyState() {
        return applyState;
    }

    public void setApplyState(Integer applyState) {
        this.applyState = applyState;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public String getSuggestUid() {
        return suggestUid;
    }

    public void setSuggestUid(String suggestUid) {
        this.suggestUid = suggestUid;
    }

}

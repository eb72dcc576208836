/*
 * A mutable, serializable letter record whose setters and getters store and return fields
 * unchanged, and which defines a natural order by createTime through compareTo. Because that order
 * looks only at createTime, a TreeSet or TreeMap treats two different letters with the same time
 * as one element. List.sort is stable, so it keeps such letters in their input order. createTime
 * is a Double, unlike the Long times in DatingEO and NotifyEO.
 */
package com.ixvelio.slq.data.eo;

import java.io.Serializable;

/**
 * 信件信息
 */
public class LetterEO extends BaseEntity implements Serializable,Comparable<LetterEO> {
    /**
     * Fixed at 1L, so Java does not derive a version from the class shape, and letters serialized
     * before new fields were added still load, with those fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String proUid;

    private String proNick;

    /**
     * Primitive int, so an unset value reads 0, the same as an explicit 0.
     */
    private int proSex;

    private String proAvatarURL;

    private String refUid;

    private String refId;


    /**
     * 信件id
     */
    private String letterId;
    /**
     * 内容
     */
    private String content;
    /**
     * 图片
     */
    private String imageURL;
    /**
     * 音频
     */
    private String audioURL;
    /**
     * 音频播放时间
     */
    private Long audioDuration;

    /**
     * Held apart from letterId, and nothing in this class links the two.
     */
    private String uuid;
    /**
     * 媒体类型
     */
    private Integer mediaType;
    /**
     * 收件人用户id
     */
    private String toUid;
    /**
     * 收件人用户昵称
     */
    private String toNick;
    /**
     * 收件人用户头像
     */
    private String toAvatarURL;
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
     * The only field compareTo reads; fractional differences still order letters, so 10.0 sorts
     * before 10.5 because doubleValue() is compared directly.
     */
    private Double createTime;

    /**
     * Its DataBaseField key, F_LETTER_APPLYUID, holds "APPLYID", not "APPLYUID".
     */
    private String applyUid;

    /**
     * Primitive boolean, so it stays false until setHasUpload(true) is called.
     */
    private boolean hasUpload;

    /**
     * Has no F_LETTER_ key in DataBaseField.
     */
    private String refNotifyID;

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setProAvatarURL(String proAvatarURL) {
        this.proAvatarURL = proAvatarURL;
    }

    public void setProNick(String proNick) {
        this.proNick = proNick;
    }

    public void setProSex(int proSex) {
        this.proSex = proSex;
    }

    public void setProUid(String proUid) {
        this.proUid = proUid;
    }

    public String getProAvatarURL() {
        return proAvatarURL;
    }

    public String getProNick() {
        return proNick;
    }

    public int getProSex() {
        return proSex;
    }

    public String getProUid() {
        return proUid;
    }

    public void setApplyUid(String applyUid) {
        this.applyUid = applyUid;
    }

    public String getApplyUid() {
        return applyUid;
    }

    public void setRefNotifyID(String refNotifyID) {
        this.refNotifyID = refNotifyID;
    }

    public String getRefNotifyID() {
        return refNotifyID;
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

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public Long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public String getToAvatarURL() {
        return toAvatarURL;
    }

    public void setToAvatarURL(String toAvatarURL) {
        this.toAvatarURL = toAvatarURL;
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

    public Double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Double createTime) {
        this.createTime = createTime;
    }

    /**
     * Orders by createTime ascending. For example, with this at 20.0 and another at 10.0 it
     * returns 1, so this sorts after, and equal times give 0. A null createTime on either letter
     * throws NullPointerException.
     */
    @Override
    public int compareTo(LetterEO another) {

        // If either value is NaN, both tests are false and the method returns 0, so a NaN time
        // ties with every letter; 0.0 and -0.0 also compare equal here.
        if(another.getCreateTime().doubleValue()<createTime.doubleValue()){
            return 1;
        }else if(another.getCreateTime().doubleValue()>createTime.doubleValue()){
            return -1;
        }else{
            return 0;
        }

    }
}

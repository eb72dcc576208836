/*
 * One letter record with sender (from*), recipient (to*), model (pro*) and applicant ids,
 * reference ids, text, audio, video and image media, media type, creation time, letterId and uuid.
 * Accessors only store and return values and check nothing. Any combination of media fields can
 * therefore be set at once, and nothing keeps the from, to and pro groups consistent with each
 * other.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 信件数据结构
 *
 */
public class LetterDTO {

    /**
     * 申请人的ID
     */
    private String applyUid;
    /**
     * Letter的fromUid
     */
    private String fromUid;
    /**
     * Letter的fromNick
     */
    private String fromNick;
    /**
     * Letter的fromAvatar
     */
    private String fromAvatarURL;
    /**
     * Letter的语音时长
     */
    private Long audioDuration;
    /**
     * Letter的内容
     */
    private String content;
    /**
     * Letter的语音URL
     */
    private String audioURL;
    /**
     * Letter的视频URL
     */
    private String videoURL;
    /**
     * Letter的图片URL
     */
    private String imageURL;

    /**
     * Letter的创建时间
     */
    private Long createTime;
    /**
     * Letter的ID
     */
    private String letterId;
    /**
     * 模特的id
     */
    private String proUid;
    /**
     * 模特的Nick
     */
    private String proNick;
    /**
     * 模特的Sex
     */
    private int proSex;
    /**
     * 模特的AvatarUrl
     */
    private String proAvatarURL;

    /**
     * Letter的多媒体类型
     */
    private Integer mediaType;
    /**
     * 引用ID
     */
    private String refId;
    /**
     * 引用对象的Uid
     */
    private String refUid;
    /**
     * 接收人的Uid
     */
    private String toUid;
    /**
     * 接收人的Nick
     */
    private String toNick;
    /**
     * 接收人的头像URL
     */
    private String toAvatarURL;

    /**
     * An identifier kept apart from letterId; the two are set independently and nothing links
     * them.
     */
    private String uuid;

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Integer, so it may be null; compare it with equals or unbox only after a null check, because
     * == on two Integer objects compares references outside the small cached range.
     */
    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Long and null when no duration was supplied; the code fixes no unit.
     */
    public Long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Long audioDuration) {
        // Stored as given, with no check that audioURL is also set.
        this.audioDuration = audioDuration;
    }

    /**
     * Text body of the letter; null when the letter carries only media.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     * Like the audio and video URLs, stored as given with no format check.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * The recipient's uid; getToNick and getToAvatarURL describe the same recipient but are set
     * separately.
     */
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

    /**
     * Together with getRefUid, identifies a referenced object and its owner, both plain strings.
     */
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

    /**
     * Applicant uid, independent of fromUid even when both name the same user.
     */
    public String getApplyUid() {
        return applyUid;
    }

    public void setApplyUid(String applyUid) {
        this.applyUid = applyUid;
    }


    public String getProUid() {
        return proUid;
    }

    public void setProUid(String proUid) {
        this.proUid = proUid;
    }

    public String getProNick() {
        return proNick;
    }

    public void setProNick(String proNick) {
        this.proNick = proNick;
    }

    /**
     * Primitive int, so it reads 0 when unset, unlike the other fields here, which read null.
     */
    public int getProSex() {
        return proSex;
    }

    public void setProSex(int proSex) {
        this.proSex = proSex;
    }

    public String getProAvatarURL() {
        return proAvatarURL;
    }

    public void setProAvatarURL(String proAvatarURL) {
        this.proAvatarURL = proAvatarURL;
    }


    /**
     * Sender uid; fromNick and fromAvatarURL are not updated when this changes.
     */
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
     * Long, so null until set; nothing fills it automatically.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}

/*
 * Holds one follow record for local storage; boxed fields are null when unknown, and primitive
 * fields default to false or 0. TransUtils copies between this class and FollowDTO by field name
 * through Gson, so field names, not getters, are the contract: renaming a field here silently
 * stops that value from being copied. Gson writes primitives even when they are unset, so
 * chargeBalance, hasAuthVideo and hasAuthPhoto always overwrite the target, while null boxed
 * fields are skipped.
 */
package com.ixvelio.slq.data.eo;

/**
 * 关注实体(T_SLQ_FOLLOW), 字段与FollowDTO同名, 由TransUtils按名复制
 */
public class FollowEO extends BaseEntity {

    private String uid;		// Uid
    private String avatarURL;		// 头像地址
    private String nick;		// 昵称
    private Integer age;		// 年龄
    private Integer height;		// 身高
    private String province;		// 省份
    private String city;		// 城市
    /**
     * Boxed, so null means not known; unboxing a null value throws NullPointerException.
     */
    private Boolean hasFollow;		// 是否单向关注
    private Boolean hasFans;		// 是否双向关注
    /**
     * Primitive, so it reads 0 rather than null when the source never set it.
     */
    private long chargeBalance;		// 充值余额
    private Integer sex;		// 性别
    /**
     * Double, so a whole number in the JSON, such as 1500, arrives as 1500.0.
     */
    private Double followTime;		// 关注时间
    private Double fansTime;		// 被关注时间
    /**
     * Primitive booleans: unset reads false, which can't be told apart from a real false.
     */
    private boolean hasAuthVideo;		// 有无视频认证
    private boolean hasAuthPhoto;		// 有无照片认证

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Boolean getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(Boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public Boolean getHasFans() {
        return hasFans;
    }

    public void setHasFans(Boolean hasFans) {
        this.hasFans = hasFans;
    }

    public long getChargeBalance() {
        return chargeBalance;
    }

    public void setChargeBalance(long chargeBalance) {
        this.chargeBalance = chargeBalance;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Double getFollowTime() {
        return followTime;
    }

    public void setFollowTime(Double followTime) {
        this.followTime = followTime;
    }

    public Double getFansTime() {
        return fansTime;
    }

    public void setFansTime(Double fansTime) {
        this.fansTime = fansTime;
    }

    public boolean isHasAuthVideo() {
        return hasAuthVideo;
    }

    public void setHasAuthVideo(boolean hasAuthVideo) {
        this.hasAuthVideo = hasAuthVideo;
    }

    public boolean isHasAuthPhoto() {
        return hasAuthPhoto;
    }

    public void setHasAuthPhoto(boolean hasAuthPhoto) {
        this.hasAuthPhoto = hasAuthPhoto;
    }
}

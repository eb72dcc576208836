/*
 * Describes one user as shown in follow and fan lists, with profile data, follow and fan flags,
 * follow, fan and creation times, real-person checks and balances. Boxed fields are null until
 * set. The primitive fields chargeBalance, hasAuthVideo and hasAuthPhoto read 0 or false instead.
 * There is no logic beyond getters and setters.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 关注DTO
 *
 */
public class FollowDTO {

    /**
     * Uid
     */
    private String uid;

    /**
     * 头像地址
     */
    private String avatarURL;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 身高
     */
    private Integer height;

    /**
     * 省份
     */
    private String province;

    /**
     * 城市
     */
    private String city;

    /**
     * 是否单向关注
     */
    private Boolean hasFollow;

    /**
     * 是否双向关注
     */
    private Boolean hasFans;

    /**
     * A primitive long reads 0 when never set, so it cannot show "absent" the way the Long fields
     * chargeNumber and balance can with null.
     */
    private long chargeBalance;
    
    
    /**
     * Long, so null when the value was not supplied.
     */
    private Long chargeNumber;

    public Long getChargeNumber() {
		return chargeNumber;
	}

	public void setChargeNumber(Long chargeNumber) {
		this.chargeNumber = chargeNumber;
	}
	/**
     * 性别
     */
    private Integer sex;

    /**
     * 关注时间
     */
    private Long followTime;

    /**
     * 粉丝时间
     */
    private Long fansTime;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 是否已验证真人（视频）
     */
    private boolean hasAuthVideo;

    /**
     * 是否已验证真人（照片）
     */
    private boolean hasAuthPhoto;

    /**
     * 余额
     */
    private Long balance;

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

    /**
     * Returns the Boolean wrapper, so assigning it to a boolean throws NullPointerException when
     * unset.
     */
    public Boolean getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(Boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     * Same null rule as getHasFollow: check for null before unboxing.
     */
    public Boolean getHasFans() {
        return hasFans;
    }

    public void setHasFans(Boolean hasFans) {
        this.hasFans = hasFans;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getFollowTime() {
        return followTime;
    }

    public void setFollowTime(Long followTime) {
        this.followTime = followTime;
    }

    public Long getFansTime() {
        return fansTime;
    }

    public void setFansTime(Long fansTime) {
        this.fansTime = fansTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Primitive boolean, so bean introspection maps this is-prefixed getter to the property
     * hasAuthVideo; it reads false when never set.
     */
    public boolean isHasAuthVideo() {
        return hasAuthVideo;
    }

    public void setHasAuthVideo(boolean hasAuthVideo) {
        this.hasAuthVideo = hasAuthVideo;
    }

    /**
     * Same naming rule as isHasAuthVideo, for the photo check.
     */
    public boolean isHasAuthPhoto() {
        return hasAuthPhoto;
    }

    public void setHasAuthPhoto(boolean hasAuthPhoto) {
        this.hasAuthPhoto = hasAuthPhoto;
    }

    /**
     * Long and may be null, unlike getChargeBalance, which returns a primitive 0 when unset.
     */
    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

	/**
	 * Primitive return, so never null; 0 here may mean set to 0 or never set.
	 */
	public long getChargeBalance() {
		return chargeBalance;
	}

	public void setChargeBalance(long chargeBalance) {
		this.chargeBalance = chargeBalance;
	}
    
    

}

/*
 * Holds one user's profile, account figures and media links as a plain serializable bean, with a
 * getter and setter for each field and no logic beyond storing values. Most fields are boxed
 * types, so null means the value was never set. videoDuration and topNumber are primitive longs
 * and start at 0 instead. Every field type used is itself serializable, which lets instances pass
 * through Java serialization.
 */
package com.ixvelio.slq.data.eo;

import java.io.Serializable;

public class UserInfoEO implements Serializable {

	/**
	 * The explicit version id is what serialized instances are checked against, rather than one
	 * computed from the class shape, so adding or removing fields alone does not make older
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String nick;
	/**
	 * Body figures are boxed Integers, so a profile without them keeps null rather than 0. No unit
	 * or range is enforced here.
	 */
	private Integer height;
	private Integer weight;
	private Integer age;
	/**
	 * sex and marryStatus hold integer codes stored exactly as given. Nothing here checks which
	 * codes are valid.
	 */
	private Integer sex;
	private String phone;
	/**
	 * 登录账号
	 */
	private String loginAccount;
	private Integer income;
	private String province;
	private String city;
	private Integer marryStatus;
	private String avatarURL;
	private String backImageURL;
	private Integer profession;// 该字段为职业对应的ID

	private String sign;
	private String authVideoURL;
	private Boolean hasProfessionAuth;
	private Long lastUpdateTime;
	private Long createTime;
	private String authVideoImageURL;
	private Boolean hasAuthVideo;
	/**
	 * Kept as raw JSON text. This class neither parses nor validates it.
	 */
	private String myDatingJson;
	private Long photoCount;
	/**
	 * Primitive, so an unset duration reads as 0 and cannot be told apart from a real zero.
	 */
	private long videoDuration;
	
	/**
	 * Also primitive with a default of 0, unlike the boxed counters below it.
	 */
	private long topNumber;
	
	/** 个人账户余额 */
	private Long balance;
	
	private Long chargeNumber;
	
	/** 关注量 */
	private Integer followCount;
	
	/** 约爱量 */
	private Integer datingCount;
	
	public void setAuthVideoURL(String authVideoURL) {
		this.authVideoURL = authVideoURL;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getAuthVideoURL() {
		return authVideoURL;
	}
	
	public long getVideoDuration() {
		return videoDuration;
	}

	public long getTopNumber() {
		return topNumber;
	}

	public void setTopNumber(long topNumber) {
		this.topNumber = topNumber;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getChargeNumber() {
		return chargeNumber;
	}

	public void setChargeNumber(Long chargeNumber) {
		this.chargeNumber = chargeNumber;
	}

	public Integer getFollowCount() {
		return followCount;
	}

	public void setFollowCount(Integer followCount) {
		this.followCount = followCount;
	}

	public Integer getDatingCount() {
		return datingCount;
	}

	public void setDatingCount(Integer datingCount) {
		this.datingCount = datingCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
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

	public Integer getMarryStatus() {
		return marryStatus;
	}

	public void setMarryStatus(Integer marryStatus) {
		this.marryStatus = marryStatus;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getBackImageURL() {
		return backImageURL;
	}

	public void setBackImageURL(String backImageURL) {
		this.backImageURL = backImageURL;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Integer getProfession() {
		return profession;
	}

	public void setProfession(Integer profession) {
		this.profession = profession;
	}

	/**
	 * Returns the boxed flag as stored, so it may be null. Callers that use it directly in a
	 * condition must check for null first, or unboxing throws NullPointerException.
	 */
	public Boolean getHasProfessionAuth() {
		return hasProfessionAuth;
	}

	public void setHasProfessionAuth(Boolean hasProfessionAuth) {
		this.hasProfessionAuth = hasProfessionAuth;
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Unboxes the Long field into a primitive long. Calling this before setCreateTime, or after
	 * setCreateTime(null), therefore throws NullPointerException, whereas getLastUpdateTime
	 * returns null in the same situation.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getAuthVideoImageURL() {
		return authVideoImageURL;
	}

	public void setAuthVideoImageURL(String authVideoImageURL) {
		this.authVideoImageURL = authVideoImageURL;
	}

	public Boolean getHasAuthVideo() {
		return hasAuthVideo;
	}

	public void setHasAuthVideo(Boolean hasAuthVideo) {
		this.hasAuthVideo = hasAuthVideo;
	}

	public String getMyDatingJson() {
		return myDatingJson;
	}

	public void setMyDatingJson(String myDatingJson) {
		this.myDatingJson = myDatingJson;
	}

	public Long getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(Long photoCount) {
		this.photoCount = photoCount;
	}

}

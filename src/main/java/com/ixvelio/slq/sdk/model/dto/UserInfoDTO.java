/*
 * Holds one user's profile, contact, location, media and account counters as a serializable bean
 * with no behaviour beyond plain accessors. ModifyUserRequest hands an instance to
 * BeanToMapUtil.convertBeanToMap to build its request parameters. Boxed fields (Long, Integer,
 * Boolean) start as null and can mark a value as unset, while the primitive fields start at 0 or
 * false and cannot. No setter checks ranges or codes, so the limits noted on fields such as sex,
 * marryStatus, profession and personValue hold only if callers keep them.
 */
package com.ixvelio.slq.sdk.model.dto;

import java.io.Serializable;

public class UserInfoDTO implements Serializable
{
	/**
	 * Fixed stream version: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException, while adding or removing fields under the same value
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1;
	/**
	 * Boxed, so it has three states: true, false, or null when never set.
	 */
	private Boolean hasBindCard;
	private Long datingCount;		//来约数量
	private String serviceId;		//服务号
	private Long followCount;		//关注数量
	private Long createTime;		//创建时间
	private String authVideoURL;
	/**
	 * Primitive int, unlike the Boolean flags, so it reads 0 until set; the meaning of its values
	 * is not fixed here.
	 */
	private int hasAuthVideo;
	/**
	 * Both durations are primitive and default to 0, so an unset duration cannot be told apart
	 * from a zero one; no unit is fixed here.
	 */
	private long videoDuration;
	private long audioDuration;
	private String avatarURL;		//头像图片
	private String backImageURL;	//头部背景图片
	private Integer sex;			//性别 1为男人，2为女人
	private Integer age;			//年龄
	private Integer weight;			//体重
	private Integer height;			//身高
	private Long income;			//收入
	private String weChatId;		//微信账号
	private String uid;			//UID
	private String nick;			//昵称
	private String sign;
	private Long chargeNumber;		//充值次数
	private Long balance;			//虚拟币余额
	private String phone;			//手机号码
	private String loginAccount;	//登录账号,手机号或微信ID
	private String province;		//地址--省
	private String city;			//地址--市
	private String thoroughfare;	//街道
	private Integer marryStatus;	//婚姻状态 1未婚 2离异 3丧偶
	private Integer profession;		//职业 1空 2金融 3保险 4房产中介 5广告 6法律 7健康保健 8进出口贸易 9化工 10汽车 11娱乐 12生物 13制造业 14服饰 15环保 16零售 17能源 18农林牧渔 19批发 20其他 21酒店 22普通蓝领 23学生 24自由职业 25人力资源 26旅行 27计算机 28物流 29电子技术 30建筑工程 31政府部门 32广告 33餐饮
	private Boolean hasProfessionAuth;	//是否有职业认证	true是|false否
	private Integer personValue;		//人品值,0-100
	private Long lastUpdateTime;		//空闲状态更新时间
	private String authVideoImageURL;
	/**
	 * Primitive, so it reads 0 when never set.
	 */
	private long topNumber;
	/**
	 * Primitive boolean, so its getter uses the is-prefix (isHasVip) and defaults to false; the
	 * Boolean fields use get-prefixed getters, since JavaBeans introspection recognises the
	 * is-prefix only for primitive boolean.
	 */
	private boolean hasVip;
	/**
	 * Boxed like hasBindCard; null means not set.
	 */
	private Boolean hasFollow;
	
	
	/**
	 * Can return null, so unboxing it straight into a boolean condition throws
	 * NullPointerException.
	 */
	public Boolean getHasBindCard() {
		return hasBindCard;
	}
	public void setHasBindCard(Boolean hasBindCard) {
		this.hasBindCard = hasBindCard;
	}
	public void setHasVip(boolean hasVip) {
		this.hasVip = hasVip;
	}
	public boolean isHasVip() {
		return hasVip;
	}
	public void setAudioDuration(long audioDuration) {
		this.audioDuration = audioDuration;
	}
	public long getAudioDuration() {
		return audioDuration;
	}
	public void setAuthAudioURL(String authAudioURL) {
		this.authAudioURL = authAudioURL;
	}
	public String getAuthAudioURL() {
		return authAudioURL;
	}
	/**
	 * Declared among the accessors rather than with the other fields; Java allows this and it
	 * behaves like any other field, starting as null.
	 */
	private String authAudioURL;
	public void setAuthVideoURL(String authVideoURL) {
		this.authVideoURL = authVideoURL;
	}
	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getAuthVideoURL() {
		return authVideoURL;
	}
	public long getVideoDuration()
	{
		return this.videoDuration;
	}

	public long getTopNumber() {
		return topNumber;
	}
	public void setTopNumber(long topNumber) {
		this.topNumber = topNumber;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWeChatId() {
		return weChatId;
	}
	public void setWeChatId(String weChatId) {
		this.weChatId = weChatId;
	}
	public String getLoginAccount() {
		return loginAccount;
	}
	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
	public Integer getWeight() {
		return weight;
	}
	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	public Integer getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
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
	public Long getIncome() {
		return income;
	}
	public void setIncome(Long income) {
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
	public String getThoroughfare() {
		return thoroughfare;
	}
	public void setThoroughfare(String thoroughfare) {
		this.thoroughfare = thoroughfare;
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
	public Integer getProfession()
	{
		return profession;
	}
	public void setProfession(Integer profession)
	{
		this.profession = profession;
	}
	public Boolean getHasProfessionAuth()
	{
		return hasProfessionAuth;
	}
	public void setHasProfessionAuth(Boolean hasProfessionAuth)
	{
		this.hasProfessionAuth = hasProfessionAuth;
	}
	
	public Integer getPersonValue()
	{
		return personValue;
	}
	public void setPersonValue(Integer personValue)
	{
		this.personValue = personValue;
	}
	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	/**
	 * createTime and lastUpdateTime are kept as raw Long values with no unit or clock applied
	 * here.
	 */
	public Long getCreateTime() {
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
	public int getHasAuthVideo() {
		return hasAuthVideo;
	}
	public void setHasAuthVideo(int hasAuthVideo) {
		this.hasAuthVideo = hasAuthVideo;
	}
	/**
	 * balance and chargeNumber are boxed Longs that can be null, so arithmetic on them needs a
	 * null check before unboxing.
	 */
	public Long getBalance() {
		return balance;
	}
	public void setBalance(Long balance)
	{
		this.balance = balance;
	}
	public Long getChargeNumber() {
		return chargeNumber;
	}
	public void setChargeNumber(Long chargeNumber)
	{
		this.chargeNumber = chargeNumber;
	}
	public Long getFollowCount() {
		return followCount;
	}
	public void setFollowCount(Long followCount) {
		this.followCount = followCount;
	}

	public Boolean getHasFollow() {
		return hasFollow;
	}
	public void setHasFollow(Boolean hasFollow) {
		this.hasFollow = hasFollow;
	}
	public Long getDatingCount() {
		return datingCount;
	}
	public void setDatingCount(Long datingCount)
	{
		this.datingCount = datingCount;
	}
}

/*
 * Carries one dating post together with its publisher's profile, follow data and balances, and
 * implements Serializable so it can go through Java serialization. Boxed fields stay null when a
 * value is absent. hasPhotoAuth, photoCount, balance, chargeBalance and authState are primitives
 * that default to false or 0, so for them an absent value and a real zero look the same. Code that
 * unboxes a getter such as getAge or getHasFollow must check for null first.
 */
package com.ixvelio.slq.sdk.model.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 约会DTO, 与DatingEO同字段(另有审核状态authState)
 */
public class DatingDTO implements Serializable {

    private String datingId;		// 约会id
    /**
     * This is a primitive boolean, but hasVideoAuth below is a boxed Boolean, so only hasVideoAuth
     * can be null.
     */
    private boolean hasPhotoAuth;		// 有无照片认证
    /**
     * createTime and lastUpdateTime are boxed Longs and may be null; compare them only after a
     * null check.
     */
    private Long createTime;		// 创建时间
    private Long lastUpdateTime;		// 最后更新时间
    private String uid;		// 发布者uid
    private Integer publishType;		// 发布者类型
    private String avatarURL;		// 发布者头像
    private String nick;		// 发布者昵称
    private Integer age;		// 年龄
    private Integer height;		// 身高
    private Integer sex;		// 性别
    private String city;		// 发布者所在市
    private String province;		// 发布者所在省
    private String thoroughfare;		// 街道
    private Integer profession;		// 发布者职业id
    private Integer identity;		// 身份
    private Boolean hasVideoAuth;		// 有无视频认证
    private String datingType;		// 活动类型
    private String demandUnit;		// 主题内容
    private Long denomination;		// 时间面额
    private Boolean hasFollow;		// 是否关注
    /**
     * Boxed Integer, null when absent.
     */
    private Integer inviteStatus;		// 邀请按钮状态
    private String imageURL;		// 相约图片
    /**
     * Boxed Long; null when no distance is given.
     */
    private Long distance;		// 距离
    /**
     * Serialized with the DTO, so the list and each FollowDTO in it must be serializable too; null
     * rather than empty when never set.
     */
    private List<FollowDTO> followUsers;		// 关注人列表
    /**
     * Set independently of followUsers; nothing here keeps it equal to followUsers.size().
     */
    private Long followCount;		// 关注总数
    /**
     * Primitive; reads 0 both when there are no photos and when the value was never set.
     */
    private long photoCount;		// 照片数
    private String serviceId;		// 聊天收费服务id
    /**
     * balance and chargeBalance are primitive longs, unlike the boxed balance in RankingDTO, so
     * they never read null.
     */
    private long balance;		// 余额
    private long chargeBalance;		// 充值余额
    /**
     * Primitive int, so an unset state reads 0.
     */
    private int authState;		// 审核状态 DatingState

    public String getDatingId() {
        return datingId;
    }

    public void setDatingId(String datingId) {
        this.datingId = datingId;
    }

    public boolean isHasPhotoAuth() {
        return hasPhotoAuth;
    }

    public void setHasPhotoAuth(boolean hasPhotoAuth) {
        this.hasPhotoAuth = hasPhotoAuth;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getPublishType() {
        return publishType;
    }

    public void setPublishType(Integer publishType) {
        this.publishType = publishType;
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

    /**
     * Can be null, as can height and sex; unbox only after a check.
     */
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

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public Integer getProfession() {
        return profession;
    }

    public void setProfession(Integer profession) {
        this.profession = profession;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    /**
     * Null when unknown; Boolean.TRUE.equals(getHasVideoAuth()) reads that case as false without
     * throwing.
     */
    public Boolean getHasVideoAuth() {
        return hasVideoAuth;
    }

    public void setHasVideoAuth(Boolean hasVideoAuth) {
        this.hasVideoAuth = hasVideoAuth;
    }

    public String getDatingType() {
        return datingType;
    }

    public void setDatingType(String datingType) {
        this.datingType = datingType;
    }

    public String getDemandUnit() {
        return demandUnit;
    }

    public void setDemandUnit(String demandUnit) {
        this.demandUnit = demandUnit;
    }

    public Long getDenomination() {
        return denomination;
    }

    public void setDenomination(Long denomination) {
        this.denomination = denomination;
    }

    /**
     * May return null, and using it directly in an if condition then throws NullPointerException.
     */
    public Boolean getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(Boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public Integer getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(Integer inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this DTO.
     */
    public List<FollowDTO> getFollowUsers() {
        return followUsers;
    }

    /**
     * Keeps the caller's list without copying it, so later edits to that list change this DTO.
     */
    public void setFollowUsers(List<FollowDTO> followUsers) {
        this.followUsers = followUsers;
    }

    public Long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Long followCount) {
        this.followCount = followCount;
    }

    public long getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(long photoCount) {
        this.photoCount = photoCount;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getChargeBalance() {
        return chargeBalance;
    }

    public void setChargeBalance(long chargeBalance) {
        this.chargeBalance = chargeBalance;
    }

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }
}

/*
 * A mutable, serializable dating record that is filled and read through setters and getters, which
 * store and return each field unchanged with no validation. Boxed fields such as age, hasVideoAuth
 * and followCount stay null until set. The primitives hasPhotoAuth, photoCount, balance and
 * chargeBalance start at false or 0, so for those four a missing value cannot be told apart from
 * zero. followCount is a separate field, and nothing here keeps it in step with the size of
 * followUsers.
 */
package com.ixvelio.slq.data.eo;

import com.ixvelio.slq.sdk.model.dto.FollowDTO;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding or
 * removing members changes it, and data serialized before such a change will no longer
 * deserialize.
 */
public class DatingEO extends BaseEntity implements Serializable {
    /**
     * 约会id
     */
    private String datingId;
    /**
     * 有无照片认证
     */
    private boolean hasPhotoAuth;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 最后更新时间
     */
    private Long lastUpdateTime;
    /**
     * 发布者uid
     */
    private String uid;

    /**
     * 发布者类型
     */
    private Integer publishType;

    /**
     * 发布者头像
     */
    private String avatarURL;
    /**
     * 发布者昵称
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
     * 性别
     */
    private Integer sex;
    /**
     * 发布者所在市
     */
    private String city;
    /**
     * 发布者所在省
     */
    private String province;

    /**
     * 街道
     */
    private String thoroughfare;

    /**
     * 发布者职业id
     */
    private Integer profession;
    /**
     * 身份
     */
    private Integer identity;
    /**
     * 有无视频认证
     */
    private Boolean hasVideoAuth;
    /**
     * 活动类型
     */
    private String datingType;
    /**
     * 主题内容
     */
    private String demandUnit;
    /**
     * 时间面额
     */
    private Long denomination;
    /**
     * 是否关注
     */
    private Boolean hasFollow;
    /**
     * 邀请按钮状态
     */
    private Integer inviteStatus;
    /**
     * 相约图片
     */
    private String imageURL;
    /**
     * 距离
     */
    private Long distance;
    /**
     * 关注人列表
     */
    private List<FollowDTO> followUsers;
    /**
     * 关注总数
     */
    private Long followCount;

    /**
     * Primitive long, so it reads 0 when never set, with no null case as there is for followCount.
     */
    private long photoCount;
    /**
     * 聊天收费服务id
     */
    private String serviceId;

    /**
     * balance and chargeBalance are independent primitives that both default to 0. Only
     * chargeBalance has an F_DATING_ key in DataBaseField; balance, thoroughfare and followUsers
     * have none.
     */
    private long balance;

    private long chargeBalance;

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public String getThoroughfare(){
        return this.thoroughfare;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getBalance() {
        return balance;
    }

    public void setChargeBalance(long chargeBalance) {
        this.chargeBalance = chargeBalance;
    }

    public long getChargeBalance() {
        return chargeBalance;
    }

    /**
     * Named with "is" because the field is a primitive boolean; JavaBeans introspection maps it to
     * the property hasPhotoAuth, but it accepts an is-getter only for primitive boolean, so
     * turning the field into Boolean would hide this property from it.
     */
    public boolean isHasPhotoAuth() {
        return hasPhotoAuth;
    }

    public void setHasPhotoAuth(boolean hasPhotoAuth) {
        this.hasPhotoAuth = hasPhotoAuth;
    }

    public Integer getPublishType(){
        return this.publishType;
    }

    public void setPublishType(Integer publishType) {
        this.publishType = publishType;
    }


    public String getDatingId() {
        return datingId;
    }

    public void setDatingId(String datingId) {
        this.datingId = datingId;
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

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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
     * Returns null when never set, and unboxing that null in a condition throws
     * NullPointerException.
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
     * Same null rule as getHasVideoAuth.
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
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this object and in whoever passed the list to setFollowUsers.
     */
    public List<FollowDTO> getFollowUsers() {
        return followUsers;
    }

    /**
     * Keeps the caller's reference; followCount is not updated from the list's size and has to be
     * set on its own.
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
}

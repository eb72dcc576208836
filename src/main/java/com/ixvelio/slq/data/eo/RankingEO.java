/*
 * Stores one leaderboard row locally: a user's profile, balances, recharge count, follow count and
 * which board it belongs to. TransUtils copies it to and from RankingDTO by field name, so a
 * renamed field silently stops being copied.
 */
package com.ixvelio.slq.data.eo;

/**
 * 排行榜实体(T_SLQ_RANKING), 字段与RankingDTO同名
 */
public class RankingEO extends BaseEntity {

    private String uid;		// Uid
    private String nick;		// 昵称
    private String avatarURL;		// 头像地址
    private Integer sex;		// 性别
    private Integer age;		// 年龄
    /**
     * Boxed Integers stay null when the source lacks them, because Gson skips null values.
     */
    private Integer height;		// 身高
    private Integer weight;		// 体重
    private String province;		// 省份
    private String city;		// 城市
    /**
     * Boxed, so getBalance can return null while getChargeBalance never can; unbox only after a
     * null check.
     */
    private Long balance;		// 余额
    /**
     * Primitive, so Gson always writes it; a copy from a DTO that never set it stores 0 here.
     */
    private long chargeBalance;		// 充值余额
    private Long chargeNumber;		// 充值次数
    private Long followCount;		// 关注数
    /**
     * RankingDTO has no such field, so copying from a DTO leaves this null and copying to one
     * drops it; a row's board has to be set directly.
     */
    private Integer state;		// 榜单 0金主榜 1女神榜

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

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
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

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public long getChargeBalance() {
        return chargeBalance;
    }

    public void setChargeBalance(long chargeBalance) {
        this.chargeBalance = chargeBalance;
    }

    public Long getChargeNumber() {
        return chargeNumber;
    }

    public void setChargeNumber(Long chargeNumber) {
        this.chargeNumber = chargeNumber;
    }

    public Long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Long followCount) {
        this.followCount = followCount;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}

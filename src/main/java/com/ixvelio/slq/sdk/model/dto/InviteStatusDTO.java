/*
 * Holds the current user's invite summary: invite amount, invite code, invite count and the
 * hasRepay flag. The int and boolean fields read 0 and false when unset.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 我的邀请条目信息封装
 *
 */
public class InviteStatusDTO {

    /**
     * 我的邀请金额
     */
    private int myInviteAmout;

    /**
     * 我的邀请码
     */
    private String myInviteCode;

    /**
     * 我的邀请总数
     */
    private int myInviteCount;

    /**
     * 是否被邀请过
     */
    private boolean hasRepay;

    /**
     * int, so an unset amount reads 0 and cannot be told apart from a real 0.
     */
    public int getMyInviteAmout() {
        return myInviteAmout;
    }

    public void setMyInviteAmout(int myInviteAmout) {
        this.myInviteAmout = myInviteAmout;
    }

    public String getMyInviteCode() {
        return myInviteCode;
    }

    public void setMyInviteCode(String myInviteCode) {
        this.myInviteCode = myInviteCode;
    }

    public int getMyInviteCount() {
        return myInviteCount;
    }

    public void setMyInviteCount(int myInviteCount) {
        this.myInviteCount = myInviteCount;
    }

    /**
     * Primitive boolean with an is-prefixed getter, so bean tools see the property as hasRepay; it
     * is false when unset.
     */
    public boolean isHasRepay() {
        return hasRepay;
    }

    public void setHasRepay(boolean hasRepay) {
        this.hasRepay = hasRepay;
    }
}

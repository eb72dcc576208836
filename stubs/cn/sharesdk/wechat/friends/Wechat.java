package cn.sharesdk.wechat.friends;

/**
 * ShareSDK 的 Wechat 平台的替身：只有平台名。
 */
public class Wechat {

    public static final String NAME = "Wechat";
}

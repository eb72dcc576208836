package cn.sharesdk.wechat.moments;

/**
 * ShareSDK 的 WechatMoments 平台的替身：只有平台名。
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}

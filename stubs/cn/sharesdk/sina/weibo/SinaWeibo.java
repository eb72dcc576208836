package cn.sharesdk.sina.weibo;

/**
 * ShareSDK 的 SinaWeibo 平台的替身：只有平台名。
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}

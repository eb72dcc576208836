package cn.sharesdk.framework;

import android.content.Context;

/**
 * ShareSDK 的 ShareSDK 的替身：没有分享平台，初始化无事可做。
 */
public class ShareSDK {

    /**
     * ShareSDK's initSDK also loads its platform config; here nothing happens.
     */
    public static void initSDK(Context context) {
    }
}

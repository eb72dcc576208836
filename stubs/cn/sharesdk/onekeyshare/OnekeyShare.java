package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * ShareSDK 一键分享 OnekeyShare 的替身：没有分享平台，show() 只记下要分享到的平台和标题。
 */
public class OnekeyShare {

    private String platform;
    private String title;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Text, URL and image are dropped, whereas OnekeyShare sends them with the share.
     */
    public void setText(String text) {
    }

    public void setViewToShare(Bitmap bitmap) {
    }

    public void setUrl(String url) {
    }

    public void setDialogMode() {
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "分享替身：" + platform + " " + title);
    }
}

/*
 * Opens the ShareSDK one-key share dialog for a named platform, with a fixed invite title, text,
 * image and link.
 */
package com.ixvelio.slq.common.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixvelio.gm_slq_android.R;

/**
 * 分享工具类
 */
public class ShareUtils {

    public static void load(Context context, String name) {
        LogUtils.getInstance().outPut("ShareUtils", "进入分享方法");
        // The SDK is set up with the given context before the share object is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //设置分享平台
        oks.setPlatform(name);
        oks.setSilent(false);
        oks.setTitle("邀请好友 轻松赚钱");
        oks.setText("邀请越多 奖励越多");
        // The invite_100 resource must be a bitmap drawable, or this cast throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.invite_100);
        oks.setViewToShare(bd.getBitmap());
        //分享地址
        oks.setUrl("http://www.share.example/vip_share/wap_share_vip.html");
        //启动分享GUI
        oks.setDialogMode();
        oks.show(context);
    }
}

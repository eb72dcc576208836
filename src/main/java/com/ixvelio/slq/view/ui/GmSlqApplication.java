/*
 * Application object that saves itself as a static instance, sets the run mode and distribution
 * channel, starts the map SDK and registers one receiver for three broadcasts. A kick notice
 * clears the login and relaunches the app. A connectivity change restarts the Comet connection. A
 * fund change refreshes the wallet of whichever fragment is held in currentUserInforFragment.
 * getContext returns null until onCreate has run.
 */
package com.ixvelio.slq.view.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.AppDistributionChannels;
import com.ixvelio.slq.common.enums.AppRunMode;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.notify.CometCore;
import com.ixvelio.slq.view.ui.fragment.UserInfoBaseFragment;

public class GmSlqApplication extends FrontiaApplication {

    private static GmSlqApplication appContext;

    public static GmSlqApplication getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate, so getContext works during the rest of startup and
        // inside the receiver, which reads it on fund changes.
        GmSlqApplication.appContext = this;
        Log.i("-------------GmApplication--------------", "打开应用程序");
        ConfigureContants.setAppRunEnvironmentMode(this, AppRunMode.RELEASE, AppDistributionChannels.Market_91);
        SDKInitializer.initialize(this);

        IntentFilter filter = new IntentFilter();
        //关闭APP与服务器连接的广播
        filter.addAction("KICK_NOTIFY");
        //资金变动的广播
        filter.addAction("FUND_CHANGE_NOTIFY");
        //网络断开与连接Comet
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Not exported: the kick and funds notices come from this app only (the system's
        // connectivity broadcast still arrives).
        registerReceiver(this.receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * *********************************
     * 全局变量开始 **********************************
     */

    public UserInfoBaseFragment currentUserInforFragment;

    /**
     * *********************************
     * 全局变量结束 **********************************
     */

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // The three actions are tested one after another rather than as else-ifs, but each
        // broadcast carries one action, so at most one branch runs.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("KICK_NOTIFY".equals(intent.getAction())) {
                Log.i("GmApplication", "接收到AuthcoreKey无效的广播");
                //清空用户登录信息
                AuthCore.instance().logined(null);
                ToastSingle.show("您的账户已在其他设备上登录，当前需下线后才可继续使用");

                restartApplication();
            }
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                CometCore.instance().initComet();

            }
            if (intent.getAction().equals("FUND_CHANGE_NOTIFY")) {
                // This public field stays null until some fragment assigns it. A fund notice that
                // arrives with no fragment set is dropped without effect.
                if (GmSlqApplication.getContext().currentUserInforFragment != null) {
                    GmSlqApplication.getContext().currentUserInforFragment.updateWalletUserFragment();
                }

            }
        }
    };

    /**
     * 重启整个APP
     */
    public void restartApplication() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        // With CLEAR_TOP, if the launch activity is already in the task, the activities above it
        // are finished, so the user lands back on the entry screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }


}

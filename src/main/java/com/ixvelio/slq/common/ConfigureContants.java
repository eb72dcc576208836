/*
 * Holds app-wide settings in static fields that other code reads directly.
 * setAppRunEnvironmentMode reads assets/config.properties once at startup and fills the server
 * root and the distribution channel. The cache-path helper prefers external cache storage and
 * falls back to internal storage. Until setAppRunEnvironmentMode runs, FILE_PREFIX and the channel
 * field stay null.
 */
package com.ixvelio.slq.common;

import android.content.Context;
import android.util.Log;

import com.ixvelio.slq.common.enums.AppDistributionChannels;
import com.ixvelio.slq.common.enums.AppRunMode;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 应用配置
 */
public class ConfigureContants {

    // 服务器根地址（不以 / 结尾），取自 assets/config.properties 的 server，系统属性 slq.server 优先
    public static String FILE_PREFIX;

    // 连接超时（毫秒）
    public static final int REQUEST_TIMEOUT = 10 * 1000;

    // 距离（公里）达到此值时显示省市而不显示距离
    public static final float DISTNCE_MAIN = 100;

    // 发布渠道
    public static AppDistributionChannels AppDistributionChannels;

    /**
     * 设置运行环境，须在 HttpConstants 加载之前调用
     */
    public static void setAppRunEnvironmentMode(Context context, AppRunMode appRunMode,
                                                AppDistributionChannels channels) {
        // If loading fails the error is only printed and the Properties stay empty. The server
        // root then comes only from the system property, and is null when that is unset.
        Properties config = new Properties();
        try {
            InputStream in = context.getAssets().open("config.properties");
            config.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two-argument getProperty returns the file value only when slq.server is not set. The
        // run mode argument is only logged and is not stored.
        FILE_PREFIX = System.getProperty("slq.server", config.getProperty("server"));
        ConfigureContants.AppDistributionChannels = channels;
        Log.i("ConfigureContants", "运行模式:" + appRunMode + " 渠道:" + channels + " 服务器:" + FILE_PREFIX);
    }

    /**
     * 应用缓存目录，以路径分隔符结尾
     */
    public static String getAppCacheFilePath() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir is used instead. A separator is always appended, so /x/cache becomes
        // /x/cache/.
        File dir = GmSlqApplication.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = GmSlqApplication.getContext().getCacheDir();
        }
        return dir.getPath() + File.separator;
    }
}

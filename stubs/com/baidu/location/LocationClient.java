package com.baidu.location;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 百度定位 SDK 的 LocationClient 的替身，当作一台定位设备：start() 把一次定位结果交给已注册的监听器。
 * 位置读自 assets/location.properties（latitude、longitude、province、city、district），
 * 系统属性 slq.location.<键> 优先；没有设置经纬度时交出失败的结果（locType 62）。
 */
public class LocationClient {

    private static final int TYPE_NETWORK_LOCATION = 161;
    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private Context mContext;
    private LocationClientOption mOption = new LocationClientOption();
    private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        // Delivers one result synchronously to every listener before start returns, while Baidu's
        // client reports asynchronously and repeats according to the scan span.
        BDLocation location = readLocation();
        // 监听器可能在回调里注销自己，所以遍历副本
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * Empty: with no repeated or later reports there is nothing to stop.
     */
    public void stop() {
    }

    private BDLocation readLocation() {
        Properties settings = new Properties();
        try {
            InputStream in = mContext.getAssets().open("location.properties");
            settings.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            Log.i("LocationClient", "没有 location.properties，只看系统属性");
        }
        BDLocation location = new BDLocation();
        String latitude = setting(settings, "latitude");
        String longitude = setting(settings, "longitude");
        if (latitude.isEmpty() || longitude.isEmpty()) {
            location.locType = TYPE_CRITERIA_EXCEPTION;
            return location;
        }
        location.locType = TYPE_NETWORK_LOCATION;
        location.latitude = Double.parseDouble(latitude);
        location.longitude = Double.parseDouble(longitude);
        if (mOption.isNeedAddress) {
            location.province = setting(settings, "province");
            location.city = setting(settings, "city");
            location.district = setting(settings, "district");
            // 设置里没有街道
            location.street = "";
        }
        return location;
    }

    private static String setting(Properties settings, String key) {
        // A system property set to blank still overrides the asset value, and after trimming it
        // counts as unset, so a blank latitude gives the 62 failure.
        return System.getProperty("slq.location." + key, settings.getProperty(key, "")).trim();
    }
}

package com.baidu.location;

/**
 * 百度定位 SDK 的 BDLocationListener 的替身：接收一次定位结果。
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

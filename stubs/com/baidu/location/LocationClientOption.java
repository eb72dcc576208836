package com.baidu.location;

/**
 * 百度定位 SDK 的 LocationClientOption 的替身。
 * 替身只定位一次，结果来自设置，所以定位模式、坐标系、扫描间隔和 GPS 开关不影响结果；只有是否需要地址起作用。
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    boolean isNeedAddress;

    /**
     * These four setters drop their argument, while the Baidu SDK's option object keeps each value
     * for its location client.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

package com.baidu.location;

/**
 * 百度定位 SDK 的 BDLocation 的替身：一次定位结果。locType 161 表示网络定位成功，其余为失败。
 */
public class BDLocation {

    int locType;
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasAddr() {
        return province != null;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        // Joins the parts that were set, with an empty street, while Baidu returns its own address
        // string.
        return hasAddr() ? province + city + district + street : null;
    }
}

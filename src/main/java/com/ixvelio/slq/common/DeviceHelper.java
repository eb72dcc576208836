/*
 * Returns a per-install device ID. It is a random UUID with its dashes removed, 32 hex characters,
 * generated on the first call and kept in preferences so later calls read it back.
 */
package com.ixvelio.slq.common;

import com.ixvelio.slq.common.utils.PreferenceUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceHelper {

    private static final String KEY_DEVICE_ID = "DEVICE_ID";

    /**
     * 设备唯一ID：第一次使用时生成并保存，之后不变
     */
    public static synchronized String getDeviceId() {
        // The method is synchronized so two first calls cannot each generate and save a different
        // ID.
        String deviceId = (String) PreferenceUtils.getSharedPreferencesData(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.saveSharedPreferencesData(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}

/*
 * Singleton that holds the current user's SLQAuthInfoImpl. It is loaded once from preferences as
 * Gson JSON when first created and written back on every logined call, so login survives restarts.
 * Callers that read the user profile need a non-null value.
 */
package com.ixvelio.slq.core.auth;

import com.google.gson.Gson;
import com.ixvelio.slq.common.utils.PreferenceUtils;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;

/**
 * 授权中心：当前用户的授权信息，保存在本地，重启后仍在
 */
public class AuthCore {

    private static final String KEY_AUTH_INFO = "AUTH_INFO";

    private static AuthCore instance;

    private SLQAuthInfoImpl authInfo;

    private AuthCore() {
        // A missing key returns null, which leaves authInfo null until logined is called.
        String json = (String) PreferenceUtils.getSharedPreferencesData(KEY_AUTH_INFO, null);
        if (json != null) {
            authInfo = new Gson().fromJson(json, SLQAuthInfoImpl.class);
        }
    }

    public static AuthCore instance() {
        if (instance == null) {
            synchronized (AuthCore.class) {
                // The lock plus the second check stop two threads from each reading preferences
                // and creating an instance.
                if (instance == null) {
                    instance = new AuthCore();
                }
            }
        }
        return instance;
    }

    /**
     * 没有注册或登录时为 null
     */
    public SLQAuthInfoImpl getAuthInfo() {
        return authInfo;
    }

    /**
     * 保存授权信息，null 表示退出登录并清除
     */
    public void logined(SLQAuthInfoImpl authInfo) {
        this.authInfo = authInfo;
        // PreferenceUtils removes the key for null and otherwise stores Gson JSON, the same form
        // the constructor parses.
        PreferenceUtils.saveSharedPreferencesData(KEY_AUTH_INFO, authInfo);
    }
}

/*
 * Stores values in one private SharedPreferences file. Strings are saved as they are, other
 * objects as Gson JSON, and null removes the key. Reads always return the stored string, so
 * callers such as AuthCore parse the JSON back themselves. Also reads the app version name.
 */
package com.ixvelio.slq.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.ixvelio.slq.view.ui.GmSlqApplication;

/**
 * 保存在 SharedPreferences 中的数据：字符串原样保存，其它对象保存为 JSON，null 表示删除
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "SLQ_PREFERENCE";

    private static SharedPreferences getPreferences() {
        return GmSlqApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSharedPreferencesData(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        // commit writes to disk synchronously on the calling thread, so the value is saved when
        // this method returns.
        editor.commit();
    }

    /**
     * 取保存的字符串，没有时返回 defaultValue
     */
    public static Object getSharedPreferencesData(String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences();
        // contains is checked first so that a missing key yields defaultValue of any type. A
        // stored object comes back as its JSON text, not as the object.
        return preferences.contains(key) ? preferences.getString(key, null) : defaultValue;
    }

    /**
     * The package lookup throws NameNotFoundException if the app's own package is not found.
     */
    public static String getVersionName() throws PackageManager.NameNotFoundException {
        Context context = GmSlqApplication.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}

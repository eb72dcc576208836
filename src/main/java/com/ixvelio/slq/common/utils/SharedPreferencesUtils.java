/*
 * Wraps one SharedPreferences file in a process-wide singleton with a single shared editor.
 * Getters read directly and throw ClassCastException when a key holds a different type. put,
 * remove and clear only stage changes on the editor. Those changes reach storage through commit,
 * which is synchronous and returns success, or commitAsyn, which finds apply by reflection and
 * falls back to commit. Because the editor is shared, one caller's commit also writes changes
 * staged by any other caller.
 */
package com.ixvelio.slq.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPreferencesUtils {

    public static final String SELF_PAGE_UPDATE_FRAGMENT = "SELF_PAGE_UPDATE_FRAGMENT";

    public static final String SELF_PAGE_UPDATE_PAYMENT_FRAGMENT = "SELF_PAGE_UPDATE_PAYMENT_FRAGMENT";

    public static final String SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE = "SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE";

    public static final String SELF_PAGE_UPDATE_IS_NEED_AVATURL = "SELF_PAGE_UPDATE_IS_NEED_AVATURL";
    // 是否已读提现说明
    public static final String SELF_WALLET_IS_EVER_READ_WITHDRAW_TIPS = "SELF_WALLET_IS_EVER_WITHDRAW";

    // 首页，从本地读取的消息数据
    public static final String Main_QUERY_FROM_LOCAL_MSG = "Main_QUERY_FROM_LOCAL";

    // 首页，从本地加载关注栏目的数据
    public static final String MAIN_QUERY_FROM_LOCAL_FOLLOW = "MAIN_QUERY_FROM_LOCAL_FOLLOW";

    private static final String TAG = "PreferencesUtils";

    /**
     * File name used by the no-argument getInstance.
     */
    private static String PreferenceName = "PreferenceName_New";

    private SharedPreferences.Editor editor;

    /**
     * Static but assigned in the constructor, so it points to the file of whichever call created
     * the instance.
     */
    private static SharedPreferences sharedPreferences;

    private static volatile SharedPreferencesUtils instance;

    /**
     * 按指定名称和模式获取SharedPreferences
     *
     */
    private SharedPreferencesUtils(Context context, String preName, int mode) {
    	sharedPreferences = context.getSharedPreferences(preName, mode);
    	editor = sharedPreferences.edit();
    }

    /**
     * 单例模式
     *
     */
    public static SharedPreferencesUtils getInstance() {
        return getInstance(
                GmSlqApplication.getContext(),
                PreferenceName,
                Context.MODE_PRIVATE);
    }
    
    /**
     * 单例模式
     *
     */
    public static SharedPreferencesUtils getInstance(Context context, String preName, int mode) {
        // The first call fixes the file name and mode; later calls with another preName or mode
        // still get that first instance. The second check under the class lock, together with the
        // volatile field, stops two threads from both constructing it.
        if (instance == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtils(context, preName, mode);
                }
            }
        }
        return instance;
    }

    public String getString(String key) throws ClassCastException {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) throws ClassCastException {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * The no-default getters return -1 for numbers, null for strings and false for booleans, so a
     * stored -1 looks the same as a missing key unless contains is checked.
     */
    public int getInt(String key) throws ClassCastException {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) throws ClassCastException {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key) throws ClassCastException {
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) throws ClassCastException {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public float getFloat(String key) throws ClassCastException {
        return getFloat(key, -1);
    }

    public float getFloat(String key, float defaultValue) throws ClassCastException {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) throws ClassCastException {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) throws ClassCastException {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * Boolean, Integer, Byte (widened to int), Long, Float and String keep their types; anything
     * else, such as a Double 1.5, is stored as the string 1.5. value must not be null, because the
     * last branch calls toString on it.
     */
    public SharedPreferencesUtils put(String key, Object value) {
        if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer || value instanceof Byte) {
			editor.putInt(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			editor.putString(key, value.toString());
		}
        return this;
    }

    public SharedPreferencesUtils remove(String key) {
    	editor.remove(key);
        return this;
    }

    public SharedPreferencesUtils clear() {
    	editor.clear();
        return this;
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public boolean commit() {
        LogUtils.getInstance().outPut(TAG, "SharedPreferences提交方式:commit(同步)");
        return editor.commit();
    }

    public boolean commitAsyn() {
        LogUtils.getInstance().outPut(TAG, "SharedPreferences提交方式:commitAsyn(异步)");
        return SharedPreferencesCompat.apply(editor);
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method m = null;
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                m = cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return m;
        }

        /**
         * apply returns nothing, so true only means the write was queued. If apply is missing or
         * invoking it throws one of the caught exceptions, commit runs instead and its result is
         * returned.
         */
        public static boolean apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    LogUtils.getInstance().outPut(TAG, "异步提交调用成功");
                    return true;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            LogUtils.getInstance().outPut(TAG, "异步提交调用失败：调用同步提交方式");
            return editor.commit();
        }
    }

}

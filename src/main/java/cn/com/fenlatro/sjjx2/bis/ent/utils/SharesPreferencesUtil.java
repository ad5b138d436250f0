/*
 * Writes, removes and clears entries in the app's default SharedPreferences. Each of the five
 * write methods gets a fresh Editor from getSharedPreferences, applies one change and commits it
 * synchronously, so every call is a separate write. The SharedPreferences instance is cached in
 * this object after the first call, so the Context passed to later calls is not used.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences管理类
 */
public class SharesPreferencesUtil {

    /**
     * Null until the first getSharedPreferences call on this instance, then reused by every later
     * call on it.
     */
    private SharedPreferences spf = null;

    /**
     * 方法描述：获取SharedPreferences对象
     *
     * @return SharedPreferences Editor对象
     */
    public SharedPreferences.Editor getSharedPreferences(Context context) {

        if (spf == null) {
            // Only the Context of the first call is used to look up the preferences.
            spf = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // A new Editor is returned each time, and its changes take effect only once commit is
        // called, as each write method here does.
        return spf.edit();
    }

    /**
     * 存储String类型的数据
     *
     * @param key
     * @param value
     */
    public void putStringSharedPreferences(Context context, String key, String value) {
        // commit writes to storage on the calling thread before returning.
        getSharedPreferences(context).putString(key, value).commit();
    }

    /**
     * 存储int类型的数据
     *
     * @param key
     * @param value
     */
    public void putIntSharedPreferences(Context context, String key, int value) {
        getSharedPreferences(context).putInt(key, value).commit();
    }

    /**
     * 存储boolean类型的数据
     *
     * @param key
     * @param value
     */
    public void putBooleanSharedPreferences(Context context, String key, Boolean value) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        getSharedPreferences(context).putBoolean(key, value).commit();
    }

    /**
     * 清除键值
     *
     * @param key
     */
    public void removeSharedPreferences(Context context, String key) {
        getSharedPreferences(context).remove(key).commit();
    }

    /**
     * 清除所有键值
     */
    public void clearSharedPreferences(Context context) {
        // Removes every key in the default preferences, not only keys written through this class.
        getSharedPreferences(context).clear().commit();
    }
}

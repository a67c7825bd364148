/*
 * Wraps one private SharedPreferences file named "mentor_sp" behind a lazily created singleton.
 * init(context) must run first. Until then every getter returns its default (the given value, or
 * null, 0 or false), every put or remove does nothing, and remove reports false. Each put stores
 * one value through a shared editor and commits it at once, so every write is persisted
 * synchronously on the calling thread. KEYS gathers the key names that callers pass in.
 */
package com.sina.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class SPUtil
{
    public static final String TAG = SPUtil.class.getSimpleName();

    /**
     * The JVM initialises the holder class only on the first getInstance call, which creates the
     * single instance lazily with no explicit locking.
     */
    private static class InstanceHolder
    {
        public static final SPUtil holder = new SPUtil();
    }

    private SPUtil()
    {
    }

    public static SPUtil getInstance()
    {
        return InstanceHolder.holder;
    }

    /**
     * The key stored is the string value, not the constant's name, e.g. KEY_SAVEDEBUG stores under
     * "change_host".
     */
    public interface KEYS
    {
        String KEY_SAVEDEBUG = "change_host";


        String KEY_UID = "uid";

        String MOBILE_IMEI = "imei";

        public static final String KEY_EMAIL = "email";

        public static final String KEY_LOGIN_EMAIL = "login_email";

        public static final String KEY_UNREGIS_EMAIL = "unregis_email";

        public static final String KEY_USERNAME = "userName";

        public static final String KEY_NICKNAME = "nickname";

        public static final String KEY_FACEURL = "faceurl";

        public static final String KEY_USER_INFO = "userInfo";

        public static final String KEY_PUSHUID = "pushuid";

        public static final String KEY_ACCOUNT_OPEN_STEP = "open_step";

        public static final String KEY_ACCOUNT_OPEN_STATE = "open_state";

        public static final String STOCK_STATE = "stockstate";

        public static final String GREEN_RISE_RED_DOWN = "colorstate";

        public static final String PUSH_NEWS_SOURCE = "source";

        public static final String KEY_ACCESS_TOKEN = "access_token";

        public static final String KEY_GGTTOKEN = "ggtToken";

        public static final String KEY_TRADETOKEN = "tradeToken";

        public static final String KEY_TRADE_FD_ACCOUNT = "tradeFDAccount";

        public static final String SHOWPERMISSION = "showPermission";

        public static final String VERFICATION_URL = "verfication_url";

        public static final String VERFICSTON_TOKEN = "verificationtoken";

        public static final String EMAILBIND_VERFICATION_URL = "bindemail_verifiurl";

        public static final String EMAILBIND_VERFICATION_TOKEN = "bindemail_verifitoken";

        public static final String KEY_UPDATE_VERSION = "ignore_version";
        
        public static final String KEY_VERSION_CODE_NUM = "version_code_num";
        
        public static final String KEY_TRADE_ACCOUNT_TYPE = "key_trade_account_type";
        
        public static final String HK_COMPETITION_URL = "hk_competition_url";

        public static final String KEY_TRADE_EXPIRE_TIME = "key_trade_expire_time";

        public static final String KEY_TRADE_ACCOUNT_UPGRADE_STATUS = "trade_account_upgrade_status";
        //自选云端版本
        public static final String SELF_SELECT_REMOTE_VERSION = "self_select_remote_version";

    }

    private SharedPreferences spf;

    private SharedPreferences.Editor editor;

    /**
     * Set only by init; every other method checks it before touching spf or editor, which are null
     * until then.
     */
    private boolean isInit = false;

    public void init(Context context)
    {
        // Calling init again reopens the same file and replaces the editor; MODE_PRIVATE limits
        // the file to this app.
        spf = context.getSharedPreferences("mentor_sp",Context.MODE_PRIVATE);
        editor = spf.edit();
        isInit = true;
    }

    // 获取SharedPreferences对象
    public SharedPreferences getSharedPreferences()
    {
        return spf;
    }

    // 存入字符串
    public void putString(String key, String data)
    {
        if (!isInit)
            return;

        editor.putString(key, data);
        // commit writes before returning, unlike apply; its boolean result is ignored.
        editor.commit();
    }

    // 获取字符串
    public String getString(String key, String defValue)
    {
        if (!isInit)
            return defValue;

        // As with any SharedPreferences getter, a value stored under this key with another type
        // makes the read throw ClassCastException rather than return defValue.
        return spf.getString(key, defValue);
    }

    // 获取字符串
    public String getString(String key)
    {
        if (!isInit)
            return null;

        return spf.getString(key, null);
    }

    // 存入int类型值
    public void putInt(String key, int value)
    {
        if (!isInit)
            return;

        editor.putInt(key, value);
        editor.commit();
    }

    public void putFloat(String key, float v)
    {
        if (!isInit)
            return;

        editor.putFloat(key, v);
        editor.commit();
    }

    public float getFloat(String key, float defValue)
    {
        if (!isInit)
            return defValue;

        return spf.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue)
    {
        if (!isInit)
            return defValue;

        return spf.getInt(key, defValue);
    }

    public int getInt(String key)
    {
        // Before init and for a missing key the result is 0 either way, so callers cannot tell the
        // two apart through this overload.
        if (!isInit)
            return 0;

        return spf.getInt(key, 0);
    }

    public void putLong(String key, long value)
    {
        if (!isInit)
            return;

        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue)
    {
        if (!isInit)
            return defValue;

        return spf.getLong(key, defValue);
    }

    public long getLong(String key)
    {
        if (!isInit)
            return 0;

        return spf.getLong(key, 0);
    }

    // 存入布尔值
    public void putBoolean(String key, boolean value)
    {
        if (!isInit)
            return;

        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key)
    {
        if (!isInit)
            return false;

        return spf.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean b)
    {
        if (!isInit)
            return b;

        return spf.getBoolean(key, b);
    }

    public boolean remove(String key)
    {
        if (!isInit)
            return false;

        // Uses its own editor and returns true once initialised, whether or not the key existed.
        spf.edit().remove(key).commit();
        return true;
    }

    public boolean remove(List<String> keys)
    {
        if (!isInit)
            return false;

        // A local editor, shadowing the field, collects all removals so they are committed
        // together in one write; keys must be non-null.
        SharedPreferences.Editor editor = spf.edit();

        for (String key : keys)
        {
            editor.remove(key);
        }

        editor.commit();

        return true;
    }

}

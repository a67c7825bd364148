/*
 * Stores gesture-lock settings and related flags through SharedPreferencesUtil under literal keys.
 * These keys match the LOCK_PATTERN, LOCK_PATTERN_STATUS, HOME_KEY_CLICKED, LAST_FOREGROUND_TIME,
 * FORGET_TRADE_PWD_STATUS and verify-failed constants in StaticVariable. Each getter casts the
 * returned Object to the type of its default, so each key must only ever be written through its
 * matching setter. closeLockPattern and isOpenLockActivity combine these values for turning the
 * lock off and for deciding whether to show it.
 */
package com.sina.financefund.util;

import android.content.Context;

/**
 * <p>
 * 手势解锁数据存储
 * </p>
 */
public class LockPatternPreferenceUtil {

    /**
     * 设置手势密码
     *
     * @param context
     * @param userPwd
     */
    public static void setLockPattern(Context context, String userPwd) {
        SharedPreferencesUtil.setParam(context, "lockPattern", userPwd);
    }

    /**
     * 保存的手势密码
     *
     * @param context
     * @return
     */
    public static String getLockPattern(Context context) {
        // An empty string is returned when no pattern has been set. closeLockPattern also writes
        // an empty string, so callers cannot tell the two cases apart.
        return (String) SharedPreferencesUtil.getParam(context, "lockPattern", "");
    }

    /**
     * 设置手势密码的开关状态
     *
     * @param context
     * @param status
     */
    public static void setLockPatternStatus(Context context, Boolean status) {
        SharedPreferencesUtil.setParam(context, "lockPatternStatus", status);
    }

    /**
     * 手势密码的开关状态
     *
     * @param context
     * @return 返回false为默认关闭状态
     */
    public static Boolean getLockPatternStatus(Context context) {
        // The cast holds because setLockPatternStatus is the only writer shown for this key and
        // always passes a Boolean.
        return (Boolean) SharedPreferencesUtil.getParam(context, "lockPatternStatus", false);
    }

    /**
     * 设置HomeKey点击事件
     *
     * @param context
     * @param isCliked
     */
    public static void setHomeKeyCliked(Context context, Boolean isCliked) {
        SharedPreferencesUtil.setParam(context, "homeKeyClicked", isCliked);
    }

    /**
     * 获取HomeKey点击事件
     *
     * @param context
     * @return 返回false为默认没有点击
     */
    public static Boolean getHomeKeyCliked(Context context) {
        return (Boolean) SharedPreferencesUtil.getParam(context, "homeKeyClicked", false);
    }

    /**
     *  设置上次退出基金到后台的时间
     * @param context
     * @param time
     */
    public static void setLastForegroundTime(Context context, String time) {
        SharedPreferencesUtil.setParam(context, "lastForegroundTime", time);
    }

    /**
     * 获取上次退出基金到后台的时间
     *
     * @param context
     * @return 默认为1971-01-01 00:00:00
     */
    public static String getLastForegroundTime(Context context) {
        // Times are stored as formatted strings, not numbers. Any comparison has to parse the
        // string, and the default is a fixed early timestamp so that elapsed-time checks pass when
        // nothing is stored.
        return (String) SharedPreferencesUtil.getParam(context, "lastForegroundTime",
                "1971-01-01 00:00:00");
    }

    /**
     * Stores whatever string is passed under the forgot-trade-password status key. An empty string
     * is the default when nothing has been stored.
     */
    public static void setForgetTradePwdStatus(Context context, String time) {
        SharedPreferencesUtil.setParam(context, "forgetTradePwdStatus", time);
    }

    public static String getForgetTradePwdStatus(Context context) {
        return (String) SharedPreferencesUtil.getParam(context, "forgetTradePwdStatus", "");
    }

    /**
     * 设置手势密码验证失败的次数
     *
     * @param context
     * @param failedNumber
     */
    public static void setVerifyFailedNumber(Context context, int failedNumber) {
        SharedPreferencesUtil.setParam(context, "lockPatternFailedNumber", failedNumber);
    }

    /**
     * 获取手势密码验证失败的次数
     *
     * @param context
     * @return 返回0为默认次数
     */
    public static int getVerifyFailedNumber(Context context) {
        // Unboxes to int. The cast relies on setVerifyFailedNumber writing an int, which is
        // autoboxed to Integer.
        return (Integer) SharedPreferencesUtil.getParam(context, "lockPatternFailedNumber", 0);
    }

    /**
     * 设置手势密码最后一次失败的时间
     *
     * @param context
     * @param time
     */
    public static void setLastVerifyFailedTime(Context context, String time) {
        SharedPreferencesUtil.setParam(context, "lockPatternFailedTime", time);
    }

    /**
     * 获取手势密码验证失败的时间
     *
     * @param context
     * @return 默认为1971-01-01 00:00:00
     */
    public static String getLastVerifyFailedTime(Context context) {
        return (String) SharedPreferencesUtil.getParam(context, "lockPatternFailedTime",
                "1971-01-01 00:00:00");
    }

    /**
     * 关闭手势密码 有手势解锁密码 保存的手势密码清空 关闭手势密码功能开关状态 设置密码校验的次数为0 设置最后校验失败时间为1971-01-01
     * 00:00:00
     */
    public static void closeLockPattern(Context context) {
        // Resets four values one after another: pattern, switch, failure count and last failure
        // time. The home-key flag, last foreground time and forgot-password status are left as
        // they are.
        setLockPattern(context,"");
        setLockPatternStatus(context, false);
        setVerifyFailedNumber(context, 0);
        setLastVerifyFailedTime(context, "1971-01-01 00:00:00");
    }

    /**
     *  登录后 && 手势密码打开的状态
     * @param context
     * @return
     */
    public static boolean isOpenLockActivity(Context context) {
        // Shows the lock only when the user is not a visitor and the gesture switch is on. A
        // pattern that was stored while the switch is off does not count.
        boolean isLogin = !UserUtil.isVisitor(context);
        boolean isOpenGesture = getLockPatternStatus(context);
        if (isLogin && isOpenGesture) {
            return true;
        }
        return false;
    }
}

/*
 * Caches the user's token and its expiry from UserUtil in static fields, and init must run to load
 * them.
 */
package cn.bravelix.perofficial.util.login;

import cn.bravelix.perofficial.util.UserUtil;

import com.pelrezo.framework.FrameworkApp;

import java.util.Date;

/**
 * Token
 */
public class SylToken {

    // 变量定义
    public static String token = "";
    /**
     * Until init runs, this holds the time the class was initialized.
     */
    public static Date expire = new Date();

    public static void init() {
        // 获取 token
        token = UserUtil.getToken(FrameworkApp.getInstance());
        // 超期时间
        expire = new Date(UserUtil.getTokenExpire(FrameworkApp.getInstance()));
    }
}

/*
 * Static helpers that read and clear the app's login state in SharedPreferences. The
 * PREFERENCES_NAME file holds the login type and the user-info JSON, the "settings" file holds a
 * token and an expiry, and the LAST_LOGIN_TOKEN file holds the last token; the Weibo and WeChat
 * token keepers hold their own state. logout clears all of these in one pass. isToLogin uses
 * isVisitor to decide whether to run logout and open a login screen. The class holds no state of
 * its own, and every call reads or writes through the Context it is given.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.financecash.util.CashUtil;
import com.sina.licaishi_library.wechat.WeChatTokenKeeper;
import com.sina.licaishi_library.weibo.AccessTokenKeeper;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.user.UserLoginType;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelrezo.framework.json.JsonUtil;

public class UserUtil {

    /**
     * Preferences file that holds the login type and the user-info JSON.
     */
    private static final String PREFERENCES_NAME = "com_sina_licaishi_android";
    /**
     * Separate preferences file that only storeLogoutToken writes, so the clears in this class
     * leave it intact.
     */
    private static final String LAST_LOGIN_TOKEN = "com_sina_licaishi_android_logout";
    private static final String KEY_LOGIN_TYPE = "User_loginType";

    /**
     * Order matters: storeLogoutToken reads the Weibo token through getOauthToken, so it must run
     * before AccessTokenKeeper.clear wipes that token. There is no null-context guard here, unlike
     * isVisitor.
     */
    public static void logout(Context context) {
        UserUtil.storeLogoutToken(context);
        AccessTokenKeeper.clear(context);
        WeChatTokenKeeper.clear(context);
        UserUtil.cleanOauthTokenFrom(context);
        UserUtil.clearToken(context);
        UserUtil.clearUserInfo(context);
        CashUtil.logout(context);
    }

    /**
     * A null context counts as a visitor. The login type comes from UserInfoPreferencesUtil, not
     * from getUserLoginType below. For WEIBO the user is a visitor when getOauthToken is null or
     * empty, and for WECHAT when the stored WeChat token is. A null type or any other type keeps
     * the default of true.
     */
    public static boolean isVisitor(Context context) {
        if (context == null) {
            return true;
        }
        UserLoginType userType = UserInfoPreferencesUtil.getUserLoginType(context);
        boolean isVisitor = true;
        if (userType != null) {
            if (userType.isEqual(UserLoginType.WEIBO)) {
                isVisitor = TextUtils.isEmpty(UserUtil.getOauthToken(context));
            } else if (userType.isEqual(UserLoginType.WECHAT)) {
                isVisitor = TextUtils.isEmpty(WeChatTokenKeeper.readWeChatToken(context));
            }
        }
        return isVisitor;
    }

    /**
     * True only when both conditions hold, e.g. errorCode -1001 with no stored token. Any other
     * code returns false, even for a visitor.
     */
    public static boolean isVisitor(Context context, int errorCode) {
        if (errorCode == -1001 && isVisitor(context)) {
            return true;
        }
        return false;
    }

    public static boolean isToLogin(Context context) {
        return isToLogin(context, true);
    }

    /**
     * For a visitor this logs out, opens a login screen and returns true; otherwise it does
     * nothing and returns false. toReg picks LcsUtil.toLogin over LcsUtil.gotoLogin, and the
     * one-argument overload passes true.
     */
    public static boolean isToLogin(Context context, boolean toReg) {
        boolean isToLogin = false;
        if (isVisitor(context)) {
            logout(context);
            if (toReg) {
                LcsUtil.toLogin(context);
            } else {
                LcsUtil.gotoLogin(context);
            }
            isToLogin = true;
        }
        return isToLogin;
    }

    /**
     * Null when AccessTokenKeeper returns no token object; otherwise whatever getToken holds,
     * which may itself be empty.
     */
    public static String getOauthToken(Context context) {
        String token = null;
        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(context);
        if (oauth2AccessToken != null) {
            token = oauth2AccessToken.getToken();
        }
        return token;
    }

    /**
     * Any stored value other than the WECHAT value yields WEIBO. That includes the empty string
     * written by cleanOauthTokenFrom, a missing key, and a failed read swallowed by the catch.
     */
    public static UserLoginType getUserLoginType(Context context) {
        String userType = "";
        try {
            userType = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND).getString(KEY_LOGIN_TYPE, "");
        } catch (Throwable e) {
        }
        if (UserLoginType.WEIBO.value.equals(userType)) {
            return UserLoginType.WEIBO;
        } else if (UserLoginType.WECHAT.value.equals(userType)) {
            return UserLoginType.WECHAT;
        }
        return UserLoginType.WEIBO;
    }

    /**
     * Clears the Weibo token keeper, then blanks "token" and zeroes "expire" in the "settings"
     * file, the same writes clearToken makes.
     */
    public static void cleanOauthToken(Context context) {
        AccessTokenKeeper.clear(context);
        SharedPreferences setting = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("token", "");
        edit.putLong("expire", 0);
        edit.commit();
    }

    /**
     * Returns null for a null context, an empty or missing "userInfo", or a value JsonUtil.fromJson cannot
     * parse.
     */
    public static VMLUserModel getUserInfo(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        String userInfo = sharedPreferences.getString("userInfo", null);
        VMLUserModel userModel = null;
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                userModel = JsonUtil.fromJson(userInfo, VMLUserModel.class);
            } catch (Throwable e) {
            }
        }

        return userModel;
    }

    /**
     * Stores an empty string instead of removing the key; getUserInfo treats empty as absent and
     * returns null. commit writes synchronously before returning.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userInfo", "");
        edit.commit();
    }

    /**
     * Returns an empty string when there is no parsed user info or it has no nested user.
     */
    public static String getUserPhone(Context context) {
        final VMLUserModel user = getUserInfo(context);
        if (user != null) {
            final WbUserModel userModel = user.getUser();
            if (userModel != null) {
                return userModel.getPhone();
            }
        }
        return "";
    }


    /**
     * Copies the current Weibo token to "latest_token" in its own file so it outlives logout. With
     * no token, the previously saved value is left as it was.
     */
    public static void storeLogoutToken(Context context) {
        String lastLoginToken = getOauthToken(context);
        if (!TextUtils.isEmpty(lastLoginToken)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LAST_LOGIN_TOKEN, Context.MODE_APPEND);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("latest_token", lastLoginToken);
            edit.commit();
        }
    }


    /**
     * Blanks only the login-type key, which makes getUserLoginType fall back to WEIBO afterwards.
     */
    public static void cleanOauthTokenFrom(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEY_LOGIN_TYPE, "");
        edit.commit();
    }

    /**
     * Resets the "settings" token and expiry without touching either token keeper.
     */
    public static void clearToken(Context context) {
        SharedPreferences setting = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("token", "");
        edit.putLong("expire", 0);
        edit.commit();
    }

    /**
     * Same lookup as getUserPhone, but returns the nested user's getS_uid value, or an empty
     * string.
     */
    public static String getWbId(Context context) {
        final VMLUserModel user = getUserInfo(context);
        if (user != null) {
            final WbUserModel userModel = user.getUser();
            if (userModel != null) {
                return userModel.getS_uid();
            }
        }

        return "";
    }
}

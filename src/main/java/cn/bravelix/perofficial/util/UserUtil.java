/*
 * Keeps the signed-in user's session on the device, using SharedPreferences files. It stores which
 * login provider was used and that provider's token, the API tokens, a JSON copy of the user
 * profile, and a visitor's list of chosen stocks. login records the provider type, stores that
 * provider's token and clears the other providers' tokens, then starts push and refreshes the
 * request header. logout clears the provider tokens, the login type, the API tokens, the cached
 * profile and the in-memory user model. Most profile getters go through getUserInfo, which prefers
 * the in-memory VMLUserModel and otherwise reads the stored JSON. Whether the user counts as a
 * visitor depends only on whether "access-token" in the "settings" file is empty.
 */
package cn.bravelix.perofficial.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.push.PushService;
import cn.bravelix.perofficial.router.LcsPluginRouterManager;
import cn.bravelix.perofficial.service.NotificationService;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import cn.bravelix.perofficial.util.login.LoginStatusUtil;
import cn.bravelix.perofficial.util.login.SylToken;
import cn.bravelix.perofficial.util.network.SylHeader;
import cn.bravelix.perofficial.util.push.SylPush;

import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil;
import com.sina.licaishi_library.huawei.HuaweiTokenKeeper;
import com.sina.licaishi_library.wechat.WeChatTokenKeeper;
import com.sina.licaishi_library.weibo.AccessTokenKeeper;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserLevelModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.user.UserLoginType;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserUtil {

    /**
     * Main preferences file. It holds the "userInfo" JSON, the login type, the phone token and the
     * "visitor_stocklist" JSON. The API tokens are kept apart in the "settings" file.
     */
    private static final String PREFERENCES_NAME = "com_sina_licaishi_android";

    /**
     * Separate preferences file for the last OAuth token saved at logout. logout never clears it,
     * so the value survives later logins.
     */
    private static final String LAST_LOGIN_TOKEN = "com_sina_licaishi_android_logout";

    /**
     * Holds the value string of the UserLoginType used at the last login. cleanOauthTokenFrom
     * resets it to "", and getUserLoginType then reads the "" as WEIBO.
     */
    private static final String KEY_LOGIN_TYPE = "User_loginType";

    /**
     * Phone-login token, read by getApiAccessToken when the login type is PHONE.
     */
    private static final String KEY_PHONE_TOKEN = "User_phoneToken";


    /**
     * The call does nothing if context or type is null. A type that matches none of the four
     * branches stores no token but still starts push and refreshes the header.
     */
    public static void login(Context context, UserLoginType type, Object obj) {
        if (context == null || type == null) {
            return;
        }

        // Each branch records the type, writes the token in obj, and clears the other three
        // providers' stores, so at most one provider token remains. For WEIBO, obj must be an
        // Oauth2AccessToken or no token is written.
        if (type.isEqual(UserLoginType.WEIBO)) {
            UserUtil.saveOauthTokenFrom(context, type);
            if (obj != null && obj instanceof Oauth2AccessToken) {
                Oauth2AccessToken accessToken = (Oauth2AccessToken) obj;
                AccessTokenKeeper.writeAccessToken(context, accessToken);
            }
            HuaweiTokenKeeper.clear(context);
            WeChatTokenKeeper.clear(context);
            UserUtil.cleanPhoneTokenFrom(context);
        } else if (type.isEqual(UserLoginType.WECHAT)) {
            UserUtil.saveOauthTokenFrom(context, type);
            if (obj != null && obj instanceof String) {
                String accessToken = (String) obj;
                WeChatTokenKeeper.writeWeChatToken(context, accessToken);
            }
            HuaweiTokenKeeper.clear(context);
            AccessTokenKeeper.clear(context);
            UserUtil.cleanPhoneTokenFrom(context);
        } else if (type.isEqual(UserLoginType.PHONE)) {
            // obj is cast to String here, so it must be a String or null. savePhoneTokenFrom skips
            // null and leaves any earlier phone token in place.
            UserUtil.savePhoneTokenFrom(context, (String) obj);
            UserUtil.saveOauthTokenFrom(context, type);

            AccessTokenKeeper.clear(context);
            WeChatTokenKeeper.clear(context);
            HuaweiTokenKeeper.clear(context);
        } else if (type.isEqual(UserLoginType.HUAWEI)) {
            UserUtil.saveOauthTokenFrom(context, type);
            HuaweiTokenKeeper.writeHuaweiToken(context, (String) obj);
            AccessTokenKeeper.clear(context);
            WeChatTokenKeeper.clear(context);
            UserUtil.cleanPhoneTokenFrom(context);
        }


        /***注册个推***/
        PushManager.getInstance().initialize(LCSApp.applicationContext, PushService.class);
        // The push service is initialized before the intent service is registered and before
        // SylPush starts, on the application context rather than the caller's.
        PushManager.getInstance().registerPushIntentService(LCSApp.applicationContext, NotificationService.class);
        SylPush.startGeTuiPush();

        //调用插件中比赛接口
        LcsPluginRouterManager.callStockContestPluginAction(context, "login_success_event", null);

        /**
         * 刷新header
         */
        SylHeader.refreshHeader();
    }


    /**
     * 退出登录
     */
    public static void logout(Context context) {

        // 存储登录token
        storeLogoutToken(context);

        // storeLogoutToken, just above, must run before AccessTokenKeeper.clear, because it reads
        // the OAuth token from that keeper. Emptying "access-token" in clearToken is what makes
        // isVisitor return true afterwards.
        removeCookie(context);

        AccessTokenKeeper.clear(context);
        WeChatTokenKeeper.clear(context);
        HuaweiTokenKeeper.clear(context);

        cleanOauthTokenFrom(context);

        clearToken(context);
        clearUserInfo(context);
        SylToken.token = null;

        // Dropping the in-memory model makes the next getUserInfo read the cache that
        // clearUserInfo just emptied, so that call returns null.
        VMLUserModel.updateUserModel(null);

        /**
         * 刷新header
         */
        SylHeader.refreshHeader();
    }

    private static void removeCookie(Context context) {

        // createInstance is called first so that getInstance has an instance to sync the cookie
        // removal through.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    // ----------- isVisitor -----------//

    public static boolean isVisitor() {
        // Only the new API access token counts. The provider tokens and "token" are not checked.
        return TextUtils.isEmpty(getNewApiAccessToken(LCSApp.getInstance()));
    }

    public static boolean isLogin() {
        return !UserUtil.isVisitor();
    }

    /**
     * True only for the error code -1001 while no access token is stored. dealLoginState uses it
     * to ignore that code for visitors.
     */
    public static boolean isVisitor(int code) {
        return code == -1001 && isVisitor();
    }

    //判断是否已经绑定了手机号
    public static boolean isBoundPhone(Context context) {
        // Returns false when the context is null, when no profile is cached, when the profile has
        // no user record, or when the phone is null or empty.
        if (null == context) {
            return false;
        }
        VMLUserModel vmlUserModel = UserUtil.getUserInfo(context);
        if (vmlUserModel == null) {
            return false;
        }
        WbUserModel wbUserModel = vmlUserModel.getUser();
        if (wbUserModel == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(wbUserModel.getPhone());
        }
    }

    /**
     * Returns true when the user was sent to VerifyPhoneNumberActivity. The caller should then
     * stop its own flow.
     */
    public static boolean isToBindPhone(Context context) {
        return isToBindPhone(context, null);
    }

    /**
     * hint is accepted but not used. The context starts the activity directly, so it must be able
     * to launch activities.
     */
    public static boolean isToBindPhone(Context context, String hint) {
        if (!isBoundPhone(context)) {
            context.startActivity(new Intent(context, VerifyPhoneNumberActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Same as checking isVisitor(), because the code passed is the one isVisitor(int) accepts. The
     * login screen opens on the current top activity, not on context.
     */
    public static boolean isToLogin(Context context) {
        if (isVisitor(-1001)) {
            UserUtil.logout(context);
            LoginHandler.startLoginActivity(LCSApp.mTopActivity.get());
            return true;
        }
        return false;
    }

    /**
     * Always logs out first, so any remaining tokens are cleared before the login screen opens on
     * the top activity.
     */
    public static void toLogin(Context context) {
        UserUtil.logout(context);
        LoginHandler.startLoginActivity(LCSApp.mTopActivity.get());
    }

    /**
     * Same as toLogin(Context), but passes a listener to LoginHandler for when the login flow
     * completes.
     */
    public static void toLogin(Context context, LoginHandler.OnLoginFlowCompleteListener listener) {
        UserUtil.logout(context);
        LoginHandler.startLoginActivity(LCSApp.mTopActivity.get(), listener);
    }

    /**
     * Unlike isToLogin(Context), this hands the navigation to LcsUtil.toLogin after logging out.
     */
    public static boolean isToLogin(Context context, int code) {
        if (isVisitor(code)) {
            UserUtil.logout(context);
            LcsUtil.toLogin(context);
            return true;
        }
        return false;
    }

    // ----------- User -----------//

    /**
     * 获取用户信息，内存中没有时从本地缓存读取。
     */
    public static VMLUserModel getUserInfo(Context context) {
        // The context argument is not used. The fallback reads the application's preferences
        // directly.
        VMLUserModel userModel = VMLUserModel.getInstance();
        if (userModel == null) {
            // An empty string here (written by clearUserInfo) or a parse failure leaves userModel
            // null.
            String jsonString = LCSApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString("userInfo", null);
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    userModel = (VMLUserModel) JsonUtil.fromJson(jsonString, VMLUserModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is always written back to memory, so loading from disk happens once per
        // process, or again after a null result.
        VMLUserModel.updateUserModel(userModel);
        return userModel;
    }

    /**
     * An empty string is ignored, so this overload cannot clear the cache. clearUserInfo does
     * that. The write uses apply, so it is asynchronous.
     */
    public static void storeUserInfo(Context context, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("userInfo", jsonString);
            editor.apply();
        }
    }

    /**
     * Serializes the whole model with JsonUtil and persists it through the String overload.
     */
    public static void storeUserInfo(final Context context, VMLUserModel userModel) {
        storeUserInfo(context, JsonUtil.toJson(userModel));
    }

    /**
     * Expects userModel and its user to be non-null, because both are dereferenced. The in-memory
     * model is set before the fallback names are filled in, and it is the same object that gets
     * mutated.
     */
    public static void updateUserInfo(VMLUserModel userModel) {
        VMLUserModel.updateUserModel(userModel);
        LcsSharedPreferenceUtil.writedUserSettingAccountPassword(userModel.getUser().getIs_passwd(), LCSApp.getInstance());
        // If either weibo field is empty, both are overwritten. For example, with name "wb_tom"
        // and an empty wb_name, wb_name becomes "tom" and wb_image becomes the plain image.
        if (TextUtils.isEmpty(userModel.getUser().getWb_name()) || TextUtils.isEmpty(userModel.getUser().getWb_image())) {
            userModel.getUser().setWb_image(userModel.getUser().getImage());
            userModel.getUser().setWb_name(getWeNeedName(userModel.getUser().getName()));
        }
        storeUserInfo(LCSApp.getInstance(), JsonUtil.toJson(userModel));
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("userInfo", "");
        // Uses commit, so the empty value is on disk before the in-memory model is reset.
        editor.commit();
    }

    /**
     * Returns the planner's p_uid, or null for users with no planner record. This is not the user
     * uid that getUId returns.
     */
    public static String getUserId(Context context) {
        VMLUserModel userModel = getUserInfo(context);
        if (userModel != null) {
            MUserModel planner = userModel.getPlanner();
            if (planner != null) {
                return planner.getP_uid();
            }
        }
        return null;
    }

    //获取用户等级信息
    public static WbUserLevelModel getUserLevelModel(Context context) {
        // Returns null when there is no profile, no user record or no level. It never builds a
        // default level.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel == null) {
            return null;
        }
        if (null == userModel.getUser() || null == userModel.getUser().getLevel()) {
            return null;
        }
        return userModel.getUser().getLevel();
    }

    /**
     * Returns "" rather than null when there is no profile. The other string getters below follow
     * the same pattern.
     */
    public static String getUId(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getUid();
            }
        }
        return "";
    }

    /**
     * True when getTradeId finds an account marked active.
     */
    public static boolean getIsTrade(Context context) {
        String tradeId = getTradeId(context);
        return !TextUtils.isEmpty(tradeId);
    }

    /**
     * Scans the trade accounts in list order and returns the id of the first entry whose active_id
     * is "1". It returns null if there is none or the list is empty.
     */
    public static String getTradeId(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null && userModel.getUser() != null && userModel.getUser().getTrade_account_id() != null && userModel.getUser().getTrade_account_id().size() > 0) {
            List<WbUserModel.TradeList> list = userModel.getUser().getTrade_account_id();
            for (WbUserModel.TradeList model : list) {
                if ("1".equals(model.getActive_id())) {
                    return model.getId();
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getTradeId, but matches active_id "2".
     */
    public static String getMatchTradeId(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null && userModel.getUser() != null && userModel.getUser().getTrade_account_id() != null && userModel.getUser().getTrade_account_id().size() > 0) {
            List<WbUserModel.TradeList> list = userModel.getUser().getTrade_account_id();
            for (WbUserModel.TradeList model : list) {
                if ("2".equals(model.getActive_id())) {
                    return model.getId();
                }
            }
        }
        return null;
    }

    public static String getUserName(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getName();
            }
        }
        return "";
    }

    public static String getWbUserName(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getWb_name();
            }
        }
        return "";
    }

    public static String getUserImage(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getImage();
            }
        }
        return "";
    }

    public static String getUserPhone(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getPhone();
            }
        }
        return "";
    }

    /**
     * Keeps has_phone in step with the phone: "" or null gives 0, and anything else gives 1.
     * Nothing is stored when there is no profile.
     */
    public static void storeUserPhone(Context context, String phone) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                wbUserModel.setPhone(phone);
                if (TextUtils.isEmpty(phone)) {
                    wbUserModel.setHas_phone(0);
                } else {
                    wbUserModel.setHas_phone(1);
                }
                storeUserInfo(context, userModel);
            }
        }
    }

    /**
     * Updates the cached model in memory and on disk in one step, as storeUserPhone does.
     */
    public static void storeHeadImage(Context context, String image) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                wbUserModel.setImage(image);
                storeUserInfo(context, userModel);
            }
        }
    }

    public static String getUserGender(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getGender();
            }
        }
        return "";
    }

    public static String getWbId(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getS_uid();
            }
        }
        return "";
    }

    public static String getWbName(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getWb_name();
            }
        }
        return "";
    }


    /**
     * 获取PlatformID
     */
    public static String getUserPlatformId(Context context) {
        // Returns the same uid as getUId. The account-type and account-status records are keyed by
        // this value.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getUid();
            }
        }
        return "";
    }

    /**
     * Returns 0.0 when there is no profile or user record, so a zero balance and a missing user
     * look the same.
     */
    public static double getBalance(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbUserModel = userModel.getUser();
            if (wbUserModel != null) {
                return wbUserModel.getBalance();
            }
        }
        return 0.0;
    }

    /**
     * A user counts here when a planner record is present, whatever its contents.
     */
    public static boolean isLcs(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        return userModel != null && userModel.getPlanner() != null;
    }

    /**
     * @return is admin user
     */
    public static boolean isAdminUser(Context context) {
        // Only the value 1 counts. Any other value, or a missing user, gives false.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        return userModel != null && userModel.getUser() != null && userModel.getUser().getIs_admin_user() == 1;
    }

    // ----------- OAuth Token -----------//

    public static String getOauthToken(Context context) {
        // Reads only the OAuth keeper, whatever the current login type.
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
        if (token != null) {
            return token.getToken();
        }
        return null;
    }

    /**
     * Also empties the API tokens in "settings", which turns the user into a visitor as far as
     * isVisitor can tell.
     */
    public static void cleanOauthToken(Context context) {
        AccessTokenKeeper.clear(context);
        clearToken(context);
    }

    // ----------- Api Token 用于请求后台接口-----------//

    public static void clearToken(Context context) {
        Log.d("lcs_login", "=====clearToken====");
        // Resets "token", "access-token" and "expire" together with commit, so isVisitor sees the
        // change at once. Other keys in "settings" are left alone.
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("token", "");
        editor.putString("access-token", "");
        editor.putLong("expire", 0L);
        editor.commit();
    }

    /**
     * Same key as getToken(Context). Both return "" when no token is stored.
     */
    public static String getApiToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return settings.getString("token", "");
    }

    /**
     * 获取新的api的token
     */
    public static String getNewApiAccessToken(Context context) {
        // This is the value isVisitor tests. An empty string means visitor.
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return settings.getString("access-token", "");
    }

    /**
     * Picks the provider token that matches the stored login type. Since getUserLoginType falls
     * back to WEIBO, a cleared type reads the OAuth keeper.
     */
    public static String getApiAccessToken(Context context) {
        UserLoginType type = getUserLoginType(context);
        if (type == null) {
            return null;
        }
        if (type.isEqual(UserLoginType.WEIBO)) {
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
            if (accessToken != null) {
                return accessToken.getToken();
            }
        } else if (type.isEqual(UserLoginType.WECHAT)) {
            return WeChatTokenKeeper.readWeChatToken(context);
        } else if (type.isEqual(UserLoginType.PHONE)) {
            return getPhoneTokenFrom(context);
        } else if (type.isEqual(UserLoginType.HUAWEI)) {
            return HuaweiTokenKeeper.readHuaweiToken(context);
        }
        return null;
    }


    /**
     * Returns the raw stored login-type string, not a token, and "" when none is stored.
     */
    public static String getApiAccessTokenFrom(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_LOGIN_TYPE, "");
    }


    /**
     * Any read failure is swallowed and leaves s as "". An empty or unrecognized value falls
     * through to WEIBO, so the result is never null.
     */
    public static UserLoginType getUserLoginType(Context context) {

        String s = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            s = sharedPreferences.getString(KEY_LOGIN_TYPE, "");
        } catch (Throwable throwable) {

        }

        if (UserLoginType.WEIBO.value.equals(s)) {
            return UserLoginType.WEIBO;
        } else if (UserLoginType.WECHAT.value.equals(s)) {
            return UserLoginType.WECHAT;
        } else if (UserLoginType.PHONE.value.equals(s)) {
            return UserLoginType.PHONE;
        } else if (UserLoginType.HUAWEI.value.equals(s)) {
            return UserLoginType.HUAWEI;
        } else {
            return UserLoginType.WEIBO;
        }
    }


    /**
     * Uses commit, so getUserLoginType sees the new type as soon as login moves on.
     */
    public static void saveOauthTokenFrom(Context context, UserLoginType loginType) {
        if (loginType == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LOGIN_TYPE, loginType.value);
        editor.commit();
    }

    /**
     * Clears the login type only. The provider keepers are cleared separately by their own calls.
     */
    public static void cleanOauthTokenFrom(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LOGIN_TYPE, "");
        editor.commit();
    }

    /**
     * A null token is ignored. An empty string is stored as it is.
     */
    public static void savePhoneTokenFrom(Context context, String phoneToken) {
        if (phoneToken == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_PHONE_TOKEN, phoneToken);
        editor.commit();
    }

    public static String getPhoneTokenFrom(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_PHONE_TOKEN, "");
    }

    /**
     * Writes "" instead of removing the key, and getPhoneTokenFrom returns "" either way.
     */
    public static void cleanPhoneTokenFrom(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_PHONE_TOKEN, "");
        editor.commit();
    }


    /**
     * Reads the same "token" entry as getApiToken.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences;
        String token;
        sharedPreferences = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        return token;
    }

    /**
     * Returns 0 when no expiry is stored.
     */
    public static long getTokenExpire(Context context) {
        SharedPreferences sharedPreferences;
        long expire;
        sharedPreferences = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        expire = sharedPreferences.getLong("expire", 0L);
        return expire;
    }

    /**
     * Writes three entries: accessToken goes to "token", expireTime to "expire", and
     * apiTokenAccessToken to "access-token". The last one is what isVisitor checks.
     */
    public static void saveToken(Context context, String apiTokenAccessToken, String accessToken,
                                 long expireTime) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Passing an empty accessToken together with expireTime -1 reuses stored values. For
        // example, saveToken(ctx, "A", "", -1) with "B" stored under "access-token" gives token
        // "B", expire set to "access-expire" (0 when absent), and access-token "A".
        if (TextUtils.isEmpty(accessToken) && expireTime == -1) {
            accessToken = settings.getString("access-token", "");
            expireTime = settings.getLong("access-expire", 0L);
        }

        Log.d("lcs_login", "=====saveToken====");

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("token", accessToken);
        editor.putLong("expire", expireTime);
        editor.putString("access-token", apiTokenAccessToken);
        // apply is asynchronous, unlike the commit in clearToken. The header refresh below runs
        // after the in-memory preferences are updated.
        editor.apply();

        /**
         * 刷新header
         */
        SylHeader.refreshHeader();
    }


    // ----------- Logout Token-----------//

    public static String getLogoutToken(Context context) {
        // Returns "" when no OAuth token was ever present at a logout.
        return context.getSharedPreferences(LAST_LOGIN_TOKEN, Context.MODE_PRIVATE).getString("latest_token", "");
    }

    /**
     * Does nothing when the OAuth token is empty, so the previous "latest_token" is kept.
     */
    public static void storeLogoutToken(Context context) {
        String logoutToken = getOauthToken(context);
        if (!TextUtils.isEmpty(logoutToken)) {
            SharedPreferences.Editor editor = context.getSharedPreferences(LAST_LOGIN_TOKEN, Context.MODE_PRIVATE).edit();
            editor.putString("latest_token", logoutToken);
            editor.commit();
        }
    }


    // -------- 查询用户类型--------- //

    /**
     * 获取我的交易类型
     *
     * @return My account type
     */
    public static int getMyAccountType(Context context) {
        // The type only counts for the uid that stored it. If a different user is signed in, or
        // "now_uid" is missing, 0 is returned.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_sina_licaishi_plan_info", Context.MODE_PRIVATE);
        String nowUid = sharedPreferences.getString("now_uid", null);
        if (!TextUtils.isEmpty(nowUid) && nowUid.equals(UserUtil.getUserPlatformId(context))) {
            return sharedPreferences.getInt("myaccount_type", 0);
        }
        return 0;
    }

    /**
     * 保存我的交易类型 (for the current platform uid, which getMyAccountType checks)
     */
    public static void setMyAccountType(Context context, int type) {
        // Stores the owner uid and the type together, so getMyAccountType can reject values left
        // by another user.
        context.getSharedPreferences("com_sina_licaishi_plan_info", Context.MODE_PRIVATE).edit()
                .putString("now_uid", UserUtil.getUserPlatformId(context))
                .putInt("myaccount_type", type)
                .apply();
    }

    /**
     * 记录开户流程返回后去向的页面 (the class name, for the current platform uid)
     */
    public static void setMyAccountStatus(Context context, Class<?> page) {
        // If page is null, null is passed to putString, which the platform treats as removing
        // "myaccount_status".
        context.getSharedPreferences("com_sina_licaishi_plan_info", Context.MODE_PRIVATE).edit()
                .putString("myaccount_status_uid", UserUtil.getUserPlatformId(context))
                .putString("myaccount_status", page == null ? null : page.getName())
                .apply();
    }

    /**
     * The page recorded by setMyAccountStatus for the current platform uid, or null.
     */
    public static String getMyAccountStatus(Context context) {
        // Same owner check as getMyAccountType. A mismatch gives null, not the stored page name.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_sina_licaishi_plan_info", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("myaccount_status_uid", null);
        if (!TextUtils.isEmpty(uid) && uid.equals(UserUtil.getUserPlatformId(context))) {
            return sharedPreferences.getString("myaccount_status", null);
        }
        return null;
    }

    /**
     * Only fund_account equal to 1 counts as open.
     */
    public static boolean getUserFundAccountIsOpen(Context context) {
        VMLUserModel model = getUserInfo(context);
        return model != null && model.getUser() != null && model.getUser().getFund_account() == 1;
    }


    // ----------- 游客自选股 -----------//


    /**
     * 获取游客自选股
     */
    public static List<MOptionalModel> getVistorStock(Context context) {
        // Reads the application's preferences, not the context's. Returns null for a missing or
        // empty list, and never an empty list.
        String jsonString = LCSApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString("visitor_stocklist", null);
        if (!TextUtils.isEmpty(jsonString)) {
            // The anonymous TypeToken subclass keeps the element type, so the entries come back as
            // MOptionalModel objects.
            return (List<MOptionalModel>) JsonUtil.fromJson(jsonString, new TypeToken<List<MOptionalModel>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Uses the framework's application context, so it can be called without a Context.
     */
    public static boolean isHasVisitorOptStock() {
        List<MOptionalModel> stockList = getVistorStock(FrameworkApp.getInstance().getApplicationContext());

        return (stockList != null && !stockList.isEmpty());
    }

    public static void syncUserOption() {
        syncUserOption(null);
    }

    /**
     * Whether the request succeeds or fails, the listener is called exactly once, or at once when
     * there is nothing to sync. The visitor list itself is not cleared here.
     */
    public static void syncUserOption(final OnOptionStockSyncListener listener) {
        if (isHasVisitorOptStock()) {
            // 将游客数据同步到后台
            List<MOptionalModel> stockList = getVistorStock(FrameworkApp.getInstance().getApplicationContext());
            // Joins the symbols with commas and no trailing comma. For example, symbols "a" and
            // "b" give "a,b".
            StringBuilder symbol = new StringBuilder();
            for (int i = 0, size = stockList.size(); i < size; i++) {
                if (i < size - 1) {
                    symbol.append(stockList.get(i).getSymbol()).append(",");
                } else {
                    symbol.append(stockList.get(i).getSymbol());
                }
            }
            CommenApi.addMyStock("", "add", symbol.toString(), new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (listener != null) {
                        listener.onOptionStockSyncCompleted();
                    }
                }

                @Override
                public void onFailure(int errType, String message) {
                    if (listener != null) {
                        listener.onOptionStockSyncCompleted();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onOptionStockSyncCompleted();
            }
        }
    }


    /**
     * A null model does nothing. A new model goes to the front. A model already present, judged by
     * MOptionalModel's equals, is neither moved nor added twice. The list is then rewritten.
     */
    public static void storeVistorStock(Context context, MOptionalModel model) {
        if (model != null) {
            List<MOptionalModel> list = getVistorStock(context);
            if (list == null) {
                list = new ArrayList<>();
            }
            if (!list.contains(model)) {
                list.add(0, model);
            }
            cleanVisitorStock(context);
            storeVistorStock(context, list);
        }
    }

    /**
     * Builds a JSON array by hand from each element's JSON. For example, two models give
     * "[{...},{...}]". An empty or null list writes nothing, so this alone cannot clear the stored
     * list.
     */
    public static void storeVistorStock(Context context, List<MOptionalModel> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0, size = list.size(); i < size; i++) {
                MOptionalModel model = list.get(i);
                sb.append(JsonUtil.toJson(model));
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("visitor_stocklist", sb.toString());
            editor.commit();
        }
    }

    /**
     * Clears before rewriting because the list-storing overload writes nothing for an empty list.
     * Without the clear, removing the last stock would leave it stored.
     */
    public static void removeVisitorStock(Context context, MOptionalModel model) {
        if (model != null) {
            List<MOptionalModel> list = getVistorStock(context);
            if (list != null && !list.isEmpty()) {
                list.remove(model);
                cleanVisitorStock(context);
                storeVistorStock(context, list);
            }
        }
    }

    /**
     * Every listed model is removed before a single rewrite, with the same clear-then-store order
     * as the single-model removal.
     */
    public static void removeVisitorStock(Context context, List<MOptionalModel> list) {
        if (list != null && !list.isEmpty()) {
            List<MOptionalModel> storeList = getVistorStock(context);
            if (storeList != null && !storeList.isEmpty()) {
                for (MOptionalModel model : list) {
                    storeList.remove(model);
                }
                cleanVisitorStock(context);
                storeVistorStock(context, storeList);
            }
        }
    }

    /**
     * Writes "" with commit. getVistorStock then returns null.
     */
    public static void cleanVisitorStock(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("visitor_stocklist", "");
        editor.commit();
    }


    /**
     * *******************已认证***************************
     */

    //判断是否已认证
    public static boolean isCertificated(Context context) {
        // Any nonzero cert_id counts as certified. A missing profile gives 0, so it counts as not
        // certified.
        if (UserUtil.getCertId(context) != 0) {
            return true;
        }
        return false;
    }

    //获取认证ID
    public static int getCertId(Context context) {
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null != userModel && null != userModel.getUser()) {
            return userModel.getUser().getCert_id();
        } else {
            return 0;
        }
    }

    //设置认证ID
    public static void setCertId(Context context) {
        // Sets cert_id to the fixed value 4 and persists it. This makes isCertificated true
        // afterwards.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null != userModel && null != userModel.getUser()) {
            userModel.getUser().setCert_id(4);
            UserUtil.storeUserInfo(LCSApp.getInstance(), JsonUtil.toJson(userModel));
        }
    }

    //获取风险等级
    public static RiskAssessResultModel getRiskAssessInfo(Context context) {
        // Returns null when there is no profile, no user record or no stored risk result.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null != userModel && null != userModel.getUser()) {
            return userModel.getUser().getRisk_test_info();
        } else {
            return null;
        }
    }

    //更新风险等级
    public static void updateRiskAssessInfo(Context context, RiskAssessResultModel model) {
        // A null result is ignored, so this call cannot clear the stored risk result.
        if (null == model) return;
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null != userModel && null != userModel.getUser()) {
            userModel.getUser().setRisk_test_info(model);
            UserUtil.storeUserInfo(context, JsonUtil.toJson(userModel));
        }
    }

    //判断是否已经风险评估
    public static boolean isRiskAssessed(Context context, RiskAssessResultModel model) {
        // Returns true only when a risk result is stored and model is non-null. The contents of
        // model are not compared.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null == userModel || null == userModel.getUser() || null == userModel.getUser().getRisk_test_info()) {
            return false;
        }
        if (null == model) {
            return false;
        }
        return true;
    }

    //判断风险等级是否符合
    public static boolean isRiskAssessQualified(Context context, RiskAssessResultModel model) {
        // Compares the stored risk type with the required one. For example, a stored type 3
        // against a required type 4 gives false, and 4 against 4 gives true.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null == userModel || null == userModel.getUser() || null == userModel.getUser().getRisk_test_info()) {
            return false;
        }
        RiskAssessResultModel riskassessModel = userModel.getUser().getRisk_test_info();
        if (null == riskassessModel || null == model) {
            return false;
        }
        if (riskassessModel.getType() >= model.getType()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Before buying a product whose risk level is productRisk (productType: 4 plan, 5 view or
     * package, 6 question): false when nothing stands in the way (no level given, or the user's
     * assessed level reaches it). Otherwise shows the product's risk notice and returns true; the
     * notice's confirm (the user takes the risk) and cancel go to callBack.
     */
    public static boolean needRiskAssess(Context context, RiskAssessResultModel productRisk, int productType,
                                         com.sina.licaishi.commonuilib.dialog.DialogUtil.DialogCallBack callBack) {
        // productType is not used in this check. A null productRisk never blocks the purchase.
        if (productRisk == null || isRiskAssessQualified(context, productRisk)) {
            return false;
        }
        // The product's own description wins. Otherwise the notice depends on isRiskAssessed: a
        // stored result gives the "level too high" text, and no result gives "not yet assessed".
        String notice = TextUtils.isEmpty(productRisk.getDesc())
                ? (isRiskAssessed(context, productRisk) ? "该产品风险等级高于您的风险承受能力" : "您尚未完成风险测评")
                : productRisk.getDesc();
        com.sina.licaishi.commonuilib.dialog.DialogUtil.showAlertDailog(context, "风险提示", notice, "继续购买", "取消", callBack);
        return true;
    }

    /**
     * Returns true when a dialog was shown, and the caller should then stop. Certified users pass
     * straight through.
     */
    public static boolean needIdentification(Context context) {
        if (isCertificated(context)) {
            return false;
        } else {
            AuthAlertDialog.newInstance().show(context);
            return true;
        }
    }

    //是否为保守型
    public static boolean isAssessConservative(Context context) {
        // Returns false when there is no profile, no user record or no risk result. Otherwise it
        // compares the stored type with 10.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (null != userModel && null != userModel.getUser()) {
            RiskAssessResultModel riskAssessResultModel = userModel.getUser().getRisk_test_info();
            if (null != riskAssessResultModel && riskAssessResultModel.getType() == 10) {
                return true;
            }
        }
        return false;
    }


    /**
     * Dispatches on the response code. 9001 reloads the page. -1001, -1030 and -1031 are login
     * errors. -1032 requests a new token. Any other code may refresh a token that expired
     * recently.
     */
    public static void dealLoginState(NetworkEvent event, boolean logout, Activity context) {
        int status = event.getCode();
        switch (status) {
            // The 9001 case casts context to BaseActionBarActivity, so the Activity passed must be
            // one.
            case 9001: //用于重新加载
                ((BaseActionBarActivity) context).reloadData();
                break;

            default:
                boolean isLoginError;
                // 处理鉴权错误
                if (status == -1001 && isVisitor(status)) {
                    // 游客忽略 后端返回的错误，因为游客的token失效时，后端会返回这个码
                    isLoginError = false;
                } else if (status == -1001 || status == -1031 || status == -1030) {
                    // When logout is false, the code is marked as a login error but the session is
                    // left as it is.
                    isLoginError = true;
                    // -1001 时退出登录并提示两次
                    if (status == -1001 && logout) {
                        UserUtil.logout(context);
                        LoginStatusUtil.showErrorTipDialog(context);
                    }
                    if (logout) {
                        UserUtil.logout(context);
                        LoginStatusUtil.showErrorTipDialog(context);
                    }
                } else if (status == -1032) {
                    isLoginError = true;
                    // Because context is declared as Activity, this calls the network
                    // getToken(Activity), not the preference reader getToken(Context).
                    getToken(context);
                } else {
                    isLoginError = false;
                }

                // Only non-error codes from signed-in users reach the expiry check.
                if (!isLoginError) {
                    if (!isVisitor(status)) {

                        if (SylToken.expire != null) {
                            // This is the time elapsed since SylToken.expire, in milliseconds.
                            long expire = (new Date().getTime() - SylToken.expire.getTime());
                            // A negative value means the expiry is still ahead, so nothing is
                            // refreshed.
                            if (expire < 0)
                                return;

                            // A refresh happens only when the expiry passed less than ten minutes
                            // ago. For example, 5 minutes ago gives 300000 / 60000 = 5, which
                            // triggers getToken, while 12 minutes ago gives 12 and does nothing.
                            if ((expire / 60000) < 10) {   //过期不足十分钟时重新获取token
                                Log.d("tag", "认证信息快过期，已重新获取!" + isVisitor(status));
                                getToken(context);
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * The request is tagged with this class's simple name and the device uid. On success the
     * callback does nothing here, and on failure it shows a toast.
     */
    public static void getToken(Activity context) {
        CommenApi.getToken(UserUtil.class.getSimpleName(), LcsUtil.getDeviceUid(context), new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailure(int errType, String message) {
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }
        });
    }

    /**
     * 根据标识和用户id来确定用户每天是否可以选股
     */
    public static boolean getUserChooseStockPermission(String keyi, long sysTime) {
        // The key is the user uid plus "--" plus keyi. Visitors get uid "", so their key is "--"
        // plus keyi.
        Context context = LCSApp.getInstance();
        long lastTime = LcsSharedPreferenceUtil.getLong(context, getUId(context) + "--" + keyi, 0);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // DateFormat.format accepts a Number as milliseconds. Both times become yyyyMMdd numbers
        // in the default time zone, so the result is true only when the stored time and sysTime
        // fall on the same local day.
        long todayL = Long.parseLong(dateFormat.format(lastTime));
        long currentL = Long.parseLong(dateFormat.format(sysTime));
        if (currentL == todayL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据标识和用户id来确定是否可以弹框推送权限（距上次至少七天）
     */
    public static boolean isPopPushDialog(String keyi) {
        // Reads the same uid "--" keyi key that setUserChooseStockPermission writes.
        Context context = LCSApp.getInstance();
        long lastTime = LcsSharedPreferenceUtil.getLong(context, getUId(context) + "--" + keyi, 0);

        if (lastTime == 0) {
            return true;
        } else {
            long time = System.currentTimeMillis() - lastTime;
            // Counts whole days with integer division. For example, 8 days gives 691200 seconds /
            // 86400 = 8, so the result is true, while 6.9 days rounds down to 6, so the result is
            // false.
            if (time / 1000 / (24 * 60 * 60) >= 7) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Stores the time per user and per keyi. The two readers above interpret the same entry.
     */
    public static void setUserChooseStockPermission(String keyi, long sysTime) {
        Context context = LCSApp.getInstance();
        LcsSharedPreferenceUtil.saveLong(context, getUId(context) + "--" + keyi, sysTime);
    }


    /**
     * 获取微博名
     */
    public static String getWeNeedName(Context context) {
        // The cached profile and its user are dereferenced without null checks.
        VMLUserModel vmlUserModel = getUserInfo(context);
        String weName = vmlUserModel.getUser().getName();
        return getWeNeedName(weName);
    }

    /**
     * Returns "" for an empty or null name and the name unchanged when it has no underscore.
     * Otherwise it keeps everything after the first underscore: "wb_tom_x" gives "tom_x", and
     * "_tom" gives "tom".
     */
    public static String getWeNeedName(String weName) {
        if (TextUtils.isEmpty(weName)) {
            return "";
        }
        if (!weName.contains("_")) {
            return weName;
        }
        String[] split = weName.split("_");
        // split drops trailing empty parts, so "tom_" gives one part and returns "tom".
        if (split.length == 1) {
            return split[0];
        }
        try {
            weName = weName.substring(weName.indexOf("_") + 1, weName.length());
        } catch (Exception e) {
        }
        return weName;
    }



    /**
     * Receives a single call from syncUserOption, whether the sync succeeded, failed or was not
     * needed.
     */
    public interface OnOptionStockSyncListener {
        void onOptionStockSyncCompleted();
    }

    /**
     * 保存用户ufid
     */
    public static void saveUserUfid(Context context, String ufid) {
        // The ufid is held by the integral-store preferences, not by this class's files.
        LcsIntegralSPUtil.setUFId(context, ufid);
    }
}

/*
 * Static accessors for persisted app settings, spread over several stores. PreferenceUtil holds
 * the message, report and risk-assessment values, and the private "share" file holds most other
 * flags. A separate "xcx_id" file holds one id, and a file named after the package backs the
 * generic save/get helpers. Each reader supplies its own default, so an unset key yields that
 * default, and a value can only be read back through the same store and key it was written with.
 * The "share" accessors reassign the public static preferences and editor fields on each call.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.nortevio.chart.R;
import com.pelrezo.framework.util.PreferenceUtil;

public class LcsSharedPreferenceUtil {

    /**
     * Keys for PreferenceUtil; the getters cast its Object result, so each key must always be
     * written with the matching type.
     */
    public static final String MSG_INFO_NAME = "com_sina_licaishi_msg_info";
    public static final String FINANCE_GIRL_IS_NOTIFY = "com_sina_licaishi_finance_girl_is_notify";
    public static final String FINANCE_GIRL_NEW_MGS_CONTENT = "new_msg_content_from_girl";
    public static final String FINANCE_GIRL_NEW_MGS_TIME = "new_msg_time_from_girl";




    public static void setMsgInfo(Context context, String msgInfo) {
        PreferenceUtil.put(context, MSG_INFO_NAME, msgInfo);
    }

    public static String getMsgInfo(Context context) {
        return (String) PreferenceUtil.get(context, MSG_INFO_NAME, "");
    }

    public static String getNewMsgFromGril(Context context) {
        // Until a message is stored, the hint string resource is returned, read through the given
        // Context.
        return (String) PreferenceUtil.get(context, FINANCE_GIRL_NEW_MGS_CONTENT, context.getString(R.string.msg_finance_girl_hint));
    }

    public static void setNewMsgFromGril(Context context, String newMsgContent) {
        PreferenceUtil.put(context, FINANCE_GIRL_NEW_MGS_CONTENT, newMsgContent);
    }

    public static long getNewMsgTimeFromGril(Context context) {
        // The cast works only if a Long is stored; setNewMsgTimeFromGril passes its boxed Long on
        // unchanged.
        return (long) PreferenceUtil.get(context, FINANCE_GIRL_NEW_MGS_TIME, 0L);
    }

    public static void setNewMsgTimeFromGril(Context context, Long newMsgTime) {
        PreferenceUtil.put(context, FINANCE_GIRL_NEW_MGS_TIME, newMsgTime);
    }

    public static final String REPORT_STOCK_NUM = "stock_num";
    public static final String REPORT_PLANNER_NUM = "planner_num";

    public static void setReportStockNum(Context context, int reportNum) {
        PreferenceUtil.put(context, REPORT_STOCK_NUM, reportNum);
    }

    public static int getReportStockNum(Context context) {
        // -1 marks that no count has been stored, distinguishing it from a stored zero.
        return (int) PreferenceUtil.get(context, REPORT_STOCK_NUM, -1);
    }

    public static void setReportPlannerNum(Context context, int reportNum) {
        PreferenceUtil.put(context, REPORT_PLANNER_NUM, reportNum);
    }

    public static int getReportPlannerNum(Context context) {
        return (int) PreferenceUtil.get(context, REPORT_PLANNER_NUM, -1);
    }


    public static final String IS_TD_HIDE = "is_td_enable";

    public static void setIsTdHide(Context context, int tdVisible) {
        PreferenceUtil.put(context, IS_TD_HIDE, tdVisible);
    }

    public static int getIsTdHide(Context context) {
        return (int) PreferenceUtil.get(context, IS_TD_HIDE, 0);
    }


    public static void storeMsgSettingInfo(Context context, int messageInfo) {
        PreferenceUtil.put(context, FINANCE_GIRL_IS_NOTIFY, messageInfo);

    }

    /**
     * 0  是关闭  1是打开
     *
     * @param context
     * @return
     */
    public static int getMsgSettingInfo(Context context) {
        return (int) PreferenceUtil.get(context, FINANCE_GIRL_IS_NOTIFY, 1);//默认提示


    }

    public static final String RISK_ASSESS_RESULT_ABILITY = "lcs_riskassessresultability";
    public static void setRiskAssessResultAbility(Context context, String ability) {
        PreferenceUtil.put(context, RISK_ASSESS_RESULT_ABILITY, ability);
    }

    public static String getRiskAssessResultAbility(Context context) {
        return (String) PreferenceUtil.get(context, RISK_ASSESS_RESULT_ABILITY, "");
    }

    public static final String RISK_ASSESS_RESULT_NOTICE = "lcs_riskassessresultnotice";
    public static void setRiskAssessResultNotice(Context context, String notice) {
        PreferenceUtil.put(context, RISK_ASSESS_RESULT_NOTICE, notice);
    }
    public static String getRiskAssessResultNotice(Context context) {
        return (String) PreferenceUtil.get(context, RISK_ASSESS_RESULT_NOTICE, "");
    }
    /**
     * Hold whatever file and editor the last accessor opened; each method reassigns them before
     * use, so none depends on a value left by another.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;


    /**
     * The version of a group's stock list last fetched by this user; "" before the first fetch.
     */
    public static String readversion2(String groupId, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // The key is scoped per user and group, e.g. user id "123" and group "7" give
        // "123_version2_7", so each account reads its own versions.
        return preferences.getString(getUserid(context) + "_version2_" + groupId, "");
    }

    public static void writeversion2(String groupId, String version, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Must build the key exactly as readversion2 does, or the stored version is never found.
        editor.putString(getUserid(context) + "_version2_" + groupId, version);
        // commit writes synchronously before returning, unlike apply in the guide and permission
        // updates below.
        editor.commit();
    }

    //用户的手机号码
    public static String readphonenum(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getString("phonenum", "");
    }

    public static void writephonenum(String phonenum, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("phonenum", phonenum);
        editor.commit();

    }

    private static String getUserid(Context context) {//每个用户的ID
        // Visitors are keyed by device id, so after login the user id selects a different set of
        // keys.
        if (UserUtil.isVisitor()) {
            return SylDeviceId.Companion.getDeviceId(context);
        }
        return UserUtil.getUId(context);
    }

    public static int readComment_pay(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getInt("Comment_pay", 0) ;
    }

    public static void writeComment_pay(int  Comment_pay, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("Comment_pay", Comment_pay);
        editor.commit();

    }

    public static String read_xcx_id(Context context) {
        // Kept in its own "xcx_id" file under a key of the same name, apart from the "share" file.
        preferences = context.getSharedPreferences("xcx_id", Context.MODE_PRIVATE);
        return preferences.getString("xcx_id", "");
    }

    public static void write_xcx_id(String xcx_id, Context context) {
        preferences = context.getSharedPreferences("xcx_id", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("xcx_id", xcx_id);
        editor.commit();



    }



    public static String readABTestTag(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Returns "discovery" until a tag is written; writeABTestTag stores its argument as given.
        return preferences.getString("ABTestTag", "discovery");
    }

    public static void writeABTestTag(String phonenum, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("ABTestTag", phonenum);
        editor.commit();

    }

    public static String readPopuwindowshowTag(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getString("PopuwindowshowTag", "");
    }


    public static void writePopuwindowshowTag(String  PopuwindowshowTag, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("PopuwindowshowTag",PopuwindowshowTag);
        editor.commit();

    }
    public static String readCoursePopuwindow(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getString("CoursePopuwindow", "");
    }


    public static void writeCoursePopuwindow(String  PopuwindowshowTag, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("CoursePopuwindow", PopuwindowshowTag);
        editor.commit();

    }


    public static String readCID(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getString("Cid", "");
    }

    public static void writeCID(String phonenum, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("Cid", phonenum);
        editor.commit();

    }

    //保存设备ID
    public static void writeDeviceId(String deviceId, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("deviceid", deviceId);
        editor.commit();
    }

    public static void writeShowCircleChange(boolean show, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("circle_change", show);
        editor.commit();
    }

    public static boolean readShowCircleChange(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getBoolean("circle_change", true);
    }
    public static String readLoginType(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // The login type is a string and reads "0" until one is saved.
        return preferences.getString("login_type", "0");
    }

    public static void writeLoginType(String phonenum, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("login_type", phonenum);
        editor.commit();
    }

    /**
     * 用于判断是否第一次启动引导页
     *
     * @param context
     * @return
     */
    public static int readFirstOpenApp(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // A fresh install reads 1 until writeFirstOpenApp stores another value.
        return preferences.getInt("is_first_open", 1);// 默认是1 不是0
    }

    /**
     * app引导页最后展示过的版本
     *
     * @param context
     * @return
     */
    public static String lastDisplayedGuideVersion(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Unlike most readers this returns null when no guide version is stored, so callers must
        // handle null.
        return preferences.getString("last_displayed_guide_version", null);
    }

    /**
     * 更新app引导页最后展示过的版本
     *
     * @param context
     * @param version
     */
    public static void updateDisplayedGuideVersion(Context context, String version) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("last_displayed_guide_version", version);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new version.
        editor.apply();
    }

    /**
     * 获取app最新版本显示的隐私弹窗版本
     *
     * @param context
     * @return
     */
    public static int lastDisplayedPermissionDialogVersion(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Reads the int key of the newer scheme; the old string version sits under a different
        // key, and no method here writes that old key.
        return preferences.getInt("new_last_displayed_permission_dialog_version", 0);
    }

    /**
     * 获取旧方式保存的隐私弹窗版本
     *
     * @param context
     * @return
     */
    public static String oldLastDisplayedPermissionDialogVersion(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // null means no old-format version was ever stored.
        return preferences.getString("last_displayed_permission_dialog_version", null);
    }

    /**
     * 更新最后保存的隐私弹窗版本
     *
     * @param context
     * @param version
     */
    public static void updateDisplayedPermissionDialogVersion(Context context, int version) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("new_last_displayed_permission_dialog_version", version);
        editor.apply();
    }

    /**
     * 获取最新一次展示并点击同意的隐私版本号
     *
     * @param context
     * @return
     */
    public static int lastSavePermissionVersion(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // With nothing saved the result equals LCSApp's current appPolicy, which needs
        // LCSApp.getInstance() to be available.
        return preferences.getInt("last_save_permission_version", LCSApp.getInstance().appPolicy);
    }

    /**
     * 更新最新一次展示并点击同意的隐私版本号
     *
     * @param context
     * @param version
     */
    public static void updateLastSavePermissionVersion(Context context, int version) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("last_save_permission_version", version);
        editor.apply();
    }

    public static void writeFirstOpenApp(int isfirst, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("is_first_open", isfirst);
        editor.commit();
    }

    public static int readFirstPlayVideo(Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getInt("is_first_play_video", 1);// 默认是1 不是0
    }

    public static void writeFirstPlayVideo(int isfirst_play, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("is_first_play_video", isfirst_play);
        editor.commit();
    }

    public static int readUserSettingAccountPassword(Context context) {
        return context.getSharedPreferences("share", Context.MODE_PRIVATE).getInt("UserSettingAccountPassword", 0);
    }

    public static void writedUserSettingAccountPassword(int isfirst_play, Context context) {
        // Chains edit, put and commit in one expression without touching the shared static fields.
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putInt("UserSettingAccountPassword", isfirst_play).commit();
    }

    /**
     * 判断开关是否开启
     */
    public static boolean isOpen(String switches, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // The switch name is the key itself in the "share" file, so it must not collide with fixed
        // keys such as "phonenum" or "Cid".
        return preferences.getBoolean(switches, false);
    }

    /**
     * 设置开关
     */
    public static void setOpen(String switches, boolean open, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean(switches, open);
        editor.commit();
    }

    /**
     * 获取状态
     */
    public static String getTeamStatus(String switches, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Shares the key space with isOpen; calling getString on a key stored as a boolean throws
        // ClassCastException.
        return preferences.getString(switches, "");
    }

    /**
     * 设置状态
     */
    public static void setTeamStatus(String switches, String status, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(switches, status);
        editor.commit();
    }

    /**
     * 判断各游戏是否首次打开
     *
     * @param context
     */
    public static boolean isFirstOpenGame(String games, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Defaults to true, so a game counts as first opened until setFirstOpenGame stores false
        // for its key.
        return preferences.getBoolean(games, true);
    }

    /**
     * 设置各游戏是否首次打开
     *
     * @param context
     */
    public static void setFirstOpenGame(String games, boolean open, Context context) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean(games, open);
        editor.commit();
    }

    /**
     * 获取购课的支付渠道
     *
     * @param context
     */
    public static String getCourseLastPayChannel(Context context, String deflt) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // A null or empty default becomes "2", so the result is the stored channel, the caller's
        // non-empty default, or "2".
        if (TextUtils.isEmpty(deflt)) deflt = "2";
        return preferences.getString("course_pay_chl", deflt);
    }

    /**
     * 获取购课的支付渠道
     *
     * @param context
     */
    public static String getCourseLastPayChannel(Context context) {
        return getCourseLastPayChannel(context, "2");
    }

    /**
     * 设置购课的支付渠道
     *
     * @param context
     */
    public static void setCourseLastPayChannel(Context context, String deflt) {
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("course_pay_chl", deflt);
        editor.commit();
    }

    public static SharedPreferences getSharedPreference(Context context) {
        // Generic helpers use a file named after the package, separate from "share", so keys saved
        // here are invisible to the read/write methods above.
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return pref;
    }

    public static SharedPreferences getSharedPreference(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(
                TextUtils.isEmpty(name) ? context.getPackageName() : name, Context.MODE_PRIVATE);
        return pref;
    }

    public static void saveBoolean(Context context, String field, boolean value) {
        // This local editor shadows the static field, so the generic helpers leave the shared
        // preferences and editor untouched.
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(field, value);
        editor.commit();
    }

    public static void saveLong(Context context, String field, long value) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putLong(field, value);
        editor.commit();
    }

    public static void saveInt(Context context, String field, int value) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(field, value);
        editor.commit();
    }

    public static void saveString(Context context, String field, String value) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(field, value);
        editor.commit();
    }

    public static void saveString(Context context, String name, String field, String value) {
        SharedPreferences.Editor editor = getSharedPreference(context, name).edit();
        editor.putString(field, value);
        editor.commit();
    }

    public static void removeKey(Context context, String field) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.remove(field);
        editor.commit();
    }

    public static String getString(Context context, String field,
                                   String defValue) {
        return getSharedPreference(context).getString(field, defValue);
    }

    public static String getString(Context context, String name, String field,
                                   String defValue) {
        return getSharedPreference(context, name).getString(field, defValue);
    }

    public static boolean getBoolean(Context context, String field,
                                     boolean defValue) {
        return getSharedPreference(context).getBoolean(field,
                defValue);
    }

    public static boolean hasKey(Context context, String field) {
        // Tells an unset key apart from one holding the default value, which the getters cannot.
        return getSharedPreference(context).contains(field);
    }

    public static int getInt(Context context, String field, int defValue) {
        return getSharedPreference(context).getInt(field, defValue);
    }

    public static float getFloat(Context context, String field, float defValue) {
        return getSharedPreference(context).getFloat(field, defValue);
    }

    public static long getLong(Context context, String field, long defValue) {
        return getSharedPreference(context).getLong(field, defValue);
    }

    public static void clearPreference(Context context, SharedPreferences sp) {
        // Clears whichever SharedPreferences is passed in, not necessarily the package-named file
        // used by the other generic helpers.
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}

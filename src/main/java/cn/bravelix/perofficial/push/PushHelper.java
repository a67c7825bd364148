/*
 * Decides when to show a guide asking the user to enable push notifications, and opens the
 * notification, app-details or system settings screens. Its state lives in preferences through
 * PreferenceUtil: a "no longer remind" flag, the last show time, a first-open flag and a dialog
 * build counter. createPushEnableDialog builds a dialog for EMUI, MIUI or OPPO devices and counts
 * the builds. showPushEnableDialog enforces the opt-out and the three-day gap, then records the
 * show time. If launching a settings intent throws, the helpers fall back from notification
 * settings to app details to system settings.
 */
package cn.bravelix.perofficial.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog;
import cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog;
import cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog;
import cn.bravelix.perofficial.util.RomUtil;

import com.pelrezo.framework.util.PreferenceUtil;

public class PushHelper {

    public static final String SP_KEY_FIRST_OPEN = "PG_FIRST_OPEN";
    public static final String SP_KEY_LAST_SHOW_TIME = "PG_LAST_SHOW_TIME";
    public static final String SP_KEY_NO_LONGER_REMIND = "PG_NO_LONGER_REMIND";

    /**
     * 3 * 24 * 60 * 60 * 1000 = 259200000 ms, three days between guide showings.
     */
    public static final long TIME_SHOW_PUSH_GUIDE_INTERVAL = 3 * 24 * 60 * 60 * 1000L;


    /**
     * 判断是否允许开启guide弹窗
     */
    public static boolean isNeedShowPushGuide(Context context) {
        // The result is true when the user has not opted out and the guide was either never shown
        // or last shown at least three days ago. For example, last shown at t and now t +
        // 259200000 gives true; one millisecond earlier gives false.
        if (isNoLongerRemind(context)) {
            return false;
        }

        // No stored time means the guide has never been shown, so it is allowed at once.
        if (!PreferenceUtil.contains(context, SP_KEY_LAST_SHOW_TIME)) {
            return true;
        }
        // The stored value is the long from System.currentTimeMillis written by
        // showPushEnableDialog.
        long lastShowTime = (long) PreferenceUtil.get(context, SP_KEY_LAST_SHOW_TIME, 0L);
        long currentShowTime = System.currentTimeMillis();
        return currentShowTime - lastShowTime >= TIME_SHOW_PUSH_GUIDE_INTERVAL;
    }


    public static void setNoLongerRemindTrue(Context context) {
        PreferenceUtil.put(context, SP_KEY_NO_LONGER_REMIND, true);
    }

    public static void setNoLongerRemindFalse(Context context) {
        PreferenceUtil.put(context, SP_KEY_NO_LONGER_REMIND, false);
    }

    /**
     * Same result as isNoLongerRemind.
     */
    public static boolean getNoLongerRemind(Context context) {
        return isNoLongerRemind(context);
    }

    public static boolean isNoLongerRemind(Context context) {
        return !isNeedRemind(context);
    }

    /**
     * Remind is needed unless the flag exists and is true. A flag reset to false behaves the same
     * as one never set, and only the log lines tell these cases apart.
     */
    public static boolean isNeedRemind(Context context) {
        boolean needRemind = true;
        if (PreferenceUtil.contains(context, SP_KEY_NO_LONGER_REMIND)) {
            boolean noLongerRemind = (boolean) PreferenceUtil.get(context, SP_KEY_NO_LONGER_REMIND, false);
            if (noLongerRemind) {
                needRemind = false;
                Log.d("nolongerremind", "==已设置\"不再提醒\"");
            } else {
                Log.d("nolongerremind", "==设置过\"不再提醒\", 但是被取消了");
            }

        } else {
            Log.d("nolongerremind", "==没有设置\"不再提醒\"");
        }
        return needRemind;
    }

    /**
     * 设置应用首次打开
     */
    public static void setFirstOpenGuideFalse(Context context) {
        PreferenceUtil.put(context, SP_KEY_FIRST_OPEN, false);
    }

    /**
     * 是否应用首次打开
     */
    public static boolean isFirstOpenGuide(Context context) {
        // A missing key counts as a first open; once setFirstOpenGuideFalse stores false, this
        // returns false.
        if (!PreferenceUtil.contains(context, SP_KEY_FIRST_OPEN)) {
            return true;
        }
        return (boolean) PreferenceUtil.get(context, SP_KEY_FIRST_OPEN, true);
    }


    /**
     * 跳转到推送消息设置页面 8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void startPushSetting26(Activity activity) {
        if (activity == null) {
            return;
        }
        // Opens this app's notification settings using the API 26 Settings action and package
        // extra.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
        activity.startActivity(intent);
    }

    /**
     * 5.0-8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startPushSetting21(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // Uses the literal action and the app_package and app_uid extras instead of the Settings
        // constants that need API 26.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        activity.startActivity(intent);
    }

    /**
     * 跳转到推送消息设置页面
     */
    public static void startPushSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Chooses the helper by the running API level; each helper is marked with
            // @RequiresApi.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startPushSetting26(activity);
            } else {
                startPushSetting21(activity);
            }
        } catch (Exception e) {
            startAppSetting(activity);
        }

    }

    /**
     * 跳转到应用设置页面
     */
    public static void startAppSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI names this app, so the details page opens for it.
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
        } catch (Exception e) {
            // Falls back to general settings. That last launch is not wrapped in a try, so its
            // exception propagates to the caller.
            startSystemSetting(activity);
        }
    }

    /**
     * 跳转到系统设置页面
     */
    public static void startSystemSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static DialogFragment createPushEnableDialog(Context context) {
        // Only EMUI, MIUI and OPPO systems get a dialog; on others the result is null, which
        // showPushEnableDialog ignores.
        if (!RomUtil.isEmui() && !RomUtil.isMiui() && !RomUtil.isOppo()) {
            return null;
        }
        // This one key counts builds for all three ROM dialogs.
        String showCountSpKey = "GuideEnableOppoPushDialog_show_count";
        // 以下用于控制此弹窗展示的次数。
        int showCount = (int) PreferenceUtil.get(context, showCountSpKey, 0);
        // The counter stores 1, 2 and 3 on the first three calls. On the fourth call it reads 3,
        // which is greater than 2, so null is returned. It counts builds, not shows, so a dialog
        // built but never shown still uses up one of the three.
        if (showCount > 2) {
            return null;
        }
        PreferenceUtil.put(context, showCountSpKey, ++showCount);

        DialogFragment dialog;
        // 区分 OPPO 和 小米
        if (RomUtil.isOppo()) {
            dialog = GuideEnableOppoPushDialog.Companion.build();// 创建 Dialog
        } else if (RomUtil.isMiui()) {
            dialog = GuideEnableXmPushDialog.Companion.build();// 创建 Dialog
        } else {
            dialog = GuideEnableHwPushDialog.Companion.build();// 创建 Dialog
        }


        return dialog;
    }

    public static void showPushEnableDialog(Context context, FragmentManager fragmentManager, DialogFragment dialog) {
        if (dialog == null) {
            return;
        }
        if (!RomUtil.isEmui() && !RomUtil.isMiui() && !RomUtil.isOppo()) {
            return;
        }
        // Skips a dialog that is already on screen, so it is not shown twice.
        if (dialog.isVisible()) {
            return;
        }

        // Covers both the user's opt-out and the three-day gap.
        if (!PushHelper.isNeedShowPushGuide(context)) {
            // 控制展示间隔
            return;
        }

        // An IllegalStateException is swallowed, and the show time is still recorded afterward, so
        // a failed show also starts the three-day wait.
        try {
            // show 可能抛出 IllegalStateException
            dialog.show(fragmentManager, "guide_enable_push");
        } catch (IllegalStateException ignore) {
        }
        PreferenceUtil.put(context, SP_KEY_LAST_SHOW_TIME, System.currentTimeMillis());

    }

}

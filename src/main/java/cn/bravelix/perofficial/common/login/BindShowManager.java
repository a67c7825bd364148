/*
 * Limits how often the bind prompt appears. It is shown only when a bind is needed and either it
 * was never shown or at least three days have passed since the last showing, which is saved in
 * preferences.
 */
package cn.bravelix.perofficial.common.login;

import android.app.Activity;
import android.content.Context;

import com.pelrezo.framework.util.PreferenceUtil;

public class BindShowManager {

    public static final String SP_KEY_BIND_LAST_SHOW_TIME = "BIND_LAST_SHOW_TIME";
    /**
     * 1000*60*60*24*3 = 259,200,000 ms, which is three days. The int product fits because it is
     * below 2^31.
     */
    public final static long TIME_SHOW_PUSH_GUIDE_INTERVAL = 1000 * 60 * 60 * 24 * 3;

    private static boolean isBindPrepared(Context context) {
        if (!PreferenceUtil.contains(context, SP_KEY_BIND_LAST_SHOW_TIME)) {
            return true;
        }

        long lastShowTime = (long) PreferenceUtil.get(context, SP_KEY_BIND_LAST_SHOW_TIME, 0L);
        return System.currentTimeMillis() - lastShowTime >= TIME_SHOW_PUSH_GUIDE_INTERVAL;
    }


    public static boolean isBindNeedAndPrepared(Context context) {
        return BindHandler.isNeedBind(context) && isBindPrepared(context);
    }

    public static void requestBindActivity(Activity activity) {
        if (!isBindNeedAndPrepared(activity)) return;
        BindHandler.startBindActivity(activity);
        // The time is saved whatever startBindActivity does, even if it returns early, so the next
        // prompt waits a full interval.
        PreferenceUtil.put(activity, SP_KEY_BIND_LAST_SHOW_TIME, System.currentTimeMillis());
    }

}

package cn.bravelix.perofficial.util;

import android.content.Context;

import com.pelrezo.framework.util.PreferenceUtil;

/**
 * First-visit guides: each check answers true once per install (the first time its page opens)
 * and records that the guide was shown.
 */
public class GuideUtils {

    private static final String MSG_PLAN_GUIDE = "guide_msg_plan_shown";
    private static final String MSG_PKG_GUIDE = "guide_msg_pkg_shown";

    /** The plan comment page's guide. */
    public static boolean isMsgPlanNeedGuide(Context context) {
        return firstTime(context, MSG_PLAN_GUIDE);
    }

    /** The package comment page's guide. */
    public static boolean isMsgPkgNeedGuide(Context context) {
        return firstTime(context, MSG_PKG_GUIDE);
    }

    private static boolean firstTime(Context context, String key) {
        boolean shown = (Boolean) PreferenceUtil.get(context, key, false);
        if (!shown) {
            PreferenceUtil.put(context, key, true);
        }
        return !shown;
    }
}

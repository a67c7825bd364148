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
    private static final String LIVE_VIDEO_WINDOW_GUIDE = "guide_live_video_window_shown";
    private static final String LIVE_ROOM_GUIDE = "guide_live_room_shown";
    private static final String RANK_GUIDE = "guide_plan_rank_shown";
    private static final String FIND_VALUE_GUIDE = "guide_find_value_swipe_shown";

    /** The plan comment page's guide. */
    public static boolean isMsgPlanNeedGuide(Context context) {
        return firstTime(context, MSG_PLAN_GUIDE);
    }

    /** The package comment page's guide. */
    public static boolean isMsgPkgNeedGuide(Context context) {
        return firstTime(context, MSG_PKG_GUIDE);
    }

    /** The live room's floating-window permission prompt. */
    public static boolean isLcsLiveVideoShowGuide(Context context) {
        return firstTime(context, LIVE_VIDEO_WINDOW_GUIDE);
    }

    /** Asking for the floating window by hand brings the permission prompt back once. */
    public static void clearLcsLiveVideoShowGuide(Context context) {
        PreferenceUtil.remove(context, LIVE_VIDEO_WINDOW_GUIDE);
    }

    /** The live room's swipe guide. */
    public static boolean isLiveRoomGuideShow(Context context) {
        return firstTime(context, LIVE_ROOM_GUIDE);
    }

    /** The plan rank list's guide, shown after the find page's guide. */
    public static boolean isRankGuide(Context context) {
        return firstTime(context, RANK_GUIDE);
    }

    /** The find-value card stack's swipe guide. */
    public static boolean isFindValueNeedSwipe(Context context) {
        return firstTime(context, FIND_VALUE_GUIDE);
    }

    private static boolean firstTime(Context context, String key) {
        boolean shown = (Boolean) PreferenceUtil.get(context, key, false);
        if (!shown) {
            PreferenceUtil.put(context, key, true);
        }
        return !shown;
    }
}

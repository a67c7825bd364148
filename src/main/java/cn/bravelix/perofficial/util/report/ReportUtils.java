/*
 * Supplies the count values that EventTrack puts into analytics properties; both are read from
 * cached preferences through the application instance.
 */
package cn.bravelix.perofficial.util.report;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;

/**
 * @description 报表相关数据聚合工具类
 */

public final class ReportUtils {

    /**
     * 获取关注的理财师个数，统一格式为int,未登录时返回-2
     */
    public static final int getAttentionPlannerNum() {

        if (UserUtil.isLogin()) {
            return LcsSharedPreferenceUtil.getReportPlannerNum(LCSApp.getInstance());
        }
        // -2 marks a logged-out user, so it can be told apart from a real count of zero.
        return -2;
    }
    /**
     * 获取用户设置的自选股个数,统一格式为int,返回的是int值
     */
    public static final int getOptionStockNum() {
        return LcsSharedPreferenceUtil.getReportStockNum(LCSApp.getInstance());
    }
}

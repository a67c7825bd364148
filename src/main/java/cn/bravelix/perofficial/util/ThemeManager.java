/*
 * Applies the common look to an activity: a white status bar, then the status-bar library's common
 * UI mode with the flag true.
 */
package cn.bravelix.perofficial.util;

import android.app.Activity;
import android.graphics.Color;

import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

/**
 * 主题相关的管理类，切换
 */
public class ThemeManager {

    /**
     * 普通模式
     */
    public static void common(Activity activity) {
        StatusBarUtil.setStatusBarColor(activity, Color.WHITE);
        StatusBarUtil.setCommonUI(activity, true);

    }

}

/*
 * Applies a white status bar with the shared common status bar styling to an activity.
 */
package com.sina.licaishi.util;

import android.app.Activity;
import android.graphics.Color;

import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

public class ThemeManager {
	public static void common(Activity act){
		StatusBarUtil.setStatusBarColor(act,Color.WHITE);
		StatusBarUtil.setCommonUI(act, true);
	}
}

/*
 * Reports one named event to Umeng through MobclickAgent.onEvent, passing the context and event ID
 * straight through.
 */
package com.sina.financefund.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatisticFundUtil {
	public static void setStatictic(Context context, String s){
		// Umeng event statistic
		MobclickAgent.onEvent(context, s);
	}
}

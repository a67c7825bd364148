/*
 * Thin static wrappers that forward analytics event counts to Umeng's MobclickAgent as one of
 * three forms: a bare event id, an event id with a single label string, or an event id with a
 * key-value attribute map.
 */
package com.sina.licaishi.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticUtil {

    // 埋点计数
    public static void setStatictic(Context context, String statiticStr) {
        MobclickAgent.onEvent(context, statiticStr);
    }

    // 埋点计数
    public static void setMultiStatistic(Context context, String statiticStr, String name) {
        MobclickAgent.onEvent(context, statiticStr, name);
    }

    // 带参数埋点
    public static void setMultiStatistic(Context context, String statiticStr, Map<String, String> params) {
        MobclickAgent.onEvent(context, statiticStr, params);
    }
}

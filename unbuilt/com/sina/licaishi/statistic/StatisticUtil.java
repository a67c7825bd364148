package com.sina.licaishi.statistic;

import android.content.Context;

import com.umeng.analytics.b_2;

import java.util.Map;

public class StatisticUtil {

    // 埋点计数
    public static void setStatictic(Context context, String statiticStr) {
        b_2.a(context, statiticStr);
    }

    // 埋点计数
    public static void setMultiStatistic(Context context, String statiticStr, String name) {
        b_2.a(context, statiticStr, name);
    }

    // 带参数埋点
    public static void setMultiStatistic(Context context, String statiticStr, Map<String, String> params) {
        b_2.a(context, statiticStr, params);
    }
}

/*
 * Persists chart settings and fetch bookkeeping in Android SharedPreferences: plain strings,
 * booleans and ##-joined string arrays, plus per-quote, per-line-type markers that decide whether
 * chart data must be fetched again. Callers record a fetch with updateLastFetchTime and later ask
 * hasFetchedToday. Both send avg and avg2d to a trading-date comparison and every other line type
 * to a two-day age check, over the same key built by getKey. Indicator parameters live in a
 * separate preference file as Gson JSON int arrays. Every write goes through commit, so it
 * finishes on the calling thread before the method returns.
 */
package com.nortevio.chart.util;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteDataList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

@NBSInstrumented
public class PreferencesUtil {
    /**
     * Preference file for strings, flags, array values, fetch markers and the trading day;
     * indicator settings are kept in the separate index_setting file.
     */
    private static final String NAME_OF_PREFERENCE = "chart_module";
    public static final String SELECT_ID = "select_id";
    public static final String KLINE_SORT_MAIN = "kline_sort_main";
    public static final String KLINE_SORT = "kline_sort_";
    private static final String KLINE_INDEX_SETTING = "kline_index_setting_";
    private static final String TRADING_DAY = "trading_day";
    public static final String GKP_PERMISSION = "gkp_permission";
    /**
     * Element delimiter for saveStringArray; an element that itself contains ## comes back as
     * several elements from getStringArray.
     */
    private static final String SEPARATOR = "##";
    public static final String KEY_SHOW_GUIDE = "key_show_guide";

    public static void saveStringArray(Context context, String k, String[] array) {
        StringBuffer sb = new StringBuffer();
        SharedPreferences sp = getSharedPreferences(context);
        // A null or empty array returns before any write, so the value already stored under k is
        // left as it was.
        if (array == null || array.length <= 0) {
            return;
        }
        // Every element is followed by the delimiter, so {"a","b"} is stored as a##b##.
        for (String value : array) {
            sb.append(value).append(PreferencesUtil.SEPARATOR);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(k, sb.toString());
        editor.commit();
    }

    public static String[] getStringArray(Context context, String k) {
        String str = getSharedPreferences(context).getString(k, "");
        // split drops trailing empty strings, so a##b## reads back as {"a","b"}; a missing key
        // gives a one-element array, not an empty one.
        String array[] = str.split(SEPARATOR);
        return array;
    }

    public static void saveString(Context context, String k, String v) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(k, v);
        editor.commit();
    }

    public static String getString(Context context, String k) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(k, "");
    }

    public static void saveBoolean(Context context, String k, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(k, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String k, boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(k, defaultValue);
    }

    /**
     * 更新上次拉取数据的时间
     *
     * @param context
     * @param quoteId   行情ID
     * @param tabType   tab类型
     * @param datas     拉取的数据
     */
    public static void updateLastFetchTime(Context context, String quoteId, LineType tabType, QuoteDataList datas) {
        // avg and avg2d are tracked by the trade date of the newest data point, every other line
        // type by the wall-clock time of the fetch.
        if (tabType == LineType.avg || tabType == LineType.avg2d) {
            updateLastFetchTimeForAvg(context, quoteId, tabType, datas);
        } else {
            updateLastFetchTimeForKline(context, quoteId, tabType);
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME_OF_PREFERENCE, Context.MODE_PRIVATE);
    }

    private static final int KLINE_DATA_CACHE_DATES = 2;//K线数据2天更新一次

    public static void updateLastFetchTimeForKline(Context context, String quoteId, LineType tabType) {
        SharedPreferences sp = getSharedPreferences(context);
        // Records the current time in epoch milliseconds under the per-quote, per-line-type key
        // from getKey.
        sp.edit().putLong(getKey(quoteId, tabType), DateTime.now().getMillis()).commit();
    }

    /**
     * 判断数据是否已拉取且无需更新
     *
     * @param context
     * @param quoteId      行情ID
     * @param tabType      tab类型
     * @param compareValue 分时数据用于比较的交易日期
     */
    public static boolean hasFetchedToday(Context context, String quoteId, LineType tabType, String compareValue) {
        // Uses the same split as updateLastFetchTime, because the two branches store and read
        // different value types under the same key form.
        if (tabType == LineType.avg || tabType == LineType.avg2d) {
            return hasFetchedTodayForAvg(context, quoteId, tabType, compareValue);
        } else {
            return hasFetchedTodayForKline(context, quoteId, tabType);
        }
    }

    public static boolean hasFetchedTodayForKline(Context context, String quoteId, LineType tabType) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing entry reads as 0, the epoch, so a quote never fetched for this line type
        // reports false.
        long lastFetchedTime = sp.getLong(getKey(quoteId, tabType), 0L);

        DateTime lastFetchTime = new DateTime(lastFetchedTime);
        // isAfter is strict: data fetched at 10:00 one day counts as current until just before
        // 10:00 two days later, and from that instant a refetch is due.
        DateTime now = DateTime.now();
        // 上次拉取时间加上缓存天数仍晚于当前时间，则无需更新
        return lastFetchTime.plusDays(KLINE_DATA_CACHE_DATES).isAfter(now);
    }

    /**
     * Joins prefix, quote ID and line-type value with no delimiter between them; both
     * fetch-tracking paths use this key.
     */
    public static String getKey(String quoteID, LineType tabType) {
        return KEY_TAB_LAST_FETCH_TIME + quoteID + tabType.value;
    }

    private static final String KEY_TAB_LAST_FETCH_TIME = "last_fetch_time_tab_";

    public static void updateLastFetchTimeForAvg(Context context, String quoteId, LineType tabType, QuoteDataList datas) {
        // When ChartHelper.listEmpty reports no data, nothing is written and any earlier date
        // stays stored.
        if (ChartHelper.listEmpty(datas)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(context);
        // Stores the newest entry's trade date as eight-digit yyyyMMdd text, the form compareValue
        // must use.
        sp.edit().putString(getKey(quoteId, tabType), datas.getLastData().tradeDate.toString("yyyyMMdd")).commit();
    }

    public static boolean hasFetchedTodayForAvg(Context context, String quoteId, LineType tabType, String compareValue) {
        SharedPreferences sp = getSharedPreferences(context);
        String lastFetchedDate = sp.getString(getKey(quoteId, tabType), "");
        // True only when a non-empty date is stored and equals compareValue exactly, so a value in
        // another format never matches.
        return !TextUtils.isEmpty(lastFetchedDate) && lastFetchedDate.equals(compareValue);
    }

    /********************************************* 指标设置存储 *****************************************/
    private static final String INDEX_SETTING_PREFERENCE = "index_setting";
    /**
     * Builds keys such as QID:v:MACD from quote ID, line-type value and indicator name.
     */
    private static final String INDEX_SETTING_KEY_PATTERN = "%s:%s:%s";

    private static SharedPreferences getIndexSettingPreferences(Context context) {
        return context.getSharedPreferences(INDEX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void setIndexSetting(Context context, String quoteId, LineType tabType, String indexKey, int[] indexSetting) {
        SharedPreferences sp = getIndexSettingPreferences(context);
        String key = getIndexSettingKey(quoteId, tabType, indexKey);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // The int array is written as a JSON array, e.g. {12, 26, 9} becomes [12,26,9].
        String jsonStr = NBSGsonInstrumentation.toJson(gson, indexSetting);
        editor.putString(key, jsonStr).commit();
    }

    @Nullable
    public static int[] getIndexSetting(Context context, String quoteId, LineType tabType, String indexKey) {
        SharedPreferences sp = getIndexSettingPreferences(context);
        String key = getIndexSettingKey(quoteId, tabType, indexKey);
        // The null default separates never-saved from saved, so callers get null rather than an
        // empty array when nothing exists.
        String jsonStr = sp.getString(key, null);
        int[] setting = null;
        if (jsonStr != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<int[]>() {
            }.getType();
            setting = (int[]) NBSGsonInstrumentation.fromJson(gson, jsonStr, type);
        }
        return setting;
    }

    /**
     * Saves an indicator's parameters for every stock and line type (the K-line index setting
     * page), as a JSON array under "kline_index_setting_" plus the indicator's name.
     */
    public static void saveKlineIndexSetting(Context context, String indexKey, int[] indexSetting) {
        String jsonStr = NBSGsonInstrumentation.toJson(new Gson(), indexSetting);
        getIndexSettingPreferences(context).edit().putString(KLINE_INDEX_SETTING + indexKey, jsonStr).commit();
    }

    /**
     * Returns null when nothing has been saved for this indicator.
     */
    @Nullable
    public static int[] getKlineIndexSetting(Context context, String indexKey) {
        String jsonStr = getIndexSettingPreferences(context).getString(KLINE_INDEX_SETTING + indexKey, null);
        if (jsonStr == null) {
            return null;
        }
        Type type = new TypeToken<int[]>() {
        }.getType();
        return (int[]) NBSGsonInstrumentation.fromJson(new Gson(), jsonStr, type);
    }

    /**
     * Keeps the latest trading day (seconds) seen by the quote pages. Returns true when the given
     * day differs from the one kept, i.e. a new trading day has begun (or none was kept yet).
     */
    public static boolean updateTradingDay(Context context, long tradingDay) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing value reads as 0, so a tradingDay of 0 returns false while nothing is stored
        // yet.
        if (sp.getLong(TRADING_DAY, 0) == tradingDay) {
            return false;
        }
        // The store happens only on change, so repeated calls for the same day do no write.
        sp.edit().putLong(TRADING_DAY, tradingDay).commit();
        return true;
    }

    private static String getIndexSettingKey(String quoteId, LineType tabType, String indexKey) {
        return String.format(INDEX_SETTING_KEY_PATTERN, quoteId, tabType.value, indexKey);
    }
}

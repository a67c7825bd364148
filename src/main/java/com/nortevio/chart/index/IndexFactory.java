package com.nortevio.chart.index;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.config.ChartConstants;
import com.nortevio.chart.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 指标点工厂类
 */
@SuppressWarnings("rawtypes")
public class IndexFactory {
    //INDEX
    public static final String INDEX_MA = "MA";
    public static final String INDEX_BOLL = "BOLL";
    public static final String INDEX_MACD = "MACD";
    public static final String INDEX_KDJ = "KDJ";
    public static final String INDEX_RSI = "RSI";
    public static final String INDEX_BIAS = "BIAS";
    /**
     * Has a line but no config, so isValidIndexConfig is false for it.
     */
    public static final String INDEX_VOLUME = "VOLUME";
    public static final String INDEX_CBX = "CBX";
    public static final String INDEX_TDX = "TDX";
    public static final String INDEX_GKPGZ = "GKPGZ";
    public static final String INDEX_ZJLX = "ZJLX";
    /**
     * Like VOLUME, a line with no config entry.
     */
    public static final String INDEX_EMPTY = "EMPTY";


    //INDEX CONFIGS
    private static ImmutableMap<String, IndexConfig> indexConfigs = new ImmutableMap.Builder<String, IndexConfig>()
            .put(INDEX_MA, MaConfig.getInstance())
            .put(INDEX_BOLL, BollConfig.getInstance())
            .put(INDEX_CBX, GKPCBXConfig.getInstance())
            .put(INDEX_TDX, GKPTDXConfig.getInstance())
            .put(INDEX_MACD, MacdConfig.getInstance())
            .put(INDEX_KDJ, KdjConfig.getInstance())
            .put(INDEX_RSI, RsiConfig.getInstance())
            .put(INDEX_BIAS, BiasConfig.getInstance())
            .put(INDEX_ZJLX, GKPZJLXConfig.getInstance())
            .put(INDEX_GKPGZ, GKPGZConfig.getInstance())
            .put("\u590d\u6743", FqConfig.getInstance())
            .build();

    //INDEX LINES
    private static ImmutableMap<String, IndexLine> indexLines = new ImmutableMap.Builder<String, IndexLine>()
            .put(INDEX_MA, new MA())
            .put(INDEX_BOLL, new BOLL())
            .put(INDEX_CBX, new GKPCBX())
            .put(INDEX_TDX, new GKPTDX())
            .put(INDEX_MACD, new MACD())
            .put(INDEX_KDJ, new KDJ())
            .put(INDEX_RSI, new RSI())
            .put(INDEX_BIAS, new BIAS())
            .put(INDEX_VOLUME, new VOLUME())
            .put(INDEX_ZJLX, new GKPZJLX())
            .put(INDEX_GKPGZ, new GKPGZ())
            .put(INDEX_EMPTY, new EmptyIndexLine())
            .build();

    /**
     * Returns null for a key not in the config map.
     */
    /** The line type of the K-line the indexes are switched on (set before an index is switched). */
    private static LineType lineType;

    public static void setLineType(LineType type) {
        lineType = type;
    }

    public static LineType getLineType() {
        return lineType;
    }

    public static IndexConfig getIndexConfig(String key) {
        return indexConfigs.get(key);
    }

    /**
     * Each key maps to one instance built at class load, so all callers share its computed data.
     */
    public static IndexLine getIndexLine(String str) {
        return indexLines.get(str);
    }

    /**
     * Checks only the config map; isValidIndexLine covers drawable lines.
     */
    public static boolean isValidIndexConfig(String str) {
        return indexConfigs.containsKey(str);
    }

    public static boolean isValidIndexLine(String str) {
        return indexLines.containsKey(str);
    }

    /**
     * Iteration follows the builder's insertion order; a duplicate key would make build throw at
     * class load.
     */
    public static Set<String> getLineIndexNames(){
        return indexLines.keySet();
    }

    private static final String KEY_MAIN_KLINE_INDEX_LIST = "key_main_kline_index_list";
    private static final String KEY_SUB_KLINE_INDEX_LIST = "key_sub_kline_index_list";
    private static final String KEY_CLOSE_KLINE_INDEX_LIST = "key_close_kline_index_list";
    private static final String KEY_DEFAULT_INDEX_NAME = "key_default_index_name_";

    /**
     * The user's order of the main-chart indexes, or the default order; a new list each call, so
     * callers may filter it.
     */
    public static List<String> getMainKlineIndex(Context context) {
        List<String> saved = getSavedList(context, KEY_MAIN_KLINE_INDEX_LIST);
        return saved.isEmpty() ? new ArrayList<>(ChartConstants.ALL_MAIN_KLINE_INDEX) : saved;
    }

    /**
     * The user's order of the sub-chart indexes, or the default order; a new list each call.
     */
    public static List<String> getSubKlineIndex(Context context) {
        List<String> saved = getSavedList(context, KEY_SUB_KLINE_INDEX_LIST);
        return saved.isEmpty() ? new ArrayList<>(ChartConstants.ALL_SUB_KLINE_INDEX) : saved;
    }

    /**
     * The indexes the user closed; empty when none. A new list each call.
     */
    public static List<String> getCloseKlineIndex(Context context) {
        return getSavedList(context, KEY_CLOSE_KLINE_INDEX_LIST);
    }

    /**
     * The index a chart shows: indexName when given, else the one last chosen for that chart, else
     * the entry at position of the default list. klineType 1 is the main chart, 2 and 3 the two
     * sub-charts.
     */
    public static String getDefaultIndexName(Context context, int position, String indexName, int klineType) {
        if (!TextUtils.isEmpty(indexName)) {
            return indexName;
        }
        String saved = PreferencesUtil.getString(context, KEY_DEFAULT_INDEX_NAME + klineType);
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        List<String> defaults = klineType == 1 ? ChartConstants.ALL_MAIN_KLINE_INDEX : ChartConstants.ALL_SUB_KLINE_INDEX;
        return defaults.get(position);
    }

    public static void saveDefaultIndexName(Context context, String indexName, int klineType) {
        PreferencesUtil.saveString(context, KEY_DEFAULT_INDEX_NAME + klineType, indexName);
    }

    private static List<String> getSavedList(Context context, String key) {
        List<String> list = new ArrayList<>();
        for (String name : PreferencesUtil.getStringArray(context, key)) {
            if (!TextUtils.isEmpty(name)) {
                list.add(name);
            }
        }
        return list;
    }
}

package com.nortevio.chart.index;

import com.google.common.collect.ImmutableMap;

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
}

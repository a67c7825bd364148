/*
 * Keeps static state that every caller shares: a list and a map of StockBean entries, plus a
 * version string. refreshMemory first hands its version to initVersion, which overwrites the
 * static version, and then hands its list to initHashMap.
 */
package com.jalroto.javabean.customequote;

import com.jalroto.javabean.InstCodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票助手类
 */
public class StockHelper {
    public static List<InstCodeResult.CommBean.StockBean> stockBeanList = new ArrayList<>();
    public static Map<String, InstCodeResult.CommBean.StockBean> stockBeanMap = new HashMap<>();
    /**
     * Replaced wholesale on each initVersion call, with no comparison against the previous value.
     */
    public static String version = "";

    /**
     * 初始化缓存信息
     *
     * @param instCodeVer  当前的版本号
     * @param stockBeanMap 当前存储的集合
     */
    @Deprecated
    public static void refreshMemory(String instCodeVer, List<InstCodeResult.CommBean.StockBean> stockBeanMap) {
        initVersion(instCodeVer);
        initHashMap(stockBeanMap);
    }

    /**
     * 初始化版本号
     */
    public static void initVersion(String ver) {
        version = ver;
    }

    public static void initHashMap(List<InstCodeResult.CommBean.StockBean> list) {
    }

    @Deprecated
    public static String getInstCodeVer() {
        return "";
    }
}

package com.nortevio.chart.config;

import android.util.Pair;

import com.nortevio.chart.entity.VipStrategyEntity;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.IndexHelper;
import com.ytx.library.provider.pageConfig.PageDomainType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fixed lists the chart widgets are built from: the index tabs of the main and sub K-line charts,
 * and the line-type tab strips. A tab strip is an array of pairs: the tab's line type and, for the
 * "分钟" (mm) and "更多" (mp) tabs, the line types their popup lists.
 */
public class ChartConstants {

    /**
     * Every main-chart index, in the default order.
     */
    public static final List<String> ALL_MAIN_KLINE_INDEX = Collections.unmodifiableList(Arrays.asList(
            "MA", "BOLL", "ENE", "多空", "蓝粉彩带", "黄金BS点", "波段王", "神奇九转", "黄金通道"));

    /**
     * The VIP strategy rows: the main-chart indexes a function unlocks, in the default order.
     */
    public static final List<VipStrategyEntity> VIP_INDEX_LIST = buildVipIndexList();

    private static List<VipStrategyEntity> buildVipIndexList() {
        List<VipStrategyEntity> list = new ArrayList<>();
        for (String name : ALL_MAIN_KLINE_INDEX) {
            if (!IndexHelper.isVipIndex(name)) {
                continue;
            }
            VipStrategyEntity entity = new VipStrategyEntity();
            entity.indexId = IndexHelper.getAllIndexIdByIndexName(name);
            entity.indexName = name;
            entity.indexTitle = name;
            entity.funcName = IndexHelper.getFuncNameByIndexName(name);
            entity.showDescriptionPage = IndexHelper.hasMarketingImage(name);
            entity.pageDomainType = entity.showDescriptionPage ? PageDomainType.HJBS : null;
            list.add(entity);
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Every sub-chart index, in the default order.
     */
    public static final List<String> ALL_SUB_KLINE_INDEX = Collections.unmodifiableList(Arrays.asList(
            "成交量", "MACD", "KDJ", "RSI", "BIAS", "CCI", "WR", "OBV"));

    /**
     * Main-chart indexes offered for A shares only.
     */
    public static final List<String> ONLY_COMMON_STOCK_HAVE = Collections.unmodifiableList(Arrays.asList(
            "多空", "蓝粉彩带", "黄金BS点", "波段王", "神奇九转", "黄金通道"));

    private static final LineType[] MINUTE_LINES = {LineType.k1m, LineType.k5m, LineType.k15m, LineType.k30m, LineType.k60m};
    private static final LineType[] MORE_LINES = {LineType.k1w, LineType.k1M};

    /**
     * Portrait, A shares.
     */
    public static final Pair<LineType, LineType[]>[] TABS_CN = tabs(
            LineType.avg, LineType.avg5d, LineType.k1d, LineType.k1w, LineType.k1M, LineType.mm);

    /**
     * Portrait five-day strip of a product that is not an A share: the DK day line joins it.
     */
    public static final Pair<LineType, LineType[]>[] TABS_TD_CN = tabs(
            LineType.avg, LineType.avg5d, LineType.k1d, LineType.dkk1d, LineType.mm, LineType.mp);

    /**
     * Portrait, DK-style minute line.
     */
    public static final Pair<LineType, LineType[]>[] TABS_TD_PORT = tabs(
            LineType.avg, LineType.k1d, LineType.dkk1d, LineType.mm, LineType.mp);

    /**
     * Hong Kong and US indexes: no minute K-lines.
     */
    public static final Pair<LineType, LineType[]>[] TABS_HKUS_INDEX = tabs(
            LineType.avg, LineType.avg5d, LineType.k1d, LineType.k1w, LineType.k1M);

    /**
     * Landscape, DK-style minute line.
     */
    public static final Pair<LineType, LineType[]>[] TABS_LAND = tabs(
            LineType.avg, LineType.k1d, LineType.dkk1d, LineType.k1w, LineType.k1M, LineType.mm);

    /**
     * Landscape with the five-day line.
     */
    public static final Pair<LineType, LineType[]>[] TABS_AVG5_LAND = tabs(
            LineType.avg, LineType.avg5d, LineType.k1d, LineType.k1w, LineType.k1M,
            LineType.k1m, LineType.k5m, LineType.k15m, LineType.k30m, LineType.k60m);

    /**
     * Landscape with the five-day line and the DK day line.
     */
    public static final Pair<LineType, LineType[]>[] TABS_AVG5_DK_LAND = tabs(
            LineType.avg, LineType.avg5d, LineType.k1d, LineType.dkk1d, LineType.k1w, LineType.k1M, LineType.mm);

    @SuppressWarnings("unchecked")
    private static Pair<LineType, LineType[]>[] tabs(LineType... types) {
        Pair<LineType, LineType[]>[] result = new Pair[types.length];
        for (int i = 0; i < types.length; i++) {
            LineType[] popup = types[i] == LineType.mm ? MINUTE_LINES : types[i] == LineType.mp ? MORE_LINES : null;
            result[i] = new Pair<>(types[i], popup);
        }
        return result;
    }
}

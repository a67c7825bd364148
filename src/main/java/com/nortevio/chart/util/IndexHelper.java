package com.nortevio.chart.util;

import android.text.TextUtils;
import android.view.View;

import com.nortevio.chart.R;
import com.ytx.library.provider.pageConfig.PageDomainType;

/**
 * Maps index names to the ids of their tabs and to the function names that open the VIP indexes.
 * A VIP index's function name is "HZFW." followed by its short code; other indexes have none.
 */
public class IndexHelper {
    private static final String FUNC_NAME_PREFIX = "HZFW.";

    private static final Object[][] INDEXES = {
            // name, tab id, short code of a VIP index
            {"不复权", R.id.index_bfq, null},
            {"前复权", R.id.index_qfq, null},
            {"MA", R.id.index_ma, null},
            {"ENE", R.id.index_ene, null},
            {"BOLL", R.id.index_boll, null},
            {"成交量", R.id.index_volume, null},
            {"MACD", R.id.index_macd, null},
            {"KDJ", R.id.index_kdj, null},
            {"RSI", R.id.index_rsi, null},
            {"BIAS", R.id.index_bias, null},
            {"CCI", R.id.index_cci, null},
            {"WR", R.id.index_wr, null},
            {"OBV", R.id.index_obv, null},
            {"多空", R.id.index_dkqs, "dkqs"},
            {"黄金BS点", R.id.index_hjbs, "hjbs"},
            {"波段王", R.id.index_bdw, "bdw"},
            {"蓝粉彩带", R.id.index_hlcd, "hlcd"},
            {"神奇九转", R.id.index_sqjz, "sqjz"},
            {"黄金通道", R.id.index_hjtd, "hjtd"},
    };

    /**
     * View.NO_ID for a name without a tab.
     */
    public static int getAllIndexIdByIndexName(String indexName) {
        for (Object[] index : INDEXES) {
            if (TextUtils.equals((String) index[0], indexName)) {
                return (int) index[1];
            }
        }
        return View.NO_ID;
    }

    /**
     * "" for an index that needs no permission.
     */
    public static String getFuncNameByIndexName(String indexName) {
        for (Object[] index : INDEXES) {
            if (TextUtils.equals((String) index[0], indexName)) {
                return funcName(index);
            }
        }
        return "";
    }

    public static String getFuncNameByIndexId(int indexId) {
        for (Object[] index : INDEXES) {
            if ((int) index[1] == indexId) {
                return funcName(index);
            }
        }
        return "";
    }

    public static boolean isVipIndex(String indexName) {
        return !TextUtils.isEmpty(getFuncNameByIndexName(indexName));
    }

    /**
     * Whether the index's banner is a marketing image (the gold buy/sell index, which has its own
     * description page): it can be switched to without the permission.
     */
    public static boolean hasMarketingImage(String indexName) {
        return TextUtils.equals("黄金BS点", indexName);
    }

    /**
     * Whether a description page is the gold buy/sell (黄金BS点) index page.
     */
    public static boolean isHjbsPageDomainType(PageDomainType type) {
        return type == PageDomainType.HJBS;
    }

    private static String funcName(Object[] index) {
        return index[2] == null ? "" : FUNC_NAME_PREFIX + index[2];
    }
}

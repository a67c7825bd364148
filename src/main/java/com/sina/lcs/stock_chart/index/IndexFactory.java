package com.sina.lcs.stock_chart.index;

import com.nortevio.chart.model.GkpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The K-line indexes of the stock chart, one set per stock: getIndexLine gives the index of that
 * name for the stock, made on first use. The high-control (高控盘) indexes are computed from the
 * stock's high-control signals last set (setGkpDatas).
 */
public class IndexFactory {
    private static final Map<String, IndexLine> INDEX_LINES = new HashMap<>();
    private static final Map<String, List<GkpResponse.DataBean>> GKP_DATAS = new HashMap<>();

    /** The stock's high-control signals, one per bar of its day K-line. */
    public static synchronized void setGkpDatas(String stockId, List<GkpResponse.DataBean> gkpDatas) {
        GKP_DATAS.put(stockId, gkpDatas);
    }

    static synchronized List<GkpResponse.DataBean> getGkpDatas(String stockId) {
        return GKP_DATAS.get(stockId);
    }

    public static synchronized IndexLine getIndexLine(String stockId, String indexName) {
        String key = stockId + "|" + indexName;
        IndexLine line = INDEX_LINES.get(key);
        if (line == null) {
            line = new IndexLine(indexName);
            INDEX_LINES.put(key, line);
        }
        return line;
    }
}

package com.sina.lcs.stock_chart.index;

import java.util.HashMap;
import java.util.Map;

/**
 * The K-line indexes of the stock chart, one set per stock: getIndexLine gives the index of that
 * name for the stock, made on first use.
 */
public class IndexFactory {
    private static final Map<String, IndexLine> INDEX_LINES = new HashMap<>();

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

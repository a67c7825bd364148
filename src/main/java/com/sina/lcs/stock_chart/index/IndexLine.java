package com.sina.lcs.stock_chart.index;

import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One K-line index of one stock, computed by the chart module's index of the same name (MA, BOLL,
 * MACD, KDJ, RSI, BIAS, VOLUME, CBX, TDX, ZJLX, GKPGZ; another name has no lines). The lines are
 * those of the data last set, for its stock, line type and adjustment; CBX, TDX, ZJLX and GKPGZ
 * are computed from the stock's high-control signals (IndexFactory.setGkpDatas) instead of the bars.
 */
public class IndexLine {
    private static final List<String> GKP_INDEXES = Arrays.asList("CBX", "TDX", "ZJLX", "GKPGZ");
    private final String indexName;
    private final com.nortevio.chart.index.IndexLine<QuoteData> line;
    private String key;
    private com.nortevio.chart.model.LineType lineType;

    @SuppressWarnings("unchecked")
    IndexLine(String indexName) {
        this.indexName = indexName;
        com.nortevio.chart.index.IndexLine<QuoteData> found = null;
        if (com.nortevio.chart.index.IndexFactory.isValidIndexLine(indexName)) {
            found = com.nortevio.chart.index.IndexFactory.getIndexLine(indexName);
        }
        this.line = found;
    }

    /** The parameters of the index (e.g. the MA periods); null for an index without them. */
    public IndexConfig getIndexConfig() {
        return com.nortevio.chart.index.IndexFactory.getIndexConfig(indexName);
    }

    /** Computes the index over the bars. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setDatas(String id, LineType lineType, List<QuoteData> datas, FQType fqType) {
        if (line == null || datas == null) {
            return;
        }
        this.key = id + "|" + fqType;
        this.lineType = com.nortevio.chart.model.LineType.getNonNullByValue(lineType.value);
        line.computeIndexData(GKP_INDEXES.contains(indexName) ? (List) IndexFactory.getGkpDatas(id) : datas, key, this.lineType);
    }

    /** The lines computed last, one value per bar; empty before any data. */
    public List<IndexLineData> getLines() {
        if (line == null || key == null) {
            return Collections.emptyList();
        }
        List<IndexLineData> lines = line.getLine(key, lineType);
        return lines == null ? Collections.<IndexLineData>emptyList() : lines;
    }
}

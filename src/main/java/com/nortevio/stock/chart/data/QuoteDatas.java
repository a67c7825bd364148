package com.nortevio.stock.chart.data;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quotes of one stock for one indicator, per line type and rights adjustment, with the
 * indicator's series computed from them. Indicators: "" (on the minute lines the price "价格" and
 * the average price, named ""; on K lines, where ChartFragment's candle chart asks for "", as "MA"),
 * "VOLUME" (the bars "VOL") and "MA" (the 5, 10, 20 and 30 bar averages of the close, "MA5"...);
 * other names have no series.
 */
public class QuoteDatas {
    private final String indicatorName;
    private final Map<String, List<QuoteData>> quotes = new HashMap<>();
    private final Map<String, List<IndicatorLine>> indicators = new HashMap<>();

    public QuoteDatas(String indicatorName) {
        this.indicatorName = indicatorName == null ? "" : indicatorName;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    /** Takes the quotes of this line type in place of those held before. */
    public synchronized void loadQuotes(String categoryId, LineType lineType, List<QuoteData> list, FQType fqType) {
        String key = key(categoryId, lineType, fqType);
        List<QuoteData> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        quotes.put(key, copy);
        indicators.put(key, compute(copy, lineType));
    }

    /** Takes a newer list of the same series (the last points changed or were added). */
    public synchronized void updateQuotes(String categoryId, LineType lineType, List<QuoteData> list, FQType fqType) {
        loadQuotes(categoryId, lineType, list, fqType);
    }

    public synchronized List<QuoteData> getQuotes(String categoryId, LineType lineType, FQType fqType) {
        List<QuoteData> list = quotes.get(key(categoryId, lineType, fqType));
        return list == null ? Collections.<QuoteData>emptyList() : list;
    }

    public synchronized List<IndicatorLine> getIndicatorData(String categoryId, LineType lineType, FQType fqType) {
        List<IndicatorLine> lines = indicators.get(key(categoryId, lineType, fqType));
        return lines == null ? Collections.<IndicatorLine>emptyList() : lines;
    }

    private List<IndicatorLine> compute(List<QuoteData> list, LineType lineType) {
        List<IndicatorLine> lines = new ArrayList<>();
        int n = list.size();
        ThemeConfig.ChartStyle style = ThemeConfig.current.chartStyle;
        if ("".equals(indicatorName) && (lineType == LineType.avg || lineType == LineType.avg5d)) {
            float[] price = new float[n];
            float[] avg = new float[n];
            for (int i = 0; i < n; i++) {
                QuoteData q = list.get(i);
                price[i] = q.close;
                avg[i] = q.avg == 0 ? Float.NaN : q.avg;
            }
            lines.add(new IndicatorLine("价格", style.close_line_color, false, price));
            lines.add(new IndicatorLine("", style.avg_line_color, false, avg));
        } else if ("VOLUME".equals(indicatorName)) {
            float[] volume = new float[n];
            for (int i = 0; i < n; i++) {
                volume[i] = (float) list.get(i).volume;
            }
            lines.add(new IndicatorLine("VOL", style.volume_line_color, true, volume));
        } else if ("MA".equals(indicatorName) || "".equals(indicatorName)) {
            for (int k = 0; k < MA_DAYS.length; k++) {
                lines.add(new IndicatorLine("MA" + MA_DAYS[k], MA_COLORS[k], false, movingAverage(list, MA_DAYS[k])));
            }
        }
        return lines;
    }

    private static final int[] MA_DAYS = {5, 10, 20, 30};
    private static final int[] MA_COLORS = {0xfff4c126, 0xff3a8eea, 0xffe040fb, 0xff18b15f};

    /** The average close of the last days bars at each bar; NaN before there are days bars. */
    static float[] movingAverage(List<QuoteData> list, int days) {
        float[] values = new float[list.size()];
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i).close;
            if (i >= days) {
                sum -= list.get(i - days).close;
            }
            values[i] = i >= days - 1 ? (float) (sum / days) : Float.NaN;
        }
        return values;
    }

    private static String key(String categoryId, LineType lineType, FQType fqType) {
        return categoryId + "|" + lineType + "|" + fqType;
    }
}

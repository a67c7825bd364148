/*
 * Base class for chart adapters. It holds the current series identity (category, line type,
 * indicator name and FQ type), the quote list, the timer axis and a maximum entry count.
 * loadQuotes always replaces the series and notifies. refreshQuotes applies only when category,
 * line type and indicator match, and notifies only if shouldRedraw agrees. Both push the quotes
 * into the QuoteDictionary entry keyed by category id and indicator name, which subclasses read
 * back in buildCombinedData.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.data.QuoteDictionary;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;

import java.util.List;

public abstract class ChartAdapter extends BaseChartAdapter {
    protected CategoryInfo categoryInfo;
    /**
     * Stays "EMPTY" until a load sets it, so isSameSeries fails for refreshes before the first
     * load unless they use that name.
     */
    private String indicatorName = "EMPTY";
    private LineType lineType;
    private TimerAxis timerAxis;
    protected List<QuoteData> quoteDatas;
    private FQType fqType = FQType.BFQ;
    /**
     * Default cap returned by getMaxCount unless set or overridden.
     */
    private int maxCount = 66;

    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int max_count) {
        this.maxCount = max_count;
    }

    public List<QuoteData> getQuoteDatas() {
        return this.quoteDatas;
    }

    public void loadQuotes(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String indicatorName, FQType fqType) {
        // The identity fields are set before the dictionary call because getCategoryId and
        // getIndicatorName select the entry.
        this.quoteDatas = quotes;
        setCategoryInfo(categoryInfo);
        setLineType(lineType);
        setIndicatorName(indicatorName);
        setFQType(fqType);
        QuoteDictionary.findDatas(getCategoryId(), getIndicatorName()).loadQuotes(getCategoryId(), getLineType(), quotes, fqType);
        notifyDataSetChanged();
    }


    public void refreshQuotes(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String indicatorName, FQType fqType) {
        // Null or empty lists and different series are ignored; categoryInfo must be non-null
        // here, and the FQ type is not part of the match.
        if (quotes != null && !quotes.isEmpty() && isSameSeries(categoryInfo.id, lineType, indicatorName)) {
            this.quoteDatas = quotes;
            setCategoryInfo(categoryInfo);
            setLineType(lineType);
            setIndicatorName(indicatorName);
            setFQType(fqType);
            QuoteDictionary.findDatas(getCategoryId(), getIndicatorName()).updateQuotes(getCategoryId(), getLineType(), quotes, fqType);

            // The dictionary is updated even when no repaint follows.
            if (shouldRedraw()) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * @return 只加载不刷新的chartAdapter返回值为false，需要重绘的返回值为true
     */
    protected boolean shouldRedraw() {
        return true;
    }

    /**
     * Line types are compared with ==, and getCategoryId needs a previously stored categoryInfo.
     */
    private boolean isSameSeries(String categoryId, LineType lineType, String indicatorName) {
        return categoryId != null && categoryId.equals(getCategoryId())
                && getLineType() == lineType
                && indicatorName != null && indicatorName.equals(getIndicatorName());
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public String getCategoryId() {
        // Throws NullPointerException if no categoryInfo has been set; isValid checks for that
        // case.
        return categoryInfo.id;
    }

    public LineType getLineType() {
        return lineType;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public int getDecimalDigits() {
        return categoryInfo.getDecimalDigits();
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public FQType getFQType() {
        return fqType;
    }

    public void setFQType(FQType fqType) {
        this.fqType = fqType;
    }

    /**
     * True only when the category, its id, the line type and the indicator name are all set; the
     * FQ type and timer axis are not checked.
     */
    public boolean isValid() {
        return categoryInfo != null && categoryInfo.id != null
                && lineType != null
                && indicatorName != null;
    }
}

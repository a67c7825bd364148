/*
 * Abstract base for K-line chart views built on CombinedChart, showing one instrument's quote data
 * plus one technical index over a visible half-open window [startIndex, endIndex) of the data. The
 * instrument (categoryId) and lineType select a QuoteDataProvider, which is looked up anew on each
 * call. updateChartView or switchIndex set the index, compute its lines through IndexFactory and
 * call reRenderData. reRenderData refits the left axis, refreshes the index's latest point and
 * lets the subclass build the CombinedData. Gesture callbacks and live-data notices move the
 * window and render again, and drawIndexLabel turns the drawn data sets into the labels at the
 * chart's top.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import cn.yintech.chart.formatter.ChartValueFormatter;
import cn.yintech.chart.charts.CombinedChart;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.CombinedData;
import cn.yintech.chart.data.DataSet;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.LineDataSet;

import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataCenter.KlineServiceType;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLabel;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.renderer.IndexLabelRendererBase;
import com.nortevio.chart.util.ChartUtil;
import com.google.common.base.Joiner;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class KlineChartViewBase extends CombinedChart implements KlineChartGestureListener.GestureObserver{

    protected final String TAG = getClass().getSimpleName();
    /**
     * Window into the provider's data; endIndex is exclusive, since line entries are built for
     * start <= index < end and notifyHasLatestData sets it to the data size.
     */
    protected int startIndex, endIndex;
    protected String indexName = "EMPTY";
    /**
     * Symbol string that, with lineType, picks the provider; the market/code overloads build it
     * with QuoteDataProviderFactory.getSymbol, so notifications must use the same form to match.
     */
    protected String categoryId;
    protected LineType lineType;
    /**
     * Chosen by index name in updateChartView and switchIndex, and null until one of them has run;
     * drawIndexLabel uses its formatter and draws with it.
     */
    protected IndexLabelRendererBase indexLabelRenderer;
    /** Width of the index name tab laid over the chart's top-left; index labels start after it. */
    protected float labelViewWidth;
    /**
     * Three MA periods that rename the MA5, MA10 and MA20 labels in drawIndexLabel; an array of
     * any other length is ignored.
     */
    private int[] maIndexLableValue;

    public KlineChartViewBase(Context context) {
        super(context);
    }

    public KlineChartViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineChartViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The contract's price precision: the providers' decimal digits, which the left axis follows,
     * so the axis is refitted and redrawn.
     */
    public void setPriceDecimalBitNum(int priceDecimalBitNum) {
        QuoteDataProvider.setDecimalDigits(priceDecimalBitNum);
        updateLeftAxis();
        postInvalidate();
    }

    public String getIndexName() {
        return indexName;
    }

    public void setMaIndexLableValue(int[] maIndexLableValue){
        this.maIndexLableValue = maIndexLableValue;
    }
    /**
     * Stores the instrument, line type and index before checking the data, so later calls reach
     * the new provider even when this one returns early; in that case the window keeps its old
     * values and nothing is computed or drawn.
     */
    public final void updateChartView(int startIndex, int endIndex, String indexName, LineType lineType, String categoryId) {
        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexName = indexName;
        if (!getDataProvider().isDataInitial()) return;
        indexLabelRenderer = IndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        computeIndexLineData();
        reRenderData();
    }

    /**
     * The same for an instrument given by market and code. Its provider is the one of its symbol
     * and line type, whatever the K-line service, so the service only names the request.
     */
    public final void updateChartView(int startIndex, int endIndex, String indexName, LineType lineType, String market, String code, KlineServiceType klineServiceType) {
        updateChartView(startIndex, endIndex, indexName, lineType, QuoteDataProviderFactory.getSymbol(market, code));
    }

    public final void notifyHasLatestData(int dataIndex, String market, String code, LineType lineType, KlineServiceType klineServiceType) {
        // Resolves the symbol the same way as updateChartView so that isValidState can match it
        // against categoryId.
        notifyHasLatestData(dataIndex, QuoteDataProviderFactory.getSymbol(market, code), lineType);
    }

    public final void switchIndex(String indexName, String market, String code, LineType lineType, KlineServiceType klineServiceType) {
        switchIndex(indexName, QuoteDataProviderFactory.getSymbol(market, code), lineType);
    }

    /**
     * Hook for subclasses; switchIndex calls it after the new renderer is set and before
     * rendering, so a subclass can adjust the layout for the new index.
     */
    protected void setUpWhenSwitchIndex(String indexName) {

    }

    protected final QuoteDataProvider getDataProvider() {
        // Not cached: changing categoryId or lineType switches the data source at the next call.
        return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
    }

    /**
     * When the data is ready and the index is valid, the four GKP-based lines are always
     * recomputed from the GKP data, and any other index is then computed from quote data. For
     * example, with MACD shown, CBX, TDX, ZJLX and GKPGZ are computed, then MACD from
     * getQuoteDatas.
     */
    private void computeIndexLineData() {
        QuoteDataProvider dataProvider = getDataProvider();
        if (!dataProvider.isDataInitial() || !IndexFactory.isValidIndexLine(indexName)) return;
        IndexFactory.getIndexLine("CBX").computeIndexData(dataProvider.getGKPDatas(), categoryId, lineType);
        IndexFactory.getIndexLine("TDX").computeIndexData(dataProvider.getGKPDatas(), categoryId, lineType);
        IndexFactory.getIndexLine("ZJLX").computeIndexData(dataProvider.getGKPDatas(), categoryId, lineType);
        IndexFactory.getIndexLine("GKPGZ").computeIndexData(dataProvider.getGKPDatas(), categoryId, lineType);
        if (!(indexName.equals("CBX") ||
                indexName.equals("TDX") ||
                indexName.equals("ZJLX") ||
                indexName.equals("GKPGZ"))) {
            IndexFactory.getIndexLine(indexName).computeIndexData(dataProvider.getQuoteDatas(), categoryId, lineType);
        }
    }

    @Override
    public final void updateChart(int startIndex, int endIndex, String action) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        if (action.equals("drag")) {
            setFullScreen(false);
            onDragged();
        } else if (action.equals("scale")) {
            setFullScreen(true);
        }
        reRenderData();
    }

    /** Called when a drag moved the visible range. */
    protected void onDragged() {
    }

    /** Index labels start right of these views (those shown), which lie over the chart's top-left. */
    protected final void setLabelViews(View... views) {
        // Sums the widths of the visible views only; null or hidden views add nothing, and a view
        // not yet laid out has width 0.
        float width = 0;
        for (View view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                width += view.getWidth();
            }
        }
        labelViewWidth = width;
        postInvalidate();
    }

    protected void reRenderData() {
        // Returns quietly until the provider has data. The order matters: the axis is refitted and
        // the index's latest point refreshed before the subclass builds the data from them.
        QuoteDataProvider dataProvider = getDataProvider();
        if (!dataProvider.isDataInitial()) return;
        int startIndex = this.startIndex;
        int endIndex = this.endIndex;
        updateLeftAxis();
        updateIndexLineData();
        CombinedData combinedData = buildChartData(startIndex, endIndex);
        setData(combinedData);
        postInvalidate();
    }

    /**
     * Subclass refits the left axis to the current data and price precision; called from
     * setPriceDecimalBitNum and reRenderData.
     */
    protected abstract void updateLeftAxis();

    /**
     * Subclass builds the chart data for the window start <= index < end.
     */
    protected abstract CombinedData buildChartData(int startIndex, int endIndex);


    /**
     * Restores the horizontal zoom and leaves full screen without redrawing the data.
     */
    public final void resetChartView() {
        resetScaleX();
        setFullScreen(false);
    }

    /**
     * Acts only when the notice is for the shown symbol and line type and the window ends at
     * dataIndex, that is, while the newest bar is in view. The window then slides to the new end
     * with the same width: start 40, end 100, dataIndex 100 and a size of 101 give end 101 and
     * start 41. A window scrolled back keeps its place.
     */
    public final void notifyHasLatestData(int dataIndex, String categoryId, LineType lineType) {
        boolean isValidLastData = isValidState(categoryId, lineType) && endIndex == dataIndex;
        if (!isValidLastData) return;
        int currentTotalCount = getDataProvider().getDataSize();
        int currentVisibleCount = endIndex - startIndex;
        this.endIndex = currentTotalCount;
        this.startIndex = endIndex - currentVisibleCount;
        reRenderData();
    }

    private boolean isValidState(String categoryId, LineType type) {
        // The categoryId argument must not be null, since equals is called on it.
        return categoryId.equals(this.categoryId) && type == this.lineType;
    }

    public final void notifyIndexSettingChanged(String indexName) {
        // Only a change to the index now shown causes a recompute and redraw.
        if (this.indexName.equals(indexName)) {
            computeIndexLineData();
            reRenderData();
        }
    }

    public final void switchIndex(String indexName, String categoryId, LineType lineType) {
        // Lines are computed before the renderer is chosen and the hook runs; without ready data,
        // computeIndexLineData and reRenderData both return early. The categoryId and lineType
        // arguments are not read here.
        this.indexName = indexName;
        computeIndexLineData();
        indexLabelRenderer = IndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
        setUpWhenSwitchIndex(this.indexName);
        reRenderData();
    }

    /**
     * 更新指标的最后一条数据
     */
    protected final void updateIndexLineData(){
        // GKPGZ is left out of the latest-point refresh here and in updateLatestQuotePrice.
        if (IndexFactory.isValidIndexLine(indexName) && !indexName.equals("GKPGZ")){
            IndexFactory.getIndexLine(indexName).updateLatest(categoryId, lineType, getDataProvider().getQuoteDatas());
        }
        updateLatestQuotePrice();
    }

    private void updateLatestQuotePrice() {
        if (IndexFactory.isValidIndexLine(indexName) && !indexName.equals("GKPGZ")) {
            QuoteDataProvider dataProvider = getDataProvider();
            // With no live trade price the index's latest price is cleared; otherwise it is
            // recomputed from quote data that includes that price.
            if (dataProvider.latestQuotePriceIsEmpty()) {
                //最新的实时成交价格为空，需要清理指标的最新价格
                IndexFactory.getIndexLine(indexName).clearLatestQuotePrice();
            } else {
                IndexFactory.getIndexLine(indexName).updateLatestQuotePrice(categoryId, lineType, dataProvider.getQuoteDatasWithQuotePrice());
            }
        }
    }

    /**
     * Builds one line data set per non-bar line of the index for the window. Highlighting is
     * turned off only when the index has lines; with no index or no lines an empty LineData is
     * returned with default settings.
     */
    protected final LineData buildLineData(int startIndex, int endIndex, IndexLine indexLine, List<QuoteData> quoteDatas) {
        List<LineDataSet> dataSets = new ArrayList<>();
        int start = startIndex;
        int end = endIndex;
        if (indexLine != null) {
            List<IndexLineData> lineDatas = indexLine.getLine(categoryId, lineType);
            if (lineDatas != null && !lineDatas.isEmpty()) {
                for (int index = 0, size = lineDatas.size(); index < size; index++) {
                    IndexLineData lineData = lineDatas.get(index);
                    if (lineData.barLine)
                        continue;
                    // The two lines named 上轨 and 下轨 are created with strokeLine true, all others
                    // with false.
                    if(lineData.name.equals("上轨")||lineData.name.equals("下轨")){
                        dataSets.add(newLineDataSetFromIndexData(lineData, start, end, true));
                    }else {
                        dataSets.add(newLineDataSetFromIndexData(lineData, start, end, false));
                    }
                }
                LineData lineData = new LineData(dataSets);
                lineData.setHighlightEnabled(false);
                return lineData;
            }
        }
        LineData lineData = new LineData(dataSets);
        return lineData;
    }

    /**
     * Returns the window slice of the first non-bar line that has data, with end clamped to its
     * length: a length of 80 with start 50 and end 100 gives the 30 values from 50 to 79. It
     * returns null when lines exist but none qualifies, and an empty array when there is no index
     * or no lines.
     */
    protected final float[] buildZJLXHSLData(int startIndex, int endIndex, IndexLine indexLine, List<QuoteData> quoteDatas){
        float resutl[] = null;
        int start = startIndex;
        int end = endIndex;
        if (indexLine != null) {
            List<IndexLineData> lineDatas = indexLine.getLine(categoryId, lineType);
            if (lineDatas != null && !lineDatas.isEmpty()) {
                for (int index = 0, size = lineDatas.size(); index < size; index++) {
                    IndexLineData lineData = lineDatas.get(index);
                    if (lineData.barLine)
                        continue;
                    if (lineData.data == null || lineData.data.length == 0) {
                        continue;
                    }
                    int length = lineData.data.length;
                    if (endIndex > length) {
                        end = length;
                    }
                    resutl = Arrays.copyOfRange(lineData.data, start, end);
                    return resutl;
                }
                return resutl;
            }
        }
        return new float[0];
    }
    /**
     * Subclass decides whether the value at an absolute data index becomes a chart entry.
     */
    protected abstract boolean isValidLineData(IndexLineData lineData, int index);

    @NonNull
    private LineDataSet newLineDataSetFromIndexData(IndexLineData lineData, int start, int end, boolean strokeLine) {
        List<Entry> lineEntries = new ArrayList<>();
        int xValue = 0;
        end = Math.min(end, lineData.data.length);
        for (int index = start; index < end; index++) {
            float val = lineData.data[index];
            if (isValidLineData(lineData, index)) {
                Entry entry = new Entry(val, xValue);
                lineEntries.add(entry);
            }
            xValue++;
        }
        return ChartUtil.newLineDataSet(lineEntries, YAxis.AxisDependency.LEFT, lineData.name, lineData.color, strokeLine);
    }

    protected final void drawIndexLabel(Canvas mCanvas, int start, int dataSize) {
        // Collects bar data sets first, then line data sets; the index of a data set in this list
        // picks its arrow in the GKP helpers.
        if (!IndexFactory.isValidIndexLine(indexName)) return;
        List<DataSet> idataSets = new ArrayList<>();
        if (hasBarData())
            idataSets.addAll(getBarData().getDataSets());
        if (getLineData() != null) {
            List<LineDataSet> l = getLineData().getDataSets();
            if(l != null){
                idataSets.addAll(l);
            }
        }
        if (idataSets == null || idataSets.isEmpty()) return;
        // x is relative to the window: the last entry of the first data set, or dataSize - 1 if
        // that set is empty.
        int xIndex = idataSets.get(0).getEntryCount() != 0 ?
                idataSets.get(0).getLastEntry().getXIndex() : dataSize - 1;
        // A highlighted x replaces it only if it lies within mDeltaX and within the part revealed
        // by the animation phase; when several qualify, the last one wins.
        if (mIndicesToHighlight != null) {
            for (int index = 0; index < mIndicesToHighlight.length; index++) {
                int tmpXIndex = mIndicesToHighlight[index].getXIndex();
                if (tmpXIndex <= mDeltaX && tmpXIndex <= mDeltaX * mAnimator.getPhaseX()) {
                    xIndex = tmpXIndex;
                }
            }
        }
        IndexLine indexLine = IndexFactory.getIndexLine(indexName);
        List<IndexLabel> indexLabels = new ArrayList<>();
        // The index parameters become a leading blue label, for example values 12, 26 and 9 give
        // "(12,26,9)".
        if (indexLine.getIndexValues().length > 0) {
            StringBuilder builder = new StringBuilder("(");
            Joiner.on(",").appendTo(builder, Ints.asList(indexLine.getIndexValues())).append(")");
            IndexLabel indexLabel = new IndexLabel(builder.toString(), Color.BLUE);
            indexLabels.add(indexLabel);
        }
        // MA shows no parameter label.
        if((indexName.equals("MA"))&&!indexLabels.isEmpty()){
                indexLabels.clear();
        }
        ChartValueFormatter formatter = indexLabelRenderer.getValueFormatter();
        for (DataSet iDataSet : idataSets) {
            String label = iDataSet.getLabel() + ":";
            // The renaming applies only when exactly three MA periods were set.
            if(maIndexLableValue != null&&maIndexLableValue.length == 3){
                if ("MA5:".equals(label)) {
                    label = "MA"+maIndexLableValue[0]+":";
                }else if("MA10:".equals(label)){
                    label = "MA"+maIndexLableValue[1]+":";
                }else if("MA20:".equals(label)){
                    label = "MA"+maIndexLableValue[2]+":";
                }
            }
            // A missing entry at x leaves value 0.
            Entry entry = iDataSet.getEntryForXIndexWithNull(xIndex);
            float value = 0;
            if (entry != null) {
                value = entry.getVal();
            }
            // For CBX, ZJLX and TDX the entry's arrow flag is taken from the GKP data at the
            // absolute index xIndex + start, by this data set's position in the list.
            if (entry != null) {
                if (indexName.equals("CBX")) {
                    entry.arrwoUp = getGKPCBXArrow(idataSets.indexOf(iDataSet), xIndex + start);
                } else if (indexName.equals("ZJLX")) {
                    entry.arrwoUp = getGKPZJLLArrow(idataSets.indexOf(iDataSet), xIndex + start);
                } else if (indexName.equals("TDX")) {
                    entry.arrwoUp = getGKPTDXArrow(idataSets.indexOf(iDataSet), xIndex + start);
                }
            }
            // A value of exactly 0, real or missing, is shown as "--".
            if (value == 0){
                label += "--";
            }else {
                label += formatter.getFormattedValue(value, entry, mViewPortHandler);
            }
            // ZJLX labels use one fixed dark colour instead of the data set colour.
            if(indexName.equals("ZJLX")){
                indexLabels.add(new IndexLabel(label, Color.parseColor("#333333")));
            }else{
                indexLabels.add(new IndexLabel(label, iDataSet.getColor()));
            }
        }
        // For ZJLX the second label is dropped and two labels are appended from the GKP flow
        // percent and strength at the absolute index; a value of 0 shows "--" and no arrow,
        // otherwise the arrow comes from DirFlow2 or DirFlow3.
        if (indexName.equals("ZJLX") && indexLabels.size() > 1) {
            indexLabels.remove(1);
            boolean zjlxPercentIsNull = getGKPZJLXValue(0, xIndex + start) == 0;
            indexLabels.add(new IndexLabel("流量增幅" + (zjlxPercentIsNull ? "--" : getGKPZJLXValue(0,xIndex + start)) + (zjlxPercentIsNull ? "" : (getGKPZJLLArrow(1, xIndex + start) ? "↑" : "↓")),Color.parseColor("#D3427D")));
            boolean zjlxPowerIsNull = getGKPZJLXValue(1, xIndex + start) == 0;
            indexLabels.add(new IndexLabel("力度" + (zjlxPowerIsNull ? "--" : getGKPZJLXValue(1, xIndex + start)) + (zjlxPowerIsNull ? "" : (getGKPZJLLArrow(2, xIndex + start) ? "↑" : "↓")),Color.parseColor("#EFBF3D")));
        }
        // GKPGZ replaces every label with one fixed title.
        if (indexName.equals("GKPGZ")) {
            indexLabels.clear();
            indexLabels.add(new IndexLabel("高控盘共振(解盘)",Color.GRAY));
        }
        // For VOLUME and MACD the first label is removed and the next one is recoloured and kept
        // first: [A, B, C] becomes [B in dark grey, C].
        if ((indexName.equals("VOLUME") || indexName.equals("MACD")) && indexLabels.size() > 1) {
            indexLabels.remove(0);
            IndexLabel indexLabel = indexLabels.get(0);
            indexLabels.remove(0);
            indexLabel.color = Color.parseColor("#333333");
            indexLabels.add(0, indexLabel);
        }
        // CBX and TDX get a grey title in front of their labels.
        if (indexName.equals("CBX")) {
            indexLabels.add(0, new IndexLabel("成本线", Color.GRAY));
        }
        if (indexName.equals("TDX")) {
            indexLabels.add(0, new IndexLabel("通道线", Color.GRAY));
        }
        // Width and label offset are passed at each draw, so a change from setLabelViews applies
        // at the next draw.
        indexLabelRenderer.setmViewWidth(getWidth());
        indexLabelRenderer.setLabelViewWidth(labelViewWidth);
        indexLabelRenderer.drawData(mCanvas, indexLabels);
    }
    /**
     * Maps idx 0 to 4 onto DirCh1 to DirCh5, true when above zero. It is false without ready data,
     * when xIndex is beyond the GKP data, or for any other idx.
     */
    private boolean getGKPTDXArrow(int idx, int xIndex) {
        QuoteDataProvider dataProvider = getDataProvider();
        if (!dataProvider.isDataInitial())
            return false;
        List<GkpResponse.DataBean> gkpDatas = dataProvider.getGKPDatas();
        if (gkpDatas == null || gkpDatas.size() <= xIndex)
            return false;
        GkpResponse.DataBean dataBean = gkpDatas.get(xIndex);
        if (idx == 0)
            return dataBean.getDirCh1() > 0 ? true : false;
        if (idx == 1)
            return dataBean.getDirCh2() > 0 ? true : false;
        if (idx == 2)
            return dataBean.getDirCh3() > 0 ? true : false;
        if (idx == 3)
            return dataBean.getDirCh4() > 0 ? true : false;
        if (idx == 4)
            return dataBean.getDirCh5() > 0 ? true : false;
        return false;
    }

    /**
     * Maps idx 0 to 2 onto DirFlow1 to DirFlow3, true when above zero; false without data, when
     * out of range, or for other idx.
     */
    private boolean getGKPZJLLArrow(int idx, int xIndex) {
        QuoteDataProvider dataProvider = getDataProvider();
        if (!dataProvider.isDataInitial())
            return false;
        List<GkpResponse.DataBean> gkpDatas = dataProvider.getGKPDatas();
        if (gkpDatas == null || gkpDatas.size() <= xIndex)
            return false;
        GkpResponse.DataBean dataBean = gkpDatas.get(xIndex);
        if (idx == 0) {
            return dataBean.getDirFlow1() > 0 ? true : false;
        } else if (idx == 1) {
            return dataBean.getDirFlow2() > 0 ? true : false;
        } else if (idx == 2) {
            return dataBean.getDirFlow3() > 0 ? true : false;
        }
        return false;
    }

    /**
     * idx 0 gives the flow percent and any other idx the strength, cast to float; missing data,
     * out-of-range index or a null bean give 0, which drawIndexLabel shows as "--".
     */
    private float getGKPZJLXValue(int idx, int xIndex) {
        QuoteDataProvider dataProvider = getDataProvider();
        if (!dataProvider.isDataInitial()) {
            return 0;
        }
        List<GkpResponse.DataBean> gkpDatas = dataProvider.getGKPDatas();
        if (gkpDatas == null || gkpDatas.size() <= xIndex) {
            return 0;
        }
        GkpResponse.DataBean dataBean = gkpDatas.get(xIndex);
        if (dataBean == null) {
            return 0;
        }
        if (idx == 0) {
            return (float) dataBean.getFlowPer();
        } else {
            return (float) dataBean.getStrength();
        }
    }

    /**
     * Maps idx 0 to 3 onto DirCost1 to DirCost4, true when above zero; false without data, when
     * out of range, for a null bean or for other idx.
     */
    private boolean getGKPCBXArrow(int idx, int xIndex) {
        QuoteDataProvider dataProvider = getDataProvider();
        if (!dataProvider.isDataInitial())
            return false;
        List<GkpResponse.DataBean> gkpDatas = dataProvider.getGKPDatas();
        if (gkpDatas == null || gkpDatas.size() <= xIndex)
            return false;
        GkpResponse.DataBean dataBean = gkpDatas.get(xIndex);
        if (dataBean == null) {
            return false;
        }
        if (idx == 0)
            return dataBean.getDirCost1() > 0 ? true : false;
        if (idx == 1)
            return dataBean.getDirCost2() > 0 ? true : false;
        if (idx == 2)
            return dataBean.getDirCost3() > 0 ? true : false;
        if (idx == 3)
            return dataBean.getDirCost4() > 0 ? true : false;
        return false;
    }
}

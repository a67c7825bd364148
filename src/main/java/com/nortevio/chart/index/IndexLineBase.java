/*
 * Keeps the computed lines in indexData together with the categoryId and lineType they were
 * computed for, and isComputed gates every read and update on that pair. updateLatest appends only
 * bars past the computed length. updateLatestQuotePrice recomputes just the last bar into
 * latestQuotePrice, outside indexData, and getLine merges both by copying each line and appending
 * its quote value. Subclasses supply the full computation and the two range computations.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IndexLineBase<T> implements IndexLine<T> {
    protected IndexConfig indexConfig;
    protected List<IndexLineData> indexData;
    protected String categoryId;
    protected LineType lineType;
    protected float[] latestQuotePrice;

    public IndexLineBase(IndexConfig indexConfig) {
        this.indexConfig = indexConfig;
    }

    /**
     * 计算最新的报价数据
     */
    protected abstract void computeIndexDataOfQuotePrice(List<T> list, int startIndex, int endIndex);

    /**
     * 计算并追加最新的指标数据
     */
    protected abstract void computeIndexData(List<T> list, int startIndex, int endIndex);

    @Override
    public final List<IndexLineData> getLine(String categoryId, LineType lineType) {
        // Stays null when the requested pair has not been computed, so callers must handle a null
        // list.
        List<IndexLineData> result = null;
        if (isComputed(categoryId, lineType)) {
            result = new ArrayList<>();

            // 复制一份latestQuotePrice，避免读取期间被其它调用修改
            float[] quotePrices = copyLatestQuotePrice();
            List<IndexLineData> indexDatas = Lists.newArrayList(indexData);
            int indexDatasSize = indexDatas.size();
            for (int i = 0; i < indexDatasSize; i++) {
                IndexLineData indexLineData = indexDatas.get(i);
                // Quote value i belongs to line i, so a non-empty quote array needs at least as
                // many entries as there are lines.
                result.add((quotePrices == null || quotePrices.length == 0)
                        ? indexLineData.copy() : indexLineData.copyAndAdd(quotePrices[i]));
            }
        }
        return result;
    }

    private float[] copyLatestQuotePrice() {
        // Reads the field once so a reassignment by another call cannot swap arrays between the
        // check and the copy; null or empty is returned as is.
        float[] tempLatestQuotePrice = latestQuotePrice;
        if (tempLatestQuotePrice != null && tempLatestQuotePrice.length != 0) {
            tempLatestQuotePrice = Arrays.copyOf(tempLatestQuotePrice, tempLatestQuotePrice.length);
        }
        return tempLatestQuotePrice;
    }

    @Override
    public final boolean isComputed(String categoryId, LineType lineType) {
        return (categoryId != null && this.categoryId != null && categoryId.equals(this.categoryId)
                && this.lineType == lineType && indexData != null
        );
    }

    @Override
    public final void updateLatest(String categoryId, LineType lineType, List<T> list) {
        if (isNeedUpdateLatest(categoryId, lineType, list)) {
            // Starts at the length of the first computed line: with 100 values computed and a list
            // of 102 bars, bars 100 and 101 are computed and appended.
            computeIndexData(list, indexData.get(0).data.length, list.size());
        }
    }

    /**
     * 判断是否需要进行更新，需要满足以下条件
     * 1.categoryId不为null
     * 2.categoryId、lineType和类成员中的categoryId、lineType相同，且indexData!=null
     * 3.indexData不为空，list不为null
     * 4.list的长度大于已计算的指标数据长度
     * 5.指标配置需要重新计算
     */
    private boolean isNeedUpdateLatest(String categoryId, LineType lineType, List<T> list) {
        // Besides matching state, an update runs only while the config's needReComput flag is set;
        // the cast requires the config to be an IntIndexConfig.
        return isComputed(categoryId, lineType)
                && !indexData.isEmpty() && list != null
                && list.size() > indexData.get(0).data.length && ((IntIndexConfig) indexConfig).needReComput;
    }

    @Override
    public final void clear() {
        indexData = null;
        latestQuotePrice = null;
    }

    @Override
    public final int[] getIndexValues() {
        return indexConfig == null ? new int[0] : indexConfig.getIndexValues();
    }

    @Override
    public final void updateLatestQuotePrice(String categoryId, LineType lineType, List<T> list) {
        if (isNeedUpdateLatest(categoryId, lineType, list)) {
            int startIndex = list.size() - 1; // 先取最新的报价，永远都会是最后一条
            int endIndex = list.size();
            // Cleared first so getLine sees no quote value until the subclass stores the new one.
            latestQuotePrice = null;
            computeIndexDataOfQuotePrice(list, startIndex, endIndex);
        }
    }

    @Override
    public void clearLatestQuotePrice() {
        latestQuotePrice = null;
    }

    /**
     * 从QuoteData列表过滤出想要的属性
     */
    public static float[] pickAttribute(List<QuoteData> source, Function<QuoteData, Float> getValue) {
        int size = source.size();
        float[] result = new float[size];
        for (int i = 0; i < size; i++) {
            // Each returned Float is unboxed; the result has one entry per source element, in the
            // same order.
            result[i] = getValue.apply(source.get(i)).floatValue();
        }
        return result;
    }

}

/*
 * Defines the life cycle of an indicator calculator: a full computation tied to a category id and
 * K-line type, incremental appends of new bars, a separately held latest-quote value, and reads
 * that return copies of the lines.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;

import java.util.List;

/**
 * T is the element type of the bar lists passed in.
 */
public interface IndexLine<T> extends Index {
    /**
     * 计算指标数据
     */
    void computeIndexData(List<T> list, String categoryId, LineType lineType);

    /**
     * 判断当前的数据是否已经计算
     */
    boolean isComputed(String categoryId, LineType lineType);

    /**
     * 返回已计算的指标数据的副本，存在最近的报价数据时追加到每条指标线的末尾
     */
    List<IndexLineData> getLine(String categoryId, LineType lineType);

    /**
     * 清除所有计算好的指标数据和报价数据，数据将返回空
     */
    void clear();

    /**
     * 根据传入的列表，更新最新的K线指标数据
     * @param lineType 更新时使用的K线类型
     */
    void updateLatest(String categoryId, LineType lineType, List<T> list);

    /**
     * 根据传入的参数id和类型，更新最新的报价数据
     * @param lineType 更新时使用的K线类型
     */
    void updateLatestQuotePrice(String categoryId, LineType lineType, List<T> list);

    /**
     * 清空最近的报价数据
     */
    void clearLatestQuotePrice();
}

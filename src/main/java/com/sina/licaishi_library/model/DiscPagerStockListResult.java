/*
 * Lists per-stock item groups for the stock discovery page along with its group tabs.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DiscPagerStockListResult
 * @Description: 发现 - 全部_股票
 */
public class DiscPagerStockListResult implements Serializable {

    public List<DiscPagerStockInfo> data;
    public List<DiscTabInfo> group;

}

/*
 * Groups the recommendation items for one stock with that stock's symbol data.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DiscPagerStockInfo
 * @Description: 发现 - 全部_股票
 */
public class DiscPagerStockInfo implements Serializable {

    public List<ReCommendModel> data;
    public SymbolsV2Model symbol;

}

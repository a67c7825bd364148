/*
 * Describes one stock by name, symbol, code and prevtrade, all kept as strings.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * @ClassName: DiscPagerStockSymbol
 * @Description: 发现 - 全部_股票
 */
public class DiscPagerStockSymbol implements Serializable {

    public String name;
    public String symbol;
    public String code;
    public String prevtrade;

}

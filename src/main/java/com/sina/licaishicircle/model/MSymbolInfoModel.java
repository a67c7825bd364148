/*
 * Holds four package-private strings with no accessors, so only code in this package reads them.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 股票信息
 */
public class MSymbolInfoModel extends MBaseModel implements Serializable {

    String id;
    String name;
    String symbol;
    String type;
}

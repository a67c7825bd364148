/*
 * Holds one entry's name, code, main_in amount, change percent, description and point counts, plus
 * a min list of integers. It also holds its stocks as StockInfo items and an optional route to an
 * article. All fields are public and set directly.
 */
package com.sina.licaishi_discover.model;

import com.sina.licaishilibrary.model.TalkTopModel;

import java.util.List;

public class QuotationHotTuyereModel {
    public String name;
    public String code;
    public float  main_in;
    public String changepercent;
    public String desc;

    public int    up_symbol_num;   // 个股上涨家数
    public int    point_num;
    public int yesterday_point;
    public List<Integer> min;

    public List<StockInfo> symbols;

    // 解读内容对应跳转文章(可以为空)
    public TalkTopModel route;


    public int rankIndex;// Ui 显示的顺序，增加方便 UI 显示设置。

    public static class StockInfo {
        public String name;
        public String code;
        public String changepercent;
    }
}

package com.jalroto.javabean.quote;

import com.jalroto.javabean.entity.ProductNews;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the news that everybody searches for about a stock (stockNew): code 0 is success,
 * data.datas the news.
 */
public class StockNewBean implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<ProductNews> datas;

        public List<ProductNews> getDatas() {
            return datas;
        }
    }
}

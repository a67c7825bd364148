package com.nortevio.chart.model;

/**
 * 请求方式: 首次加载、向前加载历史、向后加载最新. value 作为请求的 Sort 参数.
 */
public enum QueryType {
    NORMAL("normal"),
    HISTORY("history"),
    FUTURE("future");

    public final String value;

    QueryType(String value) {
        this.value = value;
    }
}

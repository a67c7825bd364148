/*
 * Carries the parameters of one data request, all fixed at construction: a stock code, a time
 * range in seconds and a result limit.
 */
package com.nortevio.chart.model;

/**
 * 高控盘数据请求. 时间为秒, endTime 为 0 时查到最新.
 */
public class GkpRequest {
    private String stockCode;
    private long startTime;
    private long endTime;
    private int limit;

    public GkpRequest(String stockCode, long startTime, long endTime, int limit) {
        this.stockCode = stockCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limit = limit;
    }
}

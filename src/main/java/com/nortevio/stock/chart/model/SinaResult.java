package com.nortevio.stock.chart.model;

/**
 * Envelope of the Sina open API: {"result":{"status":{"code":0},"data":...}}; status code 0 means
 * success.
 */
public class SinaResult<T> {
    public Result<T> result;

    public boolean isSuccess() {
        return result != null && result.status != null && result.status.code == 0;
    }

    public static class Result<T> {
        public Status status;
        public T data;
    }

    public static class Status {
        public int code;
        public String msg;
    }
}

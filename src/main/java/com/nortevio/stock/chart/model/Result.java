package com.nortevio.stock.chart.model;

/**
 * Envelope of the quote services' JSON: code 0 means success, data the payload.
 */
public class Result<T> {
    public int code;
    public T data;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}

package com.sina.licaishi_discover.event;

/**
 * The result of a payment screen, handed on to the page that opened it: resultCode says which
 * kind of order it was, data is the result Intent.
 */
public class PayResultEvent {

    public int resultCode;
    public Object data;
}

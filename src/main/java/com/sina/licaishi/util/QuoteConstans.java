/*
 * String keys that name quote list types: chosen, hot and pushed.
 */
package com.sina.licaishi.util;

/**
 * 功能描述：行情常量
 */

public class QuoteConstans {
    public static String TYPE_CHOOSE="choose";
    public static String TYPE_TOT="hot";
    public static String TYPE_PUSH="push";
}

/*
 * Holds three static, non-final string values used as type tags.
 */
package cn.bravelix.perofficial.util;

public class QuoteConstans {

    public static String TYPE_TOT = "hot";
    public static String TYPE_PUSH = "push";
    public static String TYPE_CHOOSE = "choose";

}

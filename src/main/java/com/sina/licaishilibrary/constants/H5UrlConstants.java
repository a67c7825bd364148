/*
 * Holds web page addresses as public static fields that are not final, so any code can reassign
 * them at run time.
 */
package com.sina.licaishilibrary.constants;

public class H5UrlConstants {
    /**
     * Holds the same string as Constants.URL_WELFARE.
     */
    public static String URL_MINE_WELFARE_CENTER = "http://h5.stock-site.example/FE_vue_wap/welfareCenter.html#/";
    public static String URL_MINE_SIGN_IN = "http://h5.stock-site.example/FE_vue_wap/signIn.html";
    public static String URL_MINE_INTERACTION_CENTER = "http://h5.stock-site.example/FE_vue_wap/lcsCoins.html#/";
    public static String URL_MINE_CONIN = "http://h5.stock-site.example/FE_vue_wap/lcsCoins.html#/exchangeCenter";
    public static String URL_MINE_RULES = "http://h5.stock-site.example/FE_vue_wap/helpCenter.html#/compliance/Index";
}

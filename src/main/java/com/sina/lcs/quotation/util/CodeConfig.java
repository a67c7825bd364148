/*
 * Integer status codes as named constants: HTTP-style 200 and 500, plus business codes whose
 * meanings are noted beside each one.
 */
package com.sina.lcs.quotation.util;

public class CodeConfig {
    public static final int OK = 200;
    public static final int ERROR = 500;
    public static final int NEED_BIND_PHONE = 34006;// 需要绑定手机
    public static final int NEED_LOGIN = 34007; //需要登录
    public static final int LOGIN_KICK = 34022;     // 被其他手机踢下线
    public static final int TOKEN_EXPIRED = 34023;   // token 过期
    public static final int PAY_EXPIRED = 34024;   // 权限到期
    public static final int NO_SUGGEST_STOCK = 13001;   // 没有搜索到股票
}

/*
 * Holds the shared request header built by ApiUtil.getHeader. init builds it only once, while
 * refreshHeader always rebuilds it, as SylOaid does after an OAID arrives.
 */
package cn.bravelix.perofficial.util.network;

import cn.bravelix.perofficial.api.ApiUtil;

import com.pelrezo.framework.network.volley.RequestHeader;

/**
 * HTTP Header
 */
public class SylHeader {

    // 主要方法
    public static void init() {
        if (commonHeader == null)
            commonHeader = ApiUtil.getHeader();
    }

    public static void refreshHeader() {
        commonHeader = ApiUtil.getHeader();
    }

    // 变量定义
    public static RequestHeader commonHeader;
}

/*
 * Sets up RetrofitUtil with ApiUtil::getHeaderParams as its header-parameter source, and any
 * exception is caught and ignored.
 */
package cn.bravelix.perofficial.util.network;

import cn.bravelix.perofficial.api.ApiUtil;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;

/**
 * Retrofit
 */
public class SylRetrofit {

    // 初始化方法
    public static void init() {
        try {
            // 设置参数
            RetrofitUtil.init(ApiUtil::getHeaderParams, false);
        } catch (Exception e) {

        }
    }
}

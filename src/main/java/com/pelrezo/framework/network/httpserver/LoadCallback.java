/*
 * Receives one load result: onLoading first, then onSuccess with the wrapper or onError with a
 * code and message.
 */
package com.pelrezo.framework.network.httpserver;

/**
 * 全局接口回调监听
 */
public abstract class LoadCallback<JsonBean, Wrapper extends BaseWrapper<JsonBean>> {

    public void onLoading() {
    }

    public abstract void onSuccess(Wrapper wrapper);//返回对应的实体类;

    public abstract void onError(int code, String errorMessage);

}

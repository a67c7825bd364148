/*
 * Declares three ways to run a RequestBean as a Flowable. The response comes back parsed into a
 * given class, as a raw JSONObject, or wrapped in a BaseResultBean whose results list holds the
 * given class.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork;

import com.android.thinkive.framework.network.RequestBean;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;

import io.reactivex.Flowable;

import org.json.JSONObject;

public interface INetWorkFactory {

    /**
     * 实时请求
     */
    <T> Flowable<T> request(final RequestBean bean, final Class<T> clazz);

    Flowable<JSONObject> requestJsonObject(final RequestBean bean);

    <T> Flowable<BaseResultBean<T>> requestBaseResult(RequestBean bean, final Class<T> clazz);

}

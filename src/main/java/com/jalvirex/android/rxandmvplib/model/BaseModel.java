/*
 * Builds one service proxy of type T through NetWorkBuilder when the model is constructed, and
 * returns that same proxy from getService.
 */
package com.jalvirex.android.rxandmvplib.model;

import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetWorkBuilder;

public class BaseModel<T> {

    private T service;

    public BaseModel(Class<T> clazz) {
        service = new NetWorkBuilder().create(clazz);
    }

    public T getService() {
        return service;
    }

}

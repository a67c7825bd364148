package com.jalvirex.android.rxandmvplib.rxnetwork.net;

import com.jalvirex.android.rxandmvplib.rxnetwork.BaseNetWorkFactory;

/**
 * Builds the network service a model works through (BaseModel): a factory class, such as a
 * BaseNetWorkFactory subclass naming its own url and protocol, is made with its no-argument
 * constructor; the INetWorkFactory interface itself gets the default BaseNetWorkFactory.
 */
public class NetWorkBuilder {

    public <T> T create(Class<T> clazz) {
        if (clazz.isInterface() && clazz.isAssignableFrom(BaseNetWorkFactory.class)) {
            return clazz.cast(new BaseNetWorkFactory());
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create the service " + clazz.getName(), e);
        }
    }
}

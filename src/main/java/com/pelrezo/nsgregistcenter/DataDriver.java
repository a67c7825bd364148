package com.pelrezo.nsgregistcenter;

import android.content.Context;

/**
 * A source of unread-message data (polling, push, ...): started and stopped by its owner, it
 * fetches on driver() and hands each result to the DataCallBack.
 */
public interface DataDriver<T> {

    void driver(Context context);

    void start();

    void stop();

    void setDataCallBack(DataCallBack<T> callBack);

    interface DataCallBack<T> {
        void callBack(T data);
    }
}

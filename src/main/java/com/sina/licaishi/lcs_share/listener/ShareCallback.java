package com.sina.licaishi.lcs_share.listener;

/** Hands back the result of a share step, e.g. a link ready to put in a card. */
public interface ShareCallback<T> {

    void call(T t);
}

package com.sina.licaishilibrary.model;

import java.io.Serializable;

/** One page of a paged list inside a reply: the items in data. */
public class ContentData<T> implements Serializable {

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

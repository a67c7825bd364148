package com.pelrezo.nsgregistcenter;

/**
 * Unread data delivered by a DataDriver, with the UnReaderType it counts for.
 */
public class Msg<T> {
    public int type;
    public T data;
}

package com.lorneza.data.result;

/**
 * Envelope of the K-line provider's answers (CaiXun99Api): data carries the answer, null when
 * there is none.
 */
public class CxResult<T> {
    public T data;
}

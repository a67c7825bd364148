package com.lorneza.data.result;

import java.util.List;

/**
 * A list answer of the quote service (FdzqQuoteApi.getJSelectList): list carries the rows, null
 * when there are none.
 */
public class JXResult<T> {
    public List<T> list;
}

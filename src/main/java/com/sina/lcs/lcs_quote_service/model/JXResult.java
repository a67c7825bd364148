package com.sina.lcs.lcs_quote_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list answer of the quote service (e.g. the self-selected stocks of a market), carried in
 * {@link FdResult#data}: the items under list.
 */
public class JXResult<T> implements Serializable {
    public List<T> list;
}

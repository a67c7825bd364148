package com.sina.lcs.lcs_quote_service.model;

import com.sina.lcs.lcs_quote_service.fd.Industry;

import java.io.Serializable;
import java.util.List;

/**
 * The quote home of one exchange: the groups (industries) whose leading stocks the list shows and
 * the exchange's indexes.
 */
public class MarketHomeResult implements Serializable {
    public List<Industry> marketList;
    public List<Industry> indexList;

    public List<Industry> getMarketList() {
        return marketList;
    }

    public List<Industry> getIndexList() {
        return indexList;
    }
}

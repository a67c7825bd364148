/*
 * Persists the base stock row, identified by its market and symbol pair. upsert updates the
 * matching row in place or inserts a new one.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.db.model.MStock;

public class StockDao {

    /**
     * Saves a new row for a non-null stock without checking for duplicates. A null stock gives
     * null.
     */
    public MStock insert(final Stock stock) {
        MStock stockInfo = null;
        if (stock != null) {
            stockInfo = MStock.fromStock(stock);
            stockInfo.save();
        }
        return stockInfo;
    }

    /**
     * stock must be non-null, because its market and symbol are read before any check. Returns
     * null when no row matches.
     */
    public MStock update(final Stock stock) {
        MStock stockInfo = findByMarketAndSymbol(stock.market, stock.symbol);
        if (stockInfo != null) {
            stockInfo.copyFrom(stock);
            stockInfo.save();
        }
        return stockInfo;
    }

    /**
     * A stored market and symbol pair updates that row and keeps its id, so linked child rows stay
     * attached. Otherwise a new row is inserted.
     */
    public MStock upsert(final Stock stock) {
        MStock stockInfo = update(stock);
        if (stockInfo == null) {
            stockInfo = insert(stock);
        }
        return stockInfo;
    }

    /**
     * Both columns must match. Returns the first matching row, or null.
     */
    public MStock findByMarketAndSymbol(String market, String symbol) {
        return new Select().
                from(MStock.class).
                where(" _market=?", market).
                and(" _symbol=?", symbol).
                executeSingle();
    }
}

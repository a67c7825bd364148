/*
 * Keeps one statistics row per stock row, linked through the _stock column holding the stock's id.
 * upsert updates that row in place when it exists and inserts one otherwise. Null statistics are
 * ignored and give null.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

public class StatisticsDao {

    /**
     * Saves a new linked row without looking for an existing one, so calling it twice for a stock
     * leaves two rows.
     */
    public MStatistics insert(final MStock stockInfo, Stock.Statistics statistics) {
        MStatistics statisticsInfo = null;
        if (statistics != null) {
            statisticsInfo = MStatistics.fromStatistics(statistics);
            statisticsInfo.stock = stockInfo;
            statisticsInfo.save();
        }
        return statisticsInfo;
    }

    /**
     * Copies the new values onto the stock's existing row and saves it. Returns null with no write
     * when the stock has no row yet.
     */
    public MStatistics update(final MStock stockInfo, final Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics statisticsInfo = findByStock(stockInfo);
        if (statisticsInfo != null) {
            statisticsInfo.copyFrom(statistics);
            statisticsInfo.save();
        }
        return statisticsInfo;
    }

    /**
     * For example, the first save for a stock finds no row and inserts one; later saves update
     * that same row.
     */
    public MStatistics upsert(final MStock stockInfo, final Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics statisticsInfo = update(stockInfo, statistics);
        if (statisticsInfo == null) {
            statisticsInfo = insert(stockInfo, statistics);
        }
        return statisticsInfo;
    }

    /**
     * stockInfo must be non-null, and its id must be set by an earlier save.
     */
    public MStatistics findByStock(final MStock stockInfo) {
        return findByStockId(stockInfo.getId());
    }

    /**
     * Returns the first row linked to stockId, or null.
     */
    public MStatistics findByStockId(long stockId) {
        return new Select().
                from(MStatistics.class).
                where("_stock=?", stockId).
                executeSingle();
    }
}

/*
 * Keeps the static-data row for each stock row, found through the _stock id column. upsert chooses
 * between an update and an insert.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStock;

public class StaticDao {

    /**
     * Creates and saves a new linked row without checking for an existing one. A null astatic
     * gives null.
     */
    public MStatic insert(final MStock stockInfo, Stock.Static astatic) {
        MStatic sstatic = null;
        if (astatic != null) {
            sstatic = MStatic.fromStatic(astatic);
            sstatic.stock = stockInfo;
            sstatic.save();
        }
        return sstatic;
    }

    /**
     * astatic is not checked here. copyFrom ignores null, so an existing row is saved again
     * unchanged and returned.
     */
    public MStatic update(final MStock stockInfo, final Stock.Static astatic) {
        MStatic sstatic = findByStock(stockInfo);
        if (sstatic != null) {
            sstatic.copyFrom(astatic);
            sstatic.save();
        }
        return sstatic;
    }

    /**
     * With a null sstatic, an existing row is returned as is; when none exists, insert returns
     * null and nothing is written.
     */
    public MStatic upsert(final MStock stockInfo, final Stock.Static sstatic) {
        MStatic statisticsInfo = update(stockInfo, sstatic);
        if (statisticsInfo == null) {
            statisticsInfo = insert(stockInfo, sstatic);
        }
        return statisticsInfo;
    }

    public MStatic findByStock(final MStock stockInfo) {
        return findByStockId(stockInfo.getId());
    }

    /**
     * Returns the first row whose _stock equals stockId, or null.
     */
    public MStatic findByStockId(long stockId) {
        return new Select().
                from(MStatic.class).
                where("_stock=?", stockId).
                executeSingle();
    }
}

/*
 * Keeps one dynamic-quotation row per stock row. Lookups go through the _stock column, which holds
 * the owning stock's id, and upsert tries an in-place update before falling back to an insert. A
 * null quotation is ignored and yields null.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStock;

public class DynaQuotationDao {

    /**
     * Builds a new row, links it to stockInfo and saves it without checking for an existing row,
     * so upsert is the path that avoids duplicates.
     */
    public MDynaQuotation insert(final MStock stockInfo, DynaQuotation dynaQuotation) {
        MDynaQuotation dynaQuotationInfo = null;
        if (dynaQuotation != null) {
            dynaQuotationInfo = MDynaQuotation.fromDynaQuotation(dynaQuotation);
            dynaQuotationInfo.stock = stockInfo;
            dynaQuotationInfo.save();
        }
        return dynaQuotationInfo;
    }

    /**
     * Overwrites the fields of the row already linked to stockInfo and saves it. Returns null,
     * writing nothing, when no such row exists.
     */
    public MDynaQuotation update(final MStock stockInfo, final DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation dynaQuotationInfo = findByStock(stockInfo);
        if (dynaQuotationInfo != null) {
            dynaQuotationInfo.copyFrom(dynaQuotation);
            dynaQuotationInfo.save();
        }
        return dynaQuotationInfo;
    }

    /**
     * A null result from update means there is no row yet. For example, the first call for a stock
     * inserts, and a second call finds that row and updates it.
     */
    public MDynaQuotation upsert(final MStock stockInfo, final DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation dynaQuotationInfo = update(stockInfo, dynaQuotation);
        if (dynaQuotationInfo == null) {
            dynaQuotationInfo = insert(stockInfo, dynaQuotation);
        }
        return dynaQuotationInfo;
    }

    /**
     * stockInfo must be non-null and already saved, since its id is the lookup key.
     */
    public MDynaQuotation findByStock(final MStock stockInfo) {
        return findByStockId(stockInfo.getId());
    }

    /**
     * executeSingle gives the first matching row, or null when none match.
     */
    public MDynaQuotation findByStockId(long stockId) {
        return new Select().
                from(MDynaQuotation.class).
                where("_stock=?", stockId).
                executeSingle();
    }
}

package lthj.exchangestock.trade.utils;

import java.util.Iterator;
import java.util.List;

import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.entity.MarketType;

/**
 * Readies the stocks the search page lists.
 */
public class AssociateStockUtils {

    /**
     * Gives each stock the current trader's shareholder account of its market.
     */
    public static void prepareStocks(List<AssociateStock> stocks) {
        for (AssociateStock stock : stocks) {
            stock.initStkAcnt();
        }
    }

    /**
     * Drops the stocks of markets this module does not trade.
     */
    public static void filterUnsupported(List<AssociateStock> stocks) {
        Iterator<AssociateStock> it = stocks.iterator();
        while (it.hasNext()) {
            AssociateStock stock = it.next();
            if (MarketType.getMarketType(stock.stockCode, stock.stockType) == null) {
                it.remove();
            }
        }
    }
}

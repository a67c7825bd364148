/*
 * Caches Stock data in a local ActiveAndroid database through one shared helper. The write methods
 * validate market and symbol and then hand the work to a single-thread executor, so writes return
 * to the caller at once and run one at a time in submission order. Each write first resolves the
 * parent MStock row by market and symbol, then upserts the statistics, static and
 * dynamic-quotation child rows that point at it. getStock reads synchronously and rebuilds a Stock
 * from whichever parts are stored.
 */
package com.lorneza.db;

import android.text.TextUtils;
import android.util.Log;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.db.dao.DynaQuotationDao;
import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StatisticsDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于缓存Stock相关数据
 */
public class StockDbHelper {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile StockDbHelper instance;

    /**
     * Lazily creates the shared helper. The second null check inside the class lock stops two
     * threads that both saw null from each building an instance.
     */
    public static StockDbHelper getInstance() {
        if (instance == null) {
            synchronized (StockDbHelper.class) {
                if (instance == null) {
                    instance = new StockDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A single worker thread, so queued writes never overlap and run in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Held around the body of each queued task. getStock does not take it.
     */
    private Object lock = new Object();

    //---------------数据持久层------------
    private DynaQuotationDao dynaQuotationDao = new DynaQuotationDao();
    private StaticDao staticDao = new StaticDao();
    private StatisticsDao statisticsDao = new StatisticsDao();
    private StockDao stockDao = new StockDao();

    /**
     * Requires a non-null stock with non-empty market and symbol, the pair used to find the stock
     * row. Anything else is logged and rejected.
     */
    private boolean isValid(final Stock stock) {
        boolean valid = stock != null && !TextUtils.isEmpty(stock.market) && !TextUtils.isEmpty(stock.symbol);
        if (!valid) {
            Log.i("FdzqDbHelper", "stock is not valid, market or symbol is null or empty");
        }
        return valid;
    }

    /**
     * Queues a full save: the stock row is upserted, then each non-null child part. A null part
     * leaves any stored row for it untouched. Validation runs inside the task, so a null or
     * incomplete stock is only logged on the worker thread.
     */
    public void saveStock(final Stock stock) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (isValid(stock)) {
                        // The parent row has to exist first, because each child DAO stores this
                        // MStock as its _stock link and finds existing children by its id.
                        MStock stockInfo = stockDao.upsert(stock);
                        if (stock.statistics != null) {
                            statisticsDao.upsert(stockInfo, stock.statistics);
                            Log.i("FdzqDbHelper", "saveOrUpdate statistics is null");
                        }
                        if (stock.astatic != null) {
                            staticDao.upsert(stockInfo, stock.astatic);
                            Log.i("FdzqDbHelper", "saveOrUpdate astatic is null");
                        }
                        if (stock.dynaQuotation != null) {
                            dynaQuotationDao.upsert(stockInfo, stock.dynaQuotation);
                        }
                    }
                }
            }
        });

    }

    /**
     * Removes only the stock row matched by market and symbol, and does nothing if no such row is
     * stored.
     */
    public void deleteStock(final Stock stock) {
        if (stock != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (isValid(stock)) {
                            MStock stockInfo = stockDao.findByMarketAndSymbol(stock.market, stock.symbol);
                            if (stockInfo != null) {
                                stockInfo.delete();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Saves only the statistics part. A missing stock row is inserted first, but unlike saveStock
     * an existing stock row is not refreshed.
     */
    public void saveStatistics(final Stock stock) {
        if (stock != null && stock.statistics != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (isValid(stock)) {
                            MStock stockInfo = stockDao.findByMarketAndSymbol(stock.market, stock.symbol);
                            if (stockInfo == null) {
                                stockInfo = stockDao.insert(stock);
                            }
                            statisticsDao.upsert(stockInfo, stock.statistics);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same find-or-insert flow as saveStatistics, for the static part.
     */
    public void saveStatic(final Stock stock) {
        if (stock != null && stock.astatic != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (isValid(stock)) {
                            MStock stockInfo = stockDao.findByMarketAndSymbol(stock.market, stock.symbol);
                            if (stockInfo == null) {
                                stockInfo = stockDao.insert(stock);
                            }
                            staticDao.upsert(stockInfo, stock.astatic);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same find-or-insert flow as saveStatistics, for the dynamic quotation.
     */
    public void saveDynaQuotation(final Stock stock) {
        if (stock != null && stock.dynaQuotation != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (isValid(stock)) {
                            MStock stockInfo = stockDao.findByMarketAndSymbol(stock.market, stock.symbol);
                            if (stockInfo == null) {
                                stockInfo = stockDao.insert(stock);
                            }
                            dynaQuotationDao.upsert(stockInfo, stock.dynaQuotation);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, so writes still queued on the executor may not be visible yet.
     * Returns null when no row matches. Otherwise each child part is set only when a row for it
     * exists.
     */
    public Stock getStock(String market, String symbol) {
        MStock stock = stockDao.findByMarketAndSymbol(market, symbol);
        Stock returnStock = stock == null ? null : stock.toStock();
        if (returnStock != null) {
            MStatistics statistics = stock.getStatistics();
            if (statistics != null) {
                returnStock.statistics = statistics.toStatistics();
            }
            MStatic sstatic = stock.getStatic();
            if (sstatic != null) {
                returnStock.astatic = sstatic.toStatic();
            }
            MDynaQuotation dquotation = stock.getDynaQuotation();
            if (dquotation != null) {
                returnStock.dynaQuotation = dquotation.toDynaQuotation();
            }
        }
        return returnStock;
    }
}

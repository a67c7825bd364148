/*
 * Process-wide singleton holding the app Context, an in-memory stock cache keyed by lowercased
 * market code, and two host callbacks: a Navigator for screen changes and a Provider for settings
 * and watchlist checks. init must run before getContext or getString are useful, and setNavigator
 * before any GGTSubscriber handles a login-related error code. getStock(Stock) resolves a stock
 * through the cache, then the local database, and stores whatever it settles on back into the
 * cache.
 */
package com.sina.lcs.quotationui;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.StringRes;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.db.StockDbHelper;
import com.google.common.base.Strings;
import com.sina.lcs.quotationui.net.StockConfig;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class GGTQuotationHelper {
    private static GGTQuotationHelper instance;
    private Context context;

    /**
     * Keys are lowercased market codes; init replaces this map with the caller's own reference, so
     * both sides see the same entries.
     */
    private HashMap<String, Stock> stocksCache = new HashMap<>();
    private List<StockConfig.ConfigStock> configStocks;
    private boolean isDebug;
    private Navigator navigator;
    private Provider provider;


    /**
     * Lazy creation with a lock and a second null check, so concurrent first callers get one
     * instance.
     */
    public static GGTQuotationHelper getInstance() {
        if (instance == null) {
            synchronized (GGTQuotationHelper.class) {
                if (instance == null) {
                    instance = new GGTQuotationHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context, HashMap<String, Stock> hashMap) {
        this.context = context;
        this.stocksCache = hashMap;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public Context getContext() {
        return context;
    }

    public Stock getStock(String market_code) {
        // The query is lowercased to match stored keys, so lookup ignores case; a null code
        // throws.
        return stocksCache.get(market_code.toLowerCase());
    }

    /**
     * Returns the cached copy when present, else the database copy if market and symbol are set,
     * else the argument itself after saving it to the database; whichever is returned is then
     * cached. Example: a stock with market and symbol, absent from both cache and database, is
     * saved, cached and returned unchanged.
     */
    public synchronized Stock getStock(Stock stock) {
        Stock cacheStock = stocksCache.get(stock.getMarketCode().toLowerCase());
        if (cacheStock != null) {
            stock = cacheStock;
        } else {
            if (!Strings.isNullOrEmpty(stock.market) && !Strings.isNullOrEmpty(stock.symbol)) {
                Stock dbStock = StockDbHelper.getInstance().getStock(stock.getMarket(), stock.symbol);
                if (dbStock != null) {
                    stocksCache.put(dbStock.getMarketCode().toLowerCase(), dbStock);
                    stock = dbStock;
                } else {
                    StockDbHelper.getInstance().saveStock(stock);
                    stocksCache.put(stock.getMarketCode().toLowerCase(), stock);
                }
            } else {
                // Without market or symbol the database is skipped and the stock is only cached.
                stocksCache.put(stock.getMarketCode().toLowerCase(), stock);
            }
        }
        return stock;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public String getString(@StringRes int resId) {
        return context.getResources().getString(resId);
    }

    public interface Navigator {
        void gotoTokenExpired(Context context);

        void gotoKickUI(Context context);

        void gotoLoginUI(Context context);

        void toast(Context context, String msg);

        void gotoSearchUI(Activity activity);

        void gotoSellUI(Activity activity, Stock stock);

        void gotoBuyUI(Activity activity, Stock stock);
    }

    public interface Provider {
        boolean isChina();

        boolean isLevel2();

        boolean canStoreQuote();

        boolean isExistOptional(Stock stock);

        boolean removeOptional(Stock stock);

        void storeOptional(Stock stock);

        Observable<Boolean> isShowKp(Stock stock);
    }
}

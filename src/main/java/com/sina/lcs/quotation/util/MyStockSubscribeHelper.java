/*
 * Keeps one process-wide watch list of stock rows updated live. It groups the held rows by market
 * into a subscription payload, sends it over the quote socket, and patches the matching row each
 * time a quote push arrives. A second subscription follows one index code and hands its quotes to
 * a single index listener. Callers configure the chained setters before onResume, which subscribes
 * both; stockType must be set before setStocks, because the rows are only copied when the type is
 * 0. Socket callbacks hop to the main looper, update the row, write it back through the
 * stocks-group DAO and then notify the price listeners; score responses are merged into the rows
 * the same way.
 */
package com.sina.lcs.quotation.util;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.sina.lcs.aquote.data.DBManager;
import com.sina.licaishilibrary.util.NumberUtil;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStockScore;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 自选股订阅帮助类
 */
public class MyStockSubscribeHelper {

    /**
     * Lazily created shared instance. getInstance checks it once outside and once inside the class
     * lock, so threads racing on the first call still create a single object.
     */
    private static MyStockSubscribeHelper Instance = null;
    /**
     * Subscription payload rebuilt from stocks by prepareJson; it stays null until the first
     * subscribing call.
     */
    private SubArrayNew mSubArray;
    private SubArrayNew mIndexSubArray;
    /**
     * Rows that quote and score updates mutate in place. Listeners receive this same list object,
     * not a copy.
     */
    private ArrayList<MOptionalModel> stocks = null;
    /**
     * Market selector: 0 and 1 subscribe the index under cn, 2 under hk and 3 under us. Any
     * non-zero value also lets subscribeQuote skip resubscribing when the list has not grown.
     */
    private int stockType;
    private String defaultIndexCode = "sh000001";
    /**
     * When true, every quote tick hands listeners the whole list; when false, only the row that
     * changed.
     */
    private boolean isSun = false;
    /**
     * Socket callbacks can arrive off the main thread, so all row mutation and listener dispatch
     * is posted here.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Each setter clears this list before adding a non-null listener; dispatch skips null entries.
     */
    private List<OnUpdatePriceListener> onUpdatePriceListeners = new ArrayList<>();
    private OnUpdateIndexPriceListener onUpdateIndexPriceListener = null;
    /**
     * Starts true, so the first subscribeQuote always builds and sends a subscription.
     */
    private boolean isDataChange = true;

    public static MyStockSubscribeHelper getInstance() {
        if (Instance == null) {
            synchronized (MyStockSubscribeHelper.class) {
                if (Instance == null) {
                    Instance = new MyStockSubscribeHelper();
                }
            }
        }
        return Instance;
    }

    public MyStockSubscribeHelper setDefaultIndexCode(String indexCode) {
        defaultIndexCode = indexCode;
        return this;
    }

    public MyStockSubscribeHelper setStockType(int stockType) {
        this.stockType = stockType;
        return this;
    }

    public MyStockSubscribeHelper setStocks(ArrayList<MOptionalModel> stocks) {
        if (stocks == null) {
            stocks = new ArrayList<>();
        }
        if (this.stocks == null) {
            this.stocks = new ArrayList<>();
        }
        // Computed before the copy, so it compares against the old contents. For example, 3 old
        // rows and 5 new gives true; 5 old and 3 new gives false, so for a non-zero type the
        // cached list is replayed instead of resubscribing.
        isDataChange = this.stocks.isEmpty() || this.stocks.size() < stocks.size();
        // Only type 0 replaces the held rows; for other types the earlier rows stay.
        if (stockType == 0) {
            this.stocks.clear();
            this.stocks.addAll(stocks);
        }
        return this;
    }

    public MyStockSubscribeHelper setIsSun(boolean isSun) {
        this.isSun = isSun;
        return this;
    }

    public MyStockSubscribeHelper setOnUpdatePriceListener(OnUpdatePriceListener onUpdatePriceListener) {
        if (onUpdatePriceListener != null) {
            this.onUpdatePriceListeners.clear();
        }
        this.onUpdatePriceListeners.add(onUpdatePriceListener);
        return this;
    }

    public MyStockSubscribeHelper setOnUpdateItemPriceListener(OnUpdatePriceListener onUpdatePriceListener) {
        if (onUpdatePriceListener != null) {
            onUpdatePriceListeners.clear();
        }
        this.onUpdatePriceListeners.add(onUpdatePriceListener);
        return this;
    }

    public MyStockSubscribeHelper setOnUpdateIndexPriceListener(OnUpdateIndexPriceListener onUpdateIndexPriceListener) {
        this.onUpdateIndexPriceListener = onUpdateIndexPriceListener;
        return this;
    }

    private void updateIndexPrice(AQuote aQuote) {
        if (this.onUpdateIndexPriceListener != null) {
            onUpdateIndexPriceListener.onUpdateIndexPrice(aQuote);
        }
    }

    private void onUpdatePrice(List<MOptionalModel> list) {
        if (!onUpdatePriceListeners.isEmpty()) {
            for (OnUpdatePriceListener onUpdatePriceListener : onUpdatePriceListeners) {
                if (onUpdatePriceListener != null) {
                    onUpdatePriceListener.onUpdatePrice(list);
                }
            }
        }
    }

    private void onUpdateItemPrice(MOptionalModel item) {
        if (!this.onUpdatePriceListeners.isEmpty()) {
            for (OnUpdatePriceListener onUpdatePriceListener : onUpdatePriceListeners) {
                if (onUpdatePriceListener != null) {
                    onUpdatePriceListener.onItemUpdatePrice(item);
                }
            }
        }
    }

    /**
     * Receives stock quote pushes and posts them to the main thread, so the rows are read and
     * changed there. Pushes that arrive while no rows are held are ignored.
     */
    MessageListener mQuoteListener = new MessageListener() {
        @Override
        public void onProcess(int i, final AQuote aQuote) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stocks != null && stocks.size() > 0) {
                        updateAdapterList(aQuote);
                    }
                }
            });
        }

        @Override
        public void onFailure(Throwable throwable) {

        }
    };

    /**
     * Each push is compared against defaultIndexCode when it runs, so after the code changes,
     * quotes for the old code are dropped.
     */
    MessageListener mIndexListener = new MessageListener() {
        @Override
        public void onProcess(int i, final AQuote aQuote) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(defaultIndexCode, aQuote.quoteId)) {
                        updateIndexPrice(aQuote);
                    }
                }
            });
        }

        @Override
        public void onFailure(Throwable throwable) {

        }
    };

    /**
     * Finds the first row whose symbol, lowercased and with its dots removed, equals the
     * lowercased quote id; for example "ab.12" becomes "ab12" and matches quote id "AB12". Only
     * that one row is patched, because the loop breaks on the first match.
     */
    private void updateAdapterList(AQuote aQuote) {
        if (stocks == null || stocks.size() <= 0 || aQuote == null) {
            return;
        }

        MOptionalModel optionalModel = null;
        boolean found = false;
        for (int i = 0; i < stocks.size(); i++) {
            optionalModel = stocks.get(i);
            if (null != optionalModel && !TextUtils.isEmpty(optionalModel.getSymbol())) {
                String marketId = aQuote.quoteId.toLowerCase();
                String symbol = optionalModel.getSymbol().toLowerCase();
                if (symbol.contains(".")) {
                    symbol = symbol.replace(".", "");
                }
                if (marketId.equals(symbol)) {
                    optionalModel.setCur_price("" + NumberUtil.formatWithTwoDecimal(aQuote.LsPri));
                    double percent = 0.0;
                    // A zero previous close leaves the rate at 0 instead of dividing by zero.
                    // Example: last price 10.5 and previous close 10 give 0.05, which is stored as
                    // 5 (before two-decimal formatting) after the ×100 below.
                    if (aQuote.PreClPri != 0) {
                        percent = (aQuote.LsPri - aQuote.PreClPri) / aQuote.PreClPri;
                    }

                    // The change amount uses the raw prices even when the previous close is 0.
                    double zde = aQuote.LsPri - aQuote.PreClPri;
                    optionalModel.setState_code(aQuote.Status);//状态
                    optionalModel.setTitle(aQuote.quoteName);//名称
                    optionalModel.setDrift_rate("" + NumberUtil.formatWithTwoDecimal(percent * 100));//涨跌幅
                    optionalModel.setDrift_date("" + NumberUtil.formatWithTwoDecimal(zde));//涨跌额
                    // Turnover is stored unformatted, unlike the price fields.
                    optionalModel.setAll_rate("" + aQuote.TotVal);//成交额
                    optionalModel.setPre_cl_pri("" + NumberUtil.formatWithTwoDecimal(aQuote.PreClPri));//昨收
                    found = true;
                    break;
                }
            }
        }
        // When no row matches, nothing is persisted and no listener is called.
        if (!found) {
            return;
        }
        // Writes the patched row to the stocks-group table before listeners see it.
        DBManager.getInstance().getStocksGroupDao().updateStock(optionalModel);
     final  MOptionalModel finalOptionalModel = optionalModel;
        // This already runs on the main thread, so the post defers listener dispatch to a later
        // main-thread message.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSun) {
                    onUpdatePrice(stocks);
                } else {
                    onUpdateItemPrice(finalOptionalModel);
                }
            }
        });
    }

    /**
     * Compares every row with every score (rows × scores checks). Rows with itemType 0 or a blank
     * symbol are skipped, and matching uses exact case-sensitive equality, unlike the lowercased
     * quote matcher. Each matched row is persisted, and listeners get the whole list even when
     * nothing matched.
     */
    private void updateAdapterScoreList(List<MStockScore> scoreList) {
        if (stocks != null && stocks.size() > 0 && scoreList != null) {
            for (int i = 0; i < stocks.size(); i++) {
                for (MStockScore stockScore : scoreList) {
                    if (TextUtils.isEmpty(stockScore.getSymbol()) || TextUtils.isEmpty(stocks.get(i).getSymbol())
                            || stocks.get(i).itemType == 0) {
                        continue;
                    }
                    if (stockScore.getSymbol().equals(stocks.get(i).getSymbol())) {
                        stocks.get(i).setScore(stockScore.getScore());
                        stocks.get(i).setScoreType(stockScore.getType());
                        DBManager.getInstance().getStocksGroupDao().updateStock(stocks.get(i));
                    }
                }
            }
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onUpdatePrice(stocks);
            }
        });
    }

    /**
     * Sorts symbols into cn (type 1), hk (type 2) and us (type 3) lists. Null rows, rows of other
     * types and blank cn or hk symbols are left out. mSubArray is replaced on every call.
     */
    private void prepareJson() {
        List<String> cn_symbol_List = new ArrayList<>();
        List<String> hk_symbol_List = new ArrayList<>();
        List<String> us_symbol_List = new ArrayList<>();
        if (stocks != null && stocks.size() > 0) {
            for (int i = 0; i < stocks.size(); i++) {
                MOptionalModel item = stocks.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getStockType() == 1) {
                    String symbol = item.getSymbol();
                    if (!TextUtils.isEmpty(symbol)) {
                        cn_symbol_List.add(symbol);
                    }
                } else if (item.getStockType() == 2) {
                    String symbol = item.getSymbol();
                    if (!TextUtils.isEmpty(symbol)) {
                        // Uppercases, then lowercases every "HK" again: "Hk00700" becomes
                        // "HK00700", then "hk00700".
                        hk_symbol_List.add(symbol.toUpperCase().replace("HK", "hk"));
                    }
                } else if (item.getStockType() == 3) {
                    String symbol = item.getSymbol();
                    String usSymbol;
                    // A leading dot is dropped and the rest lowercased (".ABC" gives "abc"). An
                    // inner dot gives an uppercase base plus a lowercase suffix ("abc.o" gives
                    // "ABCo"), keeping only the second dot-separated piece. Anything else is
                    // simply uppercased.
                    if (symbol.startsWith(".")) {
                        usSymbol = symbol.substring(1).toLowerCase();
                    } else if (symbol.contains(".")) {
                        String[] split = symbol.split("\\.");
                        String suffix = "";
                        if (split.length > 1) {
                            suffix = split[1].toLowerCase();
                        }
                        usSymbol = split[0].toUpperCase() + suffix;
                    } else {
                        usSymbol = symbol.toUpperCase();
                    }
                    us_symbol_List.add(usSymbol);
                }
            }
        }
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        bean.setCn(cn_symbol_List);
        bean.setHk(hk_symbol_List);
        bean.setUs(us_symbol_List);
        mSubArray = new SubArrayNew();
        mSubArray.setSubAry(bean);
    }

    /**
     * Subscribes stocks first, then the index; each call registers its listener with AQuoteManager
     * again.
     */
    public void onResume() {
        subscribeQuote();
        subscribeIndexQuote();
    }

    public void onPause() {
    }

    /**
     * For a non-zero type whose list did not grow, this only replays the held rows to listeners
     * and sends no packet. Otherwise it builds the payload, registers mQuoteListener, sends
     * SUBSCRIBE_QUOTE and then requests scores.
     */
    public void subscribeQuote() {
        if (stockType != 0 && !isDataChange) {
            onUpdatePrice(stocks);
        } else {
            prepareJson();
            if (mSubArray != null) {
                String Json = mSubArray.toJson();
                AQuoteManager.getInstance().addMessageListener(mQuoteListener).sendPacket(
                        QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, Json)
                );
            }
            StringBuilder symbol = new StringBuilder();
            for (int i = 0; stocks != null && i < stocks.size(); i++) {
                // Joins with commas and leaves the separator off the last symbol: rows a, b and c
                // give "a,b,c".
                symbol.append(stocks.get(i).getSymbol()).append(i + 1 == stocks.size() ? "" : ",");
            }
            getStockScore(symbol.toString());
        }
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. An error is only
     * logged and the rows keep their old scores; null or empty data triggers no update.
     */
    private void getStockScore(String symbol) {
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).getScoreSymbol2(symbol)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FdResult<List<MStockScore>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MyStockTabFragment", e != null && !TextUtils.isEmpty(e.getMessage())
                                ? e.getMessage() : "MyStockSubscribeHelper getStockScore:onError");
                    }

                    @RequiresApi(api = 24)
                    @Override
                    public void onNext(FdResult<List<MStockScore>> mStockScoreListFdResult) {
                        if (mStockScoreListFdResult != null && mStockScoreListFdResult.data != null
                                && mStockScoreListFdResult.data.size() > 0) {
                            updateAdapterScoreList(mStockScoreListFdResult.data);
                        }
                    }
                });
    }

    public void unSubscribeQuote() {
        if (mSubArray != null) {
            String Json = mSubArray.toJson();
            Json = Json.replace("SubAry", "UnSubAry");
        }
    }

    /**
     * Puts the single defaultIndexCode into the market list chosen by stockType, where 0 and 1
     * both mean cn. For any other type the bean is sent empty. mIndexSubArray is rebuilt on every
     * call, then mIndexListener is registered and the packet is sent.
     */
    public void subscribeIndexQuote() {
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        if (stockType == 0) {
            List<String> cnList = new ArrayList<>();
            cnList.add(defaultIndexCode);
            bean.setCn(cnList);
        } else if (stockType == 1) {
            List<String> cnList = new ArrayList<>();
            cnList.add(defaultIndexCode);
            bean.setCn(cnList);
        } else if (stockType == 2) {
            List<String> hkList = new ArrayList<>();
            hkList.add(defaultIndexCode);
            bean.setHk(hkList);
        } else if (stockType == 3) {
            List<String> usList = new ArrayList<>();
            usList.add(defaultIndexCode);
            bean.setUs(usList);
        }
        mIndexSubArray = new SubArrayNew();
        mIndexSubArray.setSubAry(bean);

        if (mIndexSubArray != null) {
            String Json = mIndexSubArray.toJson();
            AQuoteManager.getInstance().addMessageListener(mIndexListener).sendPacket(
                    QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, Json)
            );
        }
    }

    public void unSubscribeIndexQuote() {
        if (mIndexSubArray != null) {
            String Json = mIndexSubArray.toJson();
            Json = Json.replace("SubAry", "UnSubAry");
        }
    }

    /**
     * onUpdatePrice receives the whole held list, the same object the helper mutates;
     * onItemUpdatePrice receives only the single patched row.
     */
    public interface OnUpdatePriceListener {
        void onUpdatePrice(List<MOptionalModel> list);

        void onItemUpdatePrice(MOptionalModel item);
    }

    public interface OnUpdateIndexPriceListener {
        void onUpdateIndexPrice(AQuote aQuote);
    }
}

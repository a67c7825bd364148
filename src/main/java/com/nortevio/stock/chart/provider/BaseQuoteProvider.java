/*
 * Keeps per-category quote series in memory, keyed by adjustment type and line type, and decides
 * for each load whether to serve the cache or call the subclass's fetchQuoteData. startLoad
 * throttles repeated requests per query/line/adjustment key, runs loadQuoteData on the io
 * scheduler and reports through the DataListener. A successful NORMAL delivery chains a FUTURE
 * load for the same key. Fetched lists pass through handleResult, which merges them into dataByKey
 * (replacing for NORMAL, prepending for HISTORY, appending for FUTURE) and then queues a database
 * write on a shared executor. latestQuote, set by updateQuote, becomes the "current time" used by
 * the staleness checks.
 */
package com.nortevio.stock.chart.provider;

import android.util.Log;

import com.nortevio.stock.chart.db.QuoteDatabase;
import com.nortevio.stock.chart.util.ChartUtils;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseQuoteProvider implements QuoteProvider {
    protected CategoryInfo category;
    /**
     * In-memory series keyed by buildCacheKey, ordered oldest first; HISTORY merges prepend to and
     * FUTURE merges append to these lists.
     */
    protected HashMap<String, List<QuoteData>> dataByKey = new HashMap<>();
    /**
     * Category info per line type, recorded only by NORMAL merges and read back by
     * getCategoryInfo.
     */
    protected HashMap<LineType, CategoryInfo> categoryInfos = new HashMap<>();
    protected QuoteData latestQuote;
    /**
     * Active load subscriptions keyed by buildLoadKey, so cancelLoading can unsubscribe the
     * previous load of the same key.
     */
    private HashMap<String, Subscription> subscriptions = new HashMap<>();
    /**
     * Start time of the running load per buildLoadKey; reset to 0 on result, error or cancel so
     * the 10 s throttle in canStartLoading stops applying.
     */
    private HashMap<String, Long> loadStartTimes = new HashMap<>();
    /**
     * Per lineType.value, true once history loading reached the oldest data; unset reads as false
     * in isAdjusted.
     */
    private HashMap<String, Boolean> adjustedFlags = new HashMap<>();
    private QuotePriceListener priceListener;
    private DataListener dataListener;
    /**
     * Static, so database writes from every provider instance share one cached thread pool.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public BaseQuoteProvider(CategoryInfo categoryInfo) {
        this.category = categoryInfo;
    }

    @Override
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void setPriceListener(QuotePriceListener priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * The trade date of the last pushed quote stands in for "now", so staleness and request
     * anchors follow market time; before any quote arrives the device clock is used.
     */
    protected DateTime currentTradeTime() {
        return latestQuote != null ? latestQuote.tradeDate : DateTime.now();
    }

    /**
     * Returns true when the cached data is recent enough to be used instead of a remote load.
     */
    protected boolean isDataStale(final LineType lineType, FQType fqType) {
        boolean expired = true;
        // For avg the cache counts as usable when it is empty or its first bar is at least a day
        // older than the current trade time; only a series whose first bar is within the last day
        // forces a reload.
        if (lineType == LineType.avg) {
            if (getDataSize(lineType, FQType.BFQ) == 0
                    || !getFirstTradeDate(lineType, FQType.BFQ).plusDays(1).isAfter(currentTradeTime())) {
                expired = false;
            }
        } else if (lineType == LineType.avg5d) {
            // For avg5d the last bar's day is moved to 23:00 and one day added, so data stays
            // reloadable until the end of the day after its last bar.
            if (getDataSize(lineType, FQType.BFQ) == 0
                    || !getLastTradeDate(lineType, FQType.BFQ).withHourOfDay(23).plusDays(1).isAfter(currentTradeTime())) {
                expired = false;
            }
        } else {
            // A non-empty in-memory series leaves expired at true, so it is used as is; only an
            // empty one consults the database.
            if (getDataSize(lineType, fqType) <= 0) {
                if (QuoteDatabase.getInstance().getQuoteCount(category.id, lineType, fqType) == 0) {
                    return false;
                }

                // This local shadows the latestQuote field; it is the newest stored row, not the
                // pushed quote.
                final QuoteData latestQuote = QuoteDatabase.getInstance().getLatestQuote(category.id, lineType, fqType);
                if (latestQuote == null) {
                    return false;
                }

                // Even with rows in the database, false is returned, sending the caller to a
                // remote load, once the newest row is older than the window; true makes
                // loadCachedData read them.
                if (ChartUtils.expiresInOneDay(lineType)) {
                    expired = latestQuote.tradeDate.plusDays(1)
                            .isAfter(currentTradeTime());
                } else {
                    // The window in days scales the line's minutesOfAdjacentData against k1d's,
                    // times 60; when the integer division yields 0, Math.max lifts the window to 1
                    // day.
                    expired = latestQuote.tradeDate.plusDays(
                            Math.max(1, lineType.minutesOfAdjacentData * 60 / LineType.k1d.minutesOfAdjacentData))
                            .isAfter(currentTradeTime());
                }
            }
        }
        return expired;
    }

    @Override
    public final void startLoad(final LineType lineType, final QueryType queryType, final FQType fqType) {
        // Cancelling first guarantees at most one subscription per key, and the fresh timestamp
        // makes a repeat call within 10 s a no-op.
        if (canStartLoading(lineType, queryType, fqType)) {
            cancelLoading(queryType, lineType, fqType);
            long currentTimeMillis = System.currentTimeMillis();
            final String loadDataKey = buildLoadKey(queryType, lineType, fqType);
            loadStartTimes.put(loadDataKey, currentTimeMillis);
            // Wrapping loadQuoteData in flatMap on Observable.just defers the cache checks and
            // database reads to the io thread instead of the caller's thread. Results are
            // delivered on the computation scheduler.
            final Subscription subscription = Observable.just(null)
                    .flatMap(new Func1<Object, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(Object o) {
                            return loadQuoteData(queryType, lineType, fqType);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(new rx.Subscriber<List<QuoteData>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                e.printStackTrace();
                                // Clearing the start time lets the next startLoad for this key
                                // retry at once instead of waiting out the throttle.
                                loadStartTimes.put(loadDataKey, 0l);
                                notifyError(lineType, queryType, fqType);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(List<QuoteData> list) {
                            // Resetting before notifying matters because notifyDataReceived may
                            // call startLoad for FUTURE, which checks its own key's timestamp.
                            loadStartTimes.put(loadDataKey, 0l);
                            notifyDataReceived(list, lineType, queryType, fqType);
                        }
                    });
            // add loading subscription
            subscriptions.put(loadDataKey, subscription);
        }
    }

    protected final Observable<List<QuoteData>> loadQuoteData(final QueryType queryType, final LineType lineType,
                                                       final FQType fqType) {
        Observable<List<QuoteData>> result;
        // Only NORMAL queries may be served from cache; HISTORY and FUTURE always go to
        // fetchQuoteData.
        if (queryType == QueryType.NORMAL && isDataStale(lineType, fqType)) {
            Log.i("DataProvider", "loadData use cache, loadDatakey: " + buildLoadKey(queryType, lineType, fqType));
            result = loadCachedData(lineType, fqType);
        } else {
            final Observable<QuoteDataList> remoteData = fetchQuoteData(queryType, lineType, fqType);
            if (remoteData != null) {
                // Merging and saving happen as a side effect in doOnNext, so the cache is already
                // updated when the subscriber's onNext sees the plain list. A subclass can veto
                // that through shouldHandleData.
                result = remoteData.doOnNext(new Action1<QuoteDataList>() {
                    @Override
                    public void call(QuoteDataList quoteDataList) {
                        if (shouldHandleData(lineType, queryType, fqType)) {
                            handleResult(quoteDataList, queryType, lineType, fqType);
                        }
                    }
                }).map(new Func1<QuoteDataList, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(QuoteDataList quoteDataList) {
                        return quoteDataList.data;
                    }
                });
            } else {
                // A subclass that returns no observable gets a single null emission, which
                // notifyDataReceived passes to the listener without chaining a FUTURE load.
                result = Observable.just(null);
            }
            return result;
        }

        return result;
    }

    protected abstract Observable<QuoteDataList> fetchQuoteData(QueryType queryType, LineType lineType, FQType fqType);

    protected Observable<List<QuoteData>> loadCachedData(LineType lineType, FQType fqType) {
        // The database is read only when memory has nothing for this key; otherwise the existing
        // list is emitted.
        if (this.getCachedData(lineType, fqType) == null || this.getCachedData(lineType, fqType).isEmpty()) {
            // For type 0 categories and adjustable lines both BFQ and HFQ are loaded together,
            // whatever fqType was asked for, since QFQ is derived from the pair.
            if (category.type == 0 && ChartUtils.isAdjustableLineType(lineType)) {
                QuoteDataList qfqData = QuoteDatabase.getInstance().getQuoteDataList(category.id, lineType, FQType.BFQ);
                onLocalDataLoaded(qfqData, lineType, FQType.BFQ);

                QuoteDataList hfqData = QuoteDatabase.getInstance().getQuoteDataList(category.id, lineType, FQType.HFQ);
                onLocalDataLoaded(hfqData, lineType, FQType.HFQ);
            } else {
                QuoteDataList quoteDataList = QuoteDatabase.getInstance().getQuoteDataList(category.id, lineType, fqType);
                onLocalDataLoaded(quoteDataList, lineType, fqType);
            }
        }

        // May emit null or an empty list when neither memory nor the database held rows.
        return Observable.just(this.getCachedData(lineType, fqType));
    }

    private void onLocalDataLoaded(QuoteDataList quoteDataList, LineType lineType, FQType fqType) {
        if (quoteDataList != null) {
            // Stored rows are prepared like a NORMAL response and merged as NORMAL, which replaces
            // the in-memory list and its category info.
            ChartUtils.prepareQuotes(quoteDataList.data, null, QueryType.NORMAL);
            mergeData(quoteDataList, QueryType.NORMAL, lineType, fqType);
        }
    }

    protected boolean canStartLoading(LineType lineType, QueryType queryType, final FQType fqType) {
        boolean canLoading = true;
        long currentTimeMillis = System.currentTimeMillis();
        final String loadDataKey = buildLoadKey(queryType, lineType, fqType);
        // Example: a load started at 1000 ms blocks a call at 9000 ms (8000 ms gap), but after a
        // reset to 0 the gap equals the current epoch time, so the call passes.
        Long lastLoadTime = loadStartTimes.get(loadDataKey);
        // 两次加载的时间间隔差要大于10s
        if (lastLoadTime != null && Math.abs(currentTimeMillis - lastLoadTime) <= 10 * 1000) {
            canLoading = false;
        }
        // HISTORY and FUTURE extend an existing series, so they are refused until a NORMAL load
        // has put a list in memory.
        if (queryType == QueryType.HISTORY || queryType == QueryType.FUTURE) {
            canLoading = canLoading && getCachedData(lineType, fqType) != null;
        }
        Log.i("DataProvider", "---canLoading: " + canLoading + ", loadDatakey: " + loadDataKey);
        return canLoading;
    }

    protected boolean shouldHandleData(LineType lineType, QueryType queryType, final FQType fqType) {
        return true;
    }

    protected final void handleResult(QuoteDataList quoteDataList, QueryType queryType, LineType lineType,
                                      FQType fqType) {
        if (quoteDataList != null && quoteDataList.data != null) {
            if (queryType == QueryType.HISTORY) {
                updateAdjustFlag(quoteDataList.data, lineType, fqType);
            }
            // The copy is taken before mergeData, which can append cached rows into
            // quoteDataList.data, so saveToDb receives the response as fetched.
            QuoteDataList originalData = quoteDataList.copy();
            mergeData(quoteDataList, queryType, lineType, fqType);
            saveToDb(originalData, queryType, lineType, fqType);
        }
    }

    private void updateAdjustFlag(List<QuoteData> historyData, LineType lineType, FQType fqType) {
        // Applies only to BFQ of adjustable lines in type 0 categories, and runs before mergeData
        // so the cache head is still the pre-merge first bar.
        if (category.type == 0 && ChartUtils.isAdjustableLineType(lineType) && fqType == FQType.BFQ) {
            QuoteData historyHead = historyData != null && !historyData.isEmpty() ? historyData.get(0) : null;
            List<QuoteData> cachedData = getCachedData(lineType, FQType.BFQ);
            QuoteData cacheHead = cachedData == null || cachedData.isEmpty() ? null : cachedData.get(0);
            // The flag is set when history returned nothing, the cache is empty, or history's
            // oldest bar equals the cached oldest bar, meaning no earlier bars exist.
            if (historyHead == null || cacheHead == null || historyHead.tradeDate.equals(cacheHead.tradeDate)) {
                adjustedFlags.put(lineType.value, true);
            }
        }
    }

    protected void saveToDb(final QuoteDataList quoteDataList, final QueryType queryType, final LineType lineType,
                                     final FQType fqType) {
        // Runs on the shared pool, so the write finishes after handleResult returns and after the
        // merged data is already visible in memory.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // NORMAL stores the whole list through saveQuoteDataList, while HISTORY and FUTURE
                // pass their query type to saveQuotes.
                switch (queryType) {
                    case NORMAL:
                        QuoteDatabase.getInstance().saveQuoteDataList(quoteDataList, category.id, lineType, fqType);
                        break;
                    case HISTORY:
                        QuoteDatabase.getInstance().saveQuotes(quoteDataList.data, category.id, lineType, fqType, queryType);
                        break;
                    case FUTURE:
                        QuoteDatabase.getInstance().saveQuotes(quoteDataList.data, category.id, lineType, fqType, queryType);
                        break;
                }
            }
        });
    }

    protected void mergeData(QuoteDataList quoteDataList, QueryType queryType, LineType lineType, FQType fqType) {
        List<QuoteData> dataArray = quoteDataList.data;
        switch (queryType) {
            case NORMAL:
                // NORMAL replaces the series outright and records the response's category info for
                // this line type.
                dataByKey.put(buildCacheKey(lineType, fqType), dataArray);
                categoryInfos.put(lineType, quoteDataList.info);
                break;
            case HISTORY:
                if (!dataArray.isEmpty()) {
                    List<QuoteData> currentDataArray = dataByKey.get(buildCacheKey(lineType, fqType));
                    if (currentDataArray != null && currentDataArray.size() > 0) {
                        // History arrives oldest first, so its last element is its newest bar;
                        // cached bars up to that date are skipped as overlap.
                        QuoteData firstQuote = dataArray.get(dataArray.size() - 1);
                        int duplicateIndex = 0;
                        for (int i = 0; i < currentDataArray.size(); ++i) {
                            if (!currentDataArray.get(i).tradeDate.isAfter(firstQuote.tradeDate)) {
                                duplicateIndex++;
                            } else {
                                break;
                            }
                        }
                        // Example: history dates 1,2,3 and cache 3,4,5 give duplicateIndex 1, so
                        // bar 4 gets preClose from bar 3's close and the result is 1,2,3,4,5. If
                        // every cached bar overlaps, only the history list is kept.
                        if (duplicateIndex < currentDataArray.size()) {
                            currentDataArray.get(duplicateIndex).preClose = firstQuote.close;
                            dataArray.addAll(currentDataArray.subList(duplicateIndex, currentDataArray.size()));
                        }
                    }
                    dataByKey.put(buildCacheKey(lineType, fqType), dataArray);
                }
                break;
            case FUTURE:
                if (!dataArray.isEmpty()) {
                    List<QuoteData> currentDataArray = dataByKey.get(buildCacheKey(lineType, fqType));
                    // For weekly and monthly bars in type 0 categories the last cached bar may
                    // still be open; it is removed from the cached list itself before the overlap
                    // scan so the fetched bar replaces it.
                    dropLastUnclosedBar(currentDataArray, lineType);
                    if (currentDataArray != null) {
                        // Scanning from the end, cached bars dated on or after the first fetched
                        // bar are treated as overlap. Example: cache 1,2,3 and fetched 3,4 give
                        // duplicateIndex 2 and the result 1,2,3,4.
                        int duplicateIndex = currentDataArray.size();
                        // remove duplicate data
                        for (int i = currentDataArray.size() - 1; i >= 0; --i) {
                            if (!currentDataArray.get(i).tradeDate.isBefore(dataArray.get(0).tradeDate)) {
                                duplicateIndex--;
                            } else {
                                break;
                            }
                        }
                        // The fetched list becomes the stored series, with the non-overlapping
                        // cached prefix inserted in front.
                        dataArray.addAll(0, currentDataArray.subList(0, duplicateIndex));
                    }
                    dataByKey.put(buildCacheKey(lineType, fqType), dataArray);
                }
                break;
            default:
                break;
        }
    }

    private void dropLastUnclosedBar(List<QuoteData> cacheData, LineType lineType) {
        if (category.type == 0 && (lineType == LineType.k1w || lineType == LineType.k1M)) {
            if (cacheData == null || cacheData.isEmpty()) {
                return;
            }
            cacheData.remove(cacheData.size() - 1);
        }
    }

    protected void notifyError(LineType lineType, QueryType loadStatus, FQType fqType) {
        if (dataListener != null) {
            dataListener.onError(category.id, lineType, loadStatus, fqType);
        }
    }

    protected void notifyDataReceived(List<QuoteData> quoteDataList, LineType lineType, QueryType loadStatus,
                                      FQType fqType) {
        if (dataListener != null) {
            Log.i("DataProvider", "---notifyReceiverData: lineType： " + lineType +
                    ", queryType: " + loadStatus +", fqType: " + fqType);
            dataListener.onReceiverData(quoteDataList, category.id, lineType, loadStatus, fqType);
            // Only a non-null NORMAL result chains an incremental FUTURE load; canStartLoading
            // then sees the cached list NORMAL just stored.
            if (loadStatus == QueryType.NORMAL && quoteDataList != null) {
                startLoad(lineType, QueryType.FUTURE, fqType);
            }
        }
    }

    @Override
    public void updateQuote(QuoteData quoteData) {
        // The flag marks the quote as a live push; storing it moves currentTradeTime forward for
        // later staleness checks and request anchors.
        quoteData.quotePrice = true;
        latestQuote = quoteData;
        notifyQuotePriceChanged(quoteData);
    }

    protected void notifyQuotePriceChanged(QuoteData quoteData) {
        if (this.priceListener != null) {
            priceListener.onQuotePriceChanged(quoteData);
        }
    }

    protected String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType) {
        // Load keys include the query type, so NORMAL, HISTORY and FUTURE loads for the same
        // series throttle and cancel independently.
        return queryType + "_" + lineType + "_" + fqType;
    }

    protected final String buildCacheKey(LineType lineType, FQType fqType) {
        // Cache keys leave out the query type, so every query type reads and extends the same
        // series.
        return fqType + "_" + lineType;
    }

    public final int getDataSize(LineType lineType, FQType fqType) {
        List<QuoteData> dataArray = getCachedData(lineType, fqType);
        return dataArray == null ? 0 : dataArray.size();
    }

    public final List<QuoteData> getCachedData(LineType lineType, FQType fqType) {
        return dataByKey.get(buildCacheKey(lineType, fqType));
    }

    public final QuoteData getFirstQuote(LineType lineType, FQType fqType) {
        final List<QuoteData> tempData = getCachedData(lineType, fqType);
        return tempData != null && tempData.size() > 0 ? tempData.get(0) : null;
    }

    public final QuoteData getLastQuote(LineType lineType, FQType fqType) {
        final List<QuoteData> data = this.getCachedData(lineType, fqType);
        return data != null && !data.isEmpty() ? data.get(data.size() -1) : null;
    }

    public final DateTime getLastTradeDate(LineType lineType, FQType fqType) {
        QuoteData quoteData = getLastQuote(lineType, fqType);
        return quoteData == null ? null : quoteData.tradeDate;
    }

    public final DateTime getFirstTradeDate(LineType lineType, FQType fqType) {
        QuoteData quoteData = getFirstQuote(lineType, fqType);
        return quoteData == null ? null : quoteData.tradeDate;
    }

    @Override
    public CategoryInfo getCategoryInfo(LineType lineType) {
        CategoryInfo info = categoryInfos.get(lineType);
        if (info == null) {
            // Without a NORMAL response for this line type, a copy of the category tagged with the
            // line type is returned.
            info = category.copy();
            info.lineType = lineType;
        }
        // preClose always comes from the provider's category, overwriting the value on the stored
        // per-line info object.
        info.preClose = this.category.preClose;
        return info;
    }

    protected void cancelLoading(QueryType queryType, LineType lineType, final FQType fqType) {
        String loadKey = buildLoadKey(queryType, lineType, fqType);
        // Unsubscribing drops the pending callbacks, so the start time is reset here because
        // onNext and onError will no longer do it.
        if (subscriptions.get(loadKey) != null) {
            subscriptions.get(loadKey).unsubscribe();
            loadStartTimes.put(loadKey, 0l);
        }
    }

    @Override
    public void clearData(LineType lineType, FQType fqType) {
        dataByKey.remove(buildCacheKey(lineType, fqType));
        dataListener.clearData(lineType, fqType);
    }

    @Override
    public boolean isAdjusted(LineType lineType) {
        // The map holds a Boolean per line type value; a missing entry reads as not adjusted.
        return adjustedFlags.get(lineType.value) == null ? false : adjustedFlags.get(lineType.value);
    }

    @Override
    public void markAdjusted(LineType lineType) {
        adjustedFlags.put(lineType.value, true);
    }
}

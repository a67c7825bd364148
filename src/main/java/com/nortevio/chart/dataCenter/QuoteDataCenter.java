/*
 * Loads and refreshes one symbol's chart quotes for one line type. fetchNormal picks between a
 * first request and reusing the provider's data on a background executor, then schedule starts a
 * timer that asks for newer bars every 30 seconds from the provider's last update time. Subclasses
 * supply the request Observable, the fetched-today check and the cache update. Each answer is
 * cached in doOnNext before it reaches the ResponseListener, and daily lines of A shares are first
 * joined with GKP data. A separate quote price timer and history paging share the subscription
 * fields, and each new request disposes the old subscription before replacing it.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.chart.ChartDataApi;
import com.nortevio.chart.SwitcherOfQueryHistory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.interfaces.IResponseListener;
import com.nortevio.chart.model.GkpRequest;
import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.service.ChartApiFactory;
import com.nortevio.chart.util.CachedPriorityExecutor;
import com.nortevio.chart.util.ChartHelper;
import com.nortevio.chart.util.PreferencesUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import org.joda.time.DateTime;

public abstract class QuoteDataCenter {
    public static final int DEFAULT_NUM = 300;

    protected static final int FETCH_INTERVAL = 30 * 1000;
    /**
     * Static, so it is shared by every QuoteDataCenter instance: a fetchNormal call on any
     * instance cancels the task still pending from another instance.
     */
    private static volatile Future fetchNormalFuture;

    protected String TAG = this.getClass().getSimpleName();
    protected String symbol;
    protected LineType lineType;
    protected String tradeDate;
    protected String tradeDateInterval;
    protected String bondCategory;
    protected String indexName;
    protected WeakReference<Context> contextReference;
    /**
     * Read only when startQuotePriceSchedule creates its timer, so a changed value takes effect at
     * the next start.
     */
    protected int intervalOfQuotePrice = FETCH_INTERVAL;//报价的请求间隔
    public boolean isAStock;

    //定时请求
    private Timer quotePriceTimer;
    /**
     * Runs fetchFuture at a fixed rate. It is replaced rather than reused because a cancelled
     * java.util.Timer rejects new tasks.
     */
    private Timer scheduleTimer;
    //注意实效性
    private DateTime scheduleTimestamp;
    private ReentrantLock scheduleLock = new ReentrantLock();
    /**
     * Holds the main request. cancelRequest disposes it, and so does every fetchExtraData call
     * before it subscribes again.
     */
    protected Disposable subscription;
    private Disposable quotePriceSubscription;
    private Disposable gkpSubscription;

    protected ResponseListener<com.nortevio.chart.model.QuoteDataList> responseListener;

    /** The instrument and K-line service of the data, as the quote pages name them. */
    String market;
    String code;
    KlineServiceType klineServiceType = KlineServiceType.KLINEB;
    protected long tradingDay;
    /**
     * The copy-on-write set lets the bridge iterate while pages add or remove listeners on other
     * threads. Adding the same listener twice keeps one entry.
     */
    private final Set<IResponseListener> quoteResponseListeners = new CopyOnWriteArraySet<>();

    /**
     * Hands each answer to the quote pages' listeners: its data goes into the provider of the
     * symbol and line type first (NORMAL replaces it, FUTURE appends, HISTORY prepends), then each
     * listener hears of it and reads it there.
     */
    private final ResponseListener<QuoteDataList> quoteResponseBridge = new ResponseListener<QuoteDataList>() {
        @Override
        public void onSuccess(QuoteDataList list, String symbol, LineType lineType, QueryType queryType, boolean newOrder) {
            // A null list comes from the single-argument fetchExtraData, which only signals that
            // the provider already holds the data. In that case the provider is left as it is.
            if (list != null) {
                QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, lineType);
                if (queryType == QueryType.NORMAL) {
                    provider.setDataList(list, lineType);
                } else if (queryType == QueryType.FUTURE) {
                    provider.append(list);
                } else {
                    provider.preAppend(list);
                }
            }
            for (IResponseListener listener : quoteResponseListeners) {
                listener.processSuccessResponse(market, code, lineType, queryType, klineServiceType);
            }
        }

        @Override
        public void onError(Throwable throwable, LineType lineType, QueryType queryType) {
            for (IResponseListener listener : quoteResponseListeners) {
                listener.processErrorResponse(throwable, market, code, lineType, queryType, klineServiceType);
            }
        }
    };

    public QuoteDataCenter(String symbol, LineType lineType) {
        this.symbol = symbol;
        this.lineType = lineType;
    }

    public QuoteDataCenter withTradeDate(String newDate) {
        this.tradeDate = newDate;
        return this;
    }
    public QuoteDataCenter withTradeDateInterval(String interval) {
        this.tradeDateInterval = interval;
        return this;
    }

    public QuoteDataCenter withBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
        return this;
    }

    public QuoteDataCenter withContext(Context context){
        this.contextReference = new WeakReference<Context>(context);
        return this;
    }

    public QuoteDataCenter withIndexName(String indexName){
        this.indexName = indexName;
        return this;
    }

    public QuoteDataCenter withResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
        return this;
    }

    /** The trading day (epoch seconds) that the data is of; its date is the trade date asked for. */
    public QuoteDataCenter withTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
        if (tradingDay > 0) {
            // Seconds are multiplied by 1000 for the DateTime millisecond constructor and
            // formatted in the default time zone. A value of zero or below keeps the earlier
            // tradeDate, which isDataEffective passes to PreferencesUtil.
            this.tradeDate = new DateTime(tradingDay * 1000L).toString("yyyyMMdd");
        }
        return this;
    }

    /** Adds a quote page's listener; the answers then go to the quote pages' listeners. */
    public QuoteDataCenter addResponseListener(IResponseListener listener) {
        if (listener != null) {
            quoteResponseListeners.add(listener);
            // This replaces any listener set by withResponseListener. Removing the last quote page
            // listener later leaves the bridge in place with no one to hear.
            this.responseListener = quoteResponseBridge;
        }
        return this;
    }

    public QuoteDataCenter removeResponseListener(IResponseListener listener) {
        quoteResponseListeners.remove(listener);
        return this;
    }

    /** Stops the timed and pending requests; the data held stays. */
    public void unSubscribeQuote() {
        cancelScheduleAndRequest();
        cancelQuotePriceSchedule();
    }

    public void setAStock(boolean isAStock) {
        this.isAStock = isAStock;
    }

    public void removeResponseListener() {
        responseListener = null;
    }

    public ChartDataApi getQuoteService() {
        return ChartApiFactory.getChartDataApi();
    }

    /*
        * 发出请求、刷新列表、启动定时任务
        * */
    public void fetchNormal(){
        if (!isSetUp()){
            return;
        }

        // cancel(true) also interrupts the task if it is already running on the executor.
        if (fetchNormalFuture != null && !fetchNormalFuture.isCancelled()){
            fetchNormalFuture.cancel(true);
        }

        fetchNormalFuture = CachedPriorityExecutor.getExecutorService().submit(() -> {
            try {
                // If today's data was already fetched, no request is made. Listeners get an
                // onSuccess with a null list and read the provider, and the timer then keeps it
                // fresh.
                if (hasFetchedToday(contextReference.get(),symbol,lineType)){
                    QuoteDataProviderFactory.getDataProvider(symbol, lineType);
                    fetchExtraData(responseListener);
                    schedule();
                }else {
                    // No reference time is given for NORMAL, so the request is for the initial
                    // data set.
                    fetchData(responseListener, QueryType.NORMAL, null);
                    schedule();
                }
            } catch (Exception e){
                Log.e(TAG,"===fetchNormal error ",e);
            }

        },10);

    }

    protected void fetchExtraData(ResponseListener<QuoteDataList> responseListener) {
        if (responseListener == null){
            Log.e(TAG,"fetchExtraData subscriber null");
        }else {
            responseListener.onSuccess(null, symbol, lineType, QueryType.NORMAL,false);
        }
    }

    protected boolean isSetUp() {
        // The Context is weakly held, so it may have been collected even after withContext was
        // called.
        boolean setup = contextReference !=null && contextReference.get() !=null;
        boolean finalResult = setup;
        if (!finalResult){
            Log.e(TAG,"===context is null===");
        }
        return finalResult;
    }

    private void schedule() {
        DateTime now = DateTime.now();
        scheduleLock.lock();
        try {
            // Calls within 100 ms of the last start are dropped. For a start at t, a call at t+50
            // ms sees t+100 ms still after now and returns, while a call at t+150 ms restarts the
            // timer.
            if (scheduleTimestamp != null) {
                DateTime diff = scheduleTimestamp.plusMillis(100);
                if (diff.isAfter(now)) {
                    return;
                }
            }
            scheduleTimestamp = now;
            cancelSchedule();
            scheduleTimer = new Timer();
            // With a delay of 0 the first fetchFuture runs at once on the timer thread, then again
            // every FETCH_INTERVAL milliseconds.
            scheduleTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    fetchFuture();
                }
            }, 0, FETCH_INTERVAL);
        } finally {
            scheduleLock.unlock();
        }
    }

    private void fetchFuture() {
        if (!isSetUp()) {
            return;
        }
        // Incremental requests are made only when today's data exists and the provider is
        // initialised. Otherwise the tick does nothing.
        if (isDataEffective(contextReference.get(), symbol, lineType)) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(symbol, lineType);
            DateTime lastUpdateTime = quoteDataProvider.getLastUpdateTime();
            fetchData(responseListener, QueryType.FUTURE, lastUpdateTime);
        }
    }

    public void fetchHistory(){
        // The switch is cleared before the request, so canFetchHistory returns false until
        // something sets the switch back to true. This blocks overlapping history pages.
        SwitcherOfQueryHistory.getInstance().setCanFetch(false);
        // History is asked for backwards from the earliest bar the provider holds. The bridge then
        // prepends the answer.
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(symbol, lineType);
        DateTime firstDateTime = quoteDataProvider.getFirstDateTime();
        fetchData(responseListener, QueryType.HISTORY, firstDateTime);
    }

    public boolean canFetchHistory(){
        if (!isSetUp()){
            return false;
        }
        if(!isDataEffective(contextReference.get(), symbol, lineType)){
            return false;
        }
        return isHistoryDataInvalid() && SwitcherOfQueryHistory.getInstance().isCanFetch();
    }

    private boolean isHistoryDataInvalid(){
        // Weekly and monthly lines ask the provider whether more history exists. Every other line
        // type always allows the request.
        return lineType == LineType.k1w || lineType == LineType.k1M ? QuoteDataProviderFactory.getDataProvider(symbol,lineType).canFetchHistory():true;
    }

    /*时时品报价的定时任务, 用于更新下界面等*/
    public void startQuotePriceSchedule(){
        // Any running quote price timer and its request are stopped first, so only one quote price
        // timer runs per instance.
        cancelQuotePriceSchedule();
        quotePriceTimer = new Timer();
        quotePriceTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                intervalFetchForQuotePrice();
            }
        }, 0, intervalOfQuotePrice);
    }

    public void cancelQuotePriceSchedule(){
        if (quotePriceTimer != null){
            quotePriceTimer.cancel();
            quotePriceTimer.purge();
        }
        cancelQuotePriceRequest();
    }

    private void intervalFetchForQuotePrice(){
        if (!isSetUp()){
            return;
        }
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(symbol, lineType);
        QueryType queryType;
        // Data that is stale or not initialised is cleared and reloaded as NORMAL. Otherwise the
        // tick asks for bars after the provider's last update time.
        if(!isDataEffective(contextReference.get(), symbol, lineType)) {
            queryType = QueryType.NORMAL;
            quoteDataProvider.clearData();
        }else {
            queryType = QueryType.FUTURE;
        }
        DateTime lastUpdateTime = quoteDataProvider.getLastUpdateTime();
        // The subscription is separate from the main one, so quote price ticks never dispose a
        // fetchData request, only their own previous tick.
        cancelQuotePriceRequest();
        quotePriceSubscription= getRequestObservable(queryType, lastUpdateTime)
                .doOnNext(quoteDataList -> updateQuoteDataCache(quoteDataList, symbol, queryType, lineType))
                .subscribe(quoteData -> {
                    // Daily lines of A shares wait for the GKP join in requestGKPData, which calls
                    // onSuccess itself.
                    if (LineType.k1d == lineType && isAStock) {
                        requestGKPData(quoteData, responseListener, queryType);
                    }else {
                        responseListener.onSuccess(quoteData, symbol, lineType, queryType, false);
                    }
                }, throwable -> {
                    try {
                        Log.e(TAG, "scheduleForQuotePrice error with symbol:" + symbol + ", lineType:" + lineType.value, throwable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void cancelQuotePriceRequest(){
        if (quotePriceSubscription != null){
            quotePriceSubscription.dispose();
        }
    }

    protected void fetchData(ResponseListener<QuoteDataList> responseListener, QueryType queryType, DateTime fromDate) {
        if (TextUtils.isEmpty(symbol)){
            return;
        }

        Observable<com.nortevio.chart.model.QuoteDataList> quoteDataListObservable = getRequestObservable(queryType, fromDate);

        // doOnNext writes the answer into the subclass's cache before any subscriber sees it, so
        // listeners reading the provider find it updated.
        Observable<QuoteDataList> doOnNext = quoteDataListObservable.doOnNext(
                quoteDataList -> updateQuoteDataCache(quoteDataList, symbol, queryType, lineType));

        fetchExtraData(responseListener, doOnNext, fromDate, queryType);

    }

    protected synchronized void fetchExtraData(ResponseListener<QuoteDataList> responseListener, Observable<QuoteDataList> quoteDataListObservable, DateTime fromDate, final QueryType queryType) {
        // The previous main and GKP requests are disposed first, so only the newest request can
        // deliver. Methods that touch these fields are synchronized for the same reason.
        cancelRequest();
        subscription = quoteDataListObservable.subscribe(quoteDataList -> {
            if (responseListener == null){
                Log.e(TAG,"fetchExtraData subscriber onSuccess null");
            }else {
                if (LineType.k1d == lineType && isAStock) {
                    requestGKPData(quoteDataList, responseListener, queryType);
                }else {
                    responseListener.onSuccess(quoteDataList, symbol, lineType, queryType,false);
                }
            }
        },  throwable -> {
            if (responseListener == null){
                Log.e(TAG,"fetchExtraData subscriber onError null");
            }else {
                responseListener.onError(throwable, lineType, queryType);
            }
        });
    }

    abstract protected boolean hasFetchedToday(Context context, String symbol,LineType lineType);

    abstract protected Observable<com.nortevio.chart.model.QuoteDataList> getRequestObservable(QueryType queryType, DateTime fromDate);

    abstract protected void updateQuoteDataCache(QuoteDataList quoteDataList, String symbol, QueryType queryType, LineType lineType);

    protected synchronized void requestGKPData(com.nortevio.chart.model.QuoteDataList quoteDataList, ResponseListener<QuoteDataList> responseListener, QueryType queryType) {
        //第一次网络没有请求到数据或全为0时, 用报价数据补充
        if (ChartHelper.listEmpty(quoteDataList) && queryType == QueryType.NORMAL
                ){
            // An empty first load is filled with the last quote from the symbol's avg provider,
            // but only if its high and low are both non-zero.
            QuoteData quotePriceData = QuoteDataProviderFactory.getDataProvider(
                    symbol,
                    LineType.avg).getLastQuoteDataWithQuotePrice();
            if (quotePriceData != null && quotePriceData.high != 0 && quotePriceData.low != 0){
                quoteDataList.data.add(quotePriceData);
            }
        }

        if (!ChartHelper.listEmpty(quoteDataList)){
            //排序
            ChartHelper.sort(quoteDataList);

            if(TextUtils.isEmpty(symbol)){
                return;
            }
            if (quoteDataList.getFirstData() == null || quoteDataList.getLastData() == null){
                return;
            }

            // Times are sent in epoch seconds. For NORMAL and FUTURE the end time is 0. For
            // HISTORY it is the last bar's time after sorting.
            long startTime = quoteDataList.getFirstData().updateTime.getMillis() / 1000;
            long endTime = (queryType == QueryType.NORMAL || queryType == QueryType.FUTURE) ?
                    0 : quoteDataList.getLastData().updateTime.getMillis() / 1000;
            GkpRequest req = new GkpRequest(symbol, startTime, endTime, 0);

            // Only one GKP request is kept. A newer daily answer disposes the older join.
            if (gkpSubscription != null){
                gkpSubscription.dispose();
            }
            gkpSubscription = ChartApiFactory.getGKPChartDataApi().queryGkpDatas(req).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .subscribe(gkpResponse -> {
                        if (gkpResponse != null
                                && gkpResponse.getData() != null
                                && !gkpResponse.getData().isEmpty()){

                            List<QuoteData> quoteDataList1 = quoteDataList.data;
                            List<GkpResponse.DataBean> dataBeanList = gkpResponse.getData();
                            //自定义GKP的数据的List，防止有在有图数据中无法显示
                            List<GkpResponse.DataBean> dataBeanFanalList = new ArrayList<>(quoteDataList1.size());
                            DateTime L;
                            boolean findThis;
                            int m = 0;
                            // The quote bars and GKP days are aligned one to one, with an empty
                            // DataBean for each missing day. The scan only moves forward from m,
                            // so both lists are taken in ascending day order. For bars d1, d2, d3
                            // and GKP days d1, d3, d4, the result is d1, empty, d3, and then d4 is
                            // appended below.
                            for (int j = 0; j < quoteDataList1.size(); j++) {
                                QuoteData quoteData = quoteDataList1.get(j);
                                DateTime tradeDate = quoteData.tradeDate;
                                findThis = false;
                                for (int k = m; k < dataBeanList.size(); k++) {
                                    GkpResponse.DataBean integer = dataBeanList.get(k);
                                    L = integer.getTradingDay();
                                    // GKP days before the bar are skipped. A later day ends the
                                    // search for that bar with no match, and m stays at the last
                                    // match.
                                    if (!L.isBefore(tradeDate)){
                                        if (L.isEqual(tradeDate)){
                                            findThis = true;
                                            m = k;
                                            break;
                                        }else if (L.isAfter(tradeDate)){
                                            findThis = false;
                                            break;
                                        }
                                    }
                                }
                                if (findThis){
                                    dataBeanFanalList.add(dataBeanList.get(m));
                                }else {
                                    dataBeanFanalList.add(new GkpResponse.DataBean());
                                }
                            }
                            GkpResponse.DataBean dataBean = dataBeanList.get(dataBeanList.size() - 1);
                            QuoteData quoteData = quoteDataList1.get(quoteDataList1.size() - 1);
                            // A GKP day later than the last bar is kept as one extra entry beyond
                            // the bar count.
                            boolean after = dataBean.getTradingDay().isAfter(quoteData.tradeDate);
                            if (after){
                                dataBeanFanalList.add(dataBean);
                            }
                            gkpResponse.setData(dataBeanFanalList);
                            quoteDataList.gkpResponse = gkpResponse;
                        }
                        if (responseListener == null){
                            Log.e(TAG,"高控盘数据请求失败");
                        }else {
                            responseListener.onSuccess(quoteDataList, symbol,lineType,queryType, false);
                        }
                    }, throwable -> {
                        // On a GKP failure the quotes are still delivered, without gkpResponse, so
                        // a failed GKP request never withholds the chart.
                        if (responseListener == null){
                            Log.e(TAG,"高控盘数据请求失败");
                        }else {
                            responseListener.onSuccess(quoteDataList, symbol,lineType,queryType, false);
                        }
                        Log.e(TAG,"高控盘数据请求失败");
                    });


        }
    }

    /**
     * Both the main and GKP subscriptions are disposed because a GKP join belongs to the request
     * it followed.
     */
    protected synchronized void cancelRequest() {
        if (subscription != null){
            subscription.dispose();
        }
        if (gkpSubscription != null){
            gkpSubscription.dispose();
        }
    }

    protected boolean isDataEffective(Context activity, String symbol, LineType lineType) {
        boolean dataEffective = false;
        if (activity == null){
            Log.e(TAG,"activity is null, fuck!");
        } else {
            // Data counts as effective only when PreferencesUtil records a fetch for this
            // tradeDate and the provider reports its data as initialised. A collected context
            // always gives false.
            boolean effectOfDate = PreferencesUtil.hasFetchedToday(activity, symbol, lineType, tradeDate);
            QuoteDataProvider tempQuoteDataProvider = QuoteDataProviderFactory.getDataProvider(symbol, lineType);
            boolean dataInitial = tempQuoteDataProvider.isDataInitial();
            if (effectOfDate&&dataInitial){
                dataEffective = true;
            }
        }
        return dataEffective;
    }

    public void cancelScheduleAndRequest() {
        cancelSchedule();
        cancelRequest();
    }

    private void cancelSchedule() {
        if (scheduleTimer != null){
            scheduleTimer.cancel();
            scheduleTimer.purge();
        }
    }

    /**
     * Runs when the instance is garbage collected, stopping both timers so they do not keep
     * requesting.
     */
    @Override
    protected void finalize() throws Throwable {
        cancelScheduleAndRequest();
        cancelQuotePriceSchedule();
        super.finalize();
    }

    /**
     * 释放资源
     */
    public void releaseResource(){
        // Stops both timers and disposes the main, GKP and quote price subscriptions. The
        // provider's data is kept.
        cancelSchedule();
        cancelQuotePriceSchedule();
        cancelRequest();
        cancelQuotePriceRequest();
    }

    /**
     * Every call in this class passes false for newOrder. onSuccess may receive a null list when
     * the data is already in the provider.
     */
    public interface ResponseListener<T> {
        /**
         * 请求结果回调
         * @param t 数据结果 自己再转换
         */
        void onSuccess(T t, String symbol, LineType lineType, QueryType queryType, boolean newOrder);

        /**
         * 错误回调
         * @param throwable 错误信息
         */
        void onError(Throwable throwable, LineType lineType, QueryType queryType);
    }
}

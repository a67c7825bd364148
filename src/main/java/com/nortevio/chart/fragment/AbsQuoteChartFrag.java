/*
 * Abstract fragment base that follows one contract, identified by market and code restored from
 * the saved-state bundle. It subscribes to realtime quotes through QuoteService and to tick data
 * through ExtraDataCenterFactory, and it requests K-line data through a QuoteDataCenter. Incoming
 * static, statistics, dyna, instrument-status and tick data are cached in fields and passed to
 * abstract update hooks that subclasses implement. The timer axis is built only after both the
 * trade time (from updateStatic) and the statistics have arrived; building it switches the data
 * center and fetches K-lines. onResume, onPause and setUserVisibleHint start and stop the
 * subscriptions, and posted runnables show and hide the progress bar.
 */
package com.nortevio.chart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.nortevio.base.util.ListUtils;
import com.nortevio.base.util.LogUtils;
import com.nortevio.base.util.MarketUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.dataCenter.ExtraDataCenterFactory;
import com.nortevio.chart.dataCenter.KlineServiceType;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.interfaces.IExtraResponseListener;
import com.nortevio.chart.interfaces.IResponseListener;
import com.nortevio.chart.interfaces.IStatisticalAnalysisListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.SubscribeStatus;
import com.nortevio.chart.model.SubscribeType;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.permission.UserPermissionHelper;
import com.nortevio.chart.util.IndexHelper;
import com.nortevio.chart.util.PreferencesUtil;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;
import com.sina.lcs.lcs_quote_service.proto.quote.InstStatusProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StatisticsProto;
import com.sina.lcs.lcs_quote_service.proto.quote.SysAlarmProto;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 主要处理图表相关业务逻辑
 */

public abstract class AbsQuoteChartFrag extends AbsQuoteFrag implements IExtraResponseListener, IResponseListener {

    protected ProgressBar progressBar;
    /**
     * Both runnables are created lazily by processProgressBar and then reused, so stopRequestQuote
     * can remove their pending posts by identity.
     */
    private Runnable showProgressBarRunnable;
    private Runnable hideProgressBarRunnable;

    protected ViewStub stubNetReminder;
    protected RelativeLayout rlNetRemind;

    //bundle中的参数----------------------------------Begin
    protected ArrayList<Stock> contractList;
    /**
     * Index into contractList; when no Stock sits at this index, market, code and name come from
     * their own bundle keys instead.
     */
    protected int contractPosition;
    protected String contractName = null;
    protected boolean isLandscape;
    protected boolean isHS;
    protected boolean isTD;
    protected boolean isHK;
    protected boolean isUS;
    protected boolean isPlate;
    protected boolean isIndex;
    protected boolean isCommonStock;
    protected boolean hasGoldenChannelPermission;
    protected boolean showNotGradeDetail;
    protected boolean showCyqView;
    protected boolean isOptional;
    /**
     * Read with a default of 1 in parseArgument and written back in onSaveInstanceState.
     */
    protected int screenOrientationIntValue;
    protected int pageIndex;
    //bundle中的参数----------------------------------End

    protected StaticProto.Static aStatic;
    protected StaticProto.TradeTime tradeTime;
    protected StatisticsProto.Statistics statistics;
    protected DynaProto.Dyna dyna;

    /**
     * Replaced by switchQuoteDataCenter, which first unsubscribes the previous center and detaches
     * this fragment from it.
     */
    protected QuoteDataCenter quoteDataCenter;

    protected List<QuoteTradeData> quoteTradeDataList;
    /**
     * Filled from statistics: the pre-settlement price for TD contracts, the previous close price
     * otherwise.
     */
    protected float prePrice;
    protected float openPrice;
    protected float latestPrice;
    protected TimerAxis timerAxis;
    protected String contractMarket;
    protected String contractCode;
    /**
     * Part of the key used to look up the data center and data provider; for non-avg lines it must
     * also match in isCurrentQuoteWithLineType.
     */
    protected KlineServiceType klineServiceType = KlineServiceType.KLINEB;
    /**
     * Set to SUBSCRIBE once subscriberCompleteCallback has switched the data center and started
     * the fetch.
     */
    protected SubscribeStatus subscribeStatus = SubscribeStatus.UNSUBSCRIBE;
    public String mainKlineIndex; //主指标名称
    public String subKlineIndex1; // 副指标名称
    public String subKlineIndex2; // 副指标名称
    public LineType lineType = LineType.avg;
    protected long tradingDay;
    protected long preTradingDay;
    protected InstStatusProto.TypeInstStatus typeInstStatus;

    protected IStatisticalAnalysisListener statisticalAnalysisListener = IStatisticalAnalysisListener.DEFAULT;
    /**
     * Stays at 2 until a static record supplies the contract's own precision.
     */
    protected int priceDecimalBitNum = 2;

    /**
     * Only stores the value; the current data center was looked up with the old type, so the
     * change takes effect at the next switchQuoteDataCenter.
     */
    public void updateKlineServiceType(KlineServiceType klineServiceType) {
        this.klineServiceType = klineServiceType;
    }

    @Override
    public synchronized void processSuccessResponse(List<QuoteTradeData> QuoteTradeDataList, List<SysAlarmProto.SysAlarm> alarmList, InstStatusProto.TypeInstStatus typeInstStatus, ServiceProto.SubType subType, String market, String code) {
        if (!isCurrentQuote(market, code)) {
            return;
        }

        if (typeInstStatus != null) {
            post(() -> updateTypeInstStatus(typeInstStatus));
        } else {
            if (!ListUtils.isEmpty(QuoteTradeDataList)) {
                post(() -> updateTicks(QuoteTradeDataList, subType == ServiceProto.SubType.SubNone));
            }
        }
    }


    @Override
    public void processErrorResponse(Throwable e, String market, String code) {
        // Tick-channel errors are only logged; the progress bar and the user are not touched.
        LogUtils.debug("Extra processErrorResponse : " + market + code + " >>> " + e.getMessage());
    }

    /**
     * 成功获取K线数据
     *
     * @param market
     * @param code
     * @param lineType
     * @param queryType
     */
    @Override
    public void processSuccessResponse(String market, String code, LineType lineType, QueryType queryType, KlineServiceType klineServiceType) {
        // Hides the progress bar before the subclass redraws, so the bar clears even if
        // updateChart returns early.
        processProgressBar(false);
        updateChart(market, code, lineType, queryType, klineServiceType);
    }

    /**
     * 获取K线失败
     *  @param e
     * @param market
     * @param code
     * @param lineType
     * @param queryType
     */
    @Override
    public void processErrorResponse(Throwable e, String market, String code, LineType lineType, QueryType queryType, KlineServiceType klineServiceType) {
        processProgressBar(false);
        showNetRemindIfNeed(queryType, e);

        LogUtils.debug("processErrorResponse : " + lineType.value + " " + queryType.value + "  >>>  " + market + code + " >>> " + e.getMessage());
    }

    /**
     * 判断是否需要提示弱网信息
     *
     * @param queryType
     * @param e
     */
    protected void showNetRemindIfNeed(QueryType queryType, Throwable e) {
        // Warns only for non-NORMAL queries, only while attached, and only for errors that
        // isNetworkException accepts. mContext is checked again inside the posted block because
        // the fragment can detach before it runs.
        if (queryType != QueryType.NORMAL && isAdded() && isNetworkException(e)) {
            post(() -> {
                if (mContext == null) {
                    return;
                }
                ToastUtil.showToast(mContext, "网络较慢，请稍候...");
            });
        }
    }

    protected boolean isNetworkException(Throwable e) {
        // Matches the exact simple name, so only InterruptedIOException itself is excluded. For
        // example, SocketTimeoutException has a different simple name and counts as a network
        // error.
        return !e.getClass().getSimpleName().equals("InterruptedIOException");
    }


    /**
     * 股票代码、中文名称、精度
     *
     * @param stockStatic static
     */
    @Override
    protected void updateStatic(StaticProto.Static stockStatic) {
        // Only the first non-null static is applied; later ones are ignored while aStatic is set.
        // It also supplies the tradeTime that updateTimerAxis waits for.
        if (stockStatic != null && this.aStatic == null) {
            this.aStatic = stockStatic;
            contractName = aStatic.getInstrumentName();
            this.tradeTime = aStatic.getTradetime();
            updatePriceDecimalBitNum(aStatic.getPriceDecimalBitNum());
            updateStaticData();
        }
    }

    /**
     * 更新当前价格精度
     *
     * @param priceDecimalBitNum
     */
    public void updatePriceDecimalBitNum(int priceDecimalBitNum) {
        this.priceDecimalBitNum = priceDecimalBitNum;
        // Pushes the precision into the avg-line data provider looked up by the current market,
        // code and klineServiceType, so contractMarket and contractCode must already be set by
        // parseArgument.
        QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, LineType.avg, klineServiceType).setPriceDecimalBitNum(priceDecimalBitNum);
    }

    @Override
    protected void updateStatistics(StatisticsProto.Statistics statistics) {
        if (statistics == null) {
            return;
        }
        // A new record replaces the cached one only when it is the first, or when its previous
        // close or open price differs. Changes in other fields alone leave the old record and
        // derived prices in place.
        if (this.statistics == null || statistics.getPreClosePrice() != this.statistics.getPreClosePrice() || statistics.getOpenPrice() != this.statistics.getOpenPrice()) {
            this.statistics = statistics;
            if (isTD) {
                prePrice = (float) statistics.getPreSettlementPrice();
            } else {
                prePrice = (float) statistics.getPreClosePrice();
            }
            openPrice = (float) statistics.getOpenPrice();
            tradingDay = statistics.getTradingDay();
            preTradingDay = statistics.getPreTradingDay();
            // The tradingDay hook fires only when PreferencesUtil.updateTradingDay reports true
            // for the new value.
            if (PreferencesUtil.updateTradingDay(mContext, tradingDay)) {
                updateTradingDay();
            }
            updateStatisticsData();
        }
    }

    protected abstract void updateStatisticsData();

    protected abstract void updateTradingDay();


    @Override
    protected void updateDyna(DynaProto.Dyna dyna) {
        if (dyna == null) {
            return;
        }
        this.dyna = dyna;
        latestPrice = (float) dyna.getLastPrice();
        updateDynaData();
    }

    protected void updateTypeInstStatus(InstStatusProto.TypeInstStatus typeInstStatus) {
        if (typeInstStatus == null) {
            return;
        }
        this.typeInstStatus = typeInstStatus;
        updateTypeInstStatusData();
    }

    protected abstract void updateTypeInstStatusData();

    /**
     * An empty or null list is ignored, so the previous ticks stay. A non-empty list is stored as
     * given, not copied, before the hook runs.
     */
    protected void updateTicks(List<QuoteTradeData> tickLevelCompatList, boolean isUnSubscribeRequest) {
        if (ListUtils.isEmpty(tickLevelCompatList)) {
            return;
        }
        quoteTradeDataList = tickLevelCompatList;
        updateTicksData(isUnSubscribeRequest);
    }

    protected abstract void updateTicksData(boolean isUnSubscribeRequest);

    protected abstract void updateStaticData();

    protected abstract void updateDynaData();

    protected abstract void updateChart(String market, String code, LineType lineType, QueryType queryType, KlineServiceType klineServiceType);

    public void resetMA() {
        // Writes MA back through IndexFactory, using the same trailing argument 1 that
        // parseArgument uses when it reads the main index.
        mainKlineIndex = "MA";
        IndexFactory.saveDefaultIndexName(mContext, mainKlineIndex, 1);
    }

    protected void updateTimerAxis() {
        // Waits for both the static tradeTime and the statistics, whichever arrives last. The
        // trading-day values are multiplied by 1000L to turn seconds into DateTime milliseconds in
        // long arithmetic.
        if (tradeTime == null || statistics == null) {
            return;
        }
        this.timerAxis = TimerAxis.buildTimerAxis((int) tradeTime.getTimezone(),
                new DateTime(statistics.getTradingDay() * 1000L), new DateTime(statistics.getPreTradingDay() * 1000L), tradeTime.getDurationList());
        subscriberCompleteCallback();
    }

    protected void subscriberCompleteCallback() {
        // The center is switched first so fetchNormal requests from the one keyed by the current
        // line type; fetchNormal does nothing if the fragment is not added.
        switchQuoteDataCenter();
        fetchNormal();
        subscribeStatus = SubscribeStatus.SUBSCRIBE;
    }

    protected void switchQuoteDataCenter() {
        if (quoteDataCenter != null) {
            quoteDataCenter.unSubscribeQuote();
            quoteDataCenter.removeResponseListener(AbsQuoteChartFrag.this);
        }
        // The center is keyed by market, code, lineType and klineServiceType. It receives
        // tradingDay, so updateStatistics must have run first, as updateTimerAxis ensures.
        quoteDataCenter = QuoteDataCenterFactory.getDataCenter(contractMarket, contractCode,
                lineType, klineServiceType)
                .withContext(mContext)
                .withTradingDay(tradingDay)
                .addResponseListener(AbsQuoteChartFrag.this);
    }

    @Override
    protected int getFragLayoutId() {
        return 0;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        // Cached because subscribeQuote and unSubscribeQuote use it to decide whether TD contracts
        // get a tick subscription.
        isLandscape = isLandscape();
    }

    @Override
    protected void parseArgument(Bundle savedInstanceState) {
        // Reads from the saved-state bundle only; with no bundle, every field keeps its default
        // and no contract is set, so the subscribe methods return early.
        if (savedInstanceState == null) {
            return;
        }
        screenOrientationIntValue = savedInstanceState.getInt("VC_SCREEN_ORIENTATION", 1);
        pageIndex = savedInstanceState.getInt("STOCK_PAGE", 0);
        contractList = savedInstanceState.getParcelableArrayList("CONTRACT_LIST");
        contractPosition = savedInstanceState.getInt("CONTRACT_POSITION");

        Stock stock = ListUtils.getItem(contractList, contractPosition);
        // This local is separate from the field of the same name and only marks that no Stock sits
        // at contractPosition.
        boolean isOptional = (stock == null);
        contractMarket = isOptional ? savedInstanceState.getString("CONTRACT_MARKET") : stock.market;
        contractCode = isOptional ? savedInstanceState.getString("CONTRACT_CODE") : stock.symbol;
        contractName = isOptional ? savedInstanceState.getString("CONTRACT_NAME") : stock.name;
        // Without both a market and a code the fragment cannot subscribe, so it shows an error and
        // closes the activity.
        if (TextUtils.isEmpty(contractMarket) || TextUtils.isEmpty(contractCode)) {
            ToastUtil.showToast(mContext, "参数错误");
            finishActivity();
            return;
        }
        isHS = Stock.isHsExchange(contractMarket);
        isTD = Stock.isTD(contractMarket);
        isHK = Stock.isHkExchange(contractMarket);
        isUS = Stock.isUsExchange(contractMarket);
        isPlate = MarketUtils.isAhSector(contractMarket);
        hasGoldenChannelPermission = savedInstanceState.getBoolean("hasGoldenChannelPermission", false);
        isIndex = QuoteUtil.getQuotationType(contractMarket + contractCode) == QuotationType.INDEX;
        // For example, an HK stock that is not an index is common. An index in any of these
        // markets is not.
        isCommonStock = (isHS || isTD || isHK || isUS) && !isIndex;
        // For example, an HK contract gets true. An HS stock that is neither an index nor an AH
        // sector gets false, which keeps the tick channel in subscribeQuote.
        showNotGradeDetail = isTD || isHK || isUS || isIndex || isPlate;

        mainKlineIndex = savedInstanceState.getString("INDEX_MAIN_KLINE");
        subKlineIndex1 = savedInstanceState.getString("INDEX_SUB_KLINE1");
        subKlineIndex2 = savedInstanceState.getString("INDEX_SUB_KLINE2");
        mainKlineIndex = IndexFactory.getDefaultIndexName(mContext, 0, mainKlineIndex, 1);
        subKlineIndex1 = IndexFactory.getDefaultIndexName(mContext, 0, subKlineIndex1, 2);
        subKlineIndex2 = IndexFactory.getDefaultIndexName(mContext, 1, subKlineIndex2, 3);
        lineType = LineType.getNonNullByValue(savedInstanceState.getString("CONTRACT_LINE_TYPE"));

        showCyqView = savedInstanceState.getBoolean("VC_CYQ_SHOW", false);
        // Applies the saved Cmfb visibility first, because the switch below may force it on.
        switchCmfbVisibility(showCyqView);

        // Falls back to MA for restricted main indicators. The first label always resets and
        // forces the Cmfb view on. The second resets only for non-common stocks. The third resets
        // when the permission mapped from the index name is missing. The last four reset when
        // either condition holds.
        switch (mainKlineIndex) {
            case "筹码分布":
                resetMA();
                switchCmfbVisibility(true);
                break;
            case "黄金BS点":
                if (!isCommonStock) {
                    resetMA();
                }
                break;
            case "神奇九转":
                if (!UserPermissionHelper.hasPermission(mContext, IndexHelper.getFuncNameByIndexName(mainKlineIndex))) {
                    resetMA();
                }
                break;
            case "波段王":
            case "多空":
            case "黄金通道":
            case "蓝粉彩带":
                if (!isCommonStock ||
                        !UserPermissionHelper.hasPermission(mContext, IndexHelper.getFuncNameByIndexName(mainKlineIndex))) {
                    resetMA();
                }
                break;
        }
    }

    /**
     * Empty hook, run after the hide runnable hides the progress bar.
     */
    protected void onProgressHide() {

    }

    protected void switchCmfbVisibility(boolean isShow) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the keys parseArgument reads. STOCK_PAGE, hasGoldenChannelPermission and
        // VC_CYQ_SHOW are not written, so they fall back to their defaults on restore.
        outState.putBoolean("IS_RESTORE", true);
        outState.putInt("VC_SCREEN_ORIENTATION", screenOrientationIntValue);
        outState.putInt("CONTRACT_POSITION", contractPosition);
        outState.putParcelableArrayList("CONTRACT_LIST", contractList);
        outState.putString("CONTRACT_MARKET", contractMarket);
        outState.putString("CONTRACT_CODE", contractCode);
        outState.putString("CONTRACT_NAME", contractName);
        outState.putString("CONTRACT_LINE_TYPE", lineType.value);

        outState.putString("INDEX_MAIN_KLINE", mainKlineIndex);
        outState.putString("INDEX_SUB_KLINE1", subKlineIndex1);
        outState.putString("INDEX_SUB_KLINE2", subKlineIndex2);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerAxis != null) {
            subscriberCompleteCallback();
        }
        subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeQuote();
        stopRequestQuote();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            subscribeQuote();
        } else {
            unSubscribeQuote();
        }
    }

    /**
     * Realtime quotes are always subscribed. The tick channel is skipped when showNotGradeDetail
     * is set, unless the contract is TD in portrait. For example, TD in portrait gives true &&
     * (false || false), which is false, so ticks are subscribed; HK gives true && true, so it
     * returns.
     */
    protected void subscribeQuote() {
        if (TextUtils.isEmpty(contractMarket) || TextUtils.isEmpty(contractCode)) {
            return;
        }
        QuoteService.getInstance().subscribe(contractMarket, contractCode, quoteListener);
        if (showNotGradeDetail && (!isTD || isLandscape)) {
            return;
        }
        ExtraDataCenterFactory.getDataCenter(contractMarket, contractCode, SubscribeType.TICK)
                .addExtraResponseListener(AbsQuoteChartFrag.this)
                .subscribeQuote();
    }

    /**
     * Mirrors subscribeQuote's condition so the same tick center is released; isLandscape is read
     * at call time and must still match its value at subscribe time.
     */
    protected void unSubscribeQuote(){
        if (TextUtils.isEmpty(contractMarket) || TextUtils.isEmpty(contractCode)) {
            return;
        }
        QuoteService.getInstance().unSubscribe(contractMarket, contractCode, quoteListener);
        if (showNotGradeDetail && (!isTD || isLandscape)) {
            return;
        }
        ExtraDataCenterFactory.getDataCenter(contractMarket, contractCode, SubscribeType.TICK)
                .removeExtraResponseListener(AbsQuoteChartFrag.this)
                .unSubscribeQuote();
    }

    protected void stopRequestQuote() {
        // Only the two cached runnables are removed; the delayed auto-hide posted by
        // processProgressBar is a new object each time and still runs.
        removeCallbacks(hideProgressBarRunnable);
        removeCallbacks(showProgressBarRunnable);
        if (quoteDataCenter != null) {
            quoteDataCenter.unSubscribeQuote();
            quoteDataCenter.removeResponseListener(AbsQuoteChartFrag.this);
        }
    }

    /**
     * 请求普通的K线数据
     */
    protected void fetchNormal() {
        // The listener is added again because stopRequestQuote removes it on pause while keeping
        // the same center.
        if (!isAdded() || quoteDataCenter == null) {
            return;
        }
        processProgressBar(true);
        if (quoteDataCenter != null) {
            quoteDataCenter.addResponseListener(AbsQuoteChartFrag.this);
            quoteDataCenter.fetchNormal();
        }
    }

    /**
     * Showing posts the cached show runnable plus a separate hide after 5000 ms, so the bar clears
     * even if no response comes back. Hiding posts the cached hide runnable, which also calls
     * onProgressHide.
     */
    protected void processProgressBar(boolean isShow) {
        if (isShow) {
            if (showProgressBarRunnable == null) {
                showProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.VISIBLE);
            }
            postDelayed(() -> ViewUtils.setVisibility(progressBar, View.GONE), 5000);
        } else {
            if (hideProgressBarRunnable == null) {
                hideProgressBarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setVisibility(progressBar, View.GONE);
                        onProgressHide();
                    }
                };
            }
        }
        post(isShow ? showProgressBarRunnable : hideProgressBarRunnable);
    }

    /**
     * Compares ignoring case, so "sh" matches a stored "SH". An empty or null market or code never
     * matches.
     */
    protected boolean isCurrentQuote(String newMarket, String newCode) {
        return !TextUtils.isEmpty(newMarket) && !TextUtils.isEmpty(newCode)
                && newMarket.equalsIgnoreCase(contractMarket)
                && newCode.equalsIgnoreCase(contractCode);
    }

    /**
     * Avg lines match on market, code and line type alone. Other line types must also match
     * klineServiceType, since their data centers are keyed by it.
     */
    protected boolean isCurrentQuoteWithLineType(String newMarket, String newCode, LineType lineType,
                                                 KlineServiceType klineServiceType) {
        return !TextUtils.isEmpty(newMarket) && !TextUtils.isEmpty(newCode)
                && lineType != null && (LineType.isAvg(lineType) ? isCurrentQuote(newMarket, newCode) && this.lineType == lineType
                : isCurrentQuote(newMarket, newCode) && this.lineType == lineType && this.klineServiceType == klineServiceType);
    }
}

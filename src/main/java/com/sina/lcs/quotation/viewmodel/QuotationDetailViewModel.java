package com.sina.lcs.quotation.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.SubArrayNew;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.fd.StockDetail;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.modeldata.QuotationDetailModelData;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.DayKSignalModel;

import java.util.Collections;

/**
 * State of one stock's detail page, shared by the detail activity and the fragments in it. The
 * requests go through {@link QuotationDetailModelData}, which writes its answers back here; the
 * live quote comes from the A-share quote socket and the common quote cache.
 */
public class QuotationDetailViewModel extends ViewModel {

    public Stock stock = new Stock();
    /** The gold/silver contract of a TD page, where stock is not set. */
    public TDStock tdStock;
    public String symbol;
    public String marketOfInstrument;
    public String instrument;
    public String indexCode;
    public String groupId;
    public String c_id;
    public LineType lineType;
    /** The chart's latest point handed over from the portrait page, and the indicators it showed. */
    public com.nortevio.chart.model.QuoteData quoteData;
    public String mainIndicatorName;
    public String secondIndicatorType;
    public String thirdIndicatorType;
    public boolean isIndex;
    public boolean behavior;
    public boolean autoShowDKTrendPop;
    public boolean autoShowSignalPop;
    public boolean showDKNotifyPop;
    /** The tab of the bottom sheet's pager that is shown. */
    public int viewPagerBottomSheetShowIndex;
    /** The index subscription of the top bar. */
    public SubArrayNew mSubArrayTop;
    /** The last common quote of the stock, from the cache or its observer. */
    public MCommonStockInfo mCommonStockInfo;
    public GlobalCommonStockCache.CommonStockInfoObserver stockInfoObserver;

    public final MutableLiveData<Boolean> activityFinish = new MutableLiveData<>();
    public final MutableLiveData<Boolean> simpleInfoSuccess = new MutableLiveData<>();
    /** True in landscape. */
    public final MutableLiveData<Boolean> mOrientation = new MutableLiveData<>();
    public final MutableLiveData<Boolean> quoteIsFocus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isAdded = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isOpenBottomSheet = new MutableLiveData<>();
    public final MutableLiveData<String> quoteTipText = new MutableLiveData<>();
    public final MutableLiveData<Integer> showVFrame = new MutableLiveData<>();
    public final MutableLiveData<Integer> showShadowFrame = new MutableLiveData<>();
    /** Asks for the day K line's trend (DK) page: true from the chart's trend tag, false from the signal pop's trend link. */
    public final MutableLiveData<Boolean> controlShadowFrame = new MutableLiveData<>();
    public final MutableLiveData<MStockScore> mStockScore = new MutableLiveData<>();
    public final MutableLiveData<DayKSignalModel> dayKSignalModel = new MutableLiveData<>();
    public final MutableLiveData<BSPointViewModel> bsPointViewModel = new MutableLiveData<>();
    public final MutableLiveData<StockDetail> stockDetail = new MutableLiveData<>();
    public final MutableLiveData<AQuote> aquote = new MutableLiveData<>();
    public final MutableLiveData<CategoryInfo> categoryInfo = new MutableLiveData<>();

    private final QuotationDetailModelData modelData = new QuotationDetailModelData();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MessageListener quoteListener = new MessageListener() {
        @Override
        public void onProcess(int protoCode, AQuote data) {
            if (data != null && stock != null && stock.symbol != null
                    && stock.symbol.equalsIgnoreCase(data.quoteId)) {
                aquote.postValue(data);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    /** A page opened for one piece of related content keeps that content's id. */
    public boolean hasRawId() {
        return !TextUtils.isEmpty(c_id);
    }

    /** Builds the chart's category from the stock. */
    public void getCategoryInfo() {
        categoryInfo.setValue(CategoryInfo.buildCategoryByStock(stock));
    }

    /**
     * Follows the stock's quote: socket quotes of its symbol go to {@link #aquote}, common quotes
     * of its market and instrument to {@link #mCommonStockInfo}.
     */
    public void registerStockObserver() {
        unRegisterStockObserver();
        if (stock != null && !TextUtils.isEmpty(stock.symbol)) {
            SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
            if (stock.isHkExchange()) {
                bean.setHk(Collections.singletonList(stock.symbol));
            } else if (stock.isUsExchange()) {
                bean.setUs(Collections.singletonList(stock.symbol));
            } else {
                bean.setCn(Collections.singletonList(stock.symbol));
            }
            SubArrayNew subArray = new SubArrayNew();
            subArray.setSubAry(bean);
            AQuoteManager.getInstance().addMessageListener(quoteListener)
                    .sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subArray.toJson()));
        }
        if (!TextUtils.isEmpty(marketOfInstrument) && !TextUtils.isEmpty(instrument)) {
            stockInfoObserver = new GlobalCommonStockCache.CommonStockInfoObserver(marketOfInstrument, instrument) {
                @Override
                public boolean update(String market, String instrument, MCommonStockInfo info) {
                    if (TextUtils.equals(market, marketOfInstrument)
                            && TextUtils.equals(instrument, QuotationDetailViewModel.this.instrument)) {
                        mainHandler.post(() -> mCommonStockInfo = info);
                    }
                    return true;
                }
            };
            GlobalCommonStockCache.getInstance().addObservable(stockInfoObserver);
        }
    }

    public void unRegisterStockObserver() {
        AQuoteManager.getInstance().removeMessageListener(quoteListener);
        if (stockInfoObserver != null) {
            GlobalCommonStockCache.getInstance().removeObservable(stockInfoObserver);
            stockInfoObserver = null;
        }
    }

    public void getSimpleInfoFromFd(FragmentActivity activity) {
        modelData.getSimpleInfoFromFd(activity, this);
    }

    public void getStockScore(FragmentActivity activity, String symbols) {
        modelData.getStockScore(activity, this, symbols);
    }

    public void reqStockInfoSignal(FragmentActivity activity, String symbol) {
        modelData.reqStockInfoSignal(activity, this, symbol);
    }

    public void reportClose(FragmentActivity activity, String symbol) {
        modelData.reportClose(activity, symbol);
    }

    public void queryStockTradeInfo(FragmentActivity activity) {
        modelData.queryStockTradeInfo(activity, this);
    }

    public void jumpToQuestion(FragmentActivity activity) {
        modelData.jumpToQuestion(activity, this);
    }

    public void findStockGroupAndRefreshBtn(FragmentActivity activity, String symbol) {
        modelData.findStockGroupAndRefreshBtn(activity, this, symbol);
    }

    public void getStockDetail(FragmentActivity activity) {
        modelData.getStockDetail(activity, this);
    }

    @Override
    protected void onCleared() {
        unRegisterStockObserver();
        super.onCleared();
    }
}

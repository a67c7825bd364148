package com.sina.lcs.quotation.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.text.TextUtils;

import com.lorneza.data.Tick;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.interfaces.VMOnQuoMsgListener;
import com.sina.lcs.lcs_quote_service.socket.QuoListenerManager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.StockIssuePriceInfo;
import com.sina.lcs.quotation.view.BaseChartPage;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.viewmodels.VMDyna;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * State of the quote chart shared by the chart pages of one screen: the instrument and its
 * periods, the page built for each period, and whether the cross line of the intraday or the
 * K-line chart shows.
 */
public class QuotationChartViewModel extends ViewModel {
    public final MutableLiveData<Boolean> showAvgHighLight = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showKLineHighLight = new MutableLiveData<>();
    /** The stock's IPO date and issue price, for the K-line marker. */
    public final MutableLiveData<StockIssuePriceInfo> stockIssuePriceInfo = new MutableLiveData<>();
    /** The instrument's latest dyna quote (order book included), cached or pushed. */
    public final MutableLiveData<VMDyna> vmDyna = new MutableLiveData<>();
    /** The instrument's latest trades, for the grade details. */
    public final MutableLiveData<List<Tick>> tickList = new MutableLiveData<>();

    public CategoryInfo category;
    public boolean landscape;
    public String argumentsMainIndicator;
    public String argumentsSubIndicator;
    public List<LineType> periods;
    public LineType defPeriod;
    public Map<LineType, BaseChartPage> pageMap = new HashMap<>();
    /** Whether the chart's screen is resumed. */
    public boolean windowVisible;

    private final VMOnQuoMsgListener quoMsgListener = new VMOnQuoMsgListener() {
        @Override
        protected void onRtnDyna(long timestamp, String market, String symbol, VMDyna dyna) {
            if (category != null && TextUtils.equals(market, category.getMarketOfInstrument())
                    && TextUtils.equals(symbol, category.getInstrument())) {
                vmDyna.setValue(dyna);
            }
        }
    };

    /** Shows the instrument's cached dyna quote, if one has come in. */
    public void getStockCacheData() {
        if (category == null) return;
        MCommonStockInfo info = GlobalCommonStockCache.getInstance().getInfo(category.getMarketOfInstrument(), category.getInstrument());
        if (info != null && info.getDyna() != null) vmDyna.setValue(info.getDyna());
    }

    /** Follows the instrument's pushed dyna quotes into vmDyna until unSubscribeQuoMsg. */
    public void subscribeQuoMsg() {
        QuoListenerManager.getInstance().addListener(quoMsgListener);
    }

    public void unSubscribeQuoMsg() {
        QuoListenerManager.getInstance().removeListener(quoMsgListener);
    }

    /** Whether the quote is of this chart's instrument (case does not matter). */
    public boolean isSameMarketAndInstrument(MCommonStockInfo info) {
        return info != null && category != null
                && TextUtils.equals(info.getKey(), MCommonStockInfo.CombineKey(category.getMarketOfInstrument(), category.getInstrument()));
    }

    /** Asks the stock's issue price; an answer with data goes to stockIssuePriceInfo, a failure is dropped. */
    public void getIssuePriceInfo(FragmentActivity activity, String symbol) {
        if (symbol == null || symbol.isEmpty()) return;
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getIssuePriceInfo(symbol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(result -> {
                    if (result != null && result.data != null) stockIssuePriceInfo.setValue(result.data);
                }, error -> {
                });
    }
}

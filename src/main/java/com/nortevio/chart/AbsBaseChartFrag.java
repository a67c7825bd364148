/*
 * Base fragment for stock chart screens that resolves a symbol and line type from arguments or
 * saved state, loads the stock's trade info, and keeps a live quote subscription tied to the
 * fragment's lifecycle and visibility. The trade info response fills the shared fields (digits,
 * trade date, trading session category, trade time ranges) that `getQuoteDataCenter` reads when it
 * builds the data center. Chart responses come back through `onSuccess`/`onError`, update the
 * per-symbol `QuoteDataProvider`, and are then handed to the subclass through `updateChart`.
 * `fetchNormal` does nothing until a subclass has built `timerAxis` with `setTimerAxis`.
 */
package com.nortevio.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.adapter.TradeGradeDetailAdp;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.SubArrayNew;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.util.ChartHelper;
import com.google.common.collect.Lists;
import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.jalroto.javabean.StockRankBean;
import com.jalroto.javabean.customequote.InstCode;
import com.jalroto.javabean.entity.StockTradeInfo;
import com.sina.lcs.quotation.model.StockTradeInfoRequest;
import com.jalroto.provider.ApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbsBaseChartFrag extends AbsFrag implements QuoteDataCenter.ResponseListener<QuoteDataList> {
  /**
   * Uses the runtime class name, so logs show the concrete subclass.
   */
  protected final String TAG = getClass().getSimpleName();

  /**
   * Codes are grouped by hundreds: 101/102 are for the kline chart and 201/202 are for the avg
   * chart.
   */
  public static final int GUESTURE_CODE_KLINE_DOUBLE_TAP = 100 + 1;
  public static final int GUESTURE_CODE_KLINE_SINGLE_TAP = 100 + 2;
  public static final int GUESTURE_CODE_AVG_DOUBLE_TAP = 200 + 1;
  public static final int GUESTURE_CODE_AVG_SINGLE_TAP = 200 + 2;
  /**
   * PB_RUN_FLAG makes `processProgressBar` post a visibility change, and 302 makes it cancel one
   * that is still pending.
   */
  public static final int PB_REMOVE_FLAG = 301 + 1;
  public static final int PB_RUN_FLAG = 301;
  public static List<LineType> quotePriceIntervalLineType = Lists.newArrayList(LineType.avg, LineType.k1d);

  /**
   * Bundle keys for the fields that `onCreate` restores.
   */
  private static final String STATE_SYMBOL = "state_symbol";
  private static final String STATE_BOND_CATEGORY = "state_bond_category";
  private static final String STATE_DECIMAL_DIGITS = "state_decimal_digits";
  private static final String STATE_LINE_TYPE = "state_line_type";

  protected String symbol = null;
  protected String bondCategory;
  protected String tradeDate = null;
  protected String tradeDateInterval;
  protected int decimalDigits;
  protected boolean isRzrq;
  protected boolean isAStock;
  protected int productPosition;
  protected double preClosePrice;
  protected InstCode instCode = null;
  protected Quote snapResult;
  protected TimerAxis timerAxis;
  protected LineType currentLineType = LineType.avg;

  protected QuoteDataCenter quoteDataCenter;
  protected QuoteDataCenter quotePriceScheduler;
  protected TradeGradeDetailAdp adpTradeGrade;
  protected TradeGradeDetailAdp adpTradeDetail;
  protected TradeGradeDetailAdp adpTradeFunds;
  protected ProgressBar progressBar;

  protected ArrayList<StockRankBean> productList;

  private Runnable showProgressBarRunnable;
  private Runnable hideProgressBarRunnable;

  /**
   * Quote callbacks and progress bar changes go through this handler so they touch views only on
   * the UI thread.
   */
  public Handler mainThreadHandler = new Handler(Looper.getMainLooper());
  /**
   * Only `SUBSCRIBE_QUOTE_BACK` is handled. The symbol check runs inside the posted task, so a
   * push for an earlier product that arrives after a switch is dropped.
   */
  QuoteListener mQuoteListener = new QuoteListener() {
    @Override
    public void onProcess(Command command, Quote result) {
      switch (command) {
        case SUBSCRIBE_QUOTE_BACK:
          mainThreadHandler.post(() -> {
            if (null == result || !TextUtils.equals(symbol, result.quoteId)) return;
            updateSnapData(result);
          });
          break;
        default:
          break;
      }
    }

    @Override
    public void onFailure() {

    }
  };

  /**
   * `setDecimalDigits` is called as well as assigning the field, so the restored precision also
   * reaches the static provider setting.
   */
  @Override
  public void onCreate(@Nullable Bundle save) {
    super.onCreate(save);
    if (save != null) {
      symbol = save.getString(STATE_SYMBOL);
      bondCategory = save.getString(STATE_BOND_CATEGORY);
      decimalDigits = save.getInt(STATE_DECIMAL_DIGITS);
      setDecimalDigits(decimalDigits);
      currentLineType = LineType.getByValue(save.getString(STATE_LINE_TYPE));
    }
  }

  /**
   * When STOCK_SYMBOL is empty, the subclass resolves the product from PRODUCT_POSITION instead.
   * The data center is built right away, using whatever trade fields are set at that moment.
   */
  @Override
  protected void parseArgment(Bundle bundle) {
    symbol = bundle.getString("STOCK_SYMBOL");
    currentLineType = (LineType) bundle.getSerializable("LINE_TYPE");

    if (currentLineType == null) {
      currentLineType = LineType.avg;
    }
    productList = bundle.getParcelableArrayList("PRODUCT_LIST");
    productPosition = bundle.getInt("PRODUCT_POSITION");

    if (TextUtils.isEmpty(symbol)) {
      updateProduct(productPosition);
    } else {
      updateProduct(symbol);
    }
    quoteDataCenter = getQuoteDataCenter(symbol, currentLineType);
  }


  /**
   * Only the most recent trade info request is kept, so that `onDestroy` can dispose it.
   */
  Disposable subscription;

  /**
   * `symbol` changes immediately, but the trade fields arrive later on the main thread. Empty data
   * resets digits to 0 and the trade fields to null, leaves `isRzrq`/`isAStock` at their previous
   * values, and still calls the completion hook. A failed request only shows a toast and skips the
   * hook.
   */
  public void updateProduct(String symbol) {
    this.symbol = symbol;
    subscription = ApiProvider.getApi(ApiProvider.quoteBaseUrl)
            .queryStockTradeInfo(new StockTradeInfoRequest("cn", symbol))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(stockTradeInfo -> {
                      StockTradeInfo.DataBean stockTradeInfoRes = stockTradeInfo.getData();
                      instCode = new InstCode();
                      if (stockTradeInfoRes == null) {
                        decimalDigits = 0;
                        tradeDate = null;
                        bondCategory = null;
                        tradeDateInterval = null;
                      } else {
                        instCode.Inst = symbol;
                        instCode.SecNm = stockTradeInfoRes.getSecurityName();
                        instCode.Type = stockTradeInfoRes.getSecurityType();
                        instCode.ExchID = stockTradeInfoRes.getExchangeId();
                        decimalDigits = stockTradeInfoRes.getDecimalNum();
                        setDecimalDigits(decimalDigits);
                        tradeDate = stockTradeInfoRes.getTradingDay();
                        bondCategory = stockTradeInfoRes.getTradeTimes();
                        isRzrq = instCode.isRzrq();
                        isAStock = instCode.isAStock();
                        if (quoteDataCenter != null) {
                          quoteDataCenter.setAStock(isAStock);
                        }
                        tradeDateInterval = stockTradeInfoRes.getTradeTimeTs();
                      }
                      onRequestStockInfoCompleted();
                      Log.d("init", ">>>  @1:" + decimalDigits + " @2:" + tradeDate + " @3:" + bondCategory + " @4:" + tradeDateInterval);
                    }, throwable -> {
                      if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取股票信息失败", Toast.LENGTH_SHORT).show();
                      }
                    }
            );
  }

  /**
   * Runs after every successful trade info response, even one with empty data. Subclasses can
   * extend it to build the timer axis before fetching.
   */
  protected void onRequestStockInfoCompleted() {
    subscribeQuote();
  }

  /**
   * Until this runs, `isReady` fails and `fetchNormal` does nothing.
   */
  protected void setTimerAxis() {
    timerAxis = TimerAxis.buildFromBondCategory(bondCategory, false);
  }

  /**
   * The provider's digit setting is static, so it applies to every provider instance and not just
   * this symbol's.
   */
  public void setDecimalDigits(int digit) {
    decimalDigits = digit;
    QuoteDataProvider.setDecimalDigits(decimalDigits);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_SYMBOL, symbol);
    outState.putString(STATE_BOND_CATEGORY, bondCategory);
    outState.putInt(STATE_DECIMAL_DIGITS, decimalDigits);
    outState.putString(STATE_LINE_TYPE, currentLineType.value);
  }

  /**
   * Returns null when the fragment is detached, which is why callers null-check the result. The
   * builder captures the current trade fields and registers this fragment as the response
   * listener.
   */
  protected QuoteDataCenter getQuoteDataCenter(String symbol, LineType lineType) {
    if (getActivity() == null) return null;
    return QuoteDataCenterFactory.getDataCenter(symbol, lineType)
            .withTradeDate(tradeDate)
            .withBondCategory(bondCategory)
            .withTradeDateInterval(tradeDateInterval)
            .withContext(getActivity().getApplicationContext())
            .withResponseListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    subscribeQuote();
  }

  @Override
  public void onPause() {
    super.onPause();
    unSubscribeQuote();
    stop();
  }

  /**
   * Removing both pending runnables keeps a queued show or hide from changing the progress bar
   * after the fragment is paused.
   */
  protected void stop() {
    if (quoteDataCenter != null) {
      quoteDataCenter.cancelScheduleAndRequest();
    }
    processProgressBar(AbsBaseChartFrag.PB_REMOVE_FLAG, false);
    processProgressBar(AbsBaseChartFrag.PB_REMOVE_FLAG, true);
  }


  /**
   * The listener is removed before the resources are released, so no response reaches the
   * destroyed fragment.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (quoteDataCenter != null) {
      quoteDataCenter.removeResponseListener();
      quoteDataCenter.releaseResource();
      quoteDataCenter = null;
    }
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
  }

  /**
   * The progress bar shown here is hidden again by `processSuccessResponse` or
   * `processErrorResponse`.
   */
  protected void fetchNormal() {
    if (!isReady()) return;
    if (quoteDataCenter != null) {
      processProgressBar(true);
      if (quoteDataCenter != null) quoteDataCenter.fetchNormal();
    }
  }

  /**
   * `timerAxis` stays null until `setTimerAxis`, so a fragment with a symbol can still be not
   * ready.
   */
  protected boolean isReady() {
    boolean notReady = TextUtils.isEmpty(symbol) || !isAdded() || getActivity() == null || getActivity().isFinishing() || timerAxis == null;
    if (notReady) {
      Log.w(TAG, "===isReady false, activity attached: false");
    }
    return !notReady;
  }

  protected void processErrorResponse(Throwable throwable, QueryType queryType, LineType lineType) {
    if (throwable != null) throwable.printStackTrace();
    processProgressBar(false);
  }

  /**
   * When there is no view, the whole response is discarded, including the provider update.
   */
  protected void processSuccessResponse(QuoteDataList list, String symbol, LineType lineType,
                                        QueryType queryType, boolean isError) {
    View view = getView();
    if (view != null) {
      processProgressBar(false);
      updateQuoteDataOfProvider(list, symbol, lineType, queryType);
      updateChart(symbol, lineType, queryType, list, isError);
    }
  }


  protected abstract void updateChart(String symbol, LineType lineType, QueryType queryType, QuoteDataList list, boolean isError);

  /**
   * Responses for another symbol or with an empty list are ignored. NORMAL replaces the data,
   * FUTURE appends to it and HISTORY prepends to it. For example, a HISTORY page that arrives
   * before any NORMAL load has initialised the provider is skipped.
   */
  protected void updateQuoteDataOfProvider(QuoteDataList list, String symbol, LineType lineType, QueryType queryType) {
    if (symbol.equals(this.symbol) && !ChartHelper.listEmpty(list)) {
      QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(symbol, lineType);
      if (queryType == QueryType.NORMAL || quoteDataProvider.isDataInitial()) {

        if (queryType == QueryType.NORMAL) {
          quoteDataProvider.setDataList(list, lineType);
        } else if (queryType == QueryType.FUTURE) {
          quoteDataProvider.append(list);
        } else if (queryType == QueryType.HISTORY) {
          quoteDataProvider.preAppend(list);
        }
      }
    }
  }

  @Override
  public void onSuccess(QuoteDataList list, String symbol, LineType lineType, QueryType queryType, boolean isError) {
    processSuccessResponse(list, symbol, lineType, queryType, isError);
  }

  /**
   * Exceptions from the error handling are caught and printed here, so a failing override does not
   * propagate back into the data center.
   */
  @Override
  public void onError(Throwable throwable, LineType lineType, QueryType queryType) {
    try {
      processErrorResponse(throwable, queryType, lineType);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The old center is cancelled and detached before the replacement is built for the current
   * symbol and line type. `isAStock` is reapplied because the factory instance does not carry it.
   */
  protected void switchQuoteDataCenter() {
    if (quoteDataCenter != null) {
      quoteDataCenter.cancelScheduleAndRequest();
      quoteDataCenter.removeResponseListener();
    }
    quoteDataCenter = getQuoteDataCenter(symbol, currentLineType);
    if (quoteDataCenter != null) quoteDataCenter.setAStock(isAStock);
  }

  /**
   * In a pager, the quote subscription follows the page's visibility as well as
   * `onResume`/`onPause`.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      subscribeQuote();
    } else {
      unSubscribeQuote();
    }
  }

  protected void processProgressBar(boolean showProgressBar) {
    processProgressBar(PB_RUN_FLAG, showProgressBar);
  }

  /**
   * Each runnable is created once and reused, so `removeCallbacks` can match the same instance
   * that was posted. For example, `stop` removes the hide task and then the show task with flag
   * 302.
   */
  protected void processProgressBar(int flag, boolean showProgressBar) {
    if (flag == PB_RUN_FLAG) {
      if (showProgressBar) {
        if (showProgressBarRunnable == null) {
          showProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.VISIBLE);
        }
      } else {
        if (hideProgressBarRunnable == null) {
          hideProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.GONE);
        }
      }
      mainThreadHandler.post(showProgressBar ? showProgressBarRunnable : hideProgressBarRunnable);
    } else {
      mainThreadHandler.removeCallbacks(showProgressBar ? showProgressBarRunnable : hideProgressBarRunnable);
    }
  }

  /**
   * Does nothing while no symbol is set. The listener is registered before the request is sent, so
   * the first push has a receiver.
   */
  protected void subscribeQuote() {
    if (TextUtils.isEmpty(symbol)) return;
    SubArrayNew subArrayNew = getSubArrayNew();
    QuoteProxy.getInstance().addListener(mQuoteListener);
    QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, subArrayNew.toJson()), null);
  }

  /**
   * Builds a request that holds only the current symbol, in the `cn` list.
   */
  @NonNull
  private SubArrayNew getSubArrayNew() {
    SubArrayNew subArrayNew = new SubArrayNew();
    SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
    subAryBean.setCn(Arrays.asList(symbol));
    subArrayNew.setSubAry(subAryBean);
    return subArrayNew;
  }

  /**
   * Sends the same command, but with the subscribe JSON's "SubArray" key renamed to "UnSubArray".
   * The listener is removed after the packet is sent.
   */
  protected void unSubscribeQuote() {
    if (TextUtils.isEmpty(symbol)) return;
    SubArrayNew subArrayNew = getSubArrayNew();
    String unSubData = subArrayNew.toJson().replace("SubArray", "UnSubArray");
    QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, unSubData), null);
    QuoteProxy.getInstance().removeListener(mQuoteListener);
  }

  /**
   * Runs on the main thread, and only for pushes whose `quoteId` matches the current symbol.
   */
  protected abstract void updateSnapData(Quote result);

  /**
   * Called with `productPosition` when no symbol argument was given.
   */
  public abstract void updateProduct(int position);
}

/*
 * Shows the intraday and daily K-line charts for one instrument and adds extra features on top of
 * the base chart fragment: bid/ask grade details, a scrolling comment layer on the intraday page,
 * trade-signal popups and highlighted ranges on the daily page. Chart pages are created by the
 * base class and passed to a callback, which routes the daily page to initDayKFeatures and the
 * intraday page to initAvgFeatures. Data comes in through LiveData observers, EventBus network
 * events and presenter callbacks, and is shared through mChartViewModel and mQuoDetailViewModel.
 * Landscape mode skips both presenters, so every call on them is null-guarded.
 */
package com.sina.lcs.stock_chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.popupwindow.TradeSignalsPop;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseChartFragment;
import com.sina.lcs.quotation.presenter.DayKFeaturesPresenter;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.view.AvgChartPage;
import com.sina.lcs.quotation.view.BaseChartPage;
import com.sina.lcs.quotation.view.KLineChartPage;
import com.sina.lcs.stock_chart.events.ChangeChartPeriod;
import com.sina.lcs.stock_chart.listener.IChartGestureListener;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.viewmodels.VMDyna;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AStockChartFragment extends BaseChartFragment implements IChartGestureListener {
    /**
     * Set when the daily chart page is created; null until then, so single taps and signal
     * responses are ignored before that.
     */
    private KLineChartPage dayKChartPage;
    private AvgChartPage avgChartPage;
    /**
     * Built only after a one-second delay in initAvgFeatures, and never in landscape or when the
     * category type is not 0, so every use checks for null.
     */
    public DanmuPresenter danmuPresenter = null;
    /**
     * Stays null in landscape because initDayKFeatures returns before creating it.
     */
    private DayKFeaturesPresenter dayKFeaturesPresenter;
    /**
     * Holds only the popup built when signal data exists, so onDestroy and the popup's click
     * handler can dismiss it.
     */
    private TradeSignalsPop pop;

    /**
     * Puts only the category in the arguments; the period and landscape keys are simply left out
     * of the bundle.
     */
    public static AStockChartFragment BuildFragment(CategoryInfo category) {
        AStockChartFragment fragment = new AStockChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the single-argument builder, plus the default period under its own key.
     */
    public static AStockChartFragment BuildFragment(CategoryInfo category, LineType defaultPeriod) {
        AStockChartFragment fragment = new AStockChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_category", category);
        bundle.putParcelable("key_default_period", defaultPeriod);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the landscape flag to the category and default period arguments.
     */
    public static AStockChartFragment BuildFragment(CategoryInfo category, LineType defaultPeriod, boolean landscape) {
        AStockChartFragment fragment = new AStockChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_category", category);
        bundle.putParcelable("key_default_period", defaultPeriod);
        bundle.putBoolean("key_is_landscape", landscape);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a_stock_chart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers only once, so a second call to onViewCreated on the same instance does not
        // throw; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Index instruments have no grade panel: the container is hidden and the holder set to
        // null, so the tick and dyna updates below skip it.
        if (mChartViewModel.category != null
                && mChartViewModel.category.getQuotationType() == QuotationType.INDEX) {
            vgGradesDetailsContainer.setVisibility(View.GONE);
            vhGradeDetailsStatistic = null;
        }
        ImageView iv_fullscreen = view.findViewById(R.id.iv_fullscreen);
        iv_fullscreen.setOnClickListener(v -> {
            if (onRequestLandscapeListener != null) {
                // All four arguments are null, so the listener gets no instrument or period
                // details from this button.
                onRequestLandscapeListener.onRequestLandscape(null, null, null, null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // In landscape the fullscreen button and both mark views are hidden, and the tab bar is
        // moved below the chart.
        if (mChartViewModel.landscape) {
            iv_fullscreen.setVisibility(View.GONE);
            avgMarkView.setVisibility(View.GONE);
            klineMarkView.setVisibility(View.GONE);
            fitLandscapeLayout(view);
        }

        // Runs once for each chart page the base class creates, so feature setup happens only for
        // pages that actually exist.
        setOnCreateChartPageListener((lineType, page) -> {
            if (mChartViewModel.landscape) {
                // Landscape height example: density 3 and 1080 px screen height give tabHeightPix
                // 420 and chartHeight 660; chartWidth is (int)(660 * 0.627) = 413, so
                // resetSize(413, 247).
                float density = tabLayout.getResources().getDisplayMetrics().density;
                float tabHeightPix = 140 * density;
                int chartHeight = (int) (tabLayout.getResources().getDisplayMetrics().heightPixels - tabHeightPix);
                int chartWidth = (int) (chartHeight * 0.627);
                page.resetSize(chartWidth, chartHeight -chartWidth);
            }
            // The casts depend on k1d pages being KLineChartPage and avg pages being AvgChartPage;
            // other periods get no extra features.
            if (lineType == LineType.k1d) {
                initDayKFeatures((KLineChartPage) page);
            } else if (lineType == LineType.avg) {
                initAvgFeatures(view, (AvgChartPage) page);
            }
        });

        // The view is the lifecycle owner here, so this observer and the tickList observer stop
        // when the view is destroyed.
        mChartViewModel.vmDyna.observe(getViewLifecycleOwner(), stockDynaData -> onRtnDyna(stockDynaData));

        // Starts the cached data load after the dyna observer is attached, so the first emitted
        // value is handled.
        mChartViewModel.getStockCacheData();

        // Ticks go to the grade details only while the holder exists, which is never the case for
        // index instruments.
        mChartViewModel.tickList.observe(getViewLifecycleOwner(), ticker -> {
            if (vhGradeDetailsStatistic != null) {
                vhGradeDetailsStatistic.setDetails(mChartViewModel.category.getMarketOfInstrument(),
                        mChartViewModel.category.getInstrument(), ticker);
            }
        });
    }

    /**
     * Moves the tab bar from its own frame into the root RelativeLayout and pins it to the bottom.
     * With density 3 the tab becomes 114 px tall, and on a 1080 px screen the chart container
     * becomes 1080 - 300 = 780 px tall. Its bottom margin is set to whatever height the tab bar
     * reports at this moment.
     */
    private void fitLandscapeLayout(View contentView) {
        float density = tabLayout.getResources().getDisplayMetrics().density;
        FrameLayout tabContainer = contentView.findViewById(R.id.fl_tab_container);
        // The tab bar has to leave its old parent before it can be added to container, because a
        // view can have only one parent.
        tabContainer.removeView(tabLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) (38 * density);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabLayout.setLayoutParams(layoutParams);
        tabLayout.setBackgroundColor(Color.parseColor("#FAFAFCFF"));
        RelativeLayout container = contentView.findViewById(R.id.container);
        container.addView(tabLayout);

        FrameLayout chartContainer = contentView.findViewById(R.id.fl_chart_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chartContainer.getLayoutParams();
        params.setMargins(0, 0, 0, tabLayout.getHeight());
        params.height = (int) (tabLayout.getResources().getDisplayMetrics().heightPixels - 100 * density);
        chartContainer.setLayoutParams(params);
    }

    // 初始化日K的所有功能
    private void initDayKFeatures(KLineChartPage pageView) {
        // The page reports gestures to this fragment, which is how onSingleTap and
        // onShowTradeSignalPop reach here.
        dayKChartPage = pageView;
        dayKChartPage.setIChartGestureListener(this);
        DayKSignalModel.MagicalRangeBean data = null;
        // If the signal model is already loaded, its highlighted ranges are drawn at once;
        // otherwise onRspMiracleBandData draws them later.
        if (mQuoDetailViewModel.dayKSignalModel.getValue() != null) {
            data = mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range();
            if (data != null) {
                dayKChartPage.getChartView().setMagicalRangeBeans(data.getBeat_date());
            }
        }

        // Landscape stops after the chart setup, so no features presenter exists and every later
        // dayKFeaturesPresenter call is skipped.
        if (mChartViewModel.landscape) {
            return;
        }
        dayKFeaturesPresenter = new DayKFeaturesPresenter(getActivity(), mChartViewModel.category.getStock().symbol, mQuoDetailViewModel.stock.name,
                dayKChartPage.getView(), mChartViewModel.landscape);
        // data may be null here when the signal model has not arrived yet; onRspMiracleBandData
        // calls init again once it does.
        dayKFeaturesPresenter.init(getContext(), data, getCurrentPeriod());
        dayKFeaturesPresenter.setDayKFeaturesPresenterListener(new DayKFeaturesPresenter.DayKFeaturesPresenterListener() {
            @Override
            public void onClickSignal() {
                showTradeSignalPop();
            }

            @Override
            public void onClickTrend() {
                EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_多空趋势")
                        .setSymbol(mChartViewModel.category.getStock().symbol).setStockName(mQuoDetailViewModel.stock.name));
                // True here, while the trend route in showTradeSignalPop sets the same LiveData to
                // false.
                mQuoDetailViewModel.controlShadowFrame.setValue(true);
            }

            @Override
            public void showShadowFrame() {
                // The shadow frame is shown and hidden through mQuoDetailViewModel.showVFrame, the
                // same LiveData the trade signal popup uses.
                mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
            }

            @Override
            public void hideShadowFrame() {
                mQuoDetailViewModel.showVFrame.setValue(View.GONE);
            }
        });

    }

    // 初始化分时的所有功能
    private void initAvgFeatures(View contentView, AvgChartPage pageView) {
        // Stored before the landscape check, so the danmu listener callbacks can always reach the
        // chart view.
        avgChartPage = pageView;
        if (mChartViewModel.landscape) {
            return;
        }
        // Only category type 0 gets the comment layer; for every other type danmuPresenter stays
        // null.
        if (mChartViewModel.category.getType() == 0) {
            // Delayed by 1000 ms; until it runs, sendDanmu, openDanmu, closeDanmu and the
            // lifecycle methods see a null presenter and do nothing.
            contentView.postDelayed(() -> {
                RecyclerView danmuView = contentView.findViewById(R.id.dm_view);
                danmuView.setVisibility(View.VISIBLE);
                danmuPresenter = new DanmuPresenter(this, danmuView);
                danmuPresenter.setDanmuPresenterListener(new DanmuPresenter.DanmuPresenterListener() {

                    @Override
                    public void onOpenDanmu() {
                        avgChartPage.getAvgChartView().showDanmuSB(View.VISIBLE);
                    }

                    @Override
                    public void onCloseDanmu() {
                        avgChartPage.getAvgChartView().showDanmuSB(View.GONE);
                    }

                    @Override
                    public void onRequestSendDanmu() {
                        // The avg chart view's danmu control is shown first and hidden again only
                        // when the send dialog is dismissed.
                        avgChartPage.getAvgChartView().showDanmuSB(View.VISIBLE);
                        // Returns early with the control still visible if the fragment is detached
                        // or the stock has not loaded.
                        if (getActivity() == null || mQuoDetailViewModel.stock == null) {
                            return;
                        }
                        // Users who are not logged in are sent to login and no dialog opens.
                        if (!QuotationHelper.getInstance().getNavigator().isLogin(getContext())) {
                            QuotationHelper.getInstance().getNavigator().isToLogin(getContext());
                            return;
                        }
                        SidBarrageDialog payDanmuDialog = new SidBarrageDialog(getActivity(), mChartViewModel.category.getStock().symbol, mQuoDetailViewModel.stock.name);
                        // The window listener is told true before the dialog shows and false when
                        // it closes, so the two calls stay paired.
                        if (onWindowFocusChangeListener != null) {
                            onWindowFocusChangeListener.onShowWindow(true);
                        }
                        payDanmuDialog.show();
                        payDanmuDialog.setOnDismissListener(dialog -> {
                            if (onWindowFocusChangeListener != null) {
                                onWindowFocusChangeListener.onShowWindow(false);
                            }
                            avgChartPage.getAvgChartView().showDanmuSB(View.GONE);
                        });
                    }

                    @Override
                    public void onSubscribeSuccess() {
                        avgChartPage.getAvgChartView().showDanmuSB(View.GONE);
                    }
                });
                // Requests the first batch of comments for this symbol once the presenter and its
                // listener are in place.
                danmuPresenter.reqDanmuData(mChartViewModel.category.getStock().symbol, mQuoDetailViewModel.stock.name, 1);
            }, 1000);
        }
    }


    @Override
    public void onShowTradeSignalPop() {
        // Called by the daily chart page through IChartGestureListener and shares the popup logic
        // with the signal button.
        showTradeSignalPop();
    }


    @Override
    public void onRtnDyna(MCommonStockInfo msg) {
        // The base class handles every message; the grade panel is updated only when the message
        // is for this fragment's market and instrument.
        super.onRtnDyna(msg);
        if (mChartViewModel.isSameMarketAndInstrument(msg)) {
            onRtnDyna(msg.getDyna());
        }
    }

    /**
     * Writes the best buy and sell prices and volumes into the grade panel; skipped when the
     * holder was cleared for an index.
     */
    private void onRtnDyna(VMDyna stockDynaData) {
        if (vhGradeDetailsStatistic != null) {
            vhGradeDetailsStatistic.setGrades(mChartViewModel.category.getMarketOfInstrument(),
                    mChartViewModel.category.getInstrument(), stockDynaData.getBuyPrice(), stockDynaData.getSellPrice(),
                    stockDynaData.getBuyVolume(), stockDynaData.getSellVolume());
        }
    }

    @Override
    public void onLineTypeChanged(LineType type, LineType previousType, String cacheKey) {
        // The grade panel is shown only for individual stocks on the intraday period and hidden in
        // all other cases.
        super.onLineTypeChanged(type, previousType, cacheKey);
        // 指数没有档位播报
        if (type == LineType.avg && mChartViewModel.category.getQuotationType() == QuotationType.INDIVIDUAL) {
            if (vgGradesDetailsContainer != null) {
                vgGradesDetailsContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (vgGradesDetailsContainer != null) {
                vgGradesDetailsContainer.setVisibility(View.GONE);
            }
        }
        // The comment layer is switched only on a real period change, in portrait, while the
        // window is visible: paused and hidden off the intraday period, resumed and shown on it.
        if (!mChartViewModel.landscape && mChartViewModel.windowVisible && previousType != type && danmuPresenter != null) {
            if (type != LineType.avg) {
                danmuPresenter.getController().pause();
                danmuPresenter.getDanmuView().setVisibility(View.GONE);
            } else {
                danmuPresenter.getController().resume();
                danmuPresenter.getDanmuView().setVisibility(View.VISIBLE);
            }
        }

        if (dayKFeaturesPresenter != null) {
            dayKFeaturesPresenter.onLineTypeChange(type);
        }

        // In landscape the new period value and cache key are posted as a ChangeChartPeriod event
        // on the EventBus.
        if (mChartViewModel.landscape) {
            EventBus.getDefault().post(new ChangeChartPeriod(type.value, cacheKey));
        }
    }

    @Override
    public void onPause() {
        // Quote and tick subscriptions are dropped before super.onPause, and onResume adds them
        // back, so updates only arrive while the fragment is resumed.
        mChartViewModel.unSubscribeQuoMsg();
        unsubscribeTick();
        // Pausing the comment controller keeps it from running while the fragment is off screen.
        if (!mChartViewModel.landscape && danmuPresenter != null) {
            danmuPresenter.getController().pause();
            danmuPresenter.getDanmuView().setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        mChartViewModel.subscribeQuoMsg();
        subscribeTick();
        // Resumes comments only if the intraday period is still current; any other period leaves
        // them paused.
        if (!mChartViewModel.landscape
                && getCurrentPeriod() == LineType.avg
                && danmuPresenter != null) {
            danmuPresenter.getController().resume();
            danmuPresenter.getDanmuView().setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The controller is stopped here rather than paused because the fragment is being
        // destroyed.
        if (danmuPresenter != null) {
            danmuPresenter.getController().stop();
        }
        mChartViewModel.unSubscribeQuoMsg();
        // Matches the register call in onViewCreated, so no network events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Only the field popup is dismissed; the reference is then cleared so it no longer holds
        // the popup.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        pop = null;
        super.onDestroy();
    }

    @Override
    public void onShowAvgHighLight() {
        super.onShowAvgHighLight();
        // While the intraday crosshair highlight is shown, the comment layer is paused and hidden
        // so it does not cover it.
        if (!mChartViewModel.landscape && mChartViewModel.windowVisible && danmuPresenter != null) {
            danmuPresenter.getController().pause();
            danmuPresenter.getDanmuView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowKLineHighLight() {
        super.onShowKLineHighLight();
    }

    @Override
    public void onHideAvgHighLight() {
        super.onHideAvgHighLight();
        // Comments come back only if the intraday period is still current when the highlight
        // hides.
        if (!mChartViewModel.landscape && mChartViewModel.windowVisible && getCurrentPeriod() == LineType.avg && danmuPresenter != null) {
            danmuPresenter.getController().resume();
            danmuPresenter.getDanmuView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideKLineHighLight() {
        super.onHideKLineHighLight();
    }

    /**
     * With no signal data a basic popup is shown; otherwise the first signal and its learning
     * entries are shown with a click handler. Both branches show the popup at the bottom of the
     * fragment's view and set showVFrame to visible until it is dismissed.
     */
    @Override
    public void showTradeSignalPop() {
        EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_技术指标"));
        DayKSignalModel signalModel = mQuoDetailViewModel.dayKSignalModel.getValue();
        String name = mQuoDetailViewModel.stock.name;
        if (signalModel == null || signalModel.getSignal().isEmpty()) {
            // This local pop shadows the field, so the field keeps its earlier value and onDestroy
            // does not dismiss this popup.
            TradeSignalsPop pop = new TradeSignalsPop(getContext(), mChartViewModel.category.getStock().symbol, name, mChartViewModel.landscape);
            pop.showAtLocation(getView(), Gravity.BOTTOM, 0, -pop.getHeight());
            mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
            pop.setOnDismissListener(() -> mQuoDetailViewModel.showVFrame.setValue(View.GONE));
        } else {
            pop = new TradeSignalsPop(getContext(), mChartViewModel.category.getStock().symbol, name, signalModel.getSignal().get(0),
                    signalModel.getAdvanced_learning(), mChartViewModel.landscape, (v) -> {
                // Each clickable item carries its AdvancedLearningBean as the view tag; a view
                // without one only records the click.
                DayKSignalModel.AdvancedLearningBean bean = (DayKSignalModel.AdvancedLearningBean) v.getTag();
                if (bean == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The popup is closed before navigating, so it is not left open over the next
                // screen.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                // The route type picks the target: planner opens the question page, course opens
                // the course details, trend updates the shadow frame state. Any other type only
                // records the click.
                switch (bean.getRoute().getType()) {
                    case "planner":
                        EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_名师解答")
                                .setSymbol(mChartViewModel.category.getStock().symbol).setStockName(name));
                        QuotationHelper.getInstance().getNavigator().turnToLcsHomeActivityWithQuestions(v.getContext(), mChartViewModel.category.getStock().symbol,
                                bean.getRoute().getRelation_id(), bean.getRoute().getIndex(), bean.getRoute().getSpeechArray(), true);
                        break;
                    case "course":
                        EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_10分钟课堂")
                                .setSymbol(mChartViewModel.category.getStock().symbol).setStockName(name).setMessageId(bean.getRoute().getRelation_id()));

                        QuotationHelper.getInstance().getNavigator().turnToCourseDetailActivity(v.getContext(), (bean.getRoute().getRelation_id()));
                        break;
                    case "trend":
                        EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_多空趋势")
                                .setSymbol(mChartViewModel.category.getStock().symbol).setStockName(name));
                        mQuoDetailViewModel.controlShadowFrame.setValue(false);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            pop.showAtLocation(getView(), Gravity.BOTTOM, 0, -pop.getHeight());
            mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
            pop.setOnDismissListener(() -> mQuoDetailViewModel.showVFrame.setValue(View.GONE));
        }

    }

    @Override
    public void sendDanmu(String options) {
        if (danmuPresenter != null) {
            danmuPresenter.sendDanmu(options);
        }
    }

    @Override
    public void openDanmu() {
        if (danmuPresenter != null) {
            danmuPresenter.openDanmu();
        }
    }

    @Override
    public void closeDanmu() {
        if (danmuPresenter != null) {
            danmuPresenter.closeDanmu();
        }
    }

    @Override
    public List<String> getDanmuHotWordList() {
        if (danmuPresenter != null) {
            return danmuPresenter.getPreList();
        }
        return super.getDanmuHotWordList();
    }

    @Override
    public void onRspMiracleBandData(DayKSignalModel.MagicalRangeBean data) {
        LineType chartTabType = getCurrentPeriod();
        if (data != null) {
            if (dayKFeaturesPresenter != null) {
                dayKFeaturesPresenter.init(getContext(), data, chartTabType);
            }

            if (dayKChartPage != null) {
                dayKChartPage.getChartView().setMagicalRangeBeans(data.getBeat_date());
            }
            if (chartTabType == LineType.k1d) {
                if (dayKFeaturesPresenter != null) {
                    dayKFeaturesPresenter.onLineTypeChange(chartTabType);
                }
            }
        }
    }

    @Override
    public int curSignalMsg() {
        // Reads the current signal count from the tab bar.
        return tabLayout.curSignalMsg();
    }

    @Override
    public boolean displaySignalInfo() {
        // Signal info is shown only for individual stocks, judged from the market code, that also
        // pass isHsExchange; other instruments return false.
        return QuoteUtil.getQuotationType(mChartViewModel.category.getStock().getMarketCode()) == QuotationType.INDIVIDUAL && mChartViewModel.category.getStock().isHsExchange();
    }

    @Override
    public void onRspSignal(DayKSignalModel signalModel) {
        // The tab badge uses the count of the first signal only; an empty list leaves the badge
        // unchanged.
        if (signalModel.getSignal() != null && !signalModel.getSignal().isEmpty()) {
            tabLayout.showSignalMsg(signalModel.getSignal().get(0).getCount());
        }
        // The daily chart gets the full model only once its page has been created.
        if (dayKChartPage != null) {
            dayKChartPage.onRspSignal(signalModel);
        }
    }

    @Override
    public void showSignalMsg(int count) {
        if (tabLayout != null) {
            tabLayout.showSignalMsg(count);
        }
    }

    @Override
    public int getTabYInWindow() {
        // Stays {0, 0} when the tab bar is null, so the method returns 0 in that case.
        int[] location = new int[2];
        if (tabLayout != null) {
            tabLayout.getLocationInWindow(location);
        }
        return location[1];
    }

    /**
     * Runs on the main thread, so presenter and view calls in this handler are made from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Code 9001 reloads the signal data for this symbol and refreshes the features presenter
        // with the new ranges; nothing happens when the presenter is absent, as in landscape.
        if (9001 == event.getCode()) {
            if (dayKFeaturesPresenter != null) {
                DayKSignalPresenter presenter = new DayKSignalPresenter(this, signalModel -> {
                    dayKFeaturesPresenter.refresh(getActivity(), signalModel.getMagical_range(), getCurrentPeriod());
                });
                presenter.loadData(mChartViewModel.category.getStock().symbol);
            }

        } else if (2001 == event.getCode()) {
            // Code 2001 carries a Map; only entries whose type is miracleBand are handled, and
            // result is unboxed to a boolean.
            Map map = (Map) event.getData();
            if (map != null && "miracleBand".equals(map.get("type"))) {
                boolean success = (boolean) map.get("result");
                if (dayKFeaturesPresenter != null) {
                    // A successful result marks the current range bean as subscribed;
                    // gotPermission is called whether or not the result succeeded.
                    if (success && dayKFeaturesPresenter.getMagicalRangeBean() != null) {
                        dayKFeaturesPresenter.getMagicalRangeBean().setIs_subscription(1);
                    }
                    dayKFeaturesPresenter.gotPermission();
                }
            }
        }
    }

    /**
     * Taps are checked in a fixed order: signal marker first, then the trend tag, then a
     * highlighted range, and only the first match is handled.
     */
    @Override
    public void onSingleTap(MotionEvent e, String type) {
        if (dayKChartPage == null) {
            return;
        }
        if (dayKChartPage.getChartView().innerSignalPosition(e)) {
            showTradeSignalPop();
        } else if (dayKChartPage.getChartView().innerDKTagPosition(e)) {
            EventSender.sendEvent(new AppClickEvent().setElementContent(mChartViewModel.landscape ? "个股详情页_横屏_多空信号" : "个股详情页_竖屏_多空信号")
                    .setStockName(mQuoDetailViewModel.stock.name)
                    .setSymbol(mChartViewModel.category.getStock().symbol));
            mQuoDetailViewModel.controlShadowFrame.setValue(true);
        } else {
            // Returns the range under the tap, or null when the tap is outside all of them, in
            // which case nothing happens.
            DayKSignalModel.MagicalRangeBean.BeatDateBean beatDateBean = dayKChartPage.getChartView().innerMiracleBandPosition(e);
            if (beatDateBean != null) {
                if (dayKFeaturesPresenter != null) {
                    dayKFeaturesPresenter.handleTheKeyPointClickEvent(beatDateBean);
                }
            }
        }
    }
}

/*
 * Drives the quote chart screen for one contract. It covers the one-day and five-day intraday
 * charts, a main K-line chart with two sub-charts, the chip distribution panel, the trade detail
 * and statistics lists with the five-level book, and, in landscape, a contract switcher. Quote
 * data reaches it through base-class hooks such as updateChart, updateTicksData, updateDynaData
 * and updateStaticData, and is read from providers keyed by market, code, line type and service
 * type. Index and data-type changes from containers, popups, gesture messages and onResume all
 * pass through chartListener, which updates the shared fields mainKlineIndex, subKlineIndex1 and
 * subKlineIndex2 and then redraws the charts. parseArgument wires everything in a fixed order
 * after stepAllViews has found the views, rebirth resets and resubscribes for another contract,
 * and the static land fields carry choices from a landscape instance to the portrait one.
 */
package com.sina.lcs.newchart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortevio.base.adpater.VipStrategyAdp;
import com.nortevio.base.base.Router;
import com.nortevio.base.listener.AbsRecyclerViewItemClickListener;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.ListUtils;
import com.nortevio.base.util.MarketUtils;
import com.nortevio.base.util.DisplayUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.base.util.TextFormatter;
import com.nortevio.base.util.TypefaceUtils;
import com.nortevio.base.view.StateView;
import com.nortevio.base.widget.InterceptParentRecyclerView;
import com.nortevio.base.widget.PercentView;
import com.nortevio.chart.SwitcherOfQueryHistory;
import com.nortevio.chart.activity.DragSortActivity;
import com.nortevio.chart.adapter.QuoteListAdp;
import com.nortevio.chart.adapter.QuoteTradeAdp;
import cn.yintech.chart.components.XAxis;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.renderer.YAxisRenderer;
import com.nortevio.chart.config.ChartConstants;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.ExtraDataCenterFactory;
import com.nortevio.chart.dataCenter.KlineServiceType;
import com.nortevio.chart.dataProvider.ExtraDataProviderFactory;
import com.nortevio.chart.dataProvider.InstStatusDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.dataProvider.TickDataProvider;
import com.nortevio.chart.entity.QuoteGradeData;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.entity.TradeStatisticsData;
import com.nortevio.chart.formatter.VolumeYAxisValueFormatter;
import com.nortevio.chart.fragment.AbsQuoteChartFrag;
import com.nortevio.chart.fragment.QuoteTradeFrag;
import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.interfaces.IChartListener;
import com.nortevio.chart.interfaces.IIndexListener;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.listener.ICrossListener;
import com.nortevio.chart.listener.ICyqListener;
import com.nortevio.chart.listener.IIndexChangedListener;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.listener.MainKlineBottomClickListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.SubscribeStatus;
import com.nortevio.chart.model.SubscribeType;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.permission.UserPermissionHelper;
import com.nortevio.chart.presenter.QuoteTradePresenter;
import com.nortevio.chart.renderer.MainKlineBottomRender;
import com.nortevio.chart.util.BusProvider;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.IndexHelper;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.AvgVolumeChartView;
import com.nortevio.chart.view.CyqView;
import com.nortevio.chart.view.IndexBannerView;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.view.QuoteGradeView;
import com.nortevio.chart.view.SubKlineChartView;
import com.nortevio.chart.widget.AvgTopInfoView;
import com.nortevio.chart.widget.KlineTopInfoView;
import com.nortevio.chart.widget.indexTab.KlineDataTypeContainer;
import com.nortevio.chart.widget.indexTab.MainKlineIndexContainer;
import com.nortevio.chart.widget.indexTab.SubKlineIndexContainer;
import com.nortevio.chart.widget.lineType.LineTypeTab;
import com.nortevio.chart.widget.lineType.LineTypeTabContainer;
import com.nortevio.chart.widget.popup.MainKlineIndexListPopup;
import com.nortevio.chart.widget.popup.SubKlineIndexListPopup;
import com.nortevio.data.AppEvent;
import com.nortevio.tools.VisibleItemTracker;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.adapter.RecyclerViewDivider;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.co_quote_service.service.AbstractQuoteListener;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.co_quote_service.service.QuoteWrap;
import com.sina.lcs.interfaces.OnDrawListener;
import com.sina.lcs.interfaces.OnRequestLandscapeListener;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.TDQuotationDetailActivity;
import com.sina.lcs.webview.WebViewActivity;
import com.sina.lcs.quotation.render.MainKlineBottomRenderImp;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.DanmuPresenter;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.renderer.NewKLineLeftYAxisRenderer;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.view.FakeChartView;
import com.sina.lcs.view.MainKlineButtonsContainer;
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.squareup.otto.Subscribe;
import com.ytx.library.provider.pageConfig.PageDomainConfig;
import com.ytx.library.provider.pageConfig.PageDomainType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks its collaborators call back into. StateView receives trade statistics
 * from the presenter started in requestByContract, OnPagingListener asks for more bars through
 * onQueryHistory and onQueryFuture, and ICyqListener keeps the chip panel in step with highlight
 * and drag. The bottom-click and draw listeners serve the main chart's renderers, and
 * OnLineTypeAndIndexCallback lets the left axis renderer read the chart's line type and index.
 */
public class QuoteChartFrag extends AbsQuoteChartFrag implements StateView<TradeStatisticsData>, KlineChartGestureListener.OnPagingListener, ICyqListener, MainKlineBottomClickListener, OnDrawListener, NewKLineLeftYAxisRenderer.OnLineTypeAndIndexCallback {
    private static final String TAG = "QuoteChartFrag";
    /**
     * Maps an upper-cased "MARKET.CODE" key to a landscape list position so name pushes can find
     * their row. It is rebuilt by initLandContractList and read only by subscribeNameListener.
     */
    private final ArrayMap<String, Integer> contractIndexMap = new ArrayMap<>();
    /**
     * Given to both gesture listeners in initListener, so messages they post after a cross hides
     * or a sub-index tap land in WeakHandler.handleMessage below.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Reaches the fragment through a WeakReference, so messages still queued after the fragment is
     * gone find null and are dropped rather than keeping it alive.
     */
    static class WeakHandler extends Handler {
        WeakReference<QuoteChartFrag> weakReference;

        WeakHandler(QuoteChartFrag quoteChartFrag) {
            weakReference = new WeakReference<>(quoteChartFrag);
        }

        @Override
        public void handleMessage(Message msg) {
            QuoteChartFrag fragment = weakReference.get();
            // Also drops messages while the fragment is detached or has no context, because every
            // case below touches view fields that onDestroyView sets to null.
            if (fragment == null || !fragment.isAdded() || fragment.getContext() == null) {
                return;
            }

            switch (msg.what) {
                // Hides the intraday info bar, re-applies the latest dyna data through
                // updateDynaData, then asks the outside cross listener, if one was set, to hide
                // its cross.
                case 202:
                    ViewUtils.setVisibility(fragment.avgTopInfoView, View.GONE);
                    fragment.updateDynaData();
                    if (fragment.crossListener != null) {
                        fragment.crossListener.onHideCross();
                    }
                    break;
                // The K-line counterpart: hides the K-line info bar and resets the chip panel to
                // the latest bar through resetCyqData before notifying the cross listener.
                case 102:
                    ViewUtils.setVisibility(fragment.klineTopInfoView, View.GONE);
                    fragment.resetCyqData();
                    if (fragment.crossListener != null) {
                        fragment.crossListener.onHideCross();
                    }
                    break;
                // Cycles the first sub-chart to its next enabled index. Case 105 does the same for
                // the second sub-chart. Slot numbers 2 and 3 are the ones switchSubKlineIndex and
                // chartListener use for the two sub-charts.
                case 104:
                    fragment.switchSubKlineIndex(2);
                    break;
                case 105:
                    fragment.switchSubKlineIndex(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The single path for index and data-type changes: the three tab containers, both popups,
     * updateLineTypeView, rebirth and onResume all call into it. Each callback returns at once
     * when the inherited mContext is null, because they persist settings through it.
     */
    private final IChartListener chartListener = new IChartListener() {
        private boolean isContextNull() {
            return mContext == null;
        }

        @Override
        public void onMainKLineDataTypeSwitched(String previousDataType, String currentDataType) {
            if (isContextNull()) {
                return;
            }
            swtichKlineDataType(currentDataType);
        }

        @Override
        public void onMainKLineIndexSwitched(String previousIndex, String currentIndex) {
            if (isContextNull()) {
                return;
            }

            // The field is written before anything else because the label, updateIndexLabelWidth,
            // hideKlineSetting and the banner refresh all read mainKlineIndex rather than
            // currentIndex.
            QuoteChartFrag.this.mainKlineIndex = currentIndex;
            // Slot 1 stores the default main index, and the sub-charts use slots 2 and 3 below, so
            // a later fragment opens with the same choice.
            IndexFactory.saveDefaultIndexName(mContext, currentIndex, 1);
            // Only "黄金BS点" is shortened, to "BS点"; every other name shows unchanged. initData
            // applies the same rule at start.
            TextFormatter.setValueText(tvMainKlineIndex, TextUtils.equals("黄金BS点", mainKlineIndex) ? "BS点" : mainKlineIndex);
            updateIndexLabelWidth();
            updateIndexSettingStatus();
            mainKlineChartView.switchIndex(currentIndex, contractMarket, contractCode, lineType, klineServiceType);
            indexBannerView.setOnIndexChanged(contractMarket, contractCode, lineType.value, mainKlineIndex);
            // hideKlineSetting depends on the new index, so the setting entry and the data-type
            // container are re-evaluated after the switch rather than before.
            ViewUtils.setVisibility(llKlineIndexSetting, hideKlineSetting() ? View.GONE : View.VISIBLE);
            ViewUtils.setVisibility(klineDataTypeContainer, hideKlineSetting() ? View.GONE : View.VISIBLE);
            // Chart and button container get the same flag, true only for daily K-lines of HS
            // non-index contracts, so magic data drawing and its buttons appear and disappear
            // together.
            if (mainKlineChartView != null) {
                mainKlineChartView.canShowAndDrawMagicData(canShowAndDrawMagicData(mainKlineIndex, lineType, contractMarket, contractCode));
            }
            if (llMainKlineButtonContainer != null) {
                llMainKlineButtonContainer.showOrHide(canShowAndDrawMagicData(mainKlineIndex, lineType, contractMarket, contractCode));
            }
        }

        @Override
        public void onSubKLineIndexSwitched(int klineType, String previousIndex, String currentIndex) {
            if (isContextNull()) {
                return;
            }
            // Saved under the slot number itself. Slot 2 then updates the first sub-chart and slot
            // 3 the second; any other value is only saved.
            IndexFactory.saveDefaultIndexName(mContext, currentIndex, klineType);
            if (klineType == 2) {
                subKlineIndex1 = currentIndex;
                TextFormatter.setValueText(tvSubKlineIndex1, subKlineIndex1);
                updateIndexLabelWidth();
                updateIndexSettingStatus();
                if (subKlineChartView1 != null) {
                    subKlineChartView1.switchIndex(currentIndex, contractMarket, contractCode, lineType, klineServiceType);
                }
            } else if (klineType == 3) {
                subKlineIndex2 = currentIndex;
                TextFormatter.setValueText(tvSubKlineIndex2, subKlineIndex2);
                updateIndexLabelWidth();
                updateIndexSettingStatus();
                if (subKlineChartView2 != null) {
                    subKlineChartView2.switchIndex(currentIndex, contractMarket, contractCode, lineType, klineServiceType);
                }
            }
        }

        @Override
        public void onMainKLineDataTypeChanged(String previousDataType) {
            if (isContextNull()) {
                return;
            }
            // Re-applies the named data type through the same path as a switch, so the stored 复权
            // setting, the service type and the fetched data are all refreshed together.
            swtichKlineDataType(previousDataType);
        }

        @Override
        public void onMainKLineIndexSettingChanged(String indexName) {
            if (isContextNull()) {
                return;
            }
            // Only the main chart redraws with the changed parameters; the stored index name and
            // its label stay as they are.
            mainKlineChartView.notifyIndexSettingChanged(indexName);
        }

        @Override
        public void onSubKLineIndexSettingChanged(int klineType, LineType lineType, String indexName) {
            if (isContextNull()) {
                return;
            }
            // Slot 2 redraws the first sub-chart and slot 3 the second; no other slot has any
            // effect.
            if (klineType == 2) {
                subKlineChartView1.notifyIndexSettingChanged(indexName);
            } else if (klineType == 3) {
                subKlineChartView2.notifyIndexSettingChanged(indexName);
            }
        }
    };

    /**
     * Shared by the index banner, the chip distribution view, the main index popup and the VIP
     * strategy list, so a permission or VIP request from any of them ends in the same fragment
     * methods.
     */
    protected final IIndexListener indexListener = new IIndexListener() {
        @Override
        public void onApplyPermission(int id, String index, String country) {
            applyPermission(id, country);
        }

        @Override
        public boolean onJumpVipIndex(int id, String index, String country) {
            // Passes isMain false, so a permitted VIP index is switched to directly through
            // switchIndex inside jumpVipIndex.
            return jumpVipIndex(id, index, country, false);
        }

        @Override
        public void onJumpVipIndexDescriptionPage(PageDomainType pageDomainType) {
            jumpVipIndexDescriptionPage(pageDomainType);
        }

        @Override
        public void onJumpVipIndexDetail(int id, String index, String country) {
            jumpVipIndexDetail(id, index, country);
        }

        @Override
        public void onSwitchIndexBannerVisibility(int id, boolean visibility) {
            // Only forwarded to statisticalAnalysisListener; no view in this fragment changes
            // visibility here.
            statisticalAnalysisListener.onSwitchIndexBannerVisibility(id, visibility);
        }

        @Override
        public void onShowMainKlineIndexList() {
            showMainKlineIndexList();
        }

        @Override
        public void onShowArrowDown() {
            // Restores the down arrow that showMainKlineIndexList set to up, and the banner's
            // arrow too while the banner is visible.
            ViewUtils.setImage(ivMainKlineIndex, R.drawable.ic_arrow_down);
            if (ViewUtils.isVisible(indexBannerView)) {
                indexBannerView.showArrowDown();
            }
        }
    };

    /**
     * Does nothing in this class, and the same holds for jumpVipIndexDetail below.
     */
    protected void applyPermission(int id, String countryName) {
    }

    protected void jumpVipIndexDetail(int id, String name, String country) {
    }

    /**
     * Decides what a tap on an index does and returns whether the caller may go on selecting it.
     * The chip distribution id opens that panel and returns true, and non-VIP names return true at
     * once. Otherwise access comes from a marketing image or a permission for the country name,
     * which falls back to the name derived from the id when empty. Example: no permission and no
     * image reports a denial and returns false, while permission with isMain false also switches
     * the main index.
     */
    protected boolean jumpVipIndex(int id, String name, String country, boolean isMain) {
        // Any open VIP strategy popup is closed first, whichever branch follows.
        ViewUtils.dismissPopup(vipStrategyPopup);
        Context context = mContext;
        if (id == R.id.index_cmfb) {
            switchCmfbIndex(name);
            return true;
        }
        if (!IndexHelper.isVipIndex(name)) {
            return true;
        }
        boolean isCloudImage = IndexHelper.hasMarketingImage(name);
        if (TextUtils.isEmpty(country)) {
            country = IndexHelper.getFuncNameByIndexId(id);
        }
        boolean hasPermission = UserPermissionHelper.hasPermission(context, country);
        if (isCloudImage || hasPermission) {
            statisticalAnalysisListener.onApplyPermission(name, hasPermission);
            if (!isMain) {
                switchIndex(name);
            }
        } else {
            jumpMiniProgram(id, name);
        }
        // Equal to hasPermission || isCloudImage, the same condition as the branch above.
        return !(!hasPermission && !isCloudImage);
    }

    /**
     * Reports the index to statisticalAnalysisListener with hasPermission false; no page is opened
     * here and the id is not read.
     */
    @SuppressLint("NonConstantResourceId")
    private void jumpMiniProgram(int id, String name) {
        statisticalAnalysisListener.onApplyPermission(name, false);
    }

    /**
     * Refreshes the banner for the current contract, line type and main index, then re-applies the
     * setting-entry visibility, because hideKlineSetting may now give a different answer.
     */
    protected void refreshIndexBannerView() {
        if (indexBannerView != null) {
            indexBannerView.setOnIndexChanged(contractMarket, contractCode, lineType.value, mainKlineIndex);
        }
        ViewUtils.setVisibility(llKlineIndexSetting, hideKlineSetting() ? View.GONE : View.VISIBLE);
    }

    /**
     * Called from refreshUserPermission, so the chip banner refreshes at start and after each
     * login event.
     */
    protected void refreshCyqBannerView() {
        cyqView.setOnIndexChanged();
    }

    protected void showComplianceDialog(Context context) {
    }

    /**
     * Created only in landscape when at least two contracts are listed. It stays null otherwise,
     * and the name listener and showNext and showPre check for that.
     */
    private QuoteListAdp quoteListAdp = null;
    /**
     * Receives quote pushes for landscape rows that still lack a name. Those rows are subscribed
     * by the visible-item tracker in initLandContractList, and the pushed instrument name is
     * written into the row's Stock.
     */
    private final AbstractQuoteListener subscribeNameListener = new AbstractQuoteListener() {

        @Override
        public void onReceive(@NonNull final QuoteWrap quoteWrap) {
            // The work is deferred through post before it reads the adapter. Each early return
            // below leaves the row untouched.
            post(() -> {
                if (quoteWrap.staticData == null) {
                    return;
                }
                String code;
                Integer index;
                Stock stock;
                // Market and code are joined with no separator to compare with the current
                // contract. The current contract is ignored, matching the tracker, which never
                // subscribes it.
                code = quoteWrap.getExchangeID() + quoteWrap.getInstrumentID();
                if (TextUtils.equals(contractMarket + contractCode, code)) {
                    return;
                }
                // This lookup uses the dotted, upper-cased form. Exchange "sh" and instrument
                // "600000" give key "SH.600000", the same format initLandContractList stores.
                index = contractIndexMap.get((quoteWrap.getExchangeID() + "." + quoteWrap.getInstrumentID()).toUpperCase());
                if (index == null || quoteListAdp == null) {
                    return;
                }

                stock = quoteListAdp.getItem(index);
                if (stock == null) {
                    return;
                }
                // Only an empty name is filled, so an existing name is never overwritten, and only
                // that one row is rebound.
                if (TextUtils.isEmpty(stock.name)) {
                    stock.name = quoteWrap.getInstrumentName();
                    quoteListAdp.notifyItemChanged(index);
                }
            });
        }
    };

    private KlineDataTypeContainer klineDataTypeContainer;
    private MainKlineIndexContainer mainKlineIndexContainer;
    private SubKlineIndexContainer subKlineIndexContainer;
    private LineTypeTabContainer lineTypeTabContainer;
    private AvgTopInfoView avgTopInfoView;
    private AvgVolumeChartView avgVolumeChartView;
    private ViewGroup vgAvgContainer;
    private AvgChartView avgChartView5;
    private AvgVolumeChartView avgVolumeChartView5;
    private ViewGroup vgAvgContainer5;
    private LinearLayout llQuoteTrade;
    private ViewAnimator vaQuoteTrade;
    private AppCompatTextView tvTabTradeDetail;
    private AppCompatTextView tvTabTradeStatistics;
    private CyqView cyqView;
    private AppCompatImageView ivCyq;
    private KlineTopInfoView klineTopInfoView;
    private LinearLayout llKlineIndexSetting;
    private AppCompatTextView tvMainKlineIndex;
    private AppCompatTextView tvKlineIndexSetting;
    private AppCompatImageView ivMainKlineIndex;
    private LinearLayout llMainKlineIndex;
    private MainKlineChartView mainKlineChartView;
    private ViewGroup vgKlineContainer;
    private RecyclerView danmuView;
    private MainKlineButtonsContainer llMainKlineButtonContainer;
    private FakeChartView fake_view;
    private RelativeLayout rlMiracleBandBlock;

    private AppCompatTextView tvSubKlineIndex1;
    private AppCompatImageView ivSubKlineIndex1;
    private LinearLayout llSubKlineIndex1;
    private SubKlineChartView subKlineChartView1;

    private AppCompatTextView tvSubKlineIndex2;
    private AppCompatImageView ivSubKlineIndex2;
    private LinearLayout llSubKlineIndex2;
    private SubKlineChartView subKlineChartView2;
    AvgChartView avgChartView;
    private AppCompatTextView tvContractOptionalLand;
    protected RelativeLayout rlVipStrategyLand;
    private AppCompatTextView tvContractPreLand;
    private AppCompatTextView tvContractNextLand;
    private RecyclerView rvContractListLand;
    protected AppCompatImageView ivVipStrategyTagLand;
    private AppCompatImageView ivVipStrategyTag;
    private AppCompatImageView ivVipStrategyArrow;
    private Space leftSpace;
    private IndexBannerView indexBannerView;

    private RelativeLayout rlQuoteTradeDetailMore;
    private AppCompatImageView ivQuoteTradeDetailMore;
    private AppCompatTextView tvQuoteTradeDetailMore;
    private PercentView pvQuoteTradeStatistics;
    private ImageView ivDialog;

    private InterceptParentRecyclerView rvQuoteTradeDetail;
    private InterceptParentRecyclerView rvQuoteTradeStatistics;
    private AppCompatTextView tvQuoteTradeStatisticsInnerDisk;
    private AppCompatTextView tvQuoteTradeStatisticsOuterDisk;

    /**
     * A two-column grid for TD contracts in portrait, otherwise a vertical linear manager stacked
     * from the end. It is chosen once in initQuoteTradeTab and read by the scroll listener and
     * updateTicksData.
     */
    private RecyclerView.LayoutManager tradeLinearLayoutManager;
    private QuoteTradeAdp quoteTradeDetailAdp;
    private QuoteTradeAdp quoteTradeStatisticsAdp;
    private AvgChartGestureListener avgGestureListener;
    private KlineChartGestureListener klineGestureListener;
    private ICrossListener crossListener;
    private OnRequestLandscapeListener onRequestLandscapeListener;
    private MainKlineIndexListPopup mainKlineIndexListPopup;
    private SubKlineIndexListPopup subKlineIndexListPopup;
    /**
     * Held so that opening a new strategy popup, jumpVipIndex or jumpVipIndexDescriptionPage can
     * first dismiss the one already showing.
     */
    private PopupWindow vipStrategyPopup = null;
    private DanmuPresenter danmuPresenter;
    /**
     * True while the lists show placeholder rows from resetTempData or showTradeDetail. The first
     * real ticks in updateTicksData clear the detail list and set it false.
     */
    private boolean showTempQuoteTradeData;
    private QuotationDetailViewModel quotationDetailViewModel;
    /**
     * Set in initLineTypeTabContainer when signal data already exists. While it is false, the
     * onCreate observer sets up the daily tab's signal once data arrives.
     */
    private boolean hasSignalData;
    private QuoteGradeView quoteGradeView;

    /**
     * Caches the count of the first signal as text. After its first non-empty value, getBreathNum
     * returns it without reading the view model again.
     */
    private String sBreathNum;

    /**
     * Builds the fragment with contract arguments. A null lineType stores LineType.avg.value, so
     * such a fragment opens on the avg line type.
     */
    public static QuoteChartFrag buildFragment(String contractMarket, String contractCode, LineType lineType) {
        QuoteChartFrag fragment = new QuoteChartFrag();
        Bundle args = Router.createArgs("", "CONTRACT_MARKET", contractMarket,
                "CONTRACT_CODE", contractCode, "CONTRACT_LINE_TYPE",
                lineType == null ? LineType.avg.value : lineType.value);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnRequestLandscapeListener(OnRequestLandscapeListener onRequestLandscapeListener) {
        this.onRequestLandscapeListener = onRequestLandscapeListener;
    }

    /**
     * Posted so it runs after the pending layout. It hides ivDialog, then hands each chart its
     * label container, with the main chart also getting ivDialog, so the charts can size and place
     * their labels.
     */
    protected void updateIndexLabelWidth() {
        post(() -> {
            boolean isVipIndex = IndexHelper.isVipIndex(mainKlineIndex);
            ViewUtils.setVisibility(ivDialog, View.GONE);
            if (mainKlineChartView != null) {
                mainKlineChartView.setMainLabelView(llMainKlineIndex,ivDialog);
            }
            if (subKlineChartView1 != null) {
                subKlineChartView1.setSubLabelView(llSubKlineIndex1);
            }
            if (subKlineChartView2 != null) {
                subKlineChartView2.setSubLabelView(llSubKlineIndex2);
            }
        });
    }

    /**
     * Turns a data-type label into the stored 复权 setting and refetches. Example: "前复权" gives {0},
     * any other label {1}. The value goes into the in-memory IndexConfig and the preferences
     * before updateFqType reads it back, so the service type and label agree. Exceptions from
     * switching the data center or fetching are printed and swallowed.
     */
    public void swtichKlineDataType(String currentDataType) {
        IndexConfig indexConfig = IndexFactory.getIndexConfig("复权");
        int[] indexSetting = new int[]{TextUtils.equals("前复权", currentDataType) ? 0 : 1};
        indexConfig.setIndexValues(indexSetting);
        PreferencesUtil.saveKlineIndexSetting(mContext, "复权", indexSetting);
        updateFqType();
        try {
            switchQuoteDataCenter();
            fetchNormal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored value 0 selects KlineServiceType.KLINEB and anything else KLINE. The label shows
     * "前复权" or "不复权" only for common non-TD stocks and "设置" otherwise. In landscape, null is
     * passed in place of the view.
     */
    private void updateFqType() {
        int[] values = IndexFactory.getIndexConfig("复权").getIndexValues();
        boolean isFq = values[0] == 0;
        updateKlineServiceType(isFq ? KlineServiceType.KLINEB : KlineServiceType.KLINE);
        TextFormatter.setValueText(!isLandscape ? tvKlineIndexSetting : null,
                isCommonStock && !isTD ? (isFq ? "前复权" : "不复权") : "设置");
    }

    /**
     * For a gold BS page type on a non-common contract, the URL is built with empty market and
     * code; otherwise the current contract is appended. Nothing opens without a context or when
     * the URL is empty.
     */
    protected void jumpVipIndexDescriptionPage(PageDomainType type) {
        ViewUtils.dismissPopup(vipStrategyPopup);
        boolean isGoldBuySale = !isCommonStock && IndexHelper.isHjbsPageDomainType(type);
        String url = buildVipUrl(isGoldBuySale ? "" : contractMarket, isGoldBuySale ? "" : contractCode, type);
        Context context = mContext;
        if (context != null && !TextUtils.isEmpty(url)) {
            context.startActivity(WebViewActivity.build(context, url, ""));
        }
    }

    /**
     * Appends market and stockCode query parameters to the configured base URL for the page type.
     * Example: market "sh" and code "600000" add market=sh&stockCode=600000, with Uri.Builder
     * choosing "?" or "&" and encoding the values.
     */
    public String buildVipUrl(String market, String code, PageDomainType type) {
        Uri.Builder builder = Uri.parse(PageDomainConfig.getUrl(type)).buildUpon();
        Uri uri = builder.appendQueryParameter("market", market)
                .appendQueryParameter("stockCode", code)
                .build();
        return uri.toString();
    }


    /**
     * Static and shared by every instance. A landscape instance writes these in onDestroyView, and
     * a portrait instance reads, applies and clears them in onResume, so choices made in landscape
     * carry back to portrait.
     */
    public static String landLineType = null;
    public static String landMainklineIndex = null;
    public static String landSubKlineIndex1 = null;
    public ViewGroup dayKTab;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_quote_chart;
    }

    /**
     * Caches views after the base class has set up its own. Most lookups use the passed view,
     * while the danmu list, button container, band block and fake chart use the inherited
     * rootView. Many of these fields are null-checked later, so the code treats them as possibly
     * absent.
     */
    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        super.stepAllViews(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_chart);
        stubNetReminder = (ViewStub) view.findViewById(R.id.stub_net_reminder);
        klineDataTypeContainer = view.findViewById(R.id.klineDataTypeContainer);
        mainKlineIndexContainer = view.findViewById(R.id.mainKlineIndexContainer);
        subKlineIndexContainer = view.findViewById(R.id.subKlineIndexContainer);
        lineTypeTabContainer = view.findViewById(R.id.lineTypeTabContainer);
        avgTopInfoView = (AvgTopInfoView) view.findViewById(R.id.avgTopInfoView);
        avgChartView = (AvgChartView) view.findViewById(R.id.avgChartView);
        avgVolumeChartView = (AvgVolumeChartView) view.findViewById(R.id.avgVolumeChartView);
        vgAvgContainer = (ViewGroup) view.findViewById(R.id.vg_avg_container);
        avgChartView5 = (AvgChartView) view.findViewById(R.id.avgChartView5);
        avgVolumeChartView5 = (AvgVolumeChartView) view.findViewById(R.id.avgVolumeChartView5);
        vgAvgContainer5 = (ViewGroup) view.findViewById(R.id.vg_avg_container5);
        llQuoteTrade = (LinearLayout) view.findViewById(R.id.ll_quote_trade);
        vaQuoteTrade = (ViewAnimator) view.findViewById(R.id.va_quote_trade);
        tvTabTradeDetail = (AppCompatTextView) view.findViewById(R.id.tv_tab_trade_detail);
        tvTabTradeStatistics = (AppCompatTextView) view.findViewById(R.id.tv_tab_trade_statistics);
        cyqView = (CyqView) view.findViewById(R.id.cyqView);
        ivCyq = (AppCompatImageView) view.findViewById(R.id.iv_cyq);
        klineTopInfoView = (KlineTopInfoView) view.findViewById(R.id.klineTopInfoView);
        llKlineIndexSetting = (LinearLayout) view.findViewById(R.id.ll_kline_index_setting);
        tvMainKlineIndex = (AppCompatTextView) view.findViewById(R.id.tv_main_kline_index);
        tvKlineIndexSetting = (AppCompatTextView) view.findViewById(R.id.tv_kline_index_setting);
        ivMainKlineIndex = (AppCompatImageView) view.findViewById(R.id.iv_main_kline_index);
        llMainKlineIndex = (LinearLayout) view.findViewById(R.id.ll_main_kline_index);
        mainKlineChartView = (MainKlineChartView) view.findViewById(R.id.mainKlineChartView);
        vgKlineContainer = (ViewGroup) view.findViewById(R.id.vg_kline_container);
        danmuView = (RecyclerView) rootView.findViewById(R.id.dm_view);
        llMainKlineButtonContainer = (MainKlineButtonsContainer) rootView.findViewById(R.id.mainKlineButtonsContainer);
        rlMiracleBandBlock = (RelativeLayout) rootView.findViewById(R.id.layout_miracle_band_block);
        fake_view = (FakeChartView) rootView.findViewById(R.id.fake_view);
        tvSubKlineIndex1 = (AppCompatTextView) view.findViewById(R.id.tv_sub_kline_index_1);
        ivSubKlineIndex1 = (AppCompatImageView) view.findViewById(R.id.iv_sub_kline_index_1);
        llSubKlineIndex1 = (LinearLayout) view.findViewById(R.id.ll_sub_kline_index_1);
        subKlineChartView1 = (SubKlineChartView) view.findViewById(R.id.subKlineChartView1);
        tvSubKlineIndex2 = (AppCompatTextView) view.findViewById(R.id.tv_sub_kline_index_2);
        ivSubKlineIndex2 = (AppCompatImageView) view.findViewById(R.id.iv_sub_kline_index_2);
        llSubKlineIndex2 = (LinearLayout) view.findViewById(R.id.ll_sub_kline_index_2);
        subKlineChartView2 = (SubKlineChartView) view.findViewById(R.id.subKlineChartView2);
        tvContractOptionalLand = (AppCompatTextView) view.findViewById(R.id.tv_contract_optional_land);
        rlVipStrategyLand = (RelativeLayout) view.findViewById(R.id.rl_vip_strategy_land);
        tvContractPreLand = (AppCompatTextView) view.findViewById(R.id.tv_contract_pre_land);
        tvContractNextLand = (AppCompatTextView) view.findViewById(R.id.tv_contract_next_land);
        rvContractListLand = (RecyclerView) view.findViewById(R.id.rv_contract_list_land);
        ivVipStrategyTagLand = (AppCompatImageView) view.findViewById(R.id.iv_vip_strategy_tag_land);
        leftSpace = (Space) view.findViewById(R.id.left_space);
        indexBannerView = (IndexBannerView) view.findViewById(R.id.indexBannerView);
        pvQuoteTradeStatistics = (PercentView) view.findViewById(R.id.pv_quote_trade_statistics);
        rlQuoteTradeDetailMore = (RelativeLayout) view.findViewById(R.id.rl_quote_trade_detail_more);
        ivQuoteTradeDetailMore = (AppCompatImageView) view.findViewById(R.id.iv_quote_trade_detail_more);
        tvQuoteTradeDetailMore = (AppCompatTextView) view.findViewById(R.id.tv_quote_trade_detail_more);
        ivDialog = (ImageView) view.findViewById(R.id.iv_dialog);
        quoteGradeView = (QuoteGradeView) view.findViewById(R.id.quote_grade_view);
        rvQuoteTradeDetail = (InterceptParentRecyclerView) view.findViewById(R.id.rv_quote_trade_detail);
        rvQuoteTradeStatistics = (InterceptParentRecyclerView) view.findViewById(R.id.rv_quote_trade_statistics);
        tvQuoteTradeStatisticsInnerDisk = (AppCompatTextView) view.findViewById(R.id.tv_quote_trade_statistics_inner_disk);
        tvQuoteTradeStatisticsOuterDisk = (AppCompatTextView) view.findViewById(R.id.tv_quote_trade_statistics_outer_disk);
    }
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this view model is shared with the activity. The observer
        // below follows the activity's lifecycle rather than this fragment's view.
        quotationDetailViewModel = new ViewModelProvider(getActivity()).get(QuotationDetailViewModel.class);
        quotationDetailViewModel.dayKSignalModel.observe(getActivity(), dayKSignalModel -> {
            // Acts only while hasSignalData is false and only for a non-empty signal list, so the
            // daily tab is set up once when data arrives after the tabs were built.
            if (!hasSignalData && dayKSignalModel != null && dayKSignalModel.getSignal() != null && dayKSignalModel.getSignal().size() > 0) {
                if (lineTypeTabContainer != null && lineTypeTabContainer.getLlTabContainer() != null) {
                    LinearLayout lineTypeContainer = lineTypeTabContainer.getLlTabContainer();
                    for (int i = 0; i < lineTypeContainer.getChildCount(); i++) {
                        View view = lineTypeContainer.getChildAt(i);
                        if (view != null && view instanceof LineTypeTab) {
                            LineTypeTab tab = (LineTypeTab) view;
                            // Only the daily tab gets the signal and a fixed 65dp width. The loop
                            // stops at the first match, and fixPadding re-spaces the tabs after
                            // the width change.
                            if (TextUtils.equals(tab.getLineType(), LineType.k1d.value)) {
                                tab.initSignal();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                if (layoutParams == null) {
                                    layoutParams = new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(getContext(), 65), ViewGroup.LayoutParams.MATCH_PARENT);
                                } else {
                                    layoutParams.width = (int) ScreenUtil.dpToPx(getContext(), 65);
                                }
                                view.setLayoutParams(layoutParams);
                                lineTypeTabContainer.fixPadding();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void parseArgument(Bundle arg) {
        // Registered first so the @Subscribe handlers at the end of the class receive events;
        // onDestroy unregisters.
        BusProvider.getInstance().register(this);
        // Runs before the init methods, which all read contract fields and flags inherited from
        // the base class.
        super.parseArgument(arg);
        initData();
        // Must run before the chart inits, because it creates the gesture listeners that those
        // methods register the charts on.
        initListener();
        initLineTypeTabContainer();
        initAvgTopInfoView();
        initAvgChartView(avgChartView);
        initAvgChartView(avgChartView5);
        initAvgVolumeChartView(avgVolumeChartView);
        initAvgVolumeChartView(avgVolumeChartView5);
        // The banner's compliance tap opens the same hook as ivDialog, then records the click.
        indexBannerView.setComplianceDialogListener(v -> {
            showComplianceDialog(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        indexBannerView.setIndexListener(indexListener);
        cyqView.setIndexListener(indexListener);
        initMainKLineChartView();
        initSubKlineChartView();
        updateLandView();
        initLandContractList();
        initQuoteTradeTab();
        initTdTradeContainer();
        // Passing false refreshes the chip banner through refreshUserPermission.
        refreshUserPermission(false);
        // Fills placeholder rows and book levels for non-common contracts before any data arrives.
        resetTempData();
        // Only common stocks request trade statistics; the results arrive in showData.
        requestByContract();
        initVolumeUnit();
        initSignalAndMagicBand();
    }

    private void initAvgTopInfoView() {
        if (avgTopInfoView != null) {
            avgTopInfoView.setMarketAndCode(contractMarket, contractCode);
        }
    }

    /**
     * Creates the danmu presenter at most once, and only when isDanmuAble allows it; later calls
     * return while the presenter exists.
     */
    private void initHsAvgDanmu() {
        if (!isDanmuAble() || danmuPresenter != null) {
            return;
        }
        // After a 1000 ms delay, the list is shown, the presenter is created and danmu data for
        // market plus code is requested. Its callbacks only send click events.
        rootView.postDelayed(()->{
            danmuView.setVisibility(View.VISIBLE);
            danmuPresenter = new DanmuPresenter(this, danmuView);
            danmuPresenter.setDanmuPresenterListener(new DanmuPresenter.DanmuPresenterListenerAdapter() {
                @Override
                public void loadDanmuSuccess() {
                    new AppClickEvent().setElementContent("个股详情页_热度弹幕").send();
                }

                @Override
                public void sendDanmuSuccess() {
                    new AppClickEvent().setElementContent("个股详情页_发送弹幕").send();
                }

                @Override
                public void showKeyboardPanel() {
                    new AppClickEvent().setElementContent("个股详情页_点击占位区域").send();
                }
            });
            danmuPresenter.reqDanmuData(contractMarket+contractCode, contractName, 1);
        },1000);
    }

    /**
     * Matches danmu to isDanmuAble after a line type change: resumed and shown on the portrait HS
     * avg chart, paused and hidden elsewhere. Nothing happens before the presenter exists.
     */
    private void setDanmuShowOrHide() {
        if (danmuPresenter != null) {
            if (isDanmuAble()) {
                danmuPresenter.getController().resume();
                danmuPresenter.getDanmuView().setVisibility(View.VISIBLE);
            } else {
                danmuPresenter.getController().pause();
                danmuPresenter.getDanmuView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * These danmu methods forward to the presenter. Before it exists they do nothing, and
     * getDanmuHotWordList returns a new empty list.
     */
    public void sendDanmu(String content){
        if(danmuPresenter != null){
            danmuPresenter.sendDanmu(content);
        }
    }

    public void openDanmu(){
        if(danmuPresenter != null){
            danmuPresenter.openDanmu();
        }
    }

    public void closeDanmu(){
        if(danmuPresenter != null){
            danmuPresenter.closeDanmu();
        }
    }

    public List<String> getDanmuHotWordList(){
        if(danmuPresenter != null){
            return danmuPresenter.getPreList();
        }
        return new ArrayList<>();
    }

    //只在竖屏的沪深分时图上展示弹幕
    private boolean isDanmuAble(){
        return !isLandscape && lineType == LineType.avg && isHS && danmuView != null;
    }

    /**
     * Passes the contract name, market plus code, orientation and the band block to the button
     * container; called last in parseArgument.
     */
    private void initSignalAndMagicBand(){
        llMainKlineButtonContainer.setRelativeInfo(contractName,contractMarket + contractCode,isLandscape,rlMiracleBandBlock);
    }

    /**
     * The isHS flag selects the volume unit for both info bars.
     */
    private void initVolumeUnit(){
        if (klineTopInfoView != null) {
            klineTopInfoView.setVolumeUnit(isHS);
        }
        if (avgTopInfoView != null) {
            avgTopInfoView.setVolumeUnit(isHS);
        }
    }

    /**
     * Builds the TD five-level and detail pager inside the host activity's container. It applies
     * only when the host is TDQuotationDetailActivity.
     */
    private void initTdTradeContainer() {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof TDQuotationDetailActivity)) {
            return;
        }
        LinearLayout llTdTradeContainer = getActivity().findViewById(R.id.ll_td_trade_container);
        // Only TD contracts in portrait get the pager; every other case hides the container when
        // it exists.
        if (isTD && !isLandscape) {
            if (null != llTdTradeContainer) {
                LayoutInflater inflater = LayoutInflater.from(llTdTradeContainer.getContext());
                View view = inflater.inflate(R.layout.view_holder_td_grades_details, llTdTradeContainer, true);
                ViewPager vp = view.findViewById(R.id.vp);
                IndicatorLineTabLayout indicatorLineTabLayout = view.findViewById(R.id.tab_layout);
                indicatorLineTabLayout.hideNativeIndicator();
                indicatorLineTabLayout.setTabRippleColorResource(android.R.color.transparent);
                indicatorLineTabLayout.addTab(indicatorLineTabLayout.newTab().setText("五档"));
                indicatorLineTabLayout.addTab(indicatorLineTabLayout.newTab().setText("明细"));
                List<View> views = new ArrayList<>();
                if (null != quoteGradeView) {
                    // A view can have only one parent, so each moved view is detached before the
                    // pager's instantiateItem adds it to the page container.
                    if (quoteGradeView.getParent() != null) {
                        ((ViewGroup) quoteGradeView.getParent()).removeView(quoteGradeView);
                    }
                    views.add(quoteGradeView);
                }
                if (null != rvQuoteTradeDetail) {
                    if (rvQuoteTradeDetail.getParent() != null) {
                        ((ViewGroup) rvQuoteTradeDetail.getParent()).removeView(rvQuoteTradeDetail);
                    }
                    // Padding of 10dp on the sides and 5dp top and bottom, converted to pixels for
                    // this context.
                    rvQuoteTradeDetail.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chart_bg_td_grades));
                    rvQuoteTradeDetail.setPadding((int) ScreenUtil.dpToPx(getContext(), 10), (int) ScreenUtil.dpToPx(getContext(), 5), (int) ScreenUtil.dpToPx(getContext(), 10), (int) ScreenUtil.dpToPx(getContext(), 5));
                    // In the pager the detail list lets its parent intercept and turns nested
                    // scrolling on. This reverses what initQuoteTradeTab set, which runs just
                    // before this method in parseArgument.
                    rvQuoteTradeDetail.isDisallow(false);
                    rvQuoteTradeDetail.setNestedScrollingEnabled(true);
                    views.add(rvQuoteTradeDetail);
                }
                // Pages over the fixed views list. Titles follow position, 0 being "五档" and
                // anything else "明细", matching the tabs added above.
                vp.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return views.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        return view == object;
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        View v = views.get(position);
                        container.addView(v);
                        return v;
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView(views.get(position));
                    }

                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return position == 0 ? "五档" : "明细";
                    }
                });
                indicatorLineTabLayout.setupWithViewPager(vp);


                ViewUtils.setVisibility(llTdTradeContainer, View.VISIBLE);
                // The limit equals the page count, so neither page is destroyed and re-added when
                // switching.
                vp.setOffscreenPageLimit(views.size());
            }
        } else {
            if (null != llTdTradeContainer) {
                ViewUtils.setVisibility(llTdTradeContainer, View.GONE);
            }
        }
    }

    /**
     * Stores whether the chip distribution view is visible under "VC_CYQ_SHOW".
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("VC_CYQ_SHOW", ViewUtils.isVisible(cyqView));
    }
    /**
     * Puts the index labels, the selected trade tab, stock-kind flags and the 复权 label into their
     * starting state.
     */
    private void initData() {
        TextFormatter.setValueText(tvMainKlineIndex, TextUtils.equals("黄金BS点", mainKlineIndex) ? "BS点" : mainKlineIndex);
        TextFormatter.setValueText(tvSubKlineIndex1, subKlineIndex1);
        TextFormatter.setValueText(tvSubKlineIndex2, subKlineIndex2);
        // The detail tab starts selected, matching child 0, which the detail tab's click shows.
        ViewUtils.setSelectedState(tvTabTradeDetail, true);
        cyqView.setOnIndexChanged();
        // Magic TD drawing is turned on only for the one-day chart, not for avgChartView5.
        avgChartView.setDrawMagicTdData(true);
        avgChartView.setCommonStock(isCommonStock);
        avgChartView5.setCommonStock(isCommonStock);
        updateFqType();
        updatePortOptional();
        updateLandOptional();
    }

    private void initListener() {
        // The info bars get crossListener as it stands now. A listener set after parseArgument
        // reaches only the handler messages, not these bars.
        if (avgTopInfoView != null) {
            avgTopInfoView.setCrossListener(crossListener);
        }
        if (klineTopInfoView != null) {
            klineTopInfoView.setCrossListener(crossListener);
        }
        // The K-line listener pages through onQueryHistory and sends bottom clicks here. Both
        // listeners post cross-hide and sub-index messages to mHandler.
        klineGestureListener = new KlineChartGestureListener();
        klineGestureListener.setHandler(mHandler);
        klineGestureListener.setPagingListener(this);
        klineGestureListener.setMainKlineBottomListener(this);
        avgGestureListener = new AvgChartGestureListener();
        avgGestureListener.setHandler(mHandler);
        // Tapping ivDialog opens the compliance hook, which does nothing in this class.
        ViewUtils.setOnClick(ivDialog, v -> {
            showComplianceDialog(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The data-type container routes to the data-type callbacks, and its VIP check allows
        // every index.
        if(klineDataTypeContainer!=null){
            klineDataTypeContainer.setOnIndexChangedListener(new IIndexChangedListener() {
                @Override
                public void onIndexSwitched(String oldIndex, String newIndex) {
                    chartListener.onMainKLineDataTypeSwitched(oldIndex, newIndex);
                }

                @Override
                public void onIndexSettingChanged(String indexName) {
                    chartListener.onMainKLineDataTypeChanged(indexName);
                }

                @Override
                public boolean onJumpVipIndex(int indexId, String indexName, String countryName) {
                    return true;
                }
            });
        }

        // The main container passes isMain true to jumpVipIndex, so a permitted VIP index is not
        // switched from inside that method.
        if(mainKlineIndexContainer!=null){
            mainKlineIndexContainer.setOnIndexChangedListener(new IIndexChangedListener() {
                @Override
                public void onIndexSwitched(String oldIndex, String newIndex) {
                    chartListener.onMainKLineIndexSwitched(oldIndex, newIndex);
                }

                @Override
                public void onIndexSettingChanged(String indexName) {
                    chartListener.onMainKLineIndexSettingChanged(indexName);
                }

                @Override
                public boolean onJumpVipIndex(int indexId, String indexName, String countryName) {
                    return jumpVipIndex(indexId, indexName, countryName, true);
                }
            });
        }

        // The sub container drives only slot 2, the first sub-chart.
        if(subKlineIndexContainer!=null){
            subKlineIndexContainer.setOnIndexChangedListener(new IIndexChangedListener() {
                @Override
                public void onIndexSwitched(String oldIndex, String newIndex) {
                    chartListener.onSubKLineIndexSwitched(2, oldIndex, newIndex);
                }

                @Override
                public void onIndexSettingChanged(String indexName) {
                    chartListener.onSubKLineIndexSettingChanged(2, lineType, indexName);
                }

                @Override
                public boolean onJumpVipIndex(int indexId, String indexName, String countryName) {
                    return true;
                }
            });
        }

        // Tapping a detail row opens the trade page on STOCK_PAGE 0. For TD, HK and US contracts
        // the tap does nothing.
        ViewUtils.addItemTouchListener(rvQuoteTradeDetail, new AbsRecyclerViewItemClickListener(rvQuoteTradeDetail) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                if (isTD || isHK || isUS) {
                    return;
                }
                statisticalAnalysisListener.onJumpTradeDetail();
                Bundle bundle = Router.createArgs("成交明细", "CONTRACT_MARKET", contractMarket,
                        "CONTRACT_CODE", contractCode, "CONTRACT_NAME", contractName, "STOCK_PAGE", 0);
                Router.startPage(true, mContext, QuoteTradeFrag.class.getName(), bundle);
            }
        });
        // Statistics rows open the same page on STOCK_PAGE 1, for every market.
        ViewUtils.addItemTouchListener(rvQuoteTradeStatistics, new AbsRecyclerViewItemClickListener(rvQuoteTradeStatistics) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                statisticalAnalysisListener.onJumpTradeStatistics();
                Bundle bundle = Router.createArgs("成交统计", "CONTRACT_MARKET", contractMarket,
                        "CONTRACT_CODE", contractCode, "CONTRACT_NAME", contractName, "STOCK_PAGE", 1);
                Router.startPage(true, mContext, QuoteTradeFrag.class.getName(), bundle);
            }
        });
        // Toggles the five-level view between one level and five.
        ViewUtils.setOnClick(rlQuoteTradeDetailMore, v -> {
            swtichTradeGrade();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(rlVipStrategyLand, v -> {
            clickVipStrategy();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(tvContractOptionalLand, v -> {
            switchOptionalStatus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // isShowing is true while the panel is gone, so this tap will show it. Only that direction
        // is reported, and switchCmfbVisibility then shows or hides the panel.
        ViewUtils.setOnClick(ivCyq, v -> {
            boolean isShowing = ViewUtils.isGone(cyqView);
            if (isShowing) {
                statisticalAnalysisListener.onSwitchIndexViewVisibility(R.id.index_cmfb, !isShowing);
            }
            switchCmfbVisibility(isShowing);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(tvContractPreLand, v -> {
            showPre();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(tvContractNextLand, v -> {
            showNext();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Opens DragSortActivity for the current market and code.
        ViewUtils.setOnClick(llKlineIndexSetting, v -> {
            statisticalAnalysisListener.onJumpIndexSetting();
            Intent intent = new Intent(mContext, DragSortActivity.class);
            intent.putExtra("CONTRACT_MARKET", contractMarket);
            intent.putExtra("CONTRACT_CODE", contractCode);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // In landscape, taps on the index labels are only tracked and open no list.
        ViewUtils.setOnClick(llMainKlineIndex, v -> {
            if (isLandscape) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showMainKlineIndexList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(llSubKlineIndex1, v -> {
            if (isLandscape) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showSubKlineIndexList(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(llSubKlineIndex2, v -> {
            if (isLandscape) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showSubKlineIndexList(3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // All three enlarge buttons go through switchPortToLand(false), which asks the outside
        // listener for landscape.
        ViewUtils.setOnClick(rootView.findViewById(R.id.iv_sub_kline_to_land_1), v -> {
            switchPortToLand(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(rootView.findViewById(R.id.iv_avg_volume_to_land), v -> {
            switchPortToLand(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(rootView.findViewById(R.id.iv_avg_volume_to_land_5), v -> {
            switchPortToLand(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if(lineTypeTabContainer!=null){
            // Every line type change is reported, and the dkk1d tab also sends its own click
            // event. Errors from onChangeLineType are printed rather than thrown from the tab
            // click.
            lineTypeTabContainer.setOnLineTypeChangeListener(lineType -> {
                if(lineType == LineType.dkk1d){
                    new AppClickEvent().setElementContent("个股详情页_dk雷达tab").send();
                }
                statisticalAnalysisListener.onSwitchLineType(lineType);
                try {
                    onChangeLineType(lineType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    protected void initLineTypeTabContainer() {
        // Posted so it runs after the current layout and view setup.
        post(() -> {
            if (quotationDetailViewModel == null) {
                // Fallback when onCreate has not yet created the view model; getContext is cast to
                // FragmentActivity.
                quotationDetailViewModel = new ViewModelProvider(((FragmentActivity) getContext())).get(QuotationDetailViewModel.class);
            }
            if (quotationDetailViewModel.dayKSignalModel.getValue() != null && quotationDetailViewModel.dayKSignalModel.getValue().getSignal() != null && quotationDetailViewModel.dayKSignalModel.getValue().getSignal().size() > 0) {
                hasSignalData = true;
            }
            // "HKIDX" counts as HK here besides isHK, and hasSignalData lets the container prepare
            // the signal tab itself.
            lineTypeTabContainer.initView(contractMarket, contractCode, isIndex, isHS, isTD, isHK || "HKIDX".equals(contractMarket), isUS, hasSignalData);
            lineTypeTabContainer.show(lineType);
        });
    }

    /**
     * Configures both avg charts, one-day and five-day, with the same theme and gestures, and
     * binds each to the shared intraday info bar.
     */
    protected void initAvgChartView(AvgChartView avgChartView) {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        //均价线
        avgChartView.setBackgroundColor(kline.background);
        avgChartView.setBorderColor(kline.border_color);
        avgChartView.setGridColor(kline.grid_color);
        avgChartView.setHighLightColor(kline.high_light_color);
        // Five horizontal grid lines, with a center dash line, and no bottom or side center
        // labels.
        avgChartView.setHorizontalLinesNumber(5);
        avgChartView.setDrawBottomLabels(false);
        avgChartView.setDrawCenterDashLine(true);
        avgChartView.setDrawLeftOtherCenterLabel(false);
        avgChartView.setDrawRightCenterLabel(false);
        avgChartView.setDrawRightOtherCenterLabel(false);
        // The top offset leaves room above the plot for the info bar height from quote_top_offset.
        avgChartView.setViewPortOffsets(0, getResources().getDimension(R.dimen.quote_top_offset), 0, 0);
        avgGestureListener.registerObserver(avgChartView);
        // A new anonymous observer is added on each call, so the two avg charts add two. Each
        // pauses and hides danmu while a highlight shows and resumes it when the highlight hides.
        avgGestureListener.registerObserver(new AvgChartGestureListener.GestureObserver() {

            @Override
            public void showHighlight(MotionEvent event) {
                if(danmuPresenter!=null){
                    danmuPresenter.getController().pause();
                    danmuPresenter.getDanmuView().setVisibility(View.GONE);
                }
            }

            @Override
            public void hideHighlight() {
                if(danmuPresenter!=null){
                    danmuPresenter.getController().resume();
                    danmuPresenter.getDanmuView().setVisibility(View.VISIBLE);
                }
            }
        });
        avgChartView.setChartGestureListener(avgGestureListener);
        avgChartView.setAvgTopInfoView(avgTopInfoView);
    }


    /**
     * Volume charts under the avg charts share avgGestureListener, so a cross on the price chart
     * and on the volume chart move together.
     */
    protected void initAvgVolumeChartView(AvgVolumeChartView avgVolumeChartView) {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        //交易量
        avgVolumeChartView.setBackgroundColor(kline.background);
        avgVolumeChartView.setDrawBottomLabel(true);
        avgVolumeChartView.setDrawCenterDashLine(false);
        avgVolumeChartView.setDrawHorizontalLine(false);
        avgVolumeChartView.setDrawLeftCenterLabel(false);
        avgVolumeChartView.setHighLightColor(kline.high_light_color);
        // The top and bottom offsets come from the avg bar height dimensions, leaving room for
        // labels above and below.
        avgVolumeChartView.setViewPortOffsets(0, getResources().getDimension(R.dimen.quote_avg_top_bar_height), 0, getResources().getDimension(R.dimen.quote_avg_bottom_bar_height));
        avgVolumeChartView.setChartGestureListener(avgGestureListener);
        avgGestureListener.registerObserver(avgVolumeChartView);
    }

    /**
     * Sets up the main K-line chart's look, gestures, chip listener, axes and custom renderers;
     * used once from parseArgument.
     */
    protected void initMainKLineChartView() {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        // Zero visible values turns off value labels. The legend and right axis are switched off,
        // leaving the left axis drawn inside the chart.
        mainKlineChartView.setMaxVisibleValueCount(0);
        mainKlineChartView.setBorderWidth(0.5f);
        mainKlineChartView.setDrawBorders(true);
        mainKlineChartView.setDescription("");
        mainKlineChartView.setBorderColor(kline.border_color);
        mainKlineChartView.setGridBackgroundColor(kline.background);
        mainKlineChartView.setViewPortOffsets(0, getResources().getDimension(R.dimen.quote_main_kline_top_bar_height), 0, 0);
        mainKlineChartView.setClipHighLightToContent(true);
        mainKlineChartView.getLegend().setEnabled(false);
        mainKlineChartView.getAxisRight().setEnabled(false);
        mainKlineChartView.setOnChartGestureListener(klineGestureListener);
        klineGestureListener.registerObserver(mainKlineChartView);
        mainKlineChartView.bindQuoteTopView(klineTopInfoView);
        mainKlineChartView.setCyqListener(this);
        // Runs on every layout pass but acts only when the width differs from the last one seen,
        // starting at 0. The first real layout and any later width change recompute the visible
        // range and redraw.
        mainKlineChartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int preChartWidth = 0;

            @Override
            public void onGlobalLayout() {
                if (klineGestureListener != null && mainKlineChartView != null && preChartWidth != mainKlineChartView.getWidth()) {
                    klineGestureListener.onChartWidthChanged(mainKlineChartView);//更新K线group的宽
                    mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), mainKlineIndex, lineType, contractMarket, contractCode, klineServiceType);
                    preChartWidth = mainKlineChartView.getWidth();
                }
            }
        });
        // X labels are off on the main chart; the sub-chart with bottom labels carries the dates
        // instead.
        XAxis xAxis = mainKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(kline.bottom_axis_label_color);
        xAxis.setTextSize(kline.bottom_axis_label_size);
        xAxis.setTypeface(TypefaceUtils.getMediumTypeface(mContext));
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setAxisLineColor(kline.bottom_axis_line_color);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = mainKlineChartView.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setXOffset(0);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(kline.left_axis_label_color);
        leftAxis.setTextSize(kline.axis_label_size);
        leftAxis.setTypeface(TypefaceUtils.getMediumTypeface(mContext));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridColor(kline.grid_color);
        // Landscape reserves 32 space at top and bottom, portrait 16, passed to setSpaceTop and
        // setSpaceBottom.
        leftAxis.setSpaceTop(isLandscape ? 32f : 16f);
        leftAxis.setSpaceBottom(isLandscape ? 32f : 16f);
        // Both renderers get this fragment as their callback. onSignalClick later reads back the
        // bottom renderer's signal and band positions and the left renderer's click rect.
        mainKlineChartView.setMainKlineBottomRender(new MainKlineBottomRenderImp(getContext(),
                mainKlineChartView.getTransformer(YAxis.AxisDependency.LEFT),
                mainKlineChartView.getAnimator(),
                mainKlineChartView.getViewPortHandler(),this));
        mainKlineChartView.setAxisRendererLeft(new NewKLineLeftYAxisRenderer(getContext(),
                mainKlineChartView.getViewPortHandler(), mainKlineChartView.getAxisLeft(),
                mainKlineChartView.getTransformer(YAxis.AxisDependency.LEFT),
                kline.grid_color, this));
    }

    /**
     * In landscape only the first sub-chart is set up, with bottom labels and its index sent to
     * the container. In portrait the first loses x labels, and the second gets bottom labels and
     * offsets before its shared setup.
     */
    private void initSubKlineChartView() {
        initSubKlineChartView(subKlineChartView1);
        float topLabel = getResources().getDimension(R.dimen.quote_sub_kline_top_bar_height);
        float bottomLabel = getResources().getDimension(R.dimen.quote_sub_bottom_bar_height);
        if (isLandscape) {
            subKlineChartView1.setDrawBottomLabel(true);
            subKlineChartView1.setViewPortOffsets(0, topLabel, 0, bottomLabel);
            subKlineIndexContainer.setCurrentIndex(subKlineIndex1);
        } else {
            subKlineChartView1.getXAxis().setDrawLabels(false);
            subKlineChartView1.setViewPortOffsets(0, topLabel, 0, 0);
            subKlineChartView2.setDrawBottomLabel(true);
            subKlineChartView2.setViewPortOffsets(0, topLabel, 0, bottomLabel);
            initSubKlineChartView(subKlineChartView2);
        }
    }

    /**
     * Landscape only. With fewer than two contracts, the previous and next buttons are hidden and
     * no adapter is created.
     */
    private void initLandContractList() {
        if (!isLandscape) {
            return;
        }
        if (ListUtils.isSizeLessThan(contractList, 2)) {
            ViewUtils.setVisibility(tvContractPreLand, View.GONE);
            ViewUtils.setVisibility(tvContractNextLand, View.GONE);
            return;
        } else {
            ViewUtils.setVisibility(tvContractPreLand, View.VISIBLE);
            ViewUtils.setVisibility(tvContractNextLand, View.VISIBLE);
        }
        quoteListAdp = new QuoteListAdp(mContext);
        // A tapped contract is scrolled into view if not fully visible, reported, and loaded
        // through rebirth with that stock.
        quoteListAdp.setListener((selectPosition, clickedPosition) -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvContractListLand.getLayoutManager();
            int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            if (clickedPosition < startPosition || clickedPosition > endPosition) {
                rvContractListLand.scrollToPosition(clickedPosition);
            }
            Stock stock = selectPosition;
            statisticalAnalysisListener.onSwitchContract();
            rebirth(stock);
        });
        rvContractListLand.setAdapter(quoteListAdp);
        quoteListAdp.setItems(contractList, false);

        // Rebuilt on each call. The value is the count of distinct keys already stored, e.g. [A,
        // B, A, C] maps A to 0, B to 1 and C to 2. Indexing stops at the first null entry.
        contractIndexMap.clear();
        String key;
        for (Stock stock : contractList) {
            if (stock == null) {
                return;
            }
            key = (stock.market + "." + stock.getCode()).toUpperCase();
            if (contractIndexMap.get(key) == null) {
                contractIndexMap.put(key, contractIndexMap.size());
            }
        }

        // Name subscriptions follow what is on screen. Rows subscribe when they scroll in and
        // unsubscribe when they scroll out. Rows that already have a name are not subscribed, and
        // the current contract is skipped both ways.
        new VisibleItemTracker(rvContractListLand).setOnVisibleItemsChangedListener((subScribeList, unSubscribeList) -> {
            Stock stock;
            if (subScribeList != null) {
                for (Integer position : subScribeList) {
                    stock = quoteListAdp.getItem(position);
                    if (stock == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(stock.name) && !TextUtils.equals(contractMarket + contractCode, stock.market + stock.getCode())) {
                        QuoteService.getInstance().subscribe(stock.market, stock.getCode(), subscribeNameListener);
                    }
                }
            }
            if (unSubscribeList != null) {
                for (Integer position : unSubscribeList) {
                    stock = quoteListAdp.getItem(position);
                    if (stock == null) {
                        continue;
                    }
                    if (!TextUtils.equals(contractMarket + contractCode, stock.market + stock.getCode())) {
                        QuoteService.getInstance().unSubscribe(stock.market, stock.getCode(), subscribeNameListener);
                    }
                }
            }
        });
    }

    /**
     * Picks the detail list's layout, sets up both trade adapters, the history-on-top scroll
     * listener and the tab switching.
     */
    private void initQuoteTradeTab() {
        quoteGradeView.setIsTD(isTD);
        if(isTD && !isLandscape){
            // Two columns for TD in portrait, matching the adapter's grid flag passed below.
            tradeLinearLayoutManager =  new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL,false);
            rvQuoteTradeDetail.setLayoutManager(tradeLinearLayoutManager);
        }else{
            tradeLinearLayoutManager = new LinearLayoutManager(getContext());
            ((LinearLayoutManager) tradeLinearLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            ((LinearLayoutManager)tradeLinearLayoutManager).setStackFromEnd(true);
            rvQuoteTradeDetail.setLayoutManager(tradeLinearLayoutManager);
        }
        quoteTradeDetailAdp = new QuoteTradeAdp(mContext, MessageType.TYPE_QUOTE_TRADE_DETAIL_A,isTD && !isLandscape);
        rvQuoteTradeDetail.setAdapter(quoteTradeDetailAdp);
        // When scrolling settles with item 0 visible, older ticks are queried with this fragment
        // as the response listener, so the top of the list pulls more history.
        rvQuoteTradeDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int firstVisiblePosition = -1;

                // GridLayoutManager extends LinearLayoutManager, so this first branch handles both
                // kinds of manager.
                if(tradeLinearLayoutManager instanceof LinearLayoutManager){
                    firstVisiblePosition = ((LinearLayoutManager)tradeLinearLayoutManager).findFirstVisibleItemPosition();
                }else if(tradeLinearLayoutManager instanceof GridLayoutManager){
                    firstVisiblePosition = ((GridLayoutManager)tradeLinearLayoutManager).findFirstVisibleItemPosition();
                }
                if (firstVisiblePosition == 0) {
                    ExtraDataCenterFactory
                            .getDataCenter(contractMarket, contractCode, SubscribeType.TICK)
                            .addExtraResponseListener(QuoteChartFrag.this).queryHistoryTick();
                }
            }
        });
        // Nested scrolling is off for both lists here; initTdTradeContainer turns it back on for
        // the detail list when that list moves into the pager.
        rvQuoteTradeDetail.setNestedScrollingEnabled(false);

        quoteTradeStatisticsAdp = new QuoteTradeAdp(mContext, MessageType.TYPE_QUOTE_TRADE_STATISTICS_A);
        rvQuoteTradeStatistics.setAdapter(quoteTradeStatisticsAdp);
        rvQuoteTradeStatistics.setNestedScrollingEnabled(false);

        // The two tabs flip selection and show ViewAnimator child 0 for detail or child 1 for
        // statistics.
        ViewUtils.setOnClick(tvTabTradeDetail, v -> {
            statisticalAnalysisListener.onSwitchTradeTab(0);
            ViewUtils.setSelectedState(tvTabTradeDetail, true);
            ViewUtils.setSelectedState(tvTabTradeStatistics, false);
            vaQuoteTrade.setDisplayedChild(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewUtils.setOnClick(tvTabTradeStatistics, v -> {
            statisticalAnalysisListener.onSwitchTradeTab(1);
            ViewUtils.setSelectedState(tvTabTradeDetail, false);
            ViewUtils.setSelectedState(tvTabTradeStatistics, true);
            vaQuoteTrade.setDisplayedChild(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns at once for common stocks. Other contracts get an empty book and "--" disk totals,
     * and placeholder rows in the statistics list with showTempQuoteTradeData set.
     */
    protected void resetTempData() {
        if (isCommonStock) {
            return;
        }

        showTempQuoteTradeData = true;
        if (null != quoteGradeView) {
            quoteGradeView.setData(new QuoteGradeData());
        }
        TextFormatter.setValueText(tvQuoteTradeStatisticsInnerDisk, "--");
        TextFormatter.setValueText(tvQuoteTradeStatisticsOuterDisk, "--");
        // add 30 placeholder items
        List<QuoteTradeData> tempQuoteTradeDataList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            tempQuoteTradeDataList.add(new QuoteTradeData());
        }
        if (null != quoteTradeStatisticsAdp) {
            quoteTradeStatisticsAdp.setItems(tempQuoteTradeDataList, true);
        }
    }

    @Override
    protected void subscribeQuote() {
        // Cached status and ticks are shown before the base class subscribes.
        showTradeStatus();
        showTradeDetail();
        super.subscribeQuote();
    }

    private void showTradeStatus() {
        // Reads the cached instrument status; updateTypeInstStatusData does nothing in this class.
        typeInstStatus = ((InstStatusDataProvider) ExtraDataProviderFactory.getDataProvider(contractMarket, contractCode, SubscribeType.INSTSTATUS)).getData();
        updateTypeInstStatusData();
    }

    /**
     * Loads cached ticks into the detail list. With none cached, placeholder rows are added to the
     * returned list and the flag is set, so the next real ticks replace them.
     */
    private void showTradeDetail() {
        List<QuoteTradeData> quoteTradeDataList = ((TickDataProvider) ExtraDataProviderFactory.getDataProvider(contractMarket, contractCode, SubscribeType.TICK)).getDatas();
        if (ListUtils.isEmpty(quoteTradeDataList)) {
            showTempQuoteTradeData = true;
            // add 30 placeholder items
            for (int i = 0; i < 30; i++) {
                quoteTradeDataList.add(new QuoteTradeData());
            }
        } else {
            showTempQuoteTradeData = false;
        }
        if (null != quoteTradeDetailAdp) {
            quoteTradeDetailAdp.setItems(quoteTradeDataList, true);
        }
    }

    /**
     * Only common stocks request statistics. The presenter is given this fragment as its
     * StateView, so results come back to showData.
     */
    private void requestByContract() {
        if (!isCommonStock) {
            return;
        }
        new QuoteTradePresenter(this, MessageType.TYPE_QUOTE_TRADE_STATISTICS_A, contractMarket, contractCode).onCreated();
    }

    /**
     * After toggling the book, the label and arrow follow the new mode: one level shows "查看五档"
     * with a down arrow, five levels "更多明细" with an up arrow.
     */
    private void swtichTradeGrade() {
        if (null == quoteGradeView) {
            return;
        }
        quoteGradeView.swtichTradeGrade();
        if (quoteGradeView.isShowOneGrade()) {
            statisticalAnalysisListener.onSwitchMoreDetail();
        }
        ViewUtils.setImage(ivQuoteTradeDetailMore, quoteGradeView.isShowOneGrade() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
        TextFormatter.setValueText(tvQuoteTradeDetailMore, quoteGradeView.isShowOneGrade() ? "查看五档" : "更多明细");
    }

    /**
     * Always reported. Landscape is requested with all arguments null only when isFull is false
     * and a listener is set.
     */
    private void switchPortToLand(boolean isFull) {
        statisticalAnalysisListener.onSwitchScreenOrientation();
        if (!isFull && null != onRequestLandscapeListener) {
            onRequestLandscapeListener.onRequestLandscape(null, null, null, null);
        }
    }

    /**
     * Replaces any open main index popup with a new one anchored on the main label and turns the
     * arrow up. onShowArrowDown turns it back down.
     */
    public void showMainKlineIndexList() {
        if (mainKlineIndexListPopup != null && mainKlineIndexListPopup.isShowing()) {
            mainKlineIndexListPopup.dismiss();
        }
        // Built anew each time because its contents depend on the current stock kind, line type
        // and golden channel permission.
        mainKlineIndexListPopup = new MainKlineIndexListPopup(mContext, isCommonStock, isHS, isIndex,lineType,hasGoldenChannelPermission());
        mainKlineIndexListPopup.setIndexListener(indexListener);
        mainKlineIndexListPopup.setIndexName(mainKlineIndex);
        mainKlineIndexListPopup.setOnIndexChangedListener(new IIndexChangedListener() {
            @Override
            public void onIndexSwitched(String oldIndex, String newIndex) {
                statisticalAnalysisListener.onSwitchMainIndex(newIndex);
                chartListener.onMainKLineIndexSwitched(oldIndex, newIndex);
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                chartListener.onMainKLineIndexSettingChanged(indexName);
            }

            @Override
            public boolean onJumpVipIndex(int indexId, String indexName, String countryName) {
                return jumpVipIndex(indexId, indexName, countryName, false);
            }
        });
        mainKlineIndexListPopup.showAtLocation(llMainKlineIndex);
        ViewUtils.setImage(ivMainKlineIndex, R.drawable.ic_arrow_up);
    }

    /**
     * True only when the shared signal model has a golden channel whose is_open is "1"; false when
     * the model or golden_channel is null.
     */
    public boolean hasGoldenChannelPermission() {
        if(quotationDetailViewModel == null){
            quotationDetailViewModel = new ViewModelProvider(getActivity()).get(QuotationDetailViewModel.class);
        }
        return quotationDetailViewModel.dayKSignalModel.getValue() != null && quotationDetailViewModel.dayKSignalModel.getValue().golden_channel != null ? TextUtils.equals(quotationDetailViewModel.dayKSignalModel.getValue().golden_channel.is_open,"1"):false;
    }

    /**
     * Same pattern for a sub-chart. Slot 2 uses the first sub-chart's arrow, name and anchor, and
     * any other slot the second's; its VIP check allows every index.
     */
    public void showSubKlineIndexList(final int klineType) {
        if (subKlineIndexListPopup != null && subKlineIndexListPopup.isShowing()) {
            subKlineIndexListPopup.dismiss();
        }

        subKlineIndexListPopup = new SubKlineIndexListPopup(mContext, klineType == 2 ? ivSubKlineIndex1 : ivSubKlineIndex2);
        subKlineIndexListPopup.setIndexName(klineType == 2 ? subKlineIndex1 : subKlineIndex2);
        subKlineIndexListPopup.setOnIndexChangedListener(new IIndexChangedListener() {
            @Override
            public void onIndexSwitched(String oldIndex, String newIndex) {
                statisticalAnalysisListener.onSwitchSubIndex();
                chartListener.onSubKLineIndexSwitched(klineType, oldIndex, newIndex);
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                chartListener.onSubKLineIndexSettingChanged(klineType, lineType, indexName);
            }

            @Override
            public boolean onJumpVipIndex(int indexId, String indexName, String countryName) {
                return true;
            }
        });
        subKlineIndexListPopup.showAtLocation(klineType == 2 ? llSubKlineIndex1 : llSubKlineIndex2);
    }

    /**
     * Shared setup for a sub-chart. It is linked to the main chart and registered on
     * klineGestureListener, so drag and zoom on either chart move both together.
     */
    protected void initSubKlineChartView(SubKlineChartView subKlineChartView) {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        subKlineChartView.setMainKlineChartView(mainKlineChartView);
        subKlineChartView.setMaxVisibleValueCount(0);
        subKlineChartView.setDescription("");
        subKlineChartView.setDragDecelerationFrictionCoef(0.95f);
        subKlineChartView.setDrawBorders(true);
        subKlineChartView.setBorderWidth(0.5f);
        subKlineChartView.setBorderColor(kline.border_color);
        subKlineChartView.setGridBackgroundColor(kline.background);
        subKlineChartView.getAxisRight().setEnabled(false);
        subKlineChartView.getLegend().setEnabled(false);
        subKlineChartView.setOnChartGestureListener(klineGestureListener);
        klineGestureListener.registerObserver(subKlineChartView);
        XAxis xAxis = subKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(kline.bottom_axis_label_color);
        xAxis.setTextSize(kline.bottom_axis_label_size);
        xAxis.setTypeface(TypefaceUtils.getMediumTypeface(mContext));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = subKlineChartView.getAxisLeft();
        leftAxis.setXOffset(0);
        leftAxis.setLabelCount(3);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(kline.left_axis_label_color);
        leftAxis.setTextSize(kline.axis_label_size);
        leftAxis.setTypeface(TypefaceUtils.getMediumTypeface(mContext));
        // Sub-chart left labels use two decimals.
        leftAxis.setValueFormatter(new DigitsValueFormatter(2));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridColor(kline.grid_color);
    }

    protected void updateQuoteTabAdapter() {

    }

    /**
     * Applies a new line type: views and banner first, then danmu, then the index settings, the
     * data center switch and the fetch. Errors from the last three are printed and swallowed.
     */
    protected void onChangeLineType(LineType lineType) {
        ViewUtils.setVisibility(rlNetRemind, View.GONE);
        QuoteChartFrag.this.lineType = lineType;
        updateLineTypeView();
        indexBannerView.setOnIndexChanged(contractMarket, contractCode, lineType.value, mainKlineIndex);
        ViewUtils.setVisibility(llKlineIndexSetting, hideKlineSetting() ? View.GONE : View.VISIBLE);
        initHsAvgDanmu();
        setDanmuShowOrHide();
        try {
            updateIndexSettingStatus();
            switchQuoteDataCenter();
            fetchNormal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updatePortOptional() {
    }

    /**
     * Observers are unregistered and the chart fields set to null, so late pushes meet the null
     * checks in updateKlineChart and the other update methods.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rlNetRemind = null;
        if (avgVolumeChartView != null) {
            avgGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView = null;
        }
        if (avgVolumeChartView5 != null) {
            avgGestureListener.unregisterObserver(avgVolumeChartView5);
            avgVolumeChartView5 = null;
        }
        if (avgChartView != null) {
            avgGestureListener.unregisterObserver(avgChartView);
            avgChartView.setStopDraw();
            avgChartView = null;
        }
        if (avgChartView5 != null) {
            avgGestureListener.unregisterObserver(avgChartView5);
            avgChartView5.setStopDraw();
            avgChartView5 = null;
        }
        if (mainKlineChartView != null) {
            klineGestureListener.unregisterObserver(mainKlineChartView);
            mainKlineChartView = null;
        }
        if (subKlineChartView1 != null) {
            klineGestureListener.unregisterObserver(subKlineChartView1);
            subKlineChartView1 = null;
        }
        if (subKlineChartView2 != null) {
            klineGestureListener.unregisterObserver(subKlineChartView2);
            subKlineChartView2 = null;
        }
        klineGestureListener.removePagingListener();
        if (fake_view != null && fake_view.getBreatheAnim() != null) {
            fake_view.getBreatheAnim().stop();
        }
        if (avgChartView != null) {
            avgChartView.setStopDraw();
        }
        if (avgChartView5 != null) {
            avgChartView5.setStopDraw();
        }
        // A landscape instance leaves its line type and indexes for the portrait instance's
        // onResume; portrait clears them.
        if (isLandscape) {
            landLineType = lineType.value;
            landMainklineIndex = mainKlineIndex;
            landSubKlineIndex1 = subKlineIndex1;
        }else {
            landLineType = null;
            landMainklineIndex = null;
            landSubKlineIndex1 = null;
        }
        // The danmu controller is stopped, not just paused, when the view goes away.
        if(danmuPresenter != null){
            danmuPresenter.getController().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
                if (!isLandscape) {
            // The line type is applied first, so the index switches below run against the new
            // type. Each land value is cleared once consumed, so it applies only once.
            if (!TextUtils.isEmpty(landLineType) && !TextUtils.equals(landLineType, lineType.value)) {
                lineType = LineType.getByValue(landLineType);
                landLineType = null;
                lineTypeTabContainer.show(lineType);//刷新lineTypeTabContainer
                onChangeLineType(lineType);
            }
            // A stored main index is applied through chartListener, the same path as a user
            // selection.
            if (!TextUtils.isEmpty(landMainklineIndex) && !TextUtils.equals(landMainklineIndex, mainKlineIndex)) {
                String oldIndex = mainKlineIndex;
                mainKlineIndex = landMainklineIndex;
                landMainklineIndex = null;
                IChartListener listener = chartListener;
                if (listener != null) {
                    listener.onMainKLineIndexSwitched(oldIndex, mainKlineIndex);
                }
            }
            // Only the first sub-chart's index is carried over, matching what onDestroyView saves.
            if (!TextUtils.isEmpty(landSubKlineIndex1) && !TextUtils.equals(landSubKlineIndex1, subKlineIndex1)) {
                String oldSubIndex = subKlineIndex1;
                subKlineIndex1 = landSubKlineIndex1;
                landSubKlineIndex1 = null;
                chartListener.onSubKLineIndexSwitched(2, oldSubIndex, subKlineIndex1);
            }
            // A band popup left open is reloaded, so it reflects this instance's chart.
            if (llMainKlineButtonContainer != null && llMainKlineButtonContainer.isMiracleBandPopShowing()) {
                llMainKlineButtonContainer.reloadMiracleBandPop();
            }
        }

        // Danmu resumes on return and pauses in onPause, only where isDanmuAble allows.
        if (isDanmuAble()) {
            if (danmuPresenter != null) {
                danmuPresenter.getController().resume();
                danmuPresenter.getDanmuView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDanmuAble()) {
            if (danmuPresenter != null) {
                danmuPresenter.getController().pause();
                danmuPresenter.getDanmuView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the paging listener. History is fetched only when the data center allows it, with
     * the progress bar shown.
     */
    @Override
    public void onQueryHistory() {
        if (quoteDataCenter != null && quoteDataCenter.canFetchHistory()) {
            processProgressBar(true);
            quoteDataCenter.fetchHistory();
        }
    }

    @Override
    public void onQueryFuture() {
    }

    @Override
    public void processErrorResponse(Throwable throwable, String market, String code, LineType lineType, QueryType queryType, KlineServiceType serviceType) {
        // Non-history errors are reclassified: an empty provider makes it NORMAL, which clears the
        // charts, otherwise FUTURE, which keeps what is drawn.
        if (queryType != QueryType.HISTORY) {
            QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(market, code, lineType, serviceType);
            queryType = provider.isEmpty() ? QueryType.NORMAL : QueryType.FUTURE;
        }
        super.processErrorResponse(throwable, market, code, lineType, queryType, serviceType);
        // After a failed history query, another history request is allowed again.
        enableFetchHistoryIfNeed(queryType);
        if (LineType.isAvg(lineType)) {
            resetAvgChartView(queryType);
        } else {
            resetKlineChartView(queryType);
        }
    }

    /**
     * A new trading day reloads the detail list from cached ticks.
     */
    @Override
    protected void updateTradingDay() {
        showTradeDetail();
    }

    /**
     * Only a NORMAL query clears the avg charts; other query types keep the last drawing.
     */
    private void resetAvgChartView(@NonNull QueryType queryType) {
        if (queryType == QueryType.NORMAL) {
            avgChartView.clear();
            avgChartView5.clear();
        }
    }

    private void enableFetchHistoryIfNeed(@NonNull QueryType queryType) {
        if (queryType == QueryType.HISTORY) {
            SwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    /**
     * Redraws the avg charts for the active line type. An empty provider only resets, and a
     * missing timerAxis skips drawing.
     */
    private void updateAvgChart(@NonNull QueryType queryType) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
        if (dataProvider.isEmpty()) {
            resetAvgChartView(queryType);
            return;
        }
        if (timerAxis == null) {
            return;
        }
        if (LineType.isAvg5d(lineType)) {
            // The five-day chart uses the provider's pre price, falling back to the field when
            // that is 0. The one-day branch writes the field into the provider first.
            avgChartView5.setPrePrice(dataProvider.getPrePrice() == 0 ? prePrice : dataProvider.getPrePrice());
            avgChartView5.setData(buildAvg5dChartData(dataProvider));
            avgVolumeChartView5.setPrePrice(dataProvider.getPrePrice());
            avgVolumeChartView5.setData(build5dVolumeChartData(dataProvider));
        } else {
            dataProvider.setPrePrice(prePrice);
            avgChartView.setPrePrice(prePrice);
            avgChartView.setData(buildAvgChartData(dataProvider));
            avgVolumeChartView.setPrePrice(dataProvider.getPrePrice());
            avgVolumeChartView.setData(buildVolumeChartData(dataProvider));
        }
    }

    /**
     * Redraws all K-line charts and the chip panel for the query type. It returns early while the
     * main or first sub-chart is null, for avg line types, and, after a reset, for an empty
     * provider.
     */
    private void updateKlineChart(@NonNull QueryType queryType) {
        if (mainKlineChartView == null || subKlineChartView1 == null) {
            Log.d(TAG,"updateKlineChart 防止在inflate Kline chart的过程中收到一条推送导致的空指针异常");
            return;
        }

        if (LineType.isAvg(lineType)) {
            Log.d(TAG, "wrong LineType!");
            return;
        }
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
        if (dataProvider.isEmpty()) {
            resetKlineChartView(queryType);
            return;
        }

        // NORMAL resets the visible range from the full data size and redraws everything from
        // scratch.
        if (queryType == QueryType.NORMAL) {
            klineGestureListener.initDataSize(dataProvider.getDataSize());
            if (mainKlineChartView != null) {
                mainKlineChartView.resetChartView();
                mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), mainKlineIndex, lineType, contractMarket, contractCode, klineServiceType);
            }
            if (subKlineChartView1 != null) {
                subKlineChartView1.resetChartView();
                subKlineChartView1.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), subKlineIndex1, lineType, contractMarket, contractCode, klineServiceType);
            }
            if (subKlineChartView2 != null) {
                subKlineChartView2.resetChartView();
                subKlineChartView2.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), subKlineIndex2, lineType, contractMarket, contractCode, klineServiceType);
            }
            if (cyqView != null) {
                cyqView.updateChartView(dataProvider.getCyqData(klineGestureListener.getEndIndex()), mainKlineChartView, klineShowHighlight());
            }
        } else if (queryType == QueryType.FUTURE) {
            // FUTURE appends bars. The old size is read before fixDataSize, so the charts learn
            // how many bars were added.
            int oldDataSize = klineGestureListener.getDataSize();
            klineGestureListener.fixDataSize(dataProvider.getDataSize());
            if (mainKlineChartView != null) {
                mainKlineChartView.notifyHasLatestData(oldDataSize, contractMarket, contractCode, lineType, klineServiceType);
            }
            if (subKlineChartView1 != null) {
                subKlineChartView1.notifyHasLatestData(oldDataSize, contractMarket, contractCode, lineType, klineServiceType);
            }
            if (subKlineChartView2 != null) {
                subKlineChartView2.notifyHasLatestData(oldDataSize, contractMarket, contractCode, lineType, klineServiceType);
            }
            if (cyqView != null) {
                cyqView.updateChartView(dataProvider.getCyqData(klineGestureListener.getEndIndex()), mainKlineChartView, klineShowHighlight());
            }
        } else if (queryType == QueryType.HISTORY) {
            // HISTORY prepends older bars; the listener shifts its range so the visible bars stay
            // in place before redrawing.
            klineGestureListener.fixDataSizeForHistory(dataProvider.getDataSize());
            if (mainKlineChartView != null) {
                mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), mainKlineIndex, lineType, contractMarket, contractCode, klineServiceType);
            }
            if (subKlineChartView1 != null) {
                subKlineChartView1.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), subKlineIndex1, lineType, contractMarket, contractCode, klineServiceType);
            }
            if (subKlineChartView2 != null) {
                subKlineChartView2.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), subKlineIndex2, lineType, contractMarket, contractCode, klineServiceType);
            }
            if (cyqView != null) {
                cyqView.updateChartView(dataProvider.getCyqData(klineGestureListener.getEndIndex()), mainKlineChartView, klineShowHighlight());
            }
        }

    }

    /**
     * Only NORMAL clears the charts and every line index, so FUTURE and HISTORY errors keep the
     * current drawing.
     */
    protected void resetKlineChartView(@NonNull QueryType queryType) {

        if (queryType == QueryType.NORMAL) {
            mainKlineChartView.clear();
            subKlineChartView1.clear();
            if (subKlineChartView2 != null) {
                subKlineChartView2.clear();
            }
            clearIndexLineData();
        }
    }

    /**
     * Clears every line index kept by IndexFactory, not only those shown on this chart.
     */
    protected void clearIndexLineData() {
        for (String name : IndexFactory.getLineIndexNames()) {
            IndexFactory.getIndexLine(name).clear();
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the one-day avg data. TD contracts use the static trading unit when known; other
     * contracts use 1.
     */
    protected AvgLineChartData buildAvgChartData(QuoteDataProvider dataProvider) {
        List<QuoteData> quoteDataList = dataProvider.getQuoteDataList();
        int tradingUnit = isTD && aStatic != null ? aStatic.getTradingUnit() : 1;
        AvgLineChartData avgLineData = ChartUtil.createAvgLineData(isCommonStock, false, quoteDataList, priceDecimalBitNum, dataProvider.getPrePrice(), tradingUnit);
        avgLineData.setQuoteDataList(quoteDataList);
        avgLineData.setTimerAxis(timerAxis);
        avgLineData.setAxisXBottom(createBottomAxis(dataProvider));
        return avgLineData;
    }

    /**
     * Like buildAvgChartData but without attaching the quote list.
     */
    protected AvgLineChartData<DataEntry> buildAvg5dChartData(QuoteDataProvider dataProvider) {
        List<QuoteData> quoteDataList = dataProvider.getQuoteDataList();
        int tradingUnit = isTD && aStatic != null ? aStatic.getTradingUnit() : 1;
        AvgLineChartData<DataEntry> avgLineData = ChartUtil.createAvgLineData(isCommonStock, false,
                quoteDataList, priceDecimalBitNum, dataProvider.getPrePrice(), tradingUnit);
        avgLineData.setTimerAxis(timerAxis);
        avgLineData.setAxisXBottom(createBottomAxis(dataProvider));
        return avgLineData;
    }

    /**
     * Returns an empty axis when detached, the timer-based axis for avg, the trading-day axis for
     * avg5d, and an empty axis for any K-line type.
     */
    protected AxisX createBottomAxis(@NonNull QuoteDataProvider dataProvider) {
        if (!isAdded()) {
            return new AxisX(new ArrayList<>());
        }
        AxisX axis;
        switch (lineType) {
            case avg:
                axis = ChartUtil.createBottomAxisOfAvg(timerAxis);
                break;
            case avg5d:
                axis = ChartUtil.createBottomAxisOfAvg5d(dataProvider.getTradingDays());
                break;
            default:
                axis = new AxisX(new ArrayList<>());
        }
        return axis;
    }

    /**
     * Volume data uses the default volume formatter and the theme's left label color; the five-day
     * version below differs only in its builder.
     */
    protected VolumeChartData buildVolumeChartData(QuoteDataProvider dataProvider) {
        VolumeChartData data = ChartUtil.createVolumeLineData(dataProvider.getQuoteDataList());
        data.setTimerAxis(timerAxis);
        data.setAxisXBottom(createBottomAxis(dataProvider));
        AxisY yAxis = data.getAxisYLeft();
        yAxis.setFormatter(VolumeYAxisValueFormatter.DEFAULT_FORMATTER);
        yAxis.setLabelColor(ThemeConfig.themeConfig.kline.left_axis_label_color);
        return data;
    }

    protected VolumeChartData build5dVolumeChartData(QuoteDataProvider dataProvider) {
        VolumeChartData data = ChartUtil.createVolumeLineData5(dataProvider.getQuoteDataList());
        data.setTimerAxis(timerAxis);
        data.setAxisXBottom(createBottomAxis(dataProvider));
        AxisY yAxis = data.getAxisYLeft();
        yAxis.setFormatter(VolumeYAxisValueFormatter.DEFAULT_FORMATTER);
        yAxis.setLabelColor(ThemeConfig.themeConfig.kline.left_axis_label_color);
        return data;
    }

    /**
     * The trade block is hidden when showNotGradeDetail is true, for TD, HK, US, index and sector
     * contracts.
     */
    protected void updatePortView() {
        ViewUtils.setVisibility(llQuoteTrade, showNotGradeDetail ? View.GONE : View.VISIBLE);
    }

    /**
     * The flag is not read here; both values refresh the chip banner.
     */
    protected void refreshUserPermission(boolean onlyMainIndex) {
        refreshCyqBannerView();

    }

    protected void updateToolbarData() {
    }

    protected void updateToolbarTradeTime() {
    }

    /**
     * Landscape applies the same trade-block rule as updatePortView; portrait returns.
     */
    protected void updateLandView() {
        if (!isLandscape) {
            return;
        }
        ViewUtils.setVisibility(llQuoteTrade, showNotGradeDetail ? View.GONE : View.VISIBLE);
    }

    /**
     * isOptional returns false here, so isOptional stays false.
     */
    protected void updateLandOptional() {
        isOptional = isOptional();
    }

    protected boolean isOptional() {
        return false;
    }

    protected void switchOptionalStatus() {
    }

    /**
     * Landscape only: reports the VIP strategy tap and opens the strategy list over the landscape
     * button.
     */
    protected void clickVipStrategy() {
        if (!isLandscape) {
            return;
        }
        statisticalAnalysisListener.onApplyPermission("VIP策略", true);
        if (isLandscape) {
            showVipStrategyPopup(rlVipStrategyLand);
        }
    }

    /**
     * Shows the strategy list above the anchor. In landscape it is 127dp wide, horizontally
     * centered on the button, 10dp above it, with the window dimmed to 0.6 until dismissed.
     * Example: 381px wide over a 300px button gives xOffset 40.
     */
    private void showVipStrategyPopup(View anchorView) {
        if (!isLandscape) {
            return;
        }
        ViewUtils.dismissPopup(vipStrategyPopup);
        int width = (int) DisplayUtils.dpToPx(mContext, 127);
        vipStrategyPopup = new PopupWindow(isLandscape ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_vip_strategy_list, null);
        RecyclerView rvVipStrategy = (RecyclerView) contentView.findViewById(R.id.rv_vip_strategy);
        if (!isLandscape) {
            rvVipStrategy.addItemDecoration(new RecyclerViewDivider(mContext, 0, 1, getResources().getColor(R.color.common_divider_line)));
        }
        VipStrategyAdp adp = new VipStrategyAdp(mContext, null);
        adp.setListener(indexListener);
        rvVipStrategy.setAdapter(adp);
        adp.setItems(ChartConstants.VIP_INDEX_LIST, true);
        if (isLandscape) {
            ViewUtils.setBackgroundRes(contentView, R.drawable.bg_popup_linetype_center_down);
        }
        vipStrategyPopup.setOnDismissListener(() -> {
            if (isLandscape) {
                DisplayUtils.setWindowAlpha((Activity) mContext, 1.f);
            } else {
                ViewUtils.setVisibility(ivVipStrategyTag, View.VISIBLE);
                ViewUtils.setImage(ivVipStrategyArrow, R.drawable.ic_vip_strategy_arrow_up);
            }
        });
        vipStrategyPopup.setContentView(contentView);
        vipStrategyPopup.setOutsideTouchable(true);
        vipStrategyPopup.setFocusable(true);
        if (isLandscape) {
            DisplayUtils.setWindowAlpha((Activity) mContext, 0.6f);
        } else {
            ViewUtils.setVisibility(ivVipStrategyTag, View.GONE);
            ViewUtils.setImage(ivVipStrategyArrow, R.drawable.ic_vip_strategy_arrow_down);
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int xOffset = isLandscape ? (width - rlVipStrategyLand.getWidth()) / 2 : 0;
        int yOffset = isLandscape ? (int) DisplayUtils.dpToPx(mContext, 10) : 1;
        // Measured with unspecified size first, so the popup's height is known for placing it
        // above the anchor.
        vipStrategyPopup.getContentView().measure(0, 0);
        vipStrategyPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - xOffset, location[1] - vipStrategyPopup.getContentView().getMeasuredHeight() - yOffset);
    }

    /**
     * Shows the container for the line type, and for K-line types corrects the main index. dkk1d
     * forces "蓝粉彩带". k1d keeps MA or BOLL and otherwise picks MA for non-HS or index contracts, or
     * "多空" for HS without golden channel. Other K-line types turn "多空", "黄金通道" or "蓝粉彩带" back into
     * MA.
     */
    private void updateLineTypeView() {
        switch (lineType) {
            case avg:
                ViewUtils.setVisibility(vgAvgContainer, View.VISIBLE);
                ViewUtils.setVisibility(vgAvgContainer5, View.GONE);
                ViewUtils.setVisibility(vgKlineContainer, View.GONE);
                ViewUtils.setVisibility(llQuoteTrade, showNotGradeDetail ? View.GONE : View.VISIBLE);
                break;
            case avg5d:
                ViewUtils.setVisibility(vgAvgContainer, View.GONE);
                ViewUtils.setVisibility(vgAvgContainer5, View.VISIBLE);
                ViewUtils.setVisibility(vgKlineContainer, View.GONE);
                break;
            default:
                // IndexFactory is told the line type before any index switch below, so the indexes
                // compute for that period.
                IndexFactory.setLineType(lineType);

                if (mainKlineIndexContainer != null) {
                    mainKlineIndexContainer.showDKIndexTabs(lineType, mainKlineIndex, isHS && !isIndex,
                            hasGoldenChannelPermission() || hasGoldenChannelPermission);
                }
                if (lineType == LineType.dkk1d) {
                    chartListener.onMainKLineIndexSwitched(mainKlineIndex, "蓝粉彩带");
                } else if (lineType == LineType.k1d) {
                    if (!TextUtils.equals(mainKlineIndex, "MA") && !TextUtils.equals(mainKlineIndex, "BOLL")) {
                        if (!isHS || isIndex) {
                            chartListener.onMainKLineIndexSwitched(mainKlineIndex, "MA");
                        } else if (!hasGoldenChannelPermission && !hasGoldenChannelPermission()) {
                            chartListener.onMainKLineIndexSwitched(mainKlineIndex, "多空");
                        }

                    }
                } else {
                    if (TextUtils.equals(mainKlineIndex, "多空") || TextUtils.equals(mainKlineIndex, "黄金通道") || TextUtils.equals(mainKlineIndex, "蓝粉彩带")) {
                        chartListener.onMainKLineIndexSwitched(mainKlineIndex, "MA");
                    }
                }
                updateIndexLabelWidth();
                ViewUtils.setVisibility(vgAvgContainer, View.GONE);
                ViewUtils.setVisibility(vgAvgContainer5, View.GONE);
                ViewUtils.setVisibility(vgKlineContainer, View.VISIBLE);
                // The chip panel shows only for common stocks with showCyqView on.
                ViewUtils.setVisibility(cyqView, isCommonStock && showCyqView ? View.VISIBLE : View.GONE);
                break;
        }

        // Runs for every line type, so leaving the daily chart also hides the magic data and its
        // buttons.
        if (mainKlineChartView != null) {
            mainKlineChartView.canShowAndDrawMagicData(canShowAndDrawMagicData(mainKlineIndex, lineType, contractMarket, contractCode));
        }
        if (llMainKlineButtonContainer != null) {
            llMainKlineButtonContainer.showOrHide(canShowAndDrawMagicData(mainKlineIndex, lineType, contractMarket, contractCode));
            llMainKlineButtonContainer.setMagicBandShow(lineType,isLandscape,isHS,isIndex);
        }

    }

    /**
     * Loads saved parameters for the main and both sub indexes into their IndexConfig, falling
     * back to defaults when nothing is saved. Avg line types and a missing context are skipped.
     */
    private void updateIndexSettingStatus() {
        if (LineType.isAvg(lineType)) {
            return;
        }

        Context context = mContext;
        if (context == null) {
            return;
        }

        String[] defaultIndexs = new String[]{mainKlineIndex, subKlineIndex1, subKlineIndex2};
        String indexName;
        IndexConfig config;
        int[] indexSettings;
        for (int i = 0, size = defaultIndexs.length; i < size; i++) {
            indexName = defaultIndexs[i];
            if (!IndexFactory.isValidIndexConfig(indexName)) {
                continue;
            }
            indexSettings = PreferencesUtil.getKlineIndexSetting(context, indexName);
            config = IndexFactory.getIndexConfig(indexName);
            if (indexSettings == null) {
                indexSettings = config.getDefaultIndexValues();
            }
            config.setIndexValues(indexSettings);
        }
    }

    /**
     * Moves a sub-chart to the next enabled index, wrapping at the end. Example: list [A, B, C]
     * with C current gives A; a current index not in the list gives index -1 + 1 = 0, so A. An
     * empty list changes nothing.
     */
    private void switchSubKlineIndex(int klineType) {
        List<String> list = IndexFactory.getSubKlineIndex(mContext);
        if (!ListUtils.isEmpty(list)) {
            List<String> closeList = IndexFactory.getCloseKlineIndex(mContext);
            if (!ListUtils.isEmpty(closeList)) {
                list.removeAll(closeList);
            }
        }

        String currentIndex = klineType == 2 ? subKlineIndex1 : subKlineIndex2;
        int len = list.size();
        if (len == 0) {
            return;
        }
        int idx = list.indexOf(currentIndex);
        int nextIndex = (++idx) % len;
        String newIndex = list.get(nextIndex);
        // With a container, it moves there and its listener reports the switch; otherwise
        // chartListener is called directly.
        if (subKlineIndexContainer != null) {
            subKlineIndexContainer.setCurrentIndex(newIndex);
        } else {
            chartListener.onSubKLineIndexSwitched(klineType, currentIndex, newIndex);
        }
    }

    /**
     * Moves to the next contract, wrapping from the last to position 0. Example: with 4 contracts,
     * position 3 becomes 0. It then loads the contract, scrolls it into view and marks it
     * selected.
     */
    protected void showNext() {
        statisticalAnalysisListener.onSwitchContract();
        if (ListUtils.isSizeLessThan(contractList, 2)) {
            return;
        }

        if (contractPosition >= (ListUtils.size(contractList) - 1)) {
            contractPosition = 0;
        } else {
            contractPosition++;
        }
        Stock stock = null;
        // A null stock makes rebirth read the contract at contractPosition.
        rebirth(stock);
        if (null != quoteListAdp) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvContractListLand.getLayoutManager();
            int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            if (contractPosition < startPosition || contractPosition > endPosition) {
                rvContractListLand.scrollToPosition(contractPosition);
            }
            quoteListAdp.setSelect(contractMarket, contractCode);
        }
    }

    /**
     * Mirror of showNext: position 0 wraps to the last, e.g. 3 with 4 contracts.
     */
    protected void showPre() {
        statisticalAnalysisListener.onSwitchContract();
        if (ListUtils.isSizeLessThan(contractList, 2)) {
            return;
        }

        if (contractPosition < 1) {
            contractPosition = ListUtils.size(contractList) - 1;
        } else {
            contractPosition--;
        }

        Stock stock = null;
        rebirth(stock);
        if (null != quoteListAdp) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvContractListLand.getLayoutManager();
            int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            if (contractPosition < startPosition || contractPosition > endPosition) {
                rvContractListLand.scrollToPosition(contractPosition);
            }
            quoteListAdp.setSelect(contractMarket, contractCode);
        }
    }

    public void updateMainSortTabs() {

    }

    public void updateSubSortTabs() {

    }

    public void updateCategoryEi(int categoryId) {

    }

    /**
     * Closed indexes on screen are replaced: MA for the main chart and the next enabled index for
     * the sub-charts. Landscape also rebuilds its containers, while portrait refreshes the 复权
     * label and also checks the second sub-chart.
     */
    public void refreshKlineIndexContainer() {
        List<String> closeList = IndexFactory.getCloseKlineIndex(mContext);

        if (closeList.contains(mainKlineIndex)) {
            if(mainKlineIndexContainer!=null){
                mainKlineIndexContainer.setCurrentIndex("MA");
            }else{
                chartListener.onMainKLineIndexSwitched(mainKlineIndex, "MA");
            }
        }
        if (closeList.contains(subKlineIndex1)) {
            switchSubKlineIndex(2);
        }

        if(isLandscape){
            if(klineDataTypeContainer!=null){
                klineDataTypeContainer.initIndexes();
            }
            if(mainKlineIndexContainer!=null){
                mainKlineIndexContainer.initIndexes();
            }
            if (subKlineIndexContainer != null) {
                subKlineIndexContainer.initIndexes();
            }
        }else{
            updateFqType();
            if (closeList.contains(subKlineIndex2)) {
                switchSubKlineIndex(3);
            }
        }
    }

    /**
     * Switches the fragment to another contract. A null stock means the one at contractPosition,
     * and a stock without market or code shows a toast and changes nothing.
     */
    public void rebirth(Stock stock) {
        if (stock == null) {
            stock = ListUtils.getItem(contractList, contractPosition);
        }
        String market = stock == null ? null : stock.market;
        String code = stock == null ? null : stock.getCode();
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "参数错误");
            return;
        }

        //重置全部参数
        stopRequestQuote();
        unSubscribeQuote();
        resetChartView();
        resetAll();

        //重置结束，设置最新数据
        contractMarket = market;
        contractCode = code;
        contractName = stock.name;
        // Flags are derived again for the new market and code. Example: an HS stock that is not an
        // index has isCommonStock true and showNotGradeDetail false.
        isHS = Stock.isHsExchange(contractMarket);
        isTD = Stock.isTD(contractMarket);
        isHK = Stock.isHkExchange(contractMarket);
        isUS = Stock.isUsExchange(contractMarket);
        isPlate = MarketUtils.isAhSector(contractMarket);
        isIndex = QuoteUtil.getQuotationType(contractMarket + contractCode)== QuotationType.INDEX;
        isCommonStock = (isHS || isTD || isHK || isUS) && !isIndex;
        showNotGradeDetail = isTD || isHK || isUS || isIndex || isPlate;
        //更新权限
        refreshUserPermission(true);
        avgChartView.setCommonStock(isCommonStock);
        avgChartView5.setCommonStock(isCommonStock);
        // Tabs limited to common stocks follow the new flags. Without a container, a non-common
        // contract on such an index is moved to MA.
        if (mainKlineIndexContainer != null) {
            mainKlineIndexContainer.showHlcdIndexTab(isCommonStock);
            mainKlineIndexContainer.showBdwIndexTab(isCommonStock);
            mainKlineIndexContainer.showGoldBsIndexTab(isCommonStock && lineType == LineType.k1d && isHS);
            mainKlineIndexContainer.showDkqsIndexTab(isCommonStock && lineType == LineType.k1d && isHS);
        } else if (!isCommonStock && ChartConstants.ONLY_COMMON_STOCK_HAVE.contains(mainKlineIndex)) {
            chartListener.onMainKLineIndexSwitched(mainKlineIndex, "MA");
        }
        // Views and subscriptions follow in order: subscribe, update the port and land views,
        // re-apply the line type view, and request statistics last.
        updateQuoteTabAdapter();
        subscribeQuote();
        updatePortView();
        updatePortOptional();
        updateLandView();
        updateLandOptional();
        updateLineTypeView();
        requestByContract();

    }

    /**
     * Clears contract identity, prices, cached data, flags and subscription status inherited from
     * the base class; rebirth sets the new values after this.
     */
    protected void resetAll() {
        contractName = null;

        contractCode = null;

        contractMarket = null;

        preTradingDay = 0L;

        tradingDay = 0L;

        openPrice = 0f;

        prePrice = 0f;

        latestPrice = 0f;

        tradeTime = null;

        dyna = null;

        aStatic = null;

        statistics = null;

        typeInstStatus = null;

        quoteTradeDataList = null;

        timerAxis = null;

        isOptional = false;

        isPlate = false;

        isIndex = false;

        isCommonStock = false;

        isUS = false;

        isHK = false;

        isTD = false;

        isHS = false;

        subscribeStatus = SubscribeStatus.UNSUBSCRIBE;
    }

    /**
     * Puts placeholders back, hides highlights on both gesture listeners and clears every chart
     * view that still exists.
     */
    private void resetChartView() {
        resetTempData();
        if (avgGestureListener != null) {
            avgGestureListener.hideHighlight();
        }
        if (klineGestureListener != null) {
            klineGestureListener.hideHighlight();
            klineGestureListener.setShowingHighlight();
        }
        if (avgChartView != null) {
            avgChartView.clear();
            avgChartView.setShowingHighlight();
        }
        if (avgVolumeChartView != null) {
            avgVolumeChartView.clear();
        }
        if (avgChartView5 != null) {
            avgChartView5.clear();
            avgChartView5.setShowingHighlight();
        }
        if (avgVolumeChartView5 != null) {
            avgVolumeChartView5.clear();
        }
        if (mainKlineChartView != null) {
            mainKlineChartView.clear();
        }
        if (subKlineChartView1 != null) {
            subKlineChartView1.clear();
        }
        if (subKlineChartView2 != null) {
            subKlineChartView2.clear();
        }
    }

    public int curSignalMsg() {
        return 0;
    }

    public void showSignalMsg(int what) {
    }

    public void showTradeSignalPop() {
    }

    public void setDisplayPeriodAndIndexName(LineType lineType, String indexName) {
    }

    /**
     * Builds five levels per side from the dyna lists. ListUtils fills positions 0 to 4, so
     * shorter or null lists still give five entries.
     */
    protected void updateTradeGrade() {
        List<Double> rawSellPriceList = dyna == null ? null : dyna.getSellPriceList();
        List<Long> rawSellVolumeList = dyna == null ? null : dyna.getSellVolumeList();
        List<Double> rawBuyPriceList = dyna == null ? null : dyna.getBuyPriceList();
        List<Long> rawBuyVolumeList = dyna == null ? null : dyna.getBuyVolumeList();

        List<Double> buyPriceList = new ArrayList<>();
        List<Long> buyVolumeList = new ArrayList<>();
        List<Double> sellPriceList = new ArrayList<>();
        List<Long> sellVolumeList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            sellPriceList.add(ListUtils.getDouble(rawSellPriceList, i));
        }

        for (int i = 0; i < 5; i++) {
            sellVolumeList.add(ListUtils.getLong(rawSellVolumeList, i));
        }

        for (int i = 0; i < 5; i++) {
            buyPriceList.add(ListUtils.getDouble(rawBuyPriceList, i));
        }

        for (int i = 0; i < 5; i++) {
            buyVolumeList.add(ListUtils.getLong(rawBuyVolumeList, i));
        }

        QuoteGradeData data = new QuoteGradeData();
        data.prePrice = prePrice;
        data.setBuyPrice(buyPriceList);
        data.setBuyVolume(buyVolumeList);
        data.setSellPrice(sellPriceList);
        data.setSellVolume(sellVolumeList);
        if (null != quoteGradeView) {
            quoteGradeView.setData(data);
        }
    }

    /**
     * Returns without static data. Otherwise the decimal count is pushed to every price view, and
     * TD contracts also push their trading unit to the info bar before the timer axis updates.
     */
    @Override
    protected void updateStaticData() {
        if(aStatic == null){
            return;
        }
        updateToolbarData();
        if (avgTopInfoView != null) {
            avgTopInfoView.setTradeUnit(isTD ? aStatic.getTradingUnit() : 1);
            avgTopInfoView.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        if (klineTopInfoView != null) {
            klineTopInfoView.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        if (quoteTradeDetailAdp != null) {
            quoteTradeDetailAdp.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        if (quoteTradeStatisticsAdp != null) {
            quoteTradeStatisticsAdp.setPriceDecimalBitNum(priceDecimalBitNum);
        }

        if (quoteGradeView != null) {
            quoteGradeView.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        if (mainKlineChartView != null) {
            mainKlineChartView.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        if (subKlineChartView1 != null) {
            subKlineChartView1.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        if (subKlineChartView2 != null) {
            subKlineChartView2.setPriceDecimalBitNum(priceDecimalBitNum);
        }
        updatePortView();
        updateTimerAxis();
    }

    /**
     * Pushes the pre price to the trade lists, the book and the info bar, then updates the timer
     * axis.
     */
    @Override
    protected void updateStatisticsData() {
        if (quoteTradeDetailAdp != null) {
            quoteTradeDetailAdp.setPrePrice(prePrice);
        }
        if (quoteTradeStatisticsAdp != null) {
            quoteTradeStatisticsAdp.setPrePrice(prePrice);
        }
        if (quoteGradeView != null) {
            quoteGradeView.setPrePrice(prePrice);
        }
        if (avgTopInfoView != null) {
            avgTopInfoView.setPrePrice(prePrice);
        }
        updateTimerAxis();
    }

    @Override
    protected void updateTypeInstStatusData() {
    }

    /**
     * Resets the chip panel against the main chart, keeping the highlight state.
     */
    protected void resetCyqData() {
        if (cyqView != null) {
            cyqView.resetCyqData(mainKlineChartView, klineShowHighlight());
        }
    }

    /**
     * Returns without dyna data. Otherwise the avg charts get the pre price and the book is
     * rebuilt.
     */
    @Override
    protected void updateDynaData() {
        if(dyna == null){
            return;
        }
        updateToolbarTradeTime();
        if (avgChartView != null) {
            avgChartView.setPrePrice(prePrice);
        }
        if (avgVolumeChartView != null) {
            avgVolumeChartView.setPrePrice(prePrice);
        }
        updateTradeGrade();
    }

    /**
     * False when the K-line gesture listener does not exist yet.
     */
    public boolean klineShowHighlight() {
        return klineGestureListener != null && klineGestureListener.isShowingHighlight();
    }

    /**
     * Appends ticks to the detail list. Only common stocks proceed, and TD in portrait is let
     * through even though showNotGradeDetail holds for TD.
     */
    @Override
    protected synchronized void updateTicksData(final boolean lastDataIsTheLatest) {
        if (!isCommonStock) {
            return;
        }

        if (showNotGradeDetail && !(isTD && !isLandscape)) {
            return;
        }
        if (ListUtils.isEmpty(quoteTradeDataList)) {
            return;
        }
        // The first real ticks remove the placeholder rows before adding.
        if (showTempQuoteTradeData) {
            showTempQuoteTradeData = false;
            quoteTradeDetailAdp.clear(false);
        }
        int lastVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;
        if (tradeLinearLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) tradeLinearLayoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((LinearLayoutManager) tradeLinearLayoutManager).findFirstVisibleItemPosition();
        }else if (tradeLinearLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) tradeLinearLayoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((GridLayoutManager) tradeLinearLayoutManager).findFirstVisibleItemPosition();
        }

        // When the incoming batch is the latest, it is added and the view scrolls to batch size
        // plus visible span, less 1. Example: 5 ticks with rows 10 to 25 visible give 5 + 15 = 20,
        // so position 19.
        if (lastDataIsTheLatest) {
            quoteTradeDetailAdp.addItems(quoteTradeDataList, false, true);
            int h = quoteTradeDataList.size() + (lastVisibleItemPosition - firstVisibleItemPosition);
            int targetPosition = Math.max(0, h - 1);
            rvQuoteTradeDetail.scrollToPosition(targetPosition);
        } else {
            // Otherwise the view scrolls to the new last row only if the user was already at the
            // bottom, so reading older rows is not disturbed.
            boolean needAutoScroll = (lastVisibleItemPosition >= tradeLinearLayoutManager.getItemCount() - 1);
            quoteTradeDetailAdp.addItems(quoteTradeDataList, true, true);
            int targetPosition = quoteTradeDetailAdp.getItemCount() - 1;
            if (needAutoScroll && targetPosition >= 0) {
                rvQuoteTradeDetail.scrollToPosition(targetPosition);
            }
        }
    }

    /**
     * Drops pushes for a contract, line type or service type that is no longer shown, then routes
     * to the avg or K-line update.
     */
    @Override
    protected synchronized void updateChart(String market, String code,
                                                 LineType lineType, QueryType queryType, KlineServiceType serviceType) {
        if (!isCurrentQuoteWithLineType(market, code, lineType, serviceType)) {
            return;
        }

        if (LineType.isAvg(lineType)) {
            updateAvgChart(queryType);
        } else {
            updateKlineChart(queryType);
        }
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {
    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {
    }

    /**
     * Shows trade statistics. The ratio bar hides when both sides are 0. Disk totals show hands
     * times 100, e.g. 12.5 becomes 1250. The list is replaced only when price points exist.
     */
    @Override
    public void showData(MessageType messageType, LoadType loadType, TradeStatisticsData data) {
        if (data.InHands == 0.0 && data.OutHands == 0.0) {
            ViewUtils.setVisibility(pvQuoteTradeStatistics, View.GONE);
        } else {
            ViewUtils.setVisibility(pvQuoteTradeStatistics, View.VISIBLE);
            if (null != pvQuoteTradeStatistics) {
                pvQuoteTradeStatistics.setWeight(data.OutHands, data.InHands);
            }
        }
        TextFormatter.setVolumeText(tvQuoteTradeStatisticsInnerDisk, (long) (data.InHands * 100));
        TextFormatter.setVolumeText(tvQuoteTradeStatisticsOuterDisk, (long) (data.OutHands * 100));

        List<QuoteTradeData> quoteTradeDataList = new ArrayList<>();
        if (!ListUtils.isEmpty(data.PricePoints)) {
            for (TradeStatisticsData.PricePoint pricePoint : data.PricePoints) {
                quoteTradeDataList.add(new QuoteTradeData(pricePoint.Price, pricePoint.InDirection, pricePoint.OutDirection, pricePoint.Total, pricePoint.HoldRate, pricePoint.PupilRate));
            }
        }
        if (quoteTradeDataList.isEmpty()) {
            return;
        }
        post(() -> quoteTradeStatisticsAdp.setItems(quoteTradeDataList, true));
    }

    public void showDatas(MessageType messageType, LoadType loadType, List<TradeStatisticsData> datas) {
    }

    /**
     * Acts only on "筹码分布". It shows the daily tab when another line type is active and opens the
     * chip panel if it is hidden.
     */
    public void switchCmfbIndex(String indexName) {
        if (!TextUtils.equals("筹码分布", indexName)) {
            return;
        }
        if (lineType != LineType.k1d && lineTypeTabContainer != null) {
            lineTypeTabContainer.show(LineType.k1d);//刷新lineTypeTabContainer
        }
        if (ViewUtils.isGone(cyqView)) {
            switchCmfbVisibility(true);
        }
    }

    /**
     * Switches the main index by name. Selecting "神奇九转" also removes it from the saved closed
     * list, and an index already shown changes nothing.
     */
    protected void switchIndex(String indexName) {
        if (TextUtils.isEmpty(indexName)) {
            return;
        }
        if(TextUtils.equals("神奇九转",indexName)){
            List<String> closeList = IndexFactory.getCloseKlineIndex(mContext);
            if(closeList.contains(indexName)){//主动打开隐藏指标
                closeList.remove(indexName);
                PreferencesUtil.saveStringArray(mContext, "key_close_kline_index_list", closeList.toArray(new String[0]));
            }
        }
        if (lineType == LineType.k1d && TextUtils.equals(indexName, mainKlineIndex)) {
            return;
        }

        if (TextUtils.equals(indexName, mainKlineIndex)) {
            return;
        }

        if (mainKlineIndexContainer != null) {
            mainKlineIndexContainer.setCurrentIndex(indexName);
        } else {
            chartListener.onMainKLineIndexSwitched(mainKlineIndex, indexName);
        }
    }

    /**
     * Sets showCyqView, the toggle icon and the panel's visibility, then narrows or widens the
     * main chart and shifts the visible range through refreshKlineView.
     */
    @Override
    protected void switchCmfbVisibility(boolean show) {
        showCyqView = show;
        ViewUtils.setImage(ivCyq, show ? R.drawable.ic_right_collapse : R.drawable.ic_left_expand);
        ViewUtils.setVisibility(cyqView, show ? View.VISIBLE : View.GONE);
        mainKlineChartView.setExpand(!show);
        refreshKlineView(show);
        ViewUtils.setVisibility(llKlineIndexSetting, hideKlineSetting() ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(klineDataTypeContainer, hideKlineSetting() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shifts the visible range by the number of bars the panel covers, rounded up. Example: a
     * 300px panel over 12px bar spacing needs 25 bars, and 7px spacing needs ceil(42.86) = 43.
     * Every chart and the panel then redraw.
     */
    public void refreshKlineView(boolean show) {
        if (klineGestureListener == null) {
            return;
        }
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
        if (dataProvider.isEmpty()) {
            return;
        }
        float distance = mainKlineChartView.getRenderer().getXDistanceBetweenData();
        float cyqViewWidth = getResources().getDimension(R.dimen.cyq_view_width);
        float needTranslateOffset = cyqViewWidth / distance;
        int needOffsetCount = (int) Math.ceil(needTranslateOffset);
        klineGestureListener.fixExpandDataSize(show, needOffsetCount);
        if (mainKlineChartView != null) {
            mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), mainKlineIndex, lineType, contractMarket, contractCode, klineServiceType);
        }
        if (subKlineChartView1 != null) {
            subKlineChartView1.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), subKlineIndex1, lineType, contractMarket, contractCode, klineServiceType);
        }
        if (subKlineChartView2 != null) {
            subKlineChartView2.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), subKlineIndex2, lineType, contractMarket, contractCode, klineServiceType);
        }
        if (cyqView != null) {
            cyqView.updateChartView(dataProvider.getCyqData(klineGestureListener.getEndIndex()), mainKlineChartView, klineShowHighlight());
        }
    }

    /**
     * The chip panel follows the highlighted bar's index.
     */
    @Override
    public void showHighlight(int startIndex) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
        if (cyqView != null) {
            cyqView.setData(dataProvider.getCyqData(startIndex), mainKlineChartView);
        }
    }

    /**
     * After a drag, the panel shows the chip data for the last visible bar.
     */
    @Override
    public void dragMainKlineView() {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
        if (cyqView != null) {
            cyqView.updateChartView(dataProvider.getCyqData(klineGestureListener.getEndIndex()), mainKlineChartView, klineShowHighlight());
        }
    }

    /**
     * Hides the K-line setting entry for index, TD, HK and US contracts, and for "黄金BS点" on the
     * portrait daily chart while the chip panel is hidden and the user lacks "HZFW.hjbs".
     */
    public boolean hideKlineSetting() {
        return (TextUtils.equals(mainKlineIndex, "黄金BS点") && !isLandscape && lineType == LineType.k1d && ViewUtils.isGone(cyqView) && !UserPermissionHelper.hasPermission(mContext, "HZFW.hjbs")) || isIndex || isTD || isHK || isUS;
    }

    /**
     * Event bus handlers: a container refresh event re-runs the closed-index check, and a login
     * event refreshes the chip banner.
     */
    @Subscribe
    public void refreshKlineIndexContainer(AppEvent.RefreshKlineIndexContainerEvent event) {
        refreshKlineIndexContainer();
    }

    @Subscribe
    public void onLoginChangeEvent(AppEvent.LoginEvent event) {
        refreshUserPermission(true);
    }

    /**
     * Taps are tried in order: the signal marker, the left axis area, then the bands. The first
     * hit opens its popup and stops the rest, and nothing is checked outside the daily HS
     * non-index chart.
     */
    @Override
    public void onSignalClick(MotionEvent e) {
        if (e == null) {
            return;
        }
        if (!canShowAndDrawMagicData(mainKlineIndex, lineType, contractMarket, contractCode)) {
            return;
        }
        if (mainKlineChartView == null) {
            return;
        }
        MainKlineBottomRender bottomRender = mainKlineChartView.getKlineBottomRender();
        if (bottomRender == null) {
            return;
        }
        //分类通知指标发生的点击事件
        if (innerSignal(bottomRender, e)) {
            return;
        }
        if (innerDK(mainKlineChartView.getRendererLeftYAxis(), e)) {
            return;
        }
        if (innerBand(bottomRender, e)) {
            return;
        }
    }

    /**
     * Hit test for the signal marker. The box extends twice the circle radius around the stored
     * center, e.g. a radius of 10 gives a 40 by 40 box. A missing, wrongly sized or negative
     * position never hits.
     */
    private boolean innerSignal(MainKlineBottomRender bottomRender, MotionEvent e) {
        if (bottomRender.getSignalPosition() == null || bottomRender.getSignalPosition().length != 2) {
            return false;
        }

        int[] position = bottomRender.getSignalPosition();
        if (position[0] < 0 || position[1] < 0) {
            return false;
        }

        int x = (int) e.getX();
        int y = (int) e.getY();
        int top = position[1] - MainKlineBottomRenderImp.SignalCircleRadius * 2;
        int bottom = position[1] + MainKlineBottomRenderImp.SignalCircleRadius * 2;
        int left = position[0] - MainKlineBottomRenderImp.SignalCircleRadius * 2;
        int right = position[0] + MainKlineBottomRenderImp.SignalCircleRadius * 2;
        if (x >= left && x <= right && y >= top && y <= bottom) {
            if (llMainKlineButtonContainer != null) {
                llMainKlineButtonContainer.showTradeSignalPop();
            }
            return true;
        }

        return false;
    }

    public void showSignalPop() {
        if (llMainKlineButtonContainer != null) {
            llMainKlineButtonContainer.showTradeSignalPop();
        }
    }

    /**
     * A hit inside the left axis renderer's click rect opens the trend popup; any other renderer
     * type never hits.
     */
    private boolean innerDK(YAxisRenderer yAxisRenderer, MotionEvent event) {
        if (yAxisRenderer == null || !(yAxisRenderer instanceof NewKLineLeftYAxisRenderer)) {
            return false;
        }
        Rect responseClickRect = ((NewKLineLeftYAxisRenderer) yAxisRenderer).getResponseClickRect();
        if (responseClickRect != null && responseClickRect.contains((int) event.getX(), (int) event.getY())) {
            if (llMainKlineButtonContainer != null) {
                llMainKlineButtonContainer.showTrendPop();
            }
            return true;
        }
        return false;
    }


    /**
     * Each band rect is widened by half its size on every side, e.g. a 20 by 10 rect accepts taps
     * in a 40 by 20 area. The first band hit opens the band popup.
     */
    private boolean innerBand(MainKlineBottomRender render, MotionEvent e) {
        for (Rect rect : render.getBandPositions()) {
            int marginX = rect.width() / 2;
            int marginY = rect.height() / 2;
            if (e.getX() >= rect.left - marginX && e.getX() <= rect.right + marginX && e.getY() >= rect.top - marginY && e.getY() <= rect.bottom + marginY) {
                if (llMainKlineButtonContainer != null) {
                    llMainKlineButtonContainer.showMiracleBandPop();
                }
                return true;
            }
        }
        return false;
    }

    public void onRtnDyna(MCommonStockInfo info) {

    }

    public void onRspSignal(DayKSignalModel model) {

    }

    public void onRspMiracleBandData(DayKSignalModel.MagicalRangeBean bean) {

    }

    /**
     * Both read the main chart, so they need mainKlineChartView to exist.
     */
    @Override
    public LineType getLineType() {
        return mainKlineChartView.getLineType();
    }

    @Override
    public String getIndexName() {
        return mainKlineChartView.getIndexName();
    }

    /**
     * Set before parseArgument so that the info bars receive it as well; a later call reaches only
     * the handler messages.
     */
    public void setCrossListener(ICrossListener crossListener) {
        this.crossListener = crossListener;
    }

    /**
     * Starts the breathing label at the first draw position with the signal count. Negative
     * coordinates are ignored.
     */
    @Override
    public void onFirstDraw(int x, int y) {
        if(fake_view==null){
            return;
        }
        if(x<0||y<0){
            return;
        }
        fake_view.setText(getBreathNum());
        fake_view.setBaseLocation(x, y);
        fake_view.getBreatheAnim().start();
    }

    /**
     * Later draws move the label and repaint it without restarting the animation.
     */
    @Override
    public void onCustomDraw(int x, int y) {
        if(fake_view==null){
            return;
        }
        fake_view.setText(getBreathNum());
        fake_view.setBaseLocation(x, y);
        fake_view.invalidate();
    }

    /**
     * Returns the cached count, or the first signal's count as text from the shared model. It
     * stays null while no signal exists.
     */
    private  String getBreathNum(){
        if(!TextUtils.isEmpty(sBreathNum)){
            return sBreathNum;
        }
        if (quotationDetailViewModel == null) {
            quotationDetailViewModel = new ViewModelProvider(((FragmentActivity) getContext())).get(QuotationDetailViewModel.class);
        }
        if(quotationDetailViewModel.dayKSignalModel.getValue()!=null){
            DayKSignalModel model = quotationDetailViewModel.dayKSignalModel.getValue();
            if(model.getSignal()!=null&&!model.getSignal().isEmpty()){
                DayKSignalModel.SignalBean signalBean = model.getSignal().get(0);
                if(signalBean!=null){
                    sBreathNum = signalBean.getCount()+"";
                }
            }
        }
        return sBreathNum;
    }

    /**
     * Moving the base to -1,-1 with a repaint takes the label off the chart's drawing position.
     */
    @Override
    public void onOutDraw() {
        if(fake_view==null){
            return;
        }
        fake_view.setBaseLocation(-1, -1);
        fake_view.invalidate();
    }

    /**
     * True only for daily K-lines of HS contracts that are not indexes, judged from the line type
     * and the isHS and isIndex fields.
     */
    private boolean canShowAndDrawMagicData(String indexName, LineType lineType, String market, String code) {
        return lineType == LineType.k1d && isHS && !isIndex;
    }

    private boolean isHsNormalStock(String market, String code) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(code)) {
            return false;
        }

        if (market.startsWith("sh") || market.startsWith("sz")) {
            String hsCode = market + code;
            if (hsCode.startsWith("shash000") || hsCode.startsWith("sh000")
                    || hsCode.startsWith("sz399") || hsCode.startsWith("szasz399")) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the tab container's y position in the window, or 0 when the container is null.
     */
    public int getTabYInWindow() {
        int[] location = new int[2];
        if (lineTypeTabContainer != null) {
            lineTypeTabContainer.getLocationInWindow(location);
        }
        return location[1];
    }
}

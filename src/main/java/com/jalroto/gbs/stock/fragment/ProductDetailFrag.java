/*
 * Builds a product detail page on top of a chart fragment. It adds two tab bars driving one news
 * pager, a pull-to-refresh wrapper, a bottom action row, and a popup with live quotes for three
 * fixed index symbols. When the parent finishes loading stock info, onRequestStockInfoCompleted
 * rebuilds the pager, sizes the tabs, lays out the action row by isAStock and refreshes the
 * custom-choose button. Index quotes are subscribed in onResume and unsubscribed in onPause
 * through the QuoteProxy singleton, and pushes are posted to the main thread. EventBus is
 * registered in onCreate and unregistered in onDestroy, and its events toggle the custom-choose
 * and more buttons.
 */
package com.jalroto.gbs.stock.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.base.AtyEmpty;
import com.nortevio.base.base.Router;
import com.nortevio.base.util.ScreenUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.base.widget.WrapContentViewPager;
import com.nortevio.chart.ProductChartFrag;
import com.nortevio.chart.listener.IndexChartClickListener;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.widget.IndexPopupDialog;
import com.nortevio.chart.widget.StockDetailMoreDialog;
import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.jalroto.gbs.R;
import cn.bravelix.perofficial.ui.activity.BaseWebActivity;
import com.nortevio.chart.model.SubArrayNew;
import com.jalroto.gbs.stock.adpater.NewsStatePagerAdp;
import com.sina.lcs.aquote.home.SimilarActivity;
import com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment;
import com.jalroto.gbs.utils.AddDelEvent;
import com.jalroto.gbs.utils.LpHttpUtil;
import com.jalroto.provider.ApiProvider;
import com.jalroto.provider.bean.Ask_SwitchModel;
import com.jalroto.provider.bean.GetUserStockInGroupModel;
import com.jalroto.provider.bean.UserAuthModule;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.jalroto.util.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.lcs_share.model.ShareModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */

@NBSInstrumented
public class ProductDetailFrag extends ProductChartFrag implements View.OnClickListener, IndexChartClickListener {


    /**
     * Parallel arrays: entry i of the symbols matches entry i of the names, and currentTabPosition
     * indexes both of them and tabSymbols. All three symbols are subscribed together; the selected
     * one only decides which pushes are shown.
     */
    private static final String[] TAB_TAB_SYMBOLS = {"sh000001", "sz399001", "sz399006"};
    private static final String[] TAB_TAB_NAMES = {"上证指数", "深证成指", "创业板指"};
    /**
     * Starts at 0 and changes only in the index popup's tab listener, so it always stays inside
     * the three-entry arrays.
     */
    int currentTabPosition;
    private StockDetailMoreDialog stockDetailMoreDialog;

    private NestedScrollView nsvMain;
    private XTabLayout tablayScroll;
    private LinearLayout llTablayFix;
    private XTabLayout tablayFix;
    private WrapContentViewPager wrapvpMain;
    private SmartRefreshLayout smartRefreshLayouts;
    private LinearLayout llPopupContainer;
    private ImageView ivPopupArrow;
    private TextView tvQuestion;
    private TextView tvDiagnosis;//大数据诊股
    private TextView tvSimilar;   //走势预测
    private TextView tvMore;
    private TextView tvIndexPrice;
    private TextView tvIndexName;
    private NewsStatePagerAdp adapter;
    private IndexPopupDialog indexPopupDialog;
    private View ll_bottom_container;
    private TextView tvCustomChoose;
    /**
     * Is false on the first onResume, so the custom-choose check is skipped there;
     * onRequestStockInfoCompleted runs it once stock info exists. Every later resume re-runs the
     * check, so changes made on other pages show up when the user returns.
     */
    private boolean isResume;
    private Disposable subscription;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built once in onCreate. Its JSON is sent as-is to subscribe, and with "SubArray" replaced by
     * "UnSubArray" to unsubscribe.
     */
    private SubArrayNew mSubArrayTop;
    /**
     * initTabData replaces this with Arrays.asList over TAB_TAB_SYMBOLS, a fixed-size view, so add
     * or remove on it would throw UnsupportedOperationException.
     */
    List<String> tabSymbols = new ArrayList<>();
    private String diagnosisToken;
    private String diagnosisUrl;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_product_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than the view lifetime; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Runs before any resume, so mSubArrayTop is ready for the first subscribePopupQuote call.
        initTabData();
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        super.stepAllViews(view, savedInstanceState);
        nsvMain = rootView.findViewById(R.id.nsv_main);
        tablayScroll = rootView.findViewById(R.id.tablay_scroll);
        llTablayFix = rootView.findViewById(R.id.ll_tablay_fix);
        tablayFix = rootView.findViewById(R.id.tablay_fix);
        wrapvpMain = rootView.findViewById(R.id.wrapvp_main);
        smartRefreshLayouts = rootView.findViewById(R.id.swipe_refresh_layout);
        ivPopupArrow = rootView.findViewById(R.id.iv_popup_arrow);
        // The arrow starts in the "up" state. showIndexPopup flips it to "down", and the popup's
        // dismiss listener flips it back.
        ivPopupArrow.setImageResource(R.drawable.icon_index_popup_up);
        tvIndexName = rootView.findViewById(R.id.tv_index_name);
        tvIndexPrice = rootView.findViewById(R.id.tv_index_price);
        llPopupContainer = rootView.findViewById(R.id.ll_popup_container);
        tvQuestion = rootView.findViewById(R.id.tv_question);
        tvDiagnosis = rootView.findViewById(R.id.tv_diagnosis);
        tvSimilar = rootView.findViewById(R.id.tv_similar);
        tvMore = rootView.findViewById(R.id.tv_more);
        tvCustomChoose = rootView.findViewById(R.id.tv_custom_choose);
        ll_bottom_container = rootView.findViewById(R.id.ll_bottom_container);
    }

    @Override
    protected void parseArgment(Bundle arguments) {
        super.parseArgment(arguments);
        // Runs on every scroll step. It toggles the pinned copy of the tab bar, and triggers
        // loadMore when the content is scrolled to its exact end.
        nsvMain.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // getLocationOnScreen fills location[0] with x and location[1] with y in screen
                // pixels, measured from the top of the display including the status bar.
                int[] location = new int[2];
                tablayScroll.getLocationOnScreen(location);
                // Assumes the host activity is an AtyEmpty; any other host makes this cast throw
                // ClassCastException. Example: a status bar of 24 px, a toolbar of 56 px and a tab
                // bar at y 70 give 70 - 24 - 56 = -10, so the pinned bar is shown.
                int toolbarHeight = ((AtyEmpty) getActivity()).getToolbar().getHeight();
                // show the fixed tab bar once the scrolling one passes under the toolbar
                if (location[1] - ScreenUtils.getStatusBarHeight(getActivity()) - toolbarHeight < 0) {
                    ViewUtils.setVisibility(llTablayFix, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(llTablayFix, View.GONE);
                }
                // The bottom is reached when scrollY equals the child's height minus the viewport
                // height. For example, with a 3000 px child and an 1800 px viewport, loading
                // starts only at scrollY 1200, not before.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    loadMore();
                }
            }
        });

        // The refresh layout's own load-more is turned off; load-more is driven by the scroll
        // listener above instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Forwards to the visible news page. The spinner stops either through
                // pullRefreshComplete or through the finishRefresh fallbacks in requestData.
                ProductDetailFrag.this.requestData(true);
            }
        });

        llPopupContainer.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        tvDiagnosis.setOnClickListener(this);
        tvSimilar.setOnClickListener(this);
        tvCustomChoose.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    @Override
    protected void onRequestStockInfoCompleted() {
        super.onRequestStockInfoCompleted();
        // The stock info request can finish after the view has been destroyed; returning here
        // keeps the steps below from touching views that are gone.
        if (getView() == null) {
            return;
        }
        // updateAdapter reads instCode and symbol filled in by the parent. The custom-choose check
        // runs last, so its visibility choices for tvMore, line4 and tvCustomChoose are the ones
        // that remain.
        updateAdapter();
        setTabWidth();
        setupBottomContainer();
        findStockGroupAndRefreshBtn();
    }

    protected void setTabWidth() {
        // Only non-A stocks get a fixed width of 160 dp, converted to pixels. Both tab bars get
        // the same width so the pinned copy lines up with the scrolling one.
        if (!isAStock) {
            tablayFix.getLayoutParams().width = (int) ScreenUtils.dpToPx(mContext, 160.0F);
            tablayScroll.getLayoutParams().width = (int) ScreenUtils.dpToPx(mContext, 160.0F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unsubscribe in onPause, so index pushes arrive only while the page is in
        // the foreground.
        subscribePopupQuote();
        if (isResume) {
            findStockGroupAndRefreshBtn();
        }
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribePopupQuote();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field holds only the most recently started request, because
        // findStockGroupAndRefreshBtn and jumpToQuestion both assign it. Every request is also
        // kept in disposables, so all of them are disposed here.
        disposables.clear();
        // clear() above has already disposed this handle too, because every request is added to
        // disposables. This second dispose is a no-op, and nulling the field drops the stale
        // reference.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event handler runs against a fragment that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示添加到自选
     */
    private void findStockGroupAndRefreshBtn() {
        // The local check sets the button at once. The network result below then overrides it when
        // the request succeeds with code 0.
        qureyCodeFromDB();
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            // Passes the current symbol as the Ei query parameter. The result is observed on the
            // main thread because the callbacks change views.
            subscription = ApiProvider.getLicaishiApi().getUserStockInGroups(ModuleProtocolUtils.getCommonModuleProtocol(mContext).getCommenHeaderMap(),
                    LpHttpUtil.getLcsHost() + "getUserStockInGroups?"
                            + LpHttpUtil.getLcsParams(mContext) + "&Ei=" + symbol)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GetUserStockInGroupModel mGetUserStockInGroupModel = (GetUserStockInGroupModel) o;
                            // A non-zero code leaves the state that qureyCodeFromDB set. With code
                            // 0, non-empty data selects the "more" state, and null or empty data
                            // selects the "add" state.
                            if (mGetUserStockInGroupModel.getCode() == 0) {
                                if (mGetUserStockInGroupModel.getData() != null
                                        && mGetUserStockInGroupModel.getData().size() > 0) {
                                    //已添加到自选
                                    setChooseBtnDel();
                                } else {
                                    setChooseBtnAdd();
                                }
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // errors are ignored
                        }
                    });
            // Tracked in disposables so onDestroyView can dispose it even after the subscription
            // field has been reassigned by another request.
            disposables.add(subscription);
        }
    }

    private void qureyCodeFromDB() {
        // When instCode is still null, nothing changes. The check passes instCode.Inst as a string
        // to isDbsystem.
        if (instCode != null) {
            if (ModuleProtocolUtils.getCommonModuleProtocol(mContext).isDbsystem(mContext, instCode.Inst + "")) {
                //已添加到自选
                setChooseBtnDel();
            } else {
                setChooseBtnAdd();
            }
        }
    }

    /**
     * The add state shows the styled tvCustomChoose and hides tvMore and its divider line4. The
     * style is set again on every call, so it holds no matter what state came before.
     */
    private void setChooseBtnAdd() {
        tvCustomChoose.setBackgroundColor(Color.parseColor("#FF4A49"));
        tvCustomChoose.setTextColor(Color.WHITE);
        tvCustomChoose.setText("+ 自选");
        tvMore.setVisibility(View.GONE);
        rootView.findViewById(R.id.line4).setVisibility(View.GONE);
        tvCustomChoose.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of setChooseBtnAdd. Only visibility changes, because tvCustomChoose is hidden
     * anyway.
     */
    private void setChooseBtnDel() {
        tvCustomChoose.setVisibility(View.GONE);
        tvMore.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line4).setVisibility(View.VISIBLE);
    }


    /**
     * For A stocks, the index popup and its divider line1 are shown, and the similar button is
     * labelled for trend prediction. For other stocks, the popup, the diagnosis button and
     * dividers line1 and line2 are hidden, and tvSimilar becomes a share button.
     */
    private void setupBottomContainer() {
        tvQuestion.setText("问股");
        if (isAStock) {
            tvSimilar.setText("走势预测");
            resetPopupContainerView();
            llPopupContainer.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
        } else {
            llPopupContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.line1).setVisibility(View.GONE);
            // Only three buttons remain visible here: question, share, and one of more or
            // custom-choose. So each is given a third of the screen width, for example 1080 px / 3
            // = 360 px.
            int width = getActivity().getResources().getDisplayMetrics().widthPixels / 3;
            tvDiagnosis.setVisibility(View.GONE);
            rootView.findViewById(R.id.line2).setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvQuestion.getLayoutParams();
            layoutParams.width = width;
            tvQuestion.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvSimilar.getLayoutParams();
            layoutParams1.width = width;
            tvSimilar.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tvMore.getLayoutParams();
            layoutParams2.width = width;
            tvMore.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tvCustomChoose.getLayoutParams();
            layoutParams3.width = width;
            tvCustomChoose.setLayoutParams(layoutParams3);
            tvSimilar.setText("分享");
        }
        Drawable drawable = getResources().getDrawable(R.drawable.icon_quote_question);
        // The same Drawable instance is used for both tvSimilar and tvDiagnosis, so both show one
        // icon with identical bounds.
        Drawable drawable1 = isAStock ? getResources().getDrawable(R.drawable.similar_icon) : getResources().getDrawable(R.drawable.icon_quote_share);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_quote_more);
        // setCompoundDrawables draws a drawable only within its bounds, so each one is bounded
        // here to a 16 dp square converted to pixels.
        int w = DensityUtil.dp2px(getActivity(), 16);
        drawable.setBounds(0, 0, w, w);
        drawable1.setBounds(0, 0, w, w);
        drawable2.setBounds(0, 0, w, w);
        tvQuestion.setCompoundDrawables(null, drawable, null, null);
        tvSimilar.setCompoundDrawables(null, drawable1, null, null);
        tvMore.setCompoundDrawables(null, drawable2, null, null);
        tvDiagnosis.setCompoundDrawables(null, drawable1, null, null);
    }

    /**
     * 跳到H5
     */
    @Override
    public void jumpGKPH5() {
        // The jump happens only when isToLogin returns false; otherwise nothing is opened.
        if (!ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isToLogin(getActivity())) {
            String str = "http://licaishi.galvevio.com.cn/wap/weixinPlannerAd?p_uid=1451326947";
            ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).jumpToGKPH5(getActivity(), str);
        }
    }

    /**
     * k1 is passed to the dialog as ALERT_FROM. On "CLOSE" it also decides whether showGKPAlert
     * follows showMainPre, and any other tag is ignored.
     */
    @Override
    public void showMainGKPAlert(final boolean k1) {
        final GKPMainFragment gkpMainFragment = new GKPMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(GKPMainFragment.ALERT_FROM, k1);
        gkpMainFragment.setmListener(new GKPMainFragment.ClickListener() {
            @Override
            public void onClick(String tag) {
                // Calls equals on the tag, so a null tag from the dialog would throw
                // NullPointerException.
                if (tag.equals("H5")) {
                    jumpGKPH5();
                    showMainPre();
                } else if (tag.equals("CLOSE")) {
                    showMainPre();
                    if (k1) {
                        showGKPAlert();
                    }
                }
            }
        });
        gkpMainFragment.setArguments(bundle);
        gkpMainFragment.show(getChildFragmentManager(), "gkp_main");
    }


    private void initTabData() {
        // Only the "cn" list of the subscription bean is filled, with all three index symbols.
        tabSymbols = Arrays.asList(TAB_TAB_SYMBOLS);
        SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
        subAryBean.setCn(tabSymbols);
        mSubArrayTop = new SubArrayNew();
        mSubArrayTop.setSubAry(subAryBean);
    }

    private void resetPopupContainerView() {
        // Shows the static name right away; updateQuote replaces it with quoteName once the first
        // push for that symbol arrives.
        tvIndexName.setText(TAB_TAB_NAMES[currentTabPosition]);
    }

    private void subscribePopupQuote() {
        // mSubArrayTop is set in onCreate, so this guard matters only if initTabData has not run.
        if (mSubArrayTop != null) {
            // The listener is registered before the subscribe packet is sent, so it is already in
            // place when replies come back.
            QuoteProxy.getInstance().addListener(mQuoteListener);
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, mSubArrayTop.toJson()), null);
        }
    }

    private void unSubscribePopupQuote() {
        if (mSubArrayTop != null) {
            String mSubArrayTop1 = mSubArrayTop.toJson();
            // A plain text replace on the JSON, so every "SubArray" substring in it is renamed. It
            // goes out with the same SUBSCRIBE_QUOTE command as the subscribe.
            String unSub = mSubArrayTop1.replace("SubArray", "UnSubArray");
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, unSub), null);
            // The listener is removed only after the unsubscribe packet has been sent.
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }
    }

    /**
     * * 处理推送返回数据
     */

    QuoteListener mQuoteListener = new QuoteListener() {
        @Override
        public void onProcess(final Command command, final Quote quote1) {
            // Only SUBSCRIBE_QUOTE_BACK is handled; every other command falls through without
            // effect.
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK:
                    // Posted to mainThreadHandler because the UI updates below must run on the
                    // main thread.
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable, because the view can be destroyed
                            // between the post and the run.
                            if (getView() == null || quote1 == null) {
                                return;
                            }
                            // All three symbols are pushed, but only the selected one updates the
                            // UI. For example, with currentTabPosition 1, only quotes whose
                            // quoteId is "sz399001" get through.
                            if (tabSymbols.get(currentTabPosition).equals(quote1.quoteId)) {
                                updateQuote(quote1);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public void onFailure() {
        }
    };


    final void updateQuote(Quote q) {
        // The last price is formatted to 2 decimal places.
        String quotePrice1 = BigDecimalUtil.format(q.LsPri, 2);
        tvIndexPrice.setText(quotePrice1);
        tvIndexName.setText(q.quoteName);

        // Compares the last price with the previous close. For example, 3050.12 against 3040.00
        // picks the up color, a lower price picks the down color, and an equal price keeps the
        // default.
        int color = R.color.quote_info_default;
        if (q.LsPri > q.PreClPri) {
            color = R.color.quote_info_up;
        } else if (q.LsPri < q.PreClPri) {
            color = R.color.quote_info_down;
        }
        tvIndexPrice.setTextColor(getResources().getColor(color));

        // The popup, if it has been created, gets the same quote, and the bottom bar is passed to
        // it again.
        if (indexPopupDialog != null) {
            indexPopupDialog.setBottomView(ll_bottom_container);
            indexPopupDialog.refreshData(q);
        }
    }

    /**
     * 展示更多
     */
    private void showMoreDialog() {
        // The button is disabled while the dialog is shown to block repeated taps. showNow commits
        // at once, so isAdded is already true on the next tap.
        tvMore.setClickable(false);
        tvMore.setEnabled(false);
        // Created once and reused, so the tab listener is attached only once.
        if (stockDetailMoreDialog == null) {
            stockDetailMoreDialog = new StockDetailMoreDialog();

            stockDetailMoreDialog.setOnTabSelectedListener(new StockDetailMoreDialog.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int pos) {
                    // Positions 1 to 4 map to update, set top, delete and share; every other
                    // position is ignored.
                    if (pos == 1) {
                        updateSelfChoose();
                    } else if (pos == 2) {
                        setTop();
                    } else if (pos == 3) {
                        delCustomChoose();
                    } else if (pos == 4) {
                        share();
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickStockPageShare("");
                    }
                }
            });
        }
        if (!stockDetailMoreDialog.isAdded()) {
            stockDetailMoreDialog.showNow(getChildFragmentManager(), "stockDetailMoreDialog");
        }
        tvMore.setClickable(true);
        tvMore.setEnabled(true);
    }

    /**
     * 显示指数弹窗
     */
    private void showIndexPopup() {
        // The arrow points down while the popup is open; the dismiss listener set below restores
        // it.
        ivPopupArrow.setImageResource(R.drawable.icon_index_popup_down);
        if (indexPopupDialog == null) {
            // Created lazily once. Its tab list is TAB_TAB_NAMES in the same order as
            // TAB_TAB_SYMBOLS, so a tab position also indexes the symbols.
            indexPopupDialog = new IndexPopupDialog(getActivity(), Arrays.asList(TAB_TAB_NAMES), 2);
            indexPopupDialog.setBottomView(ll_bottom_container);
            indexPopupDialog.setListener(this);
            indexPopupDialog.setOnDismissListener(new IndexPopupDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivPopupArrow.setImageResource(R.drawable.icon_index_popup_up);
                }
            });
            indexPopupDialog.setOnTabSelectedListener(new IndexPopupDialog.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    // Always unsubscribes and subscribes again, even when the same tab is picked.
                    // The name and the dialog data are reset only when the position actually
                    // changes.
                    unSubscribePopupQuote();
                    if (position != currentTabPosition) {
                        currentTabPosition = position;
                        resetPopupContainerView();
                        indexPopupDialog.resetData();
                    }
                    subscribePopupQuote();
                }
            });
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        } else if (indexPopupDialog.getDialog() == null || !indexPopupDialog.getDialog().isShowing()) {
            indexPopupDialog.setPosition(currentTabPosition);
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        }

    }

    @Override
    public void updateAdapter() {
        if (getView() == null) {
            return;
        }
        // A new adapter starts at page 0, so the old page is restored when it fits. For example,
        // old page 3 with 5 titles is restored, while old page 3 with 3 titles stays at 0.
        int currentPos = wrapvpMain.getCurrentItem();
        //取出上次点击的Tab

        adapter = new NewsStatePagerAdp(getChildFragmentManager(), getActivity(), instCode.SecNm, symbol, isAStock);
        int length = adapter.getTitles().length;
        wrapvpMain.setAdapter(adapter);
        if (currentPos != 0 && currentPos < length) {
            wrapvpMain.setCurrentItem(currentPos);
        }
        // The offscreen limit equals the page count, so every news page stays alive once it has
        // been created.
        wrapvpMain.setOffscreenPageLimit(length);
        wrapvpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Sends a tracking event with a 1-based tag from onPageScrolled. For example,
                // position 0 is sent as "1", along with the symbol.
                Map<String, Object> map = new HashMap<>(1);
                map.put("tag", position + 1 + "");
                map.put("symbol", symbol);
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEventWithProperties(PlanSensorCodes.STOCK_NEWS_TAB_SCROLL, map);
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both tab bars are bound to one pager, so selecting a tab in either one moves the pager
        // and the other bar.
        tablayScroll.setupWithViewPager(wrapvpMain);
        tablayFix.setupWithViewPager(wrapvpMain);
    }

    public void loadMore() {
        // Load-more uses the same routing as refresh, only with pullToRefresh set to false.
        requestData(false);
    }

    /**
     * 刷新数据
     */
    public void requestData(boolean pullToRefresh) {
        // The visible page is found by the adapter's tag for the current item. AbsRefreshFrag is
        // tested first, so those pages get both refresh and load-more, while an AbsFrag page only
        // handles refresh.
        if (adapter != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(adapter.getTag(wrapvpMain.getCurrentItem()));
            if (fragment instanceof AbsRefreshFrag) {
                AbsRefreshFrag frag = (AbsRefreshFrag) fragment;
                if (pullToRefresh) {
                    frag.loadPullToRefresh();
                } else {
                    frag.onLoadMore();
                }
            } else if (fragment instanceof AbsFrag) {
                AbsFrag frag = (AbsFrag) fragment;
                if (pullToRefresh) {
                    frag.loadPullToRefresh();
                }
            } else {
                // With no matching page fragment, the spinner is stopped at once. This happens for
                // load-more calls as well.
                smartRefreshLayouts.finishRefresh(true);
            }
        } else if (pullToRefresh) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    @Override
    public void pullRefreshComplete() {
        // Posted through nsvMain so the spinner is stopped on the UI thread. The null check covers
        // a call made before the view lookups.
        nsvMain.post(new Runnable() {
            @Override
            public void run() {
                if (null != smartRefreshLayouts) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    /**
     * 显示指标弹窗
     */
    @Override
    public void showGkpAlert(String mainTitle, String subTitle, boolean k1Flag, final IndicatorChooseListener mainListener,
                             final IndicatorChooseListener subListener) {
        // Wraps the two listeners: picks from the main list reach mainListener with true, and
        // picks from the sub list reach subListener with false. A null listener drops its picks.
        GKPAlertFragment gkpAlertFragment = new GKPAlertFragment();
        gkpAlertFragment.setIndicatorChooseListener(new GKPAlertFragment.IndicatorChooseListener() {
            @Override
            public void indicatorChoose(String indicator) {
                if (mainListener != null) {
                    mainListener.indicatorChoose(indicator, true);
                }
            }
        }, new GKPAlertFragment.IndicatorChooseListener() {
            @Override
            public void indicatorChoose(String indicator) {
                if (subListener != null) {
                    subListener.indicatorChoose(indicator, false);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("title_tag_main", mainTitle);
        bundle.putString("title_tag_sub", subTitle);
        bundle.putBoolean("title_tag_k1", k1Flag);
        gkpAlertFragment.setArguments(bundle);
        gkpAlertFragment.show(getChildFragmentManager(), "gkp_alert");
    }

    @Override
    public void onChartClicked(String symbol) {
        // Chart taps go through clickChart so subclasses can override the navigation.
        clickChart(symbol);
    }

    protected void clickChart(String symbol) {
        // Opens a new instance of this same fragment, with the tapped symbol passed under the key
        // "STOCK_SYMBOL".
        Router.startPage(true, this, ProductDetailFrag.class.getName(),
                Router.createArgs("详情", "STOCK_SYMBOL", symbol));
    }

    @Override
    public void onClick(View v) {
        // Every Enter needs a matching Exit, so each early return below calls onClickEventExit
        // before returning.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The network check and the empty-symbol check both apply to every button handled here.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (TextUtils.isEmpty(symbol)) {
            Toast.makeText(mContext, "加载失败,请重试", Toast.LENGTH_SHORT).show();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.tv_question) {
            jumpToQuestion();
            EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickStockPageQuiz();
        } else if (v.getId() == R.id.tv_similar) {
            // Matches the label set in setupBottomContainer: for A stocks this opens the similar
            // flow, and for others it shares.
            if (isAStock) {
                showLoginAndWX();
            } else {
                share();
                EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickStockPageShare("");
            }
        } else if (v.getId() == R.id.tv_custom_choose) {
            addCustomChoose();
        } else if (v.getId() == R.id.ll_popup_container) {
            showIndexPopup();
        } else if (v.getId() == R.id.tv_more) {
            showMoreDialog();
        } else if (v.getId() == R.id.tv_diagnosis) {
            //点击大数据诊股
            boolean isLogin = ModuleProtocolUtils.getCommonModuleProtocol(mContext).isLogin(mContext);
            if (isLogin) {
                // When the user is logged in but the token or the URL is empty, the tap is
                // silently ignored.
                if (TextUtils.isEmpty(diagnosisToken) || TextUtils.isEmpty(diagnosisUrl)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The page URL is built as diagnosisUrl + "/" + symbol + "?token=" +
                // diagnosisToken.
                String url = diagnosisUrl + "/" + symbol + "?token=" + diagnosisToken;
                getActivity().startActivity(BaseWebActivity.buildShareIntent(getActivity(),
                        "大数据诊股", "", "",
                        url, ""));
            } else {
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).login(getActivity());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showLoginAndWX() {
        // The whole flow runs only when isToLogin returns false. The tracking event at the end is
        // sent in every case.
        if (!ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isToLogin(getActivity())) {
            // A result of "1" opens SimilarActivity directly. Any other value is passed to the
            // popup as WX_CODE.
            String code = ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isSimilar(getActivity());
            if ("1".equals(code)) {
                Intent intent = new Intent(getActivity(), SimilarActivity.class);
                intent.putExtra(SimilarActivity.SYMBOL_EXTRA, symbol);
                startActivity(intent);
            } else {
                final PopSimilarOrDiagnosisWindowFragment popSimilarOrDiagnosisWindowFragment = new PopSimilarOrDiagnosisWindowFragment();
                popSimilarOrDiagnosisWindowFragment.setListener(new PopSimilarOrDiagnosisWindowFragment.AlreadyDoneListener() {
                    @Override
                    public void alreadyDone() {
                        // After the popup reports done, the auth data is fetched again and the
                        // result is observed on the main thread.
                        String url = "https://licaishi.galvevio.com.cn/apic1/userAuth?" + LpHttpUtil.getLcsParams(getContext());
                        ApiProvider.getLicaishiApi().refreshUserAuth(url)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        UserAuthModule body = (UserAuthModule) o;
                                        // rootView is checked first, because the response can
                                        // arrive after the view is gone.
                                        if (rootView == null || body == null) {
                                            return;
                                        }
                                        // On code 0 with data, SimilarActivity opens only when zs
                                        // is "1", but zg and zs are stored either way. Any other
                                        // response shows its message in a toast.
                                        if (body.getCode() == 0 && body.getData() != null) {
                                            String zg = body.getData().getZg();
                                            String zs = body.getData().getZs();
                                            if ("1".equals(zs)) {
                                                Intent intent = new Intent(getActivity(), SimilarActivity.class);
                                                intent.putExtra(SimilarActivity.SYMBOL_EXTRA, symbol);
                                                startActivity(intent);
                                            }
                                            ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).refreshUserAuth(getActivity(), zg, zs);
                                        } else {
                                            Toast.makeText(getActivity(), "" + body.getMsg(), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                }, new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        if (rootView == null) {
                                            return;
                                        }
                                        Throwable throwable = (Throwable) o;
                                        // The toast shows the failure text followed by the
                                        // throwable's message.
                                        Toast.makeText(getActivity(), "权限更新失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
                Bundle data = new Bundle();
                data.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
                data.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, "领取走势预测功能");
                data.putString(PopSimilarOrDiagnosisWindowFragment.WX_CODE, code);
                data.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, PlanSensorCodes.STOCK_SIMILAR_JUMP_WX);
                data.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, PopSimilarOrDiagnosisWindowFragment.BID_CODE_SIMILAR);
                popSimilarOrDiagnosisWindowFragment.setArguments(data);
                popSimilarOrDiagnosisWindowFragment.show(getChildFragmentManager(), "");
            }
        }
        // Runs whichever branch above was taken, including when isToLogin returned true.
        Map<String, Object> map = new HashMap<>(1);
        map.put("symbol", symbol);
        EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEventWithProperties(PlanSensorCodes.STOCK_SIMILAR_CLICK, map);
    }

    private void jumpToQuestion() {
        // onClick has already checked the network, but this method stops on its own too when
        // offline.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        subscription = ApiProvider.getLicaishiApi().getAsk_Switch(LpHttpUtil.getLcsHost()
                + "askSwitch?" + LpHttpUtil.getLcsParams(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Ask_SwitchModel mAsk_switch = (Ask_SwitchModel) o;
                        // With code 0 and data, it opens the ask page with ask_switch, name and
                        // symbol. With code 0 and null data, it shows the message. A non-zero code
                        // is ignored.
                        if (mAsk_switch.getCode() == 0) {
                            if (mAsk_switch.getData() != null) {
                                String askSwitch = mAsk_switch.getData().getAsk_switch();
                                Map<String, String> map = new HashMap<>();
                                map.put("ask_switch", askSwitch);
                                // Reads instCode.SecNm, so instCode must be set by the time the
                                // response arrives.
                                map.put("name", instCode.SecNm);
                                map.put("symbol", symbol);
                                ModuleProtocolUtils.getBaseApp(getContext()).agreementData.turn2Activity(getContext(), CircleEnum.STOCK_ASK, map);
                            } else {
                                Toast.makeText(getContext(), mAsk_switch.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });
        disposables.add(subscription);
    }

    private void share() {
        // Without instCode there is no name or code to share, so nothing happens.
        if (instCode == null) {
            return;
        }
        StringBuilder shareInfo = new StringBuilder();
        // Shares exactly the price, change and percent the parent's text views currently show, one
        // per line, followed by the name and Inst.
        shareInfo.append("最新价：").append(tvBaseCurValue.getText().toString().trim()).append("\n");
        shareInfo.append("涨跌额：").append(tvBaseUpdrop.getText().toString().trim()).append("\n");
        shareInfo.append("涨跌幅：").append(tvBaseUpdropPercent.getText().toString().trim()).append("\n");
        if (instCode != null) {
            shareInfo.append(instCode.SecNm).append(" ").append(instCode.Inst);
        }
        // The title is "SecNm Inst", and the link carries the current symbol.
        ShareModel shareModel = new ShareModel(
                "http://licaishi.galvevio.com.cn/wap/stockInfo?stock=" + symbol,
                instCode.SecNm + " " + instCode.Inst,
                shareInfo.toString());
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).handleShareEvent(mContext, shareModel, null);

    }

    @Override
    public void onSettingButtonClick(String setting) {
        // Only delegates to the parent; the chart settings behaviour lives there.
        super.onSettingButtonClick(setting);
    }

    /**
     * 添加自选
     */


    private void addCustomChoose() {
        // The same call is used for removal, in delCustomChoose: true here adds the symbol, false
        // removes it.
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoAddCustomChooseActivity(mContext,
                symbol, "", true);
        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).
                trackClickStockPageAddOptional("" + symbol);
    }

    /**
     * 删除自选
     */

    private void delCustomChoose() {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoAddCustomChooseActivity(mContext, symbol, "", false);
        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).
                trackClickStockPageCancelOptional();

    }

    /**
     * 修改自选
     */
    private void updateSelfChoose() {
        // Reads instCode.SecNm, so instCode must be non-null when the more dialog's option 1 is
        // chosen.
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoUpdateSelfActivity(mContext,
                symbol, instCode.SecNm);

    }

    /**
     * 置顶
     */
    private void setTop() {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoSelfTopActivity(mContext,
                symbol, "");
        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickOptionalTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.pelrezo.framework.network.volley.NetworkEvent event) {
        // Runs on the main thread. Code 10086 shows a success dialog with the event's data and
        // switches to the "more" state, 10087 also switches to the "more" state, and 10089
        // switches to the "add" state. Code 10100 and any other code change nothing.
        if (event.getCode() == 10086) {
            DialogUtil.showCenterImageTitleDialog(mContext, "成功添加到" + event.getData(),
                    R.drawable.box_icon_success);
            setChooseBtnDel();
        } else if (event.getCode() == 10087) {
            setChooseBtnDel();
        } else if (event.getCode() == 10089) {
            setChooseBtnAdd();
        } else if (event.getCode() == 10100) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddDelEvent event) {
        // Only a successful event switches to the "add" state; a failed one leaves the buttons as
        // they are.
        if (event.isSuccess()) {
            setChooseBtnAdd();
        }
    }
}

/*
 * Shows a trading account's home screen: net assets and an asset panel, a menu of trade actions,
 * held positions, today's orders and an IPO notice banner. REST calls through mApiRequest load the
 * portfolio, today's orders, the IPO list and the trade user profile, and each callback writes
 * into the views only while isEnable() holds. Portfolio totals are not shown as the server sends
 * them: getPortfolio zeroes them, and updateMktViews rebuilds them from position quantities, last
 * prices and conversion rates. updateMktViews runs again whenever a TradeStockEvent arrives for a
 * held stock. subscriberData opens one quote subscription per position, and pause and destroy
 * close them. Buy, sell and cancel need a trade session, so without one a password dialog is shown
 * first and the action resumes from an AuthTradeCallBack once login succeeds.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorneza.StockPriceMath;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.socketprovider.RequestFactory;
import com.lorneza.socketprovider.RequestHandle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.arouter.ArouterConstants;
import com.sina.arouter.IUserService;
import com.sina.arouter.NavHelper;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeHelper;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.account.User;
import com.sina.ggt.trade.adapter.TradeMenuAdapter;
import com.sina.ggt.trade.adapter.TradeOrderAdapter;
import com.sina.ggt.trade.adapter.TradePositionAdapterNew;
import com.sina.ggt.trade.analytics.sensorsdata.EventConstants;
import com.sina.ggt.trade.callback.AuthTradeCallBack;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.ApiResult;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.event.RefreshUserInfo;
import com.sina.ggt.trade.event.TradeStockEvent;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.model.Portfolio;
import com.sina.ggt.trade.model.Product;
import com.sina.ggt.trade.model.TradeAuth;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.sensorsdata.SensorsDataHelper;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.NavigatorHelper;
import lthj.exchangestock.common.view.CirclePageIndicator;
import com.sina.licaishi.mock_trade.delegate.HeaderAndFooterWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.cangol.mobile.actionbar.ActionMenu;
import mobi.cangol.mobile.base.FragmentInfo;
import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.service.session.SessionService;
import mobi.cangol.mobile.utils.TimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/trade/main")
public class FDTradeMergeFragment extends BaseFragment {

    /**
     * Fallback conversion rates used until a portfolio response supplies valid ones. They are
     * static, so rates written by getPortfolio carry over to every instance. HK2US is used as HKD
     * per USD: an HKD sum divided by it gives USD, and a USD price multiplied by it gives HKD.
     * HK2CNY multiplies an HKD sum to give CNY, and a CNY price is divided by it to give HKD.
     */
    private static double HK2US = 7.8;
    private static double US2CNY = 6.6147;
    private static double HK2CNY = 0.845;

    private final static String TAG = "FDTradeMergeFragment";

    /**
     * mApiRequest owns every REST subscription made here, so the single unAllSubscription call in
     * onDestroyView cancels them all at once.
     */
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;

    private View mStatusBar;
    private SmartRefreshLayout mSwipeRefreshLayout;

    private TextView mWarningText;
    private TextView mTotalAssetText;
    private TextView mTotalAssetLabelText;
    private TextView mTotalAssetRmbText;
    private ImageView mExchangeImage;

    private ImageView mWarningClose;
    /**
     * Container whose only child is the financing or cash panel chosen by updateFinancingView. The
     * panel is replaced, not updated, whenever user data changes.
     */
    private FrameLayout mFlFinacing;
    private TextView mTotalLoanView;//总贷款
    private TextView mStockGuaranty;//股票担保价值
    private TextView mValueText;
    private TextView mAvailText;
    private TextView mCashText;
    private TextView mUsedText;
    private ImageView mSafetyLevel;

    private ViewPager mMenuViewPager;
    private CirclePageIndicator mMenuPageIndicator;

    private RadioGroup mRadioTab;

    private RecyclerView mPositionListView;
    private RecyclerView mOrderListView;
    private PromptView mPositionPromptView;
    private PromptView mOrderPromptView;
    private ImageView searchView;

    /**
     * Last portfolio from getPortfolio, or null until the first successful load. updateHeaderViews
     * and updateMktViews do nothing while it is null. updateMktViews overwrites its four total
     * fields locally, so the screen shows the recomputed totals, not the server's.
     */
    private Portfolio mPortfolio;
    /**
     * Current positions. A CopyOnWriteArrayList, so the loops in updateMktViews, subscriberData
     * and findProduct iterate a snapshot and do not throw ConcurrentModificationException while
     * updateViews clears and refills the list.
     */
    private CopyOnWriteArrayList<Product> mProductList = new CopyOnWriteArrayList<>();
    /**
     * true shows header and panel amounts in USD, false in HKD. The exchange icon toggles it, and
     * updateHeaderViews, updateMktViews and the margin choice for the risk ratio all read it.
     */
    private boolean mUsd = false;
    /**
     * Risk level written by updateMktViews: 0 safe, 1 low risk, 2 and 3 high risk (3 when the
     * ratio does not exceed the third threshold). showRiskDialog picks its title, icon and
     * suggested-amount formula from it.
     */
    private int safe = 0;

    private TradeMenuAdapter mTradeMenuAdapter;
    private TradePositionAdapterNew mPositionAdapter;
    private TradeOrderAdapter mOrderAdapter;
    /**
     * Header wrappers around the two list adapters. The RecyclerViews are bound to the wrappers,
     * while data and click handling go through mPositionAdapter and mOrderAdapter directly.
     */
    private HeaderAndFooterWrapper mPositionHeaderWrapper;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Initial tab, read from the "curTab" argument. Only "today" selects today's orders. Any other
     * value, or no argument, selects positions.
     */
    private String mCurTab;
    private long mSearchMenuLastTime = 0;

    /**
     * Sum over leveraged positions of loan_percent of each position's HKD market value.
     * updateMktViews rebuilds it from zero on every call. When mUsd is set it is shown divided by
     * HK2US.
     */
    private double mTotalLoanValue = 0;

    /**
     * Loan-to-margin ratio from the last updateMktViews run with a positive margin. It is compared
     * with the portfolio thresholds there, and showRiskDialog reuses it for the level 3 formula.
     */
    private double TATIO = 0;    //爆仓风险

    /**
     * Created on the first login prompt and reused afterwards. Between showings only its title,
     * hint text and login-button listener change.
     */
    private CommonBigAlertDialog mTradeLoginDialog;
    private boolean isLoginActivityShow = false;

    /**
     * Open quote subscriptions keyed by the stock's lower-cased market code, the same form
     * findProduct compares against. unsubscribeAll cancels every handle and empties the map.
     */
    private HashMap<String, RequestHandle> subscriptionHashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // The API helper, account verifier and all three adapters are created once per fragment
        // instance, before any view exists, so initViews can wrap the adapters and initData can
        // fire requests right away.
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        mPositionAdapter = new TradePositionAdapterNew(getContext());
        mOrderAdapter = new TradeOrderAdapter(getContext());
        mTradeMenuAdapter = new TradeMenuAdapter(getContext());
        // Arguments are optional. Without them mCurTab stays null and the positions tab is shown.
        if (getArguments() != null) {
            mCurTab = getArguments().getString("curTab");
        }
    }

    private void startAppLoginActivity(final ApiResult result) {
        if (isEnable()) {
            IUserService mIUserService = AccountVerify.getInstance(getActivity().getApplicationContext()).mIUserService;
            if (null != mIUserService)
                mIUserService.clearUserInfo();
            NavigatorHelper.navLoginActivity();
        }
        mApiRequest.unAllSubscription();
        if (isEnable()) {
            mPositionPromptView.showPrompt(result.getMessage());
            mSwipeRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trade_merge, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. findViews assigns every view field, initViews attaches listeners and
        // checks the starting tab, and only then does initData fire the requests whose callbacks
        // write into those views.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        resetStatusBarHeight();
    }

    /**
     * Sizes the placeholder view to the system status bar height, read from the platform dimen
     * "status_bar_height". If that resource is missing it falls back to 25dp in pixels, e.g. 75px
     * at density 3. The layout params are cast to RelativeLayout.LayoutParams, so the placeholder
     * must sit in a RelativeLayout.
     */
    private void resetStatusBarHeight() {
        if (mStatusBar != null) {
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                        getContext().getResources().getDisplayMetrics());
            }
            // A height of zero is never applied, so the layout's own height stays in that case.
            if (statusBarHeight > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
                params.height = statusBarHeight;
                mStatusBar.setLayoutParams(params);
            }
        }
    }

    /**
     * 初始化xml中的控件，添加事件
     */
    protected void findViews(View view) {
        mStatusBar = view.findViewById(R.id.v_status_bar);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mWarningText = (TextView) view.findViewById(R.id.text_warning_content);
        mWarningClose = (ImageView) view.findViewById(R.id.image_warning_close);

        mExchangeImage = (ImageView) view.findViewById(R.id.text_trade_total_asset_exchange);

        mTotalAssetText = (TextView) view.findViewById(R.id.text_trade_total_asset);
        mTotalAssetLabelText = (TextView) view.findViewById(R.id.text_trade_total_asset_label);
        mTotalAssetRmbText = (TextView) view.findViewById(R.id.text_trade_total_asset_rmb);
        // Tapping the net-asset label opens an explanation dialog whose single button opens a help
        // page in a web view.
        mTotalAssetLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
                dialog.setTitle("净资产");
                dialog.setMessage(R.string.trade_total_asset_tips);
                dialog.setRightButtonInfo(getString(R.string.trade_total_asset_click), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigatorHelper.navWebViewActivity(getContext(), Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "190",
                                getString(R.string.mine_help));
                    }
                });
                dialog.show();
            }
        });
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        mFlFinacing = (FrameLayout) view.findViewById(R.id.fl_finacing);
        // Builds the asset panel now from the user cached in AccountVerify. getTradeUserInfo
        // rebuilds it once fresh user data arrives, because the upgrade status decides which
        // layout is used.
        updateFinancingView();
        // These two lookups use this fragment's own findViewById, which goes through getView().
        // getView() already returns the inflated view by the time onViewCreated runs.
        mMenuViewPager = (ViewPager) findViewById(R.id.viewpage_trade_menu);
        mMenuPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_trade_menu);
        mRadioTab = (RadioGroup) view.findViewById(R.id.radio_trade_tab);
        mPositionPromptView = (PromptView) view.findViewById(R.id.promptView_trade_content_position);
        mOrderPromptView = (PromptView) view.findViewById(R.id.promptView_trade_content_today);
        mPositionListView = (RecyclerView) view.findViewById(R.id.list_trade_tab_content_position);
        mOrderListView = (RecyclerView) view.findViewById(R.id.list_trade_tab_content_today);
        searchView = (ImageView) view.findViewById(R.id.iv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorHelper.navSearchActivity(getContext());
            }
        });
    }

    /**
     * Rebuilds the asset panel for the current user. upgrade_status "0" inflates the financing
     * layout with loan, stock-guaranty and safety-level views. Any other status, or no cached
     * user, inflates the cash layout with an upgrade button. The previous panel is removed first,
     * so repeated calls never stack panels.
     */
    private void updateFinancingView() {
        mFlFinacing.removeAllViews();
        View assetView = null;
        if (mAccountVerify.getUser() != null && TextUtils.equals(mAccountVerify.getUser().getUpgrade_status(), "0")) {
            assetView = View.inflate(mActivity, R.layout.stub_trade_asset_finance, null);
            mFlFinacing.addView(assetView);
            // mSafetyLevel, mTotalLoanView and mStockGuaranty are assigned only in this branch.
            // updateHeaderViews and updateMktViews write to them only when they are non-null.
            mSafetyLevel = (ImageView) assetView.findViewById(R.id.img_account_safety);
            assetView.findViewById(R.id.img_account_safety).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRiskDialog();
                }
            });
            mTotalLoanView = (TextView) assetView.findViewById(R.id.text_trade_asset_total_loan);
            mStockGuaranty = (TextView) assetView.findViewById(R.id.text_trade_asset_stock_guaranty);
            assetView.findViewById(android.R.id.title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAssetDialog(R.string.trade_asset_used, R.string.trade_asset_used_des);
                }
            });
        } else {
            assetView = View.inflate(mActivity, R.layout.stub_trade_asset_cash, null);
            mFlFinacing.addView(assetView);
            TextView title = (TextView) assetView.findViewById(android.R.id.title);
            TextView btnUpgrad = (TextView) assetView.findViewById(R.id.btn_upgrade);
            // The upgrade screen opens in CommonActivity with its route path in the bundle. It
            // receives the current upgrade status under key_trade_account_upgrade_status.
            btnUpgrad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ArouterConstants.INTENT_PATH, "/trade/account/update");
                    bundle.putString("key_trade_account_upgrade_status", mAccountVerify.getUser().getUpgrade_status());
                    intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                    startActivity(intent);
                }
            });
            // Status "1" makes the panel title open an upgrade prompt that routes to the same
            // upgrade screen. Status "2" clears the title's drawables and relabels the button. Any
            // other status leaves the title without a click action.
            if (mAccountVerify.getUser() != null && TextUtils.equals("1", mAccountVerify.getUser().getUpgrade_status())) {
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
                        dialog.setTitle(R.string.trade_asset_finance);
                        dialog.setMessage(R.string.mine_upgrade_personal_cash_bond_account_tip3);
                        dialog.setRightButtonInfo(getString(R.string.trade_asset_upgrade_now), new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), CommonActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/account/update");
                                bundle.putString("key_trade_account_upgrade_status", mAccountVerify.getUser().getUpgrade_status());
                                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                                startActivity(intent);
                            }
                        });
                    }
                });
            } else if (mAccountVerify.getUser() != null && TextUtils.equals("2", mAccountVerify.getUser().getUpgrade_status())) {
                // 审核中
                title.setCompoundDrawables(null, null, null, null);
                btnUpgrad.setText(R.string.account_status_checking);
            }
        }
        // Both panel layouts must provide these four ids, since they are looked up on whichever
        // panel was just inflated. The header updaters write to them without null checks.
        mValueText = (TextView) assetView.findViewById(R.id.text_trade_asset_value);
        mAvailText = (TextView) assetView.findViewById(R.id.text_trade_asset_power);
        mCashText = (TextView) assetView.findViewById(R.id.text_trade_asset_cash);
        mUsedText = (TextView) assetView.findViewById(R.id.text_trade_asset_used);
    }


    /**
     * Wires listeners and adapters onto the views bound in findViews and finishes by checking the
     * starting tab. The title shows the HK or global account name, and falls back to HK when no
     * user is cached.
     */
    protected void initViews(Bundle savedInstanceState) {
        if (mAccountVerify.getUser() != null) {
            setTitle(mAccountVerify.getUser().isHKAccount() ? R.string.trade_account_hk : R.string.trade_account_global);
        } else {
            setTitle(R.string.trade_account_hk);
        }

        mWarningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/ipo/list");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }
        });

        // Closing the banner hides it and stores today's date under "ipo_warning". getIPOListInfo
        // compares that date with today's and keeps the banner hidden for the rest of the day.
        mWarningClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_warning).setVisibility(View.GONE);
                SessionService session = TradeInitHelper.getInstance().getSession();
                session.put("ipo_warning", TimeUtils.getCurrentDate());
            }
        });

        // The label is set once here from mUsd. Afterwards updateHeaderViews keeps it in step with
        // the toggle.
        mTotalAssetLabelText.setText(String.format(getString(R.string.trade_total_asset_label), mUsd ? "美元" : "港元"));
        mExchangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the icon is tapped before a portfolio has loaded, mUsd still flips but
                // updateHeaderViews returns early. The label and amounts then change only on the
                // next update, which will use the new currency.
                mUsd = !mUsd;
                updateHeaderViews(mUsd);
            }
        });

        mMenuViewPager.setAdapter(mTradeMenuAdapter);
        mMenuPageIndicator.setViewPager(mMenuViewPager);
        // Every menu action first logs a click event labelled with its button text. Buy, sell and
        // cancel need a trade session: with one they go straight on, otherwise the login dialog is
        // shown and the same step runs from succeed(). History, fund details, cash in, cash out
        // and IPO open without that check.
        mTradeMenuAdapter.setOnActionClickListener(new TradeMenuAdapter.OnActionClickListener() {
            @Override
            public void onBuy() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("买入").track();
                final Bundle bundle = new Bundle();
                bundle.putString("bsflag", "B");
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            // isEnable() is checked again because succeed() runs after an
                            // asynchronous login, when the fragment may already be detached.
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSell() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("卖出").track();
                final Bundle bundle = new Bundle();
                bundle.putString("bsflag", "S");
                bundle.putSerializable("TradeEnterType", EventConstants.TradeEnterType.Trade);
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("撤单").track();
                if (mAccountVerify.isTradeLogin()) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getContext(), CommonTabActivity.class);
                    bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/cancel");
                    intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                    startActivity(intent);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/cancel");
                                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onHistory() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("历史委托").track();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/order");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }

            @Override
            public void onFund() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("资金明细").track();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/fund");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }

            @Override
            public void onCashIn() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("存入资金").track();
                NavigatorHelper.navCashInActivity(getContext());
            }

            @Override
            public void onCashOut() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("提取资金").track();
                NavigatorHelper.navCashOutActivity(getContext());
            }

            @Override
            public void onIpo() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("交易").withElementContent("认购新股").track();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/ipo/list");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }
        });
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the portfolio, orders and IPO banner. Only
                // getPortfolio's callbacks call finishRefresh, so the spinner stops when the
                // portfolio answers. Unlike onToolBarRefresh, this does not reload trade user
                // info.
                getPortfolio();
                getTodayOrderList();
                getIPOListInfo();
            }
        });

        // Tapping a prompt, whether it shows an error or an empty state, retries only the list it
        // belongs to.
        mPositionPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                getPortfolio();
            }
        });
        mOrderPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                getTodayOrderList();
            }
        });
        mPositionListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mPositionListView.setNestedScrollingEnabled(false);//防止嵌套滑动
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(this.getResources().getDrawable(R.drawable.common_list_divider));//添加分割线
        mPositionListView.addItemDecoration(dividerDecoration);
        // The position list is wrapped to add one header view. The header count is read from the
        // wrapper after addHeaderView, so the number passed to the adapter includes that header.
        mPositionHeaderWrapper = new HeaderAndFooterWrapper<>(mPositionAdapter);
        View headerPositionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_position, mPositionListView, false);
        mPositionHeaderWrapper.addHeaderView(headerPositionView);
        mPositionAdapter.setHeaderCount(mPositionHeaderWrapper.getHeadersCount());
        mPositionListView.setAdapter(mPositionHeaderWrapper);

        // Row actions. Info toggles the row's selection through invertSelected. Buy and sell open
        // the order screen with the row's Stock, side flag and TradePosition as entry type, behind
        // the trade-login check. Quote opens the stock's quote detail for its exchange.
        mPositionAdapter.setOnActionClickListener(new TradePositionAdapterNew.OnActionClickListener() {
            @Override
            public void onInfo(int position) {
                mPositionAdapter.invertSelected(position);
            }

            @Override
            public void onBuy(int position) {
                // getItem is given the position reported by the adapter's click, and the product's
                // Stock goes into the bundle as a Parcelable under "stock".
                Product product = mPositionAdapter.getItem(position);
                final Bundle bundle = new Bundle();
                bundle.putParcelable("stock", product.getStock());
                bundle.putString("bsflag", "B");
                bundle.putSerializable("TradeEnterType", EventConstants.TradeEnterType.TradePosition);
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSell(int position) {
                Product product = mPositionAdapter.getItem(position);
                final Bundle bundle = new Bundle();
                bundle.putParcelable("stock", product.getStock());
                bundle.putString("bsflag", "S");
                bundle.putSerializable("TradeEnterType", EventConstants.TradeEnterType.TradePosition);
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onQuote(int position) {
                Product product = mPositionAdapter.getItem(position);
                Bundle bundle = new Bundle();
                Stock stock = product.getStock();
                bundle.putParcelable("stock", stock);
                NavHelper.navQuoteDetailActivity(stock, stock.exchange);
            }
        });

        mOrderListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOrderListView.setNestedScrollingEnabled(false);//防止嵌套滑动
        DividerItemDecoration dividerDecoration1 = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerDecoration1.setDrawable(this.getResources().getDrawable(R.drawable.common_list_divider));//添加分割线
        mOrderListView.addItemDecoration(dividerDecoration1);
        // The order list gets the same setup as positions: vertical layout, a divider drawable and
        // one header view inside a HeaderAndFooterWrapper.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mOrderAdapter);
        View headerOrderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_order, mOrderListView, false);
        mHeaderAndFooterWrapper.addHeaderView(headerOrderView);
        mOrderListView.setAdapter(mHeaderAndFooterWrapper);
        // Cancel shows a confirmation dialog, after a trade login if needed. Detail opens the
        // order detail screen by order number. Quote opens the order's stock in quote detail.
        mOrderAdapter.setOnActionClickListener(new TradeOrderAdapter.OnActionClickListener() {
            @Override
            public void onInfo(int position) {
                mOrderAdapter.invertSelected(position);
            }

            @Override
            public void onCancel(int position) {
                final Order order = mOrderAdapter.getItem(position);
                if (mAccountVerify.isTradeLogin()) {
                    showConfirmDialog(order);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                showConfirmDialog(order);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDetail(int position) {
                Order order = mOrderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", order.getOrder_no());
                startOrderDetail(bundle);
            }

            @Override
            public void onQuote(int position) {
                Order order = mOrderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                Stock stock = order.getStock();
                bundle.putParcelable("stock", stock);
                NavHelper.navQuoteDetailActivity(stock, stock.exchange);
            }
        });

        // Switches which list and which surrounding container is visible. A checked id other than
        // the two tabs leaves visibility unchanged.
        mRadioTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.trade_tab_position) {
                    mPositionListView.setVisibility(View.VISIBLE);
                    mOrderListView.setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_tab_content_position).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_trade_tab_content_today).setVisibility(View.GONE);
                } else if (checkedId == R.id.trade_tab_today) {
                    mPositionListView.setVisibility(View.GONE);
                    mOrderListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_trade_tab_content_position).setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_tab_content_today).setVisibility(View.VISIBLE);
                }
            }
        });
        // check() fires the listener set just above, so the chosen list becomes visible
        // immediately. That is why the listener must be attached before this call.
        mRadioTab.check("today".equals(mCurTab) ? R.id.trade_tab_today : R.id.trade_tab_position);
    }

    /**
     * Opens the order entry route in CommonActivity. It writes the route path into the caller's
     * bundle, so a bundle passed in gains that key alongside its own extras.
     */
    private void startPlace(Bundle bundle) {
        Intent intent = new Intent(getContext(), CommonActivity.class);
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/buy");
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        startActivity(intent);
    }

    /**
     * Same pattern for the order detail route, hosted by CommonTabActivity. The caller supplies
     * "orderNo".
     */
    private void startOrderDetail(Bundle bundle) {
        Intent intent = new Intent(getContext(), CommonTabActivity.class);
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/detail");
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        startActivity(intent);
    }

    /**
     * Fires four independent requests. The portfolio path and the user-info path both end in
     * updateMktViews, so totals and risk level are repainted whichever answers last. User info
     * rebuilds the panel views, and the portfolio supplies the numbers.
     */
    protected void initData(Bundle savedInstanceState) {
        getPortfolio();
        getTodayOrderList();
        getIPOListInfo();
        getTradeUserInfo();
    }


    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds a single search action with id 1 and a dark search icon to the action bar.
        menu.addMenu(1, R.string.action_menu_search, R.drawable.actionbar_search_dark, 1);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Form used by the menu and list actions. It passes toTradeTab as false, so a successful login
     * never opens the order screen on its own.
     */
    private void showTradeLoginDialog(String userCode, AuthTradeCallBack authTradeCallBack) {
        showTradeLoginDialog(userCode, false, authTradeCallBack);
    }

    /**
     * With an empty trade account there is nothing to log in to. Only a toast is shown, and the
     * callback is never invoked.
     */
    public void showTradeLoginDialog(String userCode, boolean toTradeTab, AuthTradeCallBack authTradeCallBack) {
        if (!TextUtils.isEmpty(userCode)) {
            showTradeLoginDialog(userCode, false, toTradeTab, authTradeCallBack);
        } else {
            showToast(R.string.trade_login_account_empty);
        }
    }

    /**
     * error switches the hint to the wrong-password text when doTradeLogin reopens the dialog
     * after a failed login. The button listener is replaced on every call, so the callback and
     * toTradeTab of the latest request are the ones used.
     */
    private void showTradeLoginDialog(String userCode, boolean error, final boolean toTradeTab,
                                      final AuthTradeCallBack authTradeCallBack) {
        if (mTradeLoginDialog == null) {
            mTradeLoginDialog = CommonBigAlertDialog.creatDialog(getActivity());
            mTradeLoginDialog.setContentView(R.layout.layout_content_login);
            mTradeLoginDialog.showCloseButton(false);
            mTradeLoginDialog.setRightButtonInfo(getString(R.string.trade_login), null);
        }
        TextView tipText = (TextView) mTradeLoginDialog.findViewById(R.id.text_trade_login);
        tipText.setText(error ? R.string.trade_login_wrong_password_hint : R.string.trade_login_password_hint);
        mTradeLoginDialog.setTitle(getString(R.string.trade_login_account) + userCode);

        mTradeLoginDialog.findViewById(R.id.dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editTextPwd = (EditText) mTradeLoginDialog.findViewById(R.id.edit_content_login_password);
                // An empty password keeps the dialog open and shows a hint toast. Otherwise the
                // field is cleared before the request, because the same dialog is reused, and the
                // dialog is dismissed at once. A failed login reopens it from doTradeLogin.
                if (!TextUtils.isEmpty(editTextPwd.getText())) {
                    String tradePwd = editTextPwd.getText().toString();
                    editTextPwd.setText("");
                    doTradeLogin(tradePwd, toTradeTab, authTradeCallBack);
                    mTradeLoginDialog.dismiss();
                } else {
                    showToast(R.string.trade_login_password_hint);
                }
            }
        });
        mTradeLoginDialog.show();
    }

    /**
     * Copies the products into mProductList and the position adapter, then recomputes totals. With
     * no products it shows the empty prompt and still runs updateMktViews, so totals fall back to
     * cash and used buying power. With products it also reopens quote subscriptions. A null
     * portfolio changes nothing.
     */
    private void updateViews(Portfolio portfolio, boolean usd) {
        if (portfolio != null) {
            // Runs before updateMktViews, right after getPortfolio has zeroed the four totals. It
            // fills the fields that do not depend on prices, and updateMktViews then writes the
            // real totals over the zeroed ones.
            updateHeaderViews(usd);
            mProductList.clear();
            mProductList.addAll(portfolio.getProducts());
            mPositionAdapter.clear();
            mPositionAdapter.addAll(mProductList);
            if (mProductList.isEmpty()) {
                mPositionPromptView.showPrompt(R.string.trade_position_empty);
                updateMktViews();
            } else {
                updateMktViews();
                mPositionPromptView.showContent();
                subscriberData();
            }
        }
    }

    /**
     * Sends the trade password. On success it stores the returned trade token in AccountVerify,
     * runs the callback and, when login (the toTradeTab flag) is true, opens the order screen with
     * an empty bundle. The password is prefixed with a fixed string, encoded to UTF-8 bytes and
     * then to Base64 before sending. UTF-8 is required on every Java platform, so the caught
     * exception does not occur for this charset.
     */
    private void doTradeLogin(String tradePwd, final boolean login, final AuthTradeCallBack authTradeCallBack) {
        try {
            byte[] bPwd = ("TRADE_PWD_SALT_PLACEHOLDER" + tradePwd).getBytes("utf-8");
            final String encodePwd = Base64.encodeToString(bPwd, Base64.DEFAULT);
            mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class).getTradeToken(mAccountVerify.getUserToken(), encodePwd),
                    true, new OnDataLoader<TradeAuth>() {
                        @Override
                        public void onStart() {
                            Log.d("login onStart");
                        }

                        @Override
                        public void onSuccess(TradeAuth tradeAuth) {
                            Log.d("login onSuccess");
                            if (isEnable()) {
                                mAccountVerify.loginTrade(tradeAuth.getTradeToken());
                                if (authTradeCallBack != null) {
                                    authTradeCallBack.succeed();
                                }
                                if (login) {
                                    startPlace(new Bundle());
                                }
                            }
                        }

                        // On failure the server message is toasted. For every code except the two
                        // below, the dialog reopens with the wrong-password hint and the same
                        // callback and flag, so the user can retry without starting the action
                        // again.
                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            Log.d(TAG, "login onFailure code:" + errorCode + "," + errorMsg);
                            if (isEnable()) {
                                // 1107、1002 时不再弹出登录框
                                if (!"1107".equals(errorCode) && !"1002".equals(errorCode)) {
                                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), true, login, authTradeCallBack);
                                }
                                showToast(errorMsg);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes header and panel amounts from mPortfolio in the chosen currency. The CNY line is
     * computed from the HKD total in both modes, e.g. 10000 × 0.845 = 8450.00. The loan shown in
     * USD is the HKD loan divided by HK2US, e.g. 3900 / 7.8 = 500.00.
     */
    private void updateHeaderViews(boolean usd) {
        Log.d(TAG, "updateHeaderViews ");
        if (mPortfolio != null) {
            mTotalAssetLabelText.setText(String.format(getString(R.string.trade_total_asset_label), usd ? "美元" : "港元"));
            if (usd) {
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash_usd(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb) + QuoteUtils.formatDecimalString(
                        QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));
                mAvailText.setText(QuoteUtils.formatDecimalString(mPortfolio.getAvail_pp_usd(), 2));
                mCashText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_avail_cash_usd(), 2));

                Log.d("UpdateText", "total_mkt_value_usd: " + mPortfolio.getTotal_mkt_value_usd());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value_usd(), 2));

                mUsedText.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_pp_usd(), 2));
                if (mStockGuaranty != null)
                    mStockGuaranty.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_margin_value_usd(), 2));
            } else {
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb) + QuoteUtils.formatDecimalString(
                        QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));
                mAvailText.setText(QuoteUtils.formatDecimalString(mPortfolio.getAvail_pp(), 2));
                mCashText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_avail_cash(), 2));

                Log.d("UpdateText", "total_mkt_value: " + mPortfolio.getTotal_mkt_value());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value(), 2));

                mUsedText.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_pp(), 2));
                if (mStockGuaranty != null)
                    mStockGuaranty.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_margin_value(), 2));
            }
            if (mTotalLoanView != null) {
                mTotalLoanView.setText(QuoteUtils.formatDecimalString(usd ? mTotalLoanValue / HK2US : mTotalLoanValue, 2));
            }
        }
    }

    /**
     * Recomputes market value, totals, loan and risk level from positions and live prices, stores
     * them in mPortfolio and shows them. Each value is quantity times the last price of
     * TradeHelper's current Stock, converted to HKD. Positions whose level is not "N" add
     * loan_percent percent of that HKD value to mTotalLoanValue.
     */
    private void updateMktViews() {
        Log.d(TAG, "updateMktViews ");
        if (mPortfolio != null) {
            double mktValue = 0; //总市场价值
            mTotalLoanValue = 0;
            for (Product product : mProductList) {
                Stock stock = TradeHelper.getInstance().getStock(product.getStock());
                //最新价 * 数量
                double price = QuoteUtils.parseDouble(product.getQty()) * StockPriceMath.computeLastPrice(stock);
                // Example for a US stock: 100 shares at 10.00 give price 1000, and with HK2US 7.8
                // that adds 7800 HKD. A loan_percent of 50 adds 0.5 × 7800 = 3900 HKD to the loan.
                if (product.isUsExchange()) {
                    mktValue += price * HK2US;
                    if (!TextUtils.equals(product.getLevel(), "N")) {
                        mTotalLoanValue += QuoteUtils.parseDouble(product.getLoan_percent()) / 100 * (price * HK2US);
                    }
                } else if (product.isHsExchange()) {
                    // Example for an HS stock: a CNY value of 1000 divided by HK2CNY 0.845 adds
                    // about 1183.43 HKD. Any other exchange is treated as HKD and added as is.
                    mktValue += price / HK2CNY;
                    if (!TextUtils.equals(product.getLevel(), "N")) {
                        mTotalLoanValue += QuoteUtils.parseDouble(product.getLoan_percent()) / 100 * (price / HK2CNY);
                    }
                } else {
                    mktValue += price;
                    if (!TextUtils.equals(product.getLevel(), "N")) {
                        mTotalLoanValue += QuoteUtils.parseDouble(product.getLoan_percent()) / 100 * price;
                    }
                }
            }
            // 总资产 = 可用资金 + 证券市值 + 已用购买力
            double totalAsset = QuoteUtils.parseDouble(mPortfolio.getTotal_avail_cash()) + mktValue + QuoteUtils.parseDouble(mPortfolio.getUsed_pp());

            // The recomputed figures are stored back into mPortfolio as strings.
            // updateHeaderViews, which the currency toggle calls later, then shows these live
            // values rather than the server's.
            mPortfolio.setTotal_mkt_value(QuoteUtils.parseString(mktValue));
            mPortfolio.setTotal_asset_cash(QuoteUtils.parseString(totalAsset));

            // Only market value is converted for the USD totals. Cash and used buying power come
            // from the server's own USD fields, e.g. 1000 + 7800 / 7.8 + 0 = 2000.
            double totalAsset_USD = QuoteUtils.parseDouble(mPortfolio.getTotal_avail_cash_usd()) + mktValue / HK2US
                    + QuoteUtils.parseDouble(mPortfolio.getUsed_pp_usd());
            mPortfolio.setTotal_mkt_value_usd(QuoteUtils.parseString(mktValue / HK2US));
            mPortfolio.setTotal_asset_cash_usd(QuoteUtils.parseString(totalAsset_USD));

            // Only price-dependent fields are refreshed here. Buying power, cash, used and
            // guaranty stay as updateHeaderViews wrote them.
            if (mUsd) {
                Log.d("UpdateText_mkt", "total_mkt_value_usd: " + mPortfolio.getTotal_mkt_value_usd());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value_usd(), 2));
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash_usd(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb) + QuoteUtils.formatDecimalString(
                        QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));
            } else {
                Log.d("UpdateText_mkt", "total_mkt_value: " + mPortfolio.getTotal_mkt_value());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value(), 2));

                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb) + QuoteUtils.formatDecimalString(
                        QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));
            }
            if (mTotalLoanView != null) {
                mTotalLoanView.setText(QuoteUtils.formatDecimalString(mUsd ? mTotalLoanValue / HK2US : mTotalLoanValue, 2));
            }

            // 更新安全等级
            if (mSafetyLevel != null) {
                double firstThreshold = QuoteUtils.parseDouble(mPortfolio.getFirst_threshold());// 低风险阈值
                double secondThreshold = QuoteUtils.parseDouble(mPortfolio.getSecond_threshold());// 高风险阈值
                double thirdThreshold = QuoteUtils.parseDouble(mPortfolio.getThird_threshold());//爆仓风险阈值

                // Margin is taken in the display currency, and the loan is converted to match
                // before dividing. At zero or negative margin the safe icon is shown, but safe is
                // not assigned in that case and keeps its previous value.
                double margin = mUsd ? QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value_usd()) : QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value());
                if (margin <= 0) {
                    mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_asset_safe));
                } else {
                    // used_margin_value:股票总担保价值，mktValue:证券市值 mTotalLoanValue:总贷款
                    TATIO = mUsd ? mTotalLoanValue / HK2US / margin : mTotalLoanValue / margin;
                    if (mUsd) {
                        Log.d("Threshold_USD: ", "total / HK2US / margin: " + mTotalLoanValue / HK2US / margin);
                    } else {
                        Log.d("Threshold: ", "total / margin: " + mTotalLoanValue / margin);
                    }

                    // Levels are tested from the first threshold down: above first gives 0, above
                    // second gives 1, otherwise the danger icon with 2 if above third, else 3.
                    // Example with thresholds 0.4, 0.3 and 0.2: loan 3900 over margin 7800 gives
                    // 0.5, which is level 0. A ratio of 0.25 gives level 2.
                    if (TATIO > firstThreshold) {
                        safe = 0;
                        mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_asset_safe));
                    } else if (TATIO > secondThreshold) {
                        safe = 1;
                        mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_asset_low_risk));
                    } else {
                        mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_asset_dangerous));

                        if (TATIO > thirdThreshold) {
                            safe = 2;
                        } else {
                            safe = 3;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels every open quote subscription and empties the map. Calling it with an empty map does
     * nothing.
     */
    private void unsubscribeAll() {
        for (RequestHandle requestHandle : subscriptionHashMap.values()) {
            requestHandle.cancel();
        }
        subscriptionHashMap.clear();
    }

    /**
     * Replaces all quote subscriptions with one per current position. The work runs through
     * postRunnable, the same path onPause uses to unsubscribe. While isEnable() is false nothing
     * is posted, so no new subscriptions are opened.
     */
    private void subscriberData() {
        if (isEnable()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    unsubscribeAll();
                    if (!mProductList.isEmpty()) {
                        for (int i = 0; i < mProductList.size(); i++) {
                            Stock stock = mProductList.get(i).getStock();
                            RequestHandle requestHandle = RequestFactory.requestDynaSubscribed(stock, null);
                            subscriptionHashMap.put(stock.getMarketCode().toLowerCase(), requestHandle);
                        }
                    }
                }
            });
        }
    }


    /**
     * Loads the portfolio with the user and trade tokens. onStart shows the loading state.
     * onSuccess stores the portfolio, takes the server's conversion rates, zeroes the four totals
     * and hands off to updateViews. Both success and failure end a running pull-to-refresh.
     */
    public void getPortfolio() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .portfolio(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken()), true, new OnDataLoader<Portfolio>() {
            @Override
            public void onStart() {
                Log.d("portfolio onStart");
                if (isEnable()) {
                    mPositionPromptView.showLoading();
                }
            }

            @Override
            public void onSuccess(Portfolio portfolio) {
                Log.d("portfolio onSuccess");
                if (isEnable()) {
                    mPositionPromptView.showContent();
                    mPortfolio = portfolio;

                    double rate = QuoteUtils.parseDouble(mPortfolio.getRate());//USD_HKD(美元 港元)
                    double usd_cny_rate = QuoteUtils.parseDouble(mPortfolio.getUsd_cny_rate());//USD_CNY(美元 人民币)
                    double hkd_cny_rate = QuoteUtils.parseDouble(mPortfolio.getHkd_cny_rate());//HKD_CNY(港元 人民币)
                    // A server rate replaces the current one only when it parses to a value that
                    // is neither an error nor zero. Otherwise the previous rate, starting from the
                    // defaults, stays. Zero must be kept out because HK2US and HK2CNY are divisors
                    // in updateMktViews and updateHeaderViews.
                    HK2US = QuoteUtils.isError(rate) || QuoteUtils.isZero(rate) ? HK2US : rate;
                    US2CNY = QuoteUtils.isError(usd_cny_rate) || QuoteUtils.isZero(usd_cny_rate) ? US2CNY : usd_cny_rate;
                    HK2CNY = QuoteUtils.isError(hkd_cny_rate) || QuoteUtils.isZero(hkd_cny_rate) ? HK2CNY : hkd_cny_rate;

                    // Zeroed because updateMktViews recomputes all four from positions and live
                    // prices.
                    mPortfolio.setTotal_mkt_value("0");
                    mPortfolio.setTotal_asset_cash("0");
                    mPortfolio.setTotal_mkt_value_usd("0");
                    mPortfolio.setTotal_asset_cash_usd("0");

                    updateViews(portfolio, mUsd);
                    mSwipeRefreshLayout.finishRefresh(true);
                }
            }


            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "portfolio onFailure code:" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    mPositionPromptView.showPrompt(errorMsg);
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });
    }


    /**
     * Replaces the order rows. An empty list shows the empty-orders prompt instead of the list.
     */
    private void updateViews(List<Order> list) {
        mOrderAdapter.clear();
        mOrderAdapter.addAll(list);
        if (list.isEmpty()) {
            mOrderPromptView.showPrompt(R.string.trade_order_empty);
        } else {
            mOrderPromptView.showContent();
        }
    }

    /**
     * Loads today's orders with both tokens. A failure shows the message in the order prompt,
     * which the user can tap to retry. Unlike getPortfolio, it never ends the pull-to-refresh.
     */
    private void getTodayOrderList() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .todayOrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), "0"), "list"
                , true, new OnDataLoader<List<Order>>() {
                    @Override
                    public void onStart() {
                        Log.d("todayOrder onStart");
                        if (isEnable()) {
                            mOrderPromptView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<Order> orderList) {
                        Log.d("todayOrder onSuccess");
                        if (isEnable()) {
                            updateViews(orderList);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.d(TAG, "todayOrder onFailure code:" + errorCode + "," + errorMsg);
                        if (isEnable()) {
                            mOrderPromptView.showPrompt(errorMsg);
                        }
                    }
                });
    }

    /**
     * Fetches the trade user profile and stores it in AccountVerify. It then rebuilds the asset
     * panel for the new upgrade status and repaints amounts into the new views. On failure the
     * panel is still rebuilt from the cached user, so the panel views exist and get filled either
     * way.
     */
    private void getTradeUserInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class)
                .getTradeUserinfo(mAccountVerify.getUserToken()), true, new OnDataLoader<User>() {
            @Override
            public void onStart() {
                Log.d("getTradeUserInfo onStart");
            }

            @Override
            public void onSuccess(User userInfo) {
                Log.d("getTradeUserInfo onSuccess " + userInfo.getAccount_type());
                if (isEnable()) {
                    mAccountVerify.updateUser(userInfo);
                    updateFinancingView();
                    updateHeaderViews(mUsd);
                    updateMktViews();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getTradeUserInfo onFailure code:" + errorCode + "," + errorMsg);
                updateFinancingView();
                updateHeaderViews(mUsd);
                updateMktViews();
            }
        });
    }

    /**
     * Builds the cancel confirmation for one order. The title holds the display code and name with
     * a buy or sell icon, and the body lists type, price, outstanding quantity, amount and
     * validity. The confirm button is tinted by order side and calls doCancelOrder.
     */
    private void showConfirmDialog(final Order order) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(order.getDisPlayCode() + " " + order.getName(), "B".equals(order.getBs_flag()) ? R.mipmap.ic_dialog_buy : R.mipmap.ic_dialog_sell);
        dialog.setContentView(R.layout.layout_content_cancel);
        TextView typeText = (TextView) dialog.findViewById(R.id.text_content_cancel_type);
        TextView priceText = (TextView) dialog.findViewById(R.id.text_content_cancel_price);
        TextView qtyText = (TextView) dialog.findViewById(R.id.text_content_cancel_qty);
        TextView amountText = (TextView) dialog.findViewById(R.id.text_content_cancel_amount);
        TextView indateText = (TextView) dialog.findViewById(R.id.text_content_cancel_indate);
        TextView preText = (TextView) dialog.findViewById(R.id.text_content_cancel_pre);

        // Order types "M" and "A" hide the price and amount rows. For other types the amount is
        // outstanding quantity times price, e.g. 200 × 3.50 = 700.00.
        dialog.findViewById(R.id.layout_cancel_price).setVisibility(
                "M".equals(order.getOrder_type()) || "A".equals(order.getOrder_type()) ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.layout_cancel_amount).setVisibility(
                "M".equals(order.getOrder_type()) || "A".equals(order.getOrder_type()) ? View.GONE : View.VISIBLE);

        typeText.setText(order.getOrder_type_desc());
        priceText.setText(order.getPrice());
        qtyText.setText(order.getOutstand_qty());
        amountText.setText(QuoteUtils.formatDecimalString(QuoteUtils.parseDouble(order.getOutstand_qty()) * QuoteUtils.parseDouble(order.getPrice()), 2));
        indateText.setText(R.string.trade_place_today);
        preText.setText(R.string.trade_place_pre);

        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setRightButtonInfo(getString(R.string.trade_cancel_dialog_confirm), getResources()
                        .getColor("B".equals(order.getBs_flag()) ? R.color.btn_bg_buy : R.color.btn_bg_sell),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCancelOrder(order);
                    }
                });
        dialog.show();
    }

    /**
     * Generic explanation dialog built from title and message string resources. Its single button
     * opens the same help page as the net-asset label.
     */
    private void showAssetDialog(int title, int content) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setRightButtonInfo(getString(R.string.trade_total_asset_click), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorHelper.navWebViewActivity(getContext(), Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "190",
                        getString(R.string.mine_help));
            }
        });
        dialog.show();
    }

    /**
     * Explains the current risk level stored in safe. Level 0 shows a fixed message. Other levels
     * format a suggested amount into trade_asset_risk_tips and append a line shown at 12sp in the
     * content colour. Both buttons are always set: one opens a help page, the other the cash-in
     * screen.
     */
    private void showRiskDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        if (safe == 0) {
            dialog.setTitle(R.string.level_safe, R.mipmap.ic_status_safe);
            dialog.setMessage(getString(R.string.trade_asset_risk_tips_safe));
        } else {
            //used_margin_value:股票总担保价值
            double used = QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value());
            double realMaragin;
            CharSequence msg;
            // The amount is based on the HKD used_margin_value, whatever mUsd is. Level 1 uses
            // used × 0.14 and level 2 uses used × 0.24. Level 3 uses used × (1 − TATIO /
            // safe_threshold); for example 10000, 0.3 and 0.6 give 10000 × 0.5 = 5000.00.
            if (safe == 1) {
                dialog.setTitle(R.string.level_low_risk, R.mipmap.ic_status_warning);
                realMaragin = used * 0.14;
            } else {
                dialog.setTitle(R.string.level_high_risk, R.mipmap.ic_status_dangerous);
                if (safe == 2) {
                    realMaragin = used * 0.24;
                } else {
                    double firstThreshold = QuoteUtils.parseDouble(mPortfolio.getSafe_threshold());//爆仓阈值
                    realMaragin = used * (1 - (TATIO / firstThreshold));
                }
            }
            msg = new SpannableStringBuilder(getString(R.string.trade_asset_risk_tips,
                    QuoteUtils.formatDecimalString(realMaragin, 2)));
            // length marks where the appended line begins, so both spans cover only that extra
            // text, from the offset to the end.
            int length = msg.length();
            ((SpannableStringBuilder) msg).append("\n").append(getString(R.string.trade_asset_risk_tips_ext));
            ((SpannableStringBuilder) msg).setSpan(new AbsoluteSizeSpan(12, true), length, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((SpannableStringBuilder) msg).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_content)),
                    length, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The message view gets line spacing of 1.5px added and a 1.5× multiplier before
            // setMessage places the two-part text. The -1 passed as setMessage's second argument
            // goes to the dialog class.
            TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
            message.setLineSpacing(1.5f, 1.5f);
            dialog.setMessage(msg, -1);
        }
        dialog.setLeftButtonInfo(getString(R.string.trade_know_more), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorHelper.navWebViewActivity(getContext(), Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "191",
                        getString(R.string.mine_help));
            }
        });
        dialog.setRightButtonInfo(getString(R.string.trade_deposit_now), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorHelper.navCashInActivity(getContext());
            }
        });
        dialog.show();
    }

    /**
     * Sends the cancel request and shows a wait dialog while it runs. On success the local order
     * is marked cancelled ("CAN", enable_cancel "0") so the row changes at once, and
     * onToolBarRefresh reloads all data. On failure the wait dialog is dismissed and the server
     * message is toasted.
     */
    private void doCancelOrder(final Order order) {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .cancelrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(),
                        order.getOrder_no()), "list", true, new OnDataLoader<String>() {
            // Held per request: onStart creates it while the fragment is enabled, and onSuccess or
            // onFailure dismisses it.
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("cancelrder onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext(), R.string.common_waiting);
                }
            }

            @Override
            public void onSuccess(String orderNo) {
                Log.d("cancelrder onSuccess " + orderNo);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    order.setOrder_status("CAN");
                    order.setOrder_status_desc(getString(R.string.trade_cancel_tab_already));
                    order.setEnable_cancel("0");
                    onToolBarRefresh();
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "cancelrder onFailure code:" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Builds the IPO notice as HTML from a prefix string plus one formatted entry per IPO: name,
     * product code, "HK" for HKEX or "US" for any other exchange code, and days remaining.
     * Failures are ignored, leaving the banner as it was.
     */
    private void getIPOListInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .ipoList(mAccountVerify.getUserToken()), "list", new OnDataLoader<List<IpoInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<IpoInfo> list) {
                if (isEnable()) {

                    StringBuffer sb = new StringBuffer(getString(R.string.trade_asset_notice));
                    for (int i = 0; i < list.size(); i++) {
                        IpoInfo item = list.get(i);
                        sb.append(String.format(getString(R.string.trade_asset_notice_format), item.getName(), item.getProduct_code(),
                                item.getExchange_code().equals("HKEX") ? "HK" : "US", item.getRemaining_days()));
                    }
                    mWarningText.setText(Html.fromHtml(sb.toString()));
                    // A TextView runs marquee scrolling only while selected, so selecting and
                    // focusing it starts the scroll when the layout enables marquee.
                    mWarningText.setSelected(true);
                    mWarningText.requestFocus();
                    SessionService session = TradeInitHelper.getInstance().getSession();
                    String date = session.getString("ipo_warning", null);
                    // The banner appears only when the list is non-empty and it was not closed
                    // today. An empty list hides it even though the text was rebuilt.
                    if (!TimeUtils.getCurrentDate().equals(date) && !list.isEmpty()) {
                        findViewById(R.id.layout_warning).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.layout_warning).setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * isTradeEvent is set by any TradeStockEvent and never cleared here, so after the first one
     * every resume redraws positions and totals. Quote subscriptions are reopened because onPause
     * closes them, and today's orders reload on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isTradeEvent) {
            mPositionAdapter.notifyDataSetChanged();
            updateMktViews();
        }
        subscriberData();
        getTodayOrderList();
    }

    /**
     * Subscriptions are closed through the same postRunnable path that subscriberData uses to open
     * them.
     */
    @Override
    public void onPause() {
        super.onPause();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                unsubscribeAll();
            }
        });
    }

    /**
     * Full reload of all four sources. It runs from the toolbar, after a successful cancel, when
     * the fragment is shown again, and on a RefreshUserInfo event.
     */
    @Override
    protected void onToolBarRefresh() {
        getPortfolio();
        getTodayOrderList();
        getIPOListInfo();
        getTradeUserInfo();
    }

    /**
     * Searches the fragment's root view. getView() is null before onCreateView and after
     * onDestroyView, so callers must run only while the view exists.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pending API calls are dropped before the view is destroyed, so none of their callbacks
        // run against views that are going away.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quote subscriptions are cancelled directly here, without posting, as the last cleanup
        // for this instance.
        unsubscribeAll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes everything when the fragment becomes visible again. The view and isAdded
        // checks keep the reload from running when there is no view to fill.
        if (!hidden && getView() != null && isAdded()) {
            onToolBarRefresh();
        }
    }

    public boolean isCleanStack() {
        return true;
    }

    public boolean isSingleton() {
        return false;
    }

    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Linear search by lower-cased market code, so marketCode must already be lower case. Returns
     * the first matching product, or null for an empty list or no match.
     */
    private Product findProduct(String marketCode) {
        if (mProductList != null && !mProductList.isEmpty()) {
            Iterator<Product> iterator = mProductList.iterator();
            while (iterator.hasNext()) {
                Product tmp = iterator.next();
                String code = tmp.getStock().getMarketCode().toLowerCase();
                if (code.equals(marketCode)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * EventBus delivers this on the main thread. Any user-info change triggers a full reload.
     * mAccountVerify is null only before onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfo refreshUserInfoEvent) {
        if (mAccountVerify != null) {
            onToolBarRefresh();
        }
    }

    /**
     * Set by the first TradeStockEvent. onResume then redraws positions and totals to catch up on
     * quotes that arrived while paused.
     */
    private boolean isTradeEvent;

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and the UI work is
     * posted to the list view. A quote is applied only while the fragment is enabled and resumed
     * and the stock is a held position.
     */
    @Subscribe
    public void onTradeStockEvent(TradeStockEvent event) {
        isTradeEvent = true;
        if (isEnable() && isResume()) {
            final Product product = findProduct(event.stock.getMarketCode().toLowerCase());
            if (product != null && mPositionListView != null) {
                mPositionListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The row refresh and the totals recompute run in one posted block, so the
                        // row and the header reflect the same quote.
                        mPositionAdapter.refresh(mPositionListView, product);
                        updateMktViews();
                    }
                });
            }
        }
    }
}

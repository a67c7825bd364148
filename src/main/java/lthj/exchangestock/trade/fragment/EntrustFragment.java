/*
 * Runs a two-page stock order screen, one page for buying and one for selling, where each page is
 * an EntrustModel holding that page's views and state, and currentModel points at the page in use.
 * Nearly every helper reads and writes through currentModel rather than a parameter, so
 * currentModel must be switched to the right model before view helpers are called. A chosen stock
 * arrives as a pending EntrustStock, from the search screen or onDataChanged, and is applied on
 * resume, which requests a quote. The quote response fills prices and the depth table and then
 * chains a maximum-amount query on the buy page or a cost-price query on the sell page; onResponse
 * and onError drop any response whose currPage is not the visible page. Submitting validates the
 * fields, shows a confirmation dialog, runs a suitability step for buys and the WarnConfig check,
 * and doEntrust sends the order, after which an order query can fill a status panel under the
 * form.
 */
package lthj.exchangestock.trade.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.keyboard.ChoicePopupWindow;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.log.BasePagerAdapter;
import lthj.exchangestock.common.util.ViewUtil;
import lthj.exchangestock.common.ptr.PtrDefaultHandler;
import lthj.exchangestock.common.ptr.PtrFrameLayout;
import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.common.view.XctRefreshLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.EntrustSearchActivity;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.controller.EntrustStateController;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.manager.DbManager;
import lthj.exchangestock.trade.entity.EntrustModel;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.entity.ExchStock;
import lthj.exchangestock.trade.entity.MarketType;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.global.TradeSession;
import lthj.exchangestock.trade.listener.ActionReceiver;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.model.CostPriceRequest;
import lthj.exchangestock.trade.core.model.EntrustQueryRequest;
import lthj.exchangestock.trade.core.model.EntrustRequest;
import lthj.exchangestock.trade.core.model.MaxBuyAmountRequest;
import lthj.exchangestock.trade.core.model.QuoteRequest;
import lthj.exchangestock.trade.net.message.StockQuote;
import lthj.exchangestock.trade.core.model.SuitCheckRequest;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.utils.AppConstants;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.NumberUtils;
import lthj.exchangestock.trade.utils.PriceCalc;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;
import lthj.exchangestock.trade.view.LthjAutoSizeTextView;
import lthj.exchangestock.trade.warn.QueryListener;
import lthj.exchangestock.trade.warn.WarnConfig;

/**
 * 委托(委托和查询合并)
 */
@NBSInstrumented
public class EntrustFragment extends WithTitleFragment implements View.OnClickListener, ActionReceiver, QueryListener {

    private static final String TAG = EntrustFragment.class.getSimpleName();

    private ViewPager mViewPager;

    private XctRefreshLayout mRefreshLayout;

    /**
     * Overlay made visible by startSearchTransition while the search animation runs, and hidden
     * again when the animation ends.
     */
    private View animLayout;

    /**
     * View moved by the search animation, from the code field's position to the vertical middle of
     * the title bar.
     */
    private View animEditView;
    private TextTabView mTabView;
    /**
     * Current input popup. showAmountPopup replaces it, and both startSearchTransition and
     * showAmountPopup can set it to null, which is why every use checks for null first.
     */
    public ChoicePopupWindow popup;
    private EntrustStateController stateController;
    private DialogUtils dialogHelper;
    private UserSetting userSetting;
    private Resources resources;
    private EntrustModel buyModel;
    private EntrustModel sellModel;
    /**
     * Model of the visible page. Most helpers act on this field instead of taking a model, so it
     * is switched before any page's views are touched, as createEntrustModel and refreshAllModels
     * do.
     */
    private EntrustModel currentModel;
    /**
     * Stock waiting to be shown. onDataChanged, setPendingStock and the search result set it;
     * applyPendingStock consumes it on the next resume and clears it so it is applied once.
     */
    private EntrustStock pendingStock;
    /**
     * Key from the last suitability step, sent with the order by doEntrust. It is one field for
     * both pages, so resetModel on either page clears it.
     */
    private String suitKey = "";
    /**
     * Level labels for the depth table; fillQuoteRows prefixes them with the sell or buy
     * character, giving rows 卖5 down to 卖1 and 买1 up to 买5.
     */
    private String[] levelNames = {"1", "2", "3", "4", "5"};
    /**
     * Keys of each depth-table row map, in the order label, price, amount; bindQuoteList reads
     * them back by the same indices.
     */
    private String[] quoteKeys = {"name", "price", "amount"};
    /**
     * Suitability results cached by loadSuitData. While null, checkSuitAndEntrust runs the full
     * startEntrust step; once filled, it shows the prompt from this cache instead.
     */
    private String[] suitData;
    /**
     * The same watcher is added to both pages' quantity fields; it enables the submit button of
     * currentModel only while the quantity field has text, so an empty quantity cannot be
     * submitted.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) {
                currentModel.submitBt.setEnabled(false);
            } else {
                currentModel.submitBt.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_entrust_portrait392;
    }

    @Override
    protected String getTitle() {
        return "委托";
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = (XctRefreshLayout) view.findViewById(R.id.lthj_view_refresh);
        // The refresh layout is enabled here, but checkCanDoRefresh below still refuses a pull
        // while no stock is loaded.
        mRefreshLayout.setRefreshEnabled(true);
        mTabView = (TextTabView) view.findViewById(R.id.view_lthj_entrust_fragment_tab);
        mTabView.setTabs("买入", "卖出");
        mViewPager = (ViewPager) view.findViewById(R.id.xct_lthj_id_guide_viewpager);
        // The dialog helper, state controller and a default popup are created before the pages are
        // built; userSetting must also be loaded first because createEntrustModel's layout helpers
        // read showFiveQuot and the price-mode setting from it.
        dialogHelper = new DialogUtils(context);
        stateController = new EntrustStateController(EntrustFragment.this);
        popup = new ChoicePopupWindow(activity);
        resources = context.getResources();
        userSetting = TradeConfig.getUserSetting();
        initBuySellPages(view);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A pull requests a quote as a click request; in onResponse that request type forces a
        // fresh maximum-amount or cost-price query and may re-run a pending order query.
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //手动刷新行情
                requestQuote(TradeResponse.RequestType.clickRequestType);
            }

            /**
             * 添加而外的检查
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the current page has a stock code, and the default
                // pull check is run against that page's scroll view rather than the pager, so it
                // looks at the content actually being scrolled.
                return currentModel != null && !TextUtils.isEmpty(currentModel.stockCode) && super.checkCanDoRefresh(frame, currentModel.scrollView, header);
            }
        });
        mTabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {
            @Override
            public void onTabClick(TextTabView.Tab tab, int position) {
                // The page being left is cleared before switching. The tab sets currentModel
                // before moving the pager, so the page listener then finds the model already
                // current and does not reset it again.
                if (currentModel != null) {
                    resetModel();
                }
                if (position == 0) {
                    currentModel = buyModel;
                    mViewPager.setCurrentItem(0, false);
                } else {
                    currentModel = sellModel;
                    mViewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogHelper != null) {
            dialogHelper.refresh();
        }
        // The controller is marked resumed before applyPendingStock, which may send a quote
        // request straight away.
        resumeRefresh();
        applyPendingStock();
    }

    private void resumeRefresh() {
        stateController.setResumed(true);
    }

    private void pauseRefresh() {
        stateController.setResumed(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears both pages through refreshAllModels; a stock only reappears
        // through a pending stock applied on the next resume.
        pauseRefresh();
        refreshAllModels();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;
        // 输入框：选择时优先关闭 PopupWindow
        if (popup != null && popup.popupWindow.isShowing()) {
            // Back first closes an open popup and reports the press as handled; only without a
            // visible popup does the parent decide.
            popup.dismiss();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onDataChanged(int event, Object data) {
        if (data instanceof EntrustStock) {
            pendingStock = (EntrustStock) data;
        }
    }

    private void initBuySellPages(View view) {
        initTitleBar(view);
        animLayout = view.findViewById(R.id.ly_lthj_entrust_fragment_anim);
        animEditView = view.findViewById(R.id.et_lthj_entrust_fragment_anim);
        mViewPager = (ViewPager) view.findViewById(R.id.xct_lthj_id_guide_viewpager);
        // Keeps swipes and tab taps in step: the tab marker follows the page, and a swipe onto the
        // other page resets the page left and switches currentModel to the one shown.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabView.setTabSelected(position);
                // A swipe switches the page's model as a tab tap does.
                EntrustModel shown = position == 0 ? buyModel : sellModel;
                if (currentModel != shown) {
                    if (currentModel != null) {
                        resetModel();
                    }
                    currentModel = shown;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        // Both pages inflate the same layout. sellModel is built first and buyModel second; since
        // createEntrustModel points currentModel at each new model, currentModel ends on buyModel.
        // The buy view is added first, so page 0 is buy and page 1 is sell, the indices the tab
        // listener, search result and currPage checks rely on.
        List<View> views = new ArrayList<>();
        View traderMainView = View.inflate(context, R.layout.xct_lthj_exch_traderentrust_buyorsell_main, null);
        sellModel = createEntrustModel(traderMainView, false);
        View traderCurrentView = View.inflate(context, R.layout.xct_lthj_exch_traderentrust_buyorsell_main, null);
        buyModel = createEntrustModel(traderCurrentView, true);
        views.add(traderCurrentView);
        views.add(traderMainView);
        BasePagerAdapter<View> pagerAdapter = new BasePagerAdapter<>(views);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initTitleBar(View view) {
        super.initTitleBar(view);
        titleBar.setTitleText("委托");
        // The title bar's refresh button sends the same click-type quote request as
        // pull-to-refresh.
        titleBar.setRightButton(R.drawable.xct_lthj_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuote(TradeResponse.RequestType.clickRequestType);
            }
        });
    }

    /**
     * 应用切换带入的股票填充到当前页并请求行情。
     */
    private void applyPendingStock() {
        // Holds the entrust amount carried by the pending stock; it is written into the quantity
        // field only after the layout has been restored below, so the restore does not overwrite
        // it.
        String percent = null;
        if (pendingStock != null) {
            if (pendingStock.stockCode != null) {
                // A missing market type is looked up from the local stock database by stock code.
                if (TextUtils.isEmpty(pendingStock.stockType)) {
                    pendingStock.stockType = DbManager.getInstance().getStockDao().queryMarketType(pendingStock.stockCode);
                }
                MarketType marketType = null;
                // Unit and decimal places come from MarketType when either is missing; a decimal
                // of 0 counts as missing, so both are overwritten together.
                if (TextUtils.isEmpty(pendingStock.unit) || pendingStock.decimal == 0) {
                    marketType = MarketType.getMarketType(pendingStock.stockCode, pendingStock.stockType);
                    if (marketType != null) {
                        pendingStock.unit = marketType.unit;
                        pendingStock.decimal = marketType.decimal;
                    }
                }
                // Without a shareholder account, MarketType supplies the account name and
                // TradeConfig the account number and type for that market code. The market type is
                // looked up at most once across this and the previous block.
                if (TextUtils.isEmpty(pendingStock.stkAcnt)) {
                    if (marketType == null) {
                        marketType = MarketType.getMarketType(pendingStock.stockCode, pendingStock.stockType);
                    }
                    if (marketType != null) {
                        pendingStock.stkName = marketType.name;
                        TraderOther.StkAcnt stkAcnt = TradeConfig.getStkAcnt(marketType.code);
                        if (stkAcnt != null) {
                            pendingStock.stkAcnt = stkAcnt.stkAcnt;
                            pendingStock.stkType = stkAcnt.acntType;
                        }
                    }
                }
            }
            // The stock's buy flag picks the tab and the model; the stock's fields are then copied
            // into that model and the pending stock is dropped so a later resume does not apply it
            // again.
            if (pendingStock.buy) {
                mTabView.setTabSelected(0);
                currentModel = buyModel;
            } else {
                mTabView.setTabSelected(1);
                currentModel = sellModel;
            }
            currentModel.stockCode = pendingStock.stockCode;
            currentModel.stockType = pendingStock.stockType;
            currentModel.stockName = pendingStock.stockName;
            currentModel.unit = pendingStock.unit;
            currentModel.decimal = pendingStock.decimal;
            currentModel.stkAcnt = pendingStock.stkAcnt;
            currentModel.stkType = pendingStock.stkType;
            currentModel.stkName = pendingStock.stkName;
            percent = pendingStock.entAmt;
            pendingStock = null;
            // Old depth rows, the market price type index and the order status panel are cleared
            // and the page scrolled to the top, so nothing from a previous stock stays on screen.
            if (currentModel.quotList != null) {
                currentModel.quotList.clear();
            }
            currentModel.typeIndex = -1;
            currentModel.queryStateLayout.removeAllViews();
            currentModel.scrollView.scrollTo(0, 0);
        }
        // Runs on every resume, with or without a pending stock: if the current page still has a
        // code, the title is redrawn and a quote requested.
        if (!TextUtils.isEmpty(currentModel.stockCode)) {
            showStockTitle(currentModel.stockCode, currentModel.stockName);
            requestQuote(TradeResponse.RequestType.otherRequestType);
        }
        // Re-applies the quote layout and, through applyEntrustWay, the user's price mode and
        // saved percentage choice, so settings changed while away take effect.
        applyQuoteLayout(currentModel);
        // A carried amount overrides any saved percentage choice: choicePosition 0 and a reset of
        // the percent buttons leave the typed amount alone.
        if (!TextUtils.isEmpty(percent)) {
            currentModel.stockBuyNumEt.setText(percent);
            currentModel.choicePosition = 0;
            setPercentStates(null, true);
        }
    }

    /**
     * 设置股票标题
     *
     * @param stockCode
     * @param stockName
     */
    private void showStockTitle(String stockCode, String stockName) {
        // The title is the code, a space and the formatted name, e.g. '123456 ABC'; the part
        // before the first space is drawn 16dp black and the rest 14dp light grey. The text is
        // replaced only when it differs, so repeated quote refreshes do not rewrite the field.
        String title = stockCode + " " + NumberUtils.formatStockName(stockName);
        if (!TextUtils.equals(title, currentModel.buyStockCodeEt.getText().toString())) {
            SpannableString ss = new SpannableString(title);
            AbsoluteSizeSpan spSize2 = new AbsoluteSizeSpan(ViewUtil.dp(context, 16));
            int blankIndex = title.indexOf(" ");
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.lthj_trade_color_black)), 0, blankIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.lthj_trade_color_font_grey_lite)), blankIndex + 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(spSize2, 0, blankIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(ViewUtil.dp(context, 14)), blankIndex + 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentModel.buyStockCodeEt.setText(ss);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug(TAG, "onActivityResult() = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // 刷新查询
        if (requestCode == 10000) {
            // Returning with request code 10000 clears the status panel and scrolls up only when
            // no order id is pending; with an order id the panel is left as it is.
            if (currentModel.dWarn.getOrderId() == null) {
                currentModel.queryStateLayout.removeAllViews();
                currentModel.scrollView.scrollTo(0, 0);
            }
            return;
        }
        //选取股票代码监听
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }
            // The chosen stock is copied into a pending EntrustStock for the side now shown (page
            // 0 means buy). onResume, which runs after this callback, applies it and requests the
            // quote.
            ExchStock exchStock = (ExchStock) data.getParcelableExtra("stock");
            if (exchStock != null) {
                EntrustStock stock = new EntrustStock();
                stock.stockName = exchStock.stockName;
                stock.stockCode = exchStock.stockCode;
                stock.stockType = exchStock.stockType;
                stock.stkAcnt = exchStock.stkAcnt;
                stock.stkType = exchStock.stkType;
                stock.stkName = exchStock.stkName;
                stock.buy = mViewPager.getCurrentItem() == 0;
                setPendingStock(stock);
                // The state controller is switched back on now that a stock has been chosen.
                stateController.setEnabledState(true);
            }
        }
    }

    /**
     * 设置待应用的股票。
     */
    public void setPendingStock(EntrustStock stock) {
        pendingStock = stock;
    }

    public void setAnimating(Boolean value) {
    }

    /**
     * 创建当前页面的实体
     */
    private EntrustModel createEntrustModel(View view, boolean isBuy) {
        // Builds one page: binds every view of the inflated layout into a new model, routes clicks
        // to this fragment, disables submit until a quantity exists, and hooks the three edit
        // fields to the custom popup. For the sell page only the submit text, the first percent
        // label and the submit background differ.
        EntrustModel entrustModel = new EntrustModel();
        entrustModel.buyStockCodeEt = (EditText) view.findViewById(R.id.xct_lthj_id_entrust_stockcode);
        entrustModel.horLayout = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_price_hor);
        entrustModel.riseHorTv = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_stockrise);
        entrustModel.changValueHorTv = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_stockchangevalue);
        entrustModel.verLayout = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_price_ver);
        entrustModel.riseVerTv = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_stockrise_ver);
        entrustModel.changValueVerTv = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_stockchangevalue_ver);
        entrustModel.LineView = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_line);
        entrustModel.stockUpPriceTv = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_buy_stockupprice);
        entrustModel.stockDownPriceTv = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_buy_stockdownprice);
        entrustModel.stockBuyPriceEt = (EditText) view.findViewById(R.id.xct_lthj_id_entrust_buy_stockprice);
        entrustModel.buyTypeChangeBt = (TextView) view.findViewById(R.id.xct_lthj_id_entrust_buy_type_change);
        entrustModel.buy5QuotLayout = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buy_fivequot_llayout);
        entrustModel.buy5QuotRoot = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buy_fivequot_root);
        entrustModel.submitBt = (Button) view.findViewById(R.id.xct_lthj_id_entrust_buy_submit_btn);
        entrustModel.scrollView = (ScrollView) view.findViewById(R.id.xct_lthj_id_entrust_order_scrollview);
        entrustModel.queryStateLayout = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buy_query);
        entrustModel.stockBuyNumEt = (EditText) view.findViewById(R.id.xct_lthj_id_entrust_buy_num);
        entrustModel.buyMostRb = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buymost);
        entrustModel.percent2Rb = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buypercent2);
        entrustModel.percent3Rb = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buypercent3);
        entrustModel.percent4Rb = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_buypercent4);
        entrustModel.etLayout = (LinearLayout) view.findViewById(R.id.xct_lthj_id_entrust_anim);
        entrustModel.stockDownPriceTv.setOnClickListener(this);
        entrustModel.stockUpPriceTv.setOnClickListener(this);
        entrustModel.buyMostRb.setOnClickListener(this);
        entrustModel.percent2Rb.setOnClickListener(this);
        entrustModel.percent3Rb.setOnClickListener(this);
        entrustModel.percent4Rb.setOnClickListener(this);
        entrustModel.submitBt.setOnClickListener(this);
        entrustModel.submitBt.setEnabled(false);
        entrustModel.stockBuyNumEt.addTextChangedListener(amountWatcher);
        bindEditTouch(entrustModel.buyStockCodeEt);
        bindEditTouch(entrustModel.stockBuyPriceEt);
        bindEditTouch(entrustModel.stockBuyNumEt);
        if (!isBuy) {
            entrustModel.submitBt.setText("卖出");
            ((TextView) entrustModel.buyMostRb.getChildAt(1)).setText("最大可卖");
            entrustModel.submitBt.setBackgroundResource(R.drawable.xct_lthj_skin_draw_entrust_sell_btnbg);
        }
        entrustModel.buyTypeChangeBt.setOnClickListener(this);
        // currentModel is pointed at the new model before the helpers below run, because they act
        // on currentModel rather than on the model being built; initBuySellPages relies on this
        // leaving buyModel current.
        currentModel = entrustModel;
        currentModel.quotList = new ArrayList<>();
        currentModel.dWarn = new WarnConfig(this);
        setPercentStates(null, false);
        applyQuoteLayout(entrustModel);
        return entrustModel;
    }

    /**
     * 设置两档和五档行情是否显示
     */
    public void applyQuoteLayout(EntrustModel entrustModel) {
        // The parameter reaches only applyEntrustWay; everything after it acts on currentModel, so
        // callers make the two the same model. With five-level quotes on, the vertical price block
        // and depth table are shown, and an empty row list is filled with placeholder rows.
        applyEntrustWay(entrustModel);
        if (userSetting.showFiveQuot) {
            currentModel.LineView.setVisibility(View.GONE);
            currentModel.buy5QuotRoot.setVisibility(View.VISIBLE);
            currentModel.horLayout.setVisibility(View.GONE);
            currentModel.verLayout.setVisibility(View.VISIBLE);
            currentModel.stockPriceTv = (TextView) currentModel.verLayout.getChildAt(0);
            currentModel.stockPriceTv.setOnClickListener(this);
            currentModel.curRiseTv = currentModel.riseVerTv;
            currentModel.curChangeValueTv = currentModel.changValueVerTv;
            currentModel.curRiseTv.setText(NumberUtils.valueOrDefault(currentModel.rise, "--"));
            currentModel.curChangeValueTv.setText(NumberUtils.valueOrDefault(currentModel.changeValue, "--"));
            if (currentModel.quotList == null || currentModel.quotList.size() == 0) {
                // A new String[28] holds only nulls, so fillQuoteRows puts '--' in every price and
                // amount of the ten rows.
                fillQuoteRows(currentModel.quotList, new String[28]);
                bindQuoteList(currentModel.quotList);
            }
        } else {
            // Otherwise the horizontal price block and divider are shown. stockPriceTv, curRiseTv
            // and curChangeValueTv are re-pointed at whichever block is visible, which is why
            // later code writes through these fields and not the fixed views.
            currentModel.LineView.setVisibility(View.VISIBLE);
            currentModel.buy5QuotRoot.setVisibility(View.GONE);
            currentModel.horLayout.setVisibility(View.VISIBLE);
            currentModel.verLayout.setVisibility(View.GONE);
            currentModel.curRiseTv = currentModel.riseHorTv;
            currentModel.stockPriceTv = (TextView) currentModel.horLayout.getChildAt(0);
            currentModel.stockPriceTv.setOnClickListener(this);
            currentModel.curChangeValueTv = currentModel.changValueHorTv;
        }
    }

    /**
     * 设置买入和卖出的分类方式
     *
     * @param settings
     * @param entrustModels
     */
    private void applyBuyType(UserSetting settings, EntrustModel entrustModels) {
        // Does nothing while the code field is empty. Otherwise the market price type index and
        // its display text come from the user's saved choice, picked by the isBuySH flag.
        if (entrustModels.buyStockCodeEt.getText().toString().trim().length() == 0) {
            return;
        }
        if (entrustModels.isBuySH()) {
            entrustModels.typeIndex = settings.getBuyHuType();
            entrustModels.stockBuyPriceEt.setText(settings.getBuyHuTypeStr());
        } else {
            entrustModels.typeIndex = settings.getBuyShenType();
            entrustModels.stockBuyPriceEt.setText(settings.getBuyShenTypeStr());
        }
    }

    /**
     * 应用委托方式
     */
    private void applyEntrustWay(EntrustModel entrustModels) {
        // The market flag is set first because applyBuyType reads isBuySH to choose the saved
        // type. When the user setting prefers market orders the price field becomes a type picker,
        // otherwise a price input; the saved percentage choice is then restored.
        updateMarketFlag(entrustModels);

        if (!userSetting.isBuyLimitPrice()) {
            entrustModels.stockBuyPriceEt.setHint("选择委托方式");
            entrustModels.buyTypeChangeBt.setText("市价");
            entrustModels.setBuyEntrustWay(false);
            applyBuyType(userSetting, entrustModels);
        } else {
            entrustModels.stockBuyPriceEt.setHint("输入委托价格");
            entrustModels.setBuyEntrustWay(true);
            entrustModels.buyTypeChangeBt.setText("限价");
        }
        entrustModels.choicePosition = userSetting.getBuyEntrustPosition();
        restoreChoicePosition();
    }

    private void restoreChoicePosition() {
        // Replays the remembered percentage button with a simulated click, so onPercentClicked
        // recomputes the quantity from the current maximum. Position 0 or a value outside 1 to 4
        // does nothing, as does an empty code field; callers deselect the buttons first because
        // clicking a selected one clears the choice instead.
        if (currentModel.buyStockCodeEt.getText().toString().trim().length() == 0) {
            return;
        }
        if (currentModel.choicePosition == 1) {
            currentModel.buyMostRb.performClick();
        } else if (currentModel.choicePosition == 2) {
            currentModel.percent2Rb.performClick();
        } else if (currentModel.choicePosition == 3) {
            currentModel.percent3Rb.performClick();
        } else if (currentModel.choicePosition == 4) {
            currentModel.percent4Rb.performClick();
        }
    }

    private boolean hasStockCode() {
        // Checks the code field's text rather than the stockCode field; every request method below
        // uses it as its gate.
        return currentModel.buyStockCodeEt != null && !TextUtils.isEmpty(currentModel.buyStockCodeEt.getText().toString().trim());
    }

    /**
     * 根据股东账户类型设置当前页是否为沪市
     *
     * @param entrustModel
     */
    public void updateMarketFlag(EntrustModel entrustModel) {
        // Reads the account type from the given model but sets the flag on currentModel. Types '0'
        // and '2' clear isBuySH; any other value, including empty or null, sets it.
        String type = entrustModel.stkType;
        if ("0".equals(type) || "2".equals(type)) {
            currentModel.setBuySH(false);
        } else {
            currentModel.setBuySH(true);
        }
    }

    /**
     * 重置两个页面
     */
    public void refreshAllModels() {
        // Each page is made current in turn because resetModel and applyQuoteLayout act on
        // currentModel; the previously current model is restored at the end. A page not yet built
        // is skipped.
        EntrustModel backupModel = currentModel;
        if (buyModel != null) {
            currentModel = buyModel;
            resetModel();
            applyQuoteLayout(currentModel);
        }
        if (sellModel != null) {
            currentModel = sellModel;
            resetModel();
            applyQuoteLayout(currentModel);
        }
        currentModel = backupModel;
    }

    public void resetModel() {
        // Returns the current page to its no-stock state: the status panel is emptied and
        // collapsed to zero height, prices, quantity, account data and cached amounts are blanked,
        // and the price labels go back to flat colour with the rise block hidden.
        currentModel.queryStateLayout.removeAllViews();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) currentModel.queryStateLayout.getLayoutParams();
        lp.height = ViewUtil.dp(context, 0);
        currentModel.queryStateLayout.setLayoutParams(lp);
        currentModel.scrollView.scrollTo(0, 0);
        currentModel.setBuyUserChangeData(false);
        currentModel.setBuyEntrustWay(false);
        currentModel.setStop(false);
        currentModel.stockCode = "";
        currentModel.stockName = "";
        currentModel.stkAcnt = "";
        currentModel.stkType = "";
        suitKey = "";
        currentModel.stockBuyNumEt.setText("");
        currentModel.stockBuyPriceEt.setText("");
        currentModel.mostBuyAmount = "";
        currentModel.inputPrice = "";
        // Clearing the order id stops later quote, amount and cost responses from re-running the
        // order query, and lets onActivityResult clear the panel.
        currentModel.dWarn.setOrderId((String) null);
        // 重置为默认色值
        currentModel.stockUpPriceTv.setText("--/--");
        currentModel.stockDownPriceTv.setText("--/--");
        currentModel.stockUpPriceTv.setTextColor(AppConstants.COLOR_FLAT);
        currentModel.stockDownPriceTv.setTextColor(AppConstants.COLOR_FLAT);
        currentModel.buyStockCodeEt.setText("");
        currentModel.stockPriceTv.setText("股票价格");
        currentModel.rise = "";
        currentModel.changeValue = "";
        currentModel.curRiseTv.setTextColor(AppConstants.COLOR_FLAT);
        currentModel.curChangeValueTv.setTextColor(AppConstants.COLOR_FLAT);
        ((LinearLayout) currentModel.curRiseTv.getParent()).setVisibility(View.GONE);
        // The price label returns to 16dp centred text; a successful quote switches it to 28dp.
        currentModel.stockPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        currentModel.stockPriceTv.setTextColor(AppConstants.COLOR_FLAT);
        currentModel.stockPriceTv.setGravity(Gravity.CENTER);
        setPercentStates(null, false);
        // With the depth table on, its rows are rebuilt from placeholders.
        if (userSetting.showFiveQuot) {
            currentModel.quotList.clear();
            fillQuoteRows(currentModel.quotList, new String[28]);
            bindQuoteList(currentModel.quotList);
        }
        // The price mode follows the user setting again, discarding a manual limit/market toggle;
        // applyBuyType does nothing at this point because the code field was cleared above.
        if (!userSetting.isBuyLimitPrice()) {
            currentModel.stockBuyPriceEt.setHint("选择委托方式");
            currentModel.buyTypeChangeBt.setText("市价");
            currentModel.setBuyEntrustWay(false);
            applyBuyType(userSetting, currentModel);
        } else {
            currentModel.stockBuyPriceEt.setHint("输入委托价格");
            currentModel.setBuyEntrustWay(true);
            currentModel.stockBuyNumEt.setText("");
            currentModel.buyTypeChangeBt.setText("限价");
        }
    }

    /**
     * 启动搜索页的转场动画。
     */
    public void startSearchTransition() {
        // Clears the current page and drops the popup, then slides the overlay edit view from the
        // code field's position to the middle of the title bar over 500 ms before opening the
        // search screen with request code 100.
        resetModel();
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        this.setAnimating(false);
        ViewUtil.setVisibility(animLayout, View.VISIBLE);
        currentModel.etLayout.setVisibility(View.INVISIBLE);
        // fromY is the code field's top relative to the title bar's top, both taken in screen
        // coordinates; e.g. a title bar at 50 and a field at 250 give 200. The target y is half
        // the height difference, e.g. (48 - 32) / 2 = 8, which centres the view in the bar.
        int[] location = new int[2];
        titleBar.getLocationOnScreen(location);
        int fromY = location[1];
        currentModel.etLayout.getLocationOnScreen(location);
        fromY = location[1] - fromY;
        int distance = (this.titleBar.getHeight() - this.animEditView.getHeight()) / 2;
        animEditView.setY(fromY);
        animEditView.animate().y(distance)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Intent intent = new Intent(context, EntrustSearchActivity.class);
                        // Sends 0 for the buy page and 1 for sell so the search screen knows the
                        // side; after starting it the real field is shown again and the overlay
                        // hidden.
                        intent.putExtra("position", currentModel == buyModel ? 0 : 1);
                        startActivityForResult(intent, 100);
                        activity.overridePendingTransition(-1, -1);
                        currentModel.etLayout.setVisibility(View.VISIBLE);
                        ViewUtil.setVisibility(animLayout, View.INVISIBLE);
                        setAnimating(true);
                    }
                })
                .start();
    }

    /**
     * 查询成本价
     */
    public void requestCostPrice(TradeResponse.RequestType requestType) {
        // Only with a code entered. The request carries the page index so onResponse can discard
        // it if the user has switched pages; any exception while building or sending it is logged,
        // not thrown.
        try {
            if (hasStockCode()) {
                CostPriceRequest costPriceRequest =
                        new CostPriceRequest(currentModel.stockCode, currentModel.stockType);
                costPriceRequest.currPage = mViewPager.getCurrentItem();
                costPriceRequest.requestType = requestType;
                RequestManager.request(context, costPriceRequest, this, RequestMode.LoadMode.NEVER, true);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public void requestMaxBuyAmount(TradeResponse.RequestType requestType) {
        // Skipped without a code or while the stock is suspended. In limit mode the typed price is
        // sent with price type '0'; an empty or non-positive price short-circuits, setting the
        // maximum to '0' and refreshing the percent buttons without any request.
        try {
            if (hasStockCode() && !currentModel.isStop()) {
                MaxBuyAmountRequest buyMax = new MaxBuyAmountRequest(currentModel.stockCode, currentModel.stockType);
                buyMax.requestType = requestType;
                buyMax.currPage = mViewPager.getCurrentItem();
                if (currentModel.isBuyEntrustWay()) {
                    String price = currentModel.stockBuyPriceEt.getText().toString().trim();
                    if (price.length() == 0 || NumberUtils.parseValue(price) <= 0) {
                        currentModel.mostBuyAmount = "0";
                        updatePercentButtons();
                        setPercentStates(null, true);
                        return;
                    }
                    buyMax.price = price;
                    buyMax.priceType = "0";
                } else {
                    buyMax.price = "1";
                    buyMax.priceType = String.valueOf(NumberUtils.getTypeAmount(currentModel.typeIndex, !currentModel.isBuySH()));
                }
                RequestManager.request(context, buyMax, this, RequestMode.LoadMode.NEVER, true);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * 请求行情
     *
     * @param requestType
     */
    public void requestQuote(TradeResponse.RequestType requestType) {
        // Focus is cleared from all three fields before the request; unlike the other queries this
        // one uses LoadMode.AT_START and passes false as the last argument.
        if (!hasStockCode()) {
            return;
        }
        currentModel.stockBuyNumEt.clearFocus();
        currentModel.stockBuyPriceEt.clearFocus();
        currentModel.buyStockCodeEt.clearFocus();
        try {
            QuoteRequest req = new QuoteRequest();
            req.stockCode = currentModel.stockCode;
            req.requestType = requestType;
            req.currPage = mViewPager.getCurrentItem();
            RequestManager.request(context, req, this, RequestMode.LoadMode.AT_START, false);
        } catch (Exception e) {
            AppLogger.error(e);
        }

    }

    /**
     * 填充列表集合
     */
    private void fillQuoteRows(List<Map<String, String>> list, String[] quote) {
        // Turns a raw quote array into ten row maps. Sell levels read index pairs (price, amount)
        // from 14/15 for level 5 down to 6/7 for level 1; buy levels read 16/17 for level 1 up to
        // 24/25 for level 5. Empty or null entries become '--'. Rows are appended, so callers
        // clear the list first, and the array needs at least 26 entries.
        Map<String, String> sellItem = new HashMap<>();
        sellItem.put(quoteKeys[0], "卖" + levelNames[4]);
        sellItem.put(quoteKeys[1], TextUtils.isEmpty(quote[14]) ? "--" : quote[14]);
        sellItem.put(quoteKeys[2], TextUtils.isEmpty(quote[15]) ? "--" : quote[15]);
        Map<String, String> sellItem1 = new HashMap<>();
        sellItem1.put(quoteKeys[0], "卖" + levelNames[3]);
        sellItem1.put(quoteKeys[1], TextUtils.isEmpty(quote[12]) ? "--" : quote[12]);
        sellItem1.put(quoteKeys[2], TextUtils.isEmpty(quote[13]) ? "--" : quote[13]);
        Map<String, String> sellItem2 = new HashMap<>();
        sellItem2.put(quoteKeys[0], "卖" + levelNames[2]);
        sellItem2.put(quoteKeys[1], TextUtils.isEmpty(quote[10]) ? "--" : quote[10]);
        sellItem2.put(quoteKeys[2], TextUtils.isEmpty(quote[11]) ? "--" : quote[11]);
        Map<String, String> sellItem3 = new HashMap<>();
        sellItem3.put(quoteKeys[0], "卖" + levelNames[1]);
        sellItem3.put(quoteKeys[1], TextUtils.isEmpty(quote[8]) ? "--" : quote[8]);
        sellItem3.put(quoteKeys[2], TextUtils.isEmpty(quote[9]) ? "--" : quote[9]);
        Map<String, String> sellItem4 = new HashMap<>();
        sellItem4.put(quoteKeys[0], "卖" + levelNames[0]);
        sellItem4.put(quoteKeys[1], TextUtils.isEmpty(quote[6]) ? "--" : quote[6]);
        sellItem4.put(quoteKeys[2], TextUtils.isEmpty(quote[7]) ? "--" : quote[7]);
        Map<String, String> buyItem = new HashMap<>();
        buyItem.put(quoteKeys[0], "买" + levelNames[0]);
        buyItem.put(quoteKeys[1], TextUtils.isEmpty(quote[16]) ? "--" : quote[16]);
        buyItem.put(quoteKeys[2], TextUtils.isEmpty(quote[17]) ? "--" : quote[17]);
        Map<String, String> buyItem1 = new HashMap<>();
        buyItem1.put(quoteKeys[0], "买" + levelNames[1]);
        buyItem1.put(quoteKeys[1], TextUtils.isEmpty(quote[18]) ? "--" : quote[18]);
        buyItem1.put(quoteKeys[2], TextUtils.isEmpty(quote[19]) ? "--" : quote[19]);
        Map<String, String> buyItem2 = new HashMap<>();
        buyItem2.put(quoteKeys[0], "买" + levelNames[2]);
        buyItem2.put(quoteKeys[1], TextUtils.isEmpty(quote[20]) ? "--" : quote[20]);
        buyItem2.put(quoteKeys[2], TextUtils.isEmpty(quote[21]) ? "--" : quote[21]);
        Map<String, String> buyItem3 = new HashMap<>();
        buyItem3.put(quoteKeys[0], "买" + levelNames[3]);
        buyItem3.put(quoteKeys[1], TextUtils.isEmpty(quote[22]) ? "--" : quote[22]);
        buyItem3.put(quoteKeys[2], TextUtils.isEmpty(quote[23]) ? "--" : quote[23]);
        Map<String, String> buyItem4 = new HashMap<>();
        buyItem4.put(quoteKeys[0], "买" + levelNames[4]);
        buyItem4.put(quoteKeys[1], TextUtils.isEmpty(quote[24]) ? "--" : quote[24]);
        buyItem4.put(quoteKeys[2], TextUtils.isEmpty(quote[25]) ? "--" : quote[25]);
        //卖5.... 卖1
        list.add(sellItem);
        list.add(sellItem1);
        list.add(sellItem2);
        list.add(sellItem3);
        list.add(sellItem4);
        //买1...买5
        list.add(buyItem);
        list.add(buyItem1);
        list.add(buyItem2);
        list.add(buyItem3);
        list.add(buyItem4);
    }

    /**
     * 绑定五档集合
     */
    private void bindQuoteList(List<Map<String, String>> data) {
        // Nothing happens for an empty or null list. Rows 0 to 4 (sell 5 to sell 1) go into the
        // first child block of the depth layout, rows 5 to 9 (buy 1 to buy 5) into the third.
        if (data == null || 0 == data.size()) {
            return;
        }
        // The previous close, parsed from the model, is handed with each shown price to
        // adjustPriceText.
        double diff = NumberUtils.parseValue(currentModel.getBuyYesPriceData());
        int size = data.size();
        for (int position = 0; position < size; position++) {
            final Map<String, String> item = data.get(position);
            // 买卖一行布局
            if (position < 5) {
                LinearLayout parentLayout = (LinearLayout) currentModel.buy5QuotLayout.getChildAt(0);
                LinearLayout child = (LinearLayout) parentLayout.getChildAt(position);
                final TextView gridss_name = (TextView) child.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_name);
                final TextView gridss_price = (TextView) child.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_price);
                final LthjAutoSizeTextView gridss_amount = (LthjAutoSizeTextView) child.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount);
                gridss_name.setText(item.get(quoteKeys[0]));
                gridss_price.setText(item.get(quoteKeys[1]));
                gridss_amount.setText(item.get(quoteKeys[2]));
                // Placeholders are centred and real values left-aligned, so an empty table reads
                // evenly.
                gridss_price.setGravity(gridss_price.getText().toString().equals("--") ? Gravity.CENTER : Gravity.LEFT);
                gridss_amount.setGravity(gridss_amount.getText().toString().equals("--") ? Gravity.CENTER : Gravity.LEFT);
                gridss_name.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                gridss_price.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                gridss_amount.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                if (!gridss_price.getText().toString().equals("--")) {
                    adjustPriceText(diff, gridss_price);
                }
                // Tapping a row copies its price into the price field, but only in limit mode and
                // only when the row has a price; the manual-change flag stops the next quote from
                // overwriting it, and on the buy page the maximum is re-queried for that price.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentModel.isBuyEntrustWay() && !"--".equals(item.get(quoteKeys[1]))) {
                            currentModel.stockBuyPriceEt.setText(gridss_price.getText());
                            currentModel.setBuyUserChangeData(true);
                            if (currentModel == buyModel) {
                                requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                            }
                        }
                    }
                });
            } else {
                // 买卖2行布局
                LinearLayout parentLayout = (LinearLayout) currentModel.buy5QuotLayout.getChildAt(2);
                // position % 5 maps rows 5 to 9 onto slots 0 to 4 of the second block, e.g. row 7
                // lands in slot 2.
                LinearLayout child = (LinearLayout) parentLayout.getChildAt(position % 5);
                final TextView gridss_name = (TextView) child.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_name);
                final TextView gridss_price = (TextView) child.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_price);
                final LthjAutoSizeTextView gridss_amount = (LthjAutoSizeTextView) child.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount);
                gridss_name.setText(item.get(quoteKeys[0]));
                gridss_price.setText(item.get(quoteKeys[1]));
                gridss_amount.setText(item.get(quoteKeys[2]));
                gridss_price.setGravity(gridss_price.getText().toString().equals("--") ? Gravity.CENTER : Gravity.LEFT);
                gridss_amount.setGravity(gridss_amount.getText().toString().equals("--") ? Gravity.CENTER : Gravity.LEFT);
                gridss_name.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                gridss_price.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                gridss_amount.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                if (!gridss_price.getText().toString().equals("--")) {
                    adjustPriceText(diff, gridss_price);
                }

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentModel.isBuyEntrustWay() && !"--".equals(item.get(quoteKeys[1]))) {
                            currentModel.stockBuyPriceEt.setText(gridss_price.getText());
                            currentModel.setBuyUserChangeData(true);
                            if (currentModel == buyModel) {
                                requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * 值的调整
     */
    private void adjustPriceText(double diff, TextView priceTextView) {
        // Passes the view and the row price minus the previous close to NumberUtils.setNumberText;
        // e.g. 10.20 against a close of 10.00 passes about 0.20.
        double price = NumberUtils.parseValue(priceTextView.getText().toString());
        price -= diff;
        NumberUtils.setNumberText(priceTextView, price);
    }

    /**
     * 构建卖出确认框的数据
     */
    private HashMap<String, String> buildSellParams() {
        // Returns null after showing a message and focusing the first empty field; checks run in
        // the order code, price, quantity, and a code text shorter than 6 characters counts as
        // empty.
        HashMap<String, String> tmpMap = null;
        String etCode = currentModel.buyStockCodeEt.getText().toString();
        String etPrice = currentModel.stockBuyPriceEt.getText().toString();
        String etNum = currentModel.stockBuyNumEt.getText().toString();
        String toastText;
        if (etCode.length() < 6) {
            toastText = "您当前输入的股票代码不能为空,请填写完整";
            currentModel.buyStockCodeEt.requestFocusFromTouch();
            currentModel.buyStockCodeEt.requestFocus();
        } else if (etPrice.equals("")) {
            toastText = "您当前输入的价格不能为空,请填写完整";
            currentModel.stockBuyPriceEt.requestFocusFromTouch();
            currentModel.stockBuyPriceEt.requestFocus();
        } else if (etNum.equals("")) {
            toastText = "您当前输入的委托数量不能为空,请填写完整";
            currentModel.stockBuyNumEt.requestFocusFromTouch();
            currentModel.stockBuyNumEt.requestFocus();
        } else {
            toastText = null;
        }

        if (toastText != null) {
            DialogUtils.showMessage(context, toastText);
        } else {
            // In limit mode the figure shown is (entered price - cost price) × quantity at three
            // decimals, e.g. (10.50 - 10.20) × 200 = 60.000; a missing cost price counts as 0.00
            // in the sum but is displayed as '--'.
            DecimalFormat df = new DecimalFormat("0.000");
            tmpMap = new HashMap<>();
            tmpMap.put(currentModel.getNorShowSellKey()[2], etNum);
            if (currentModel.isBuyEntrustWay()) {
                double newPrice = Double.parseDouble(etPrice);
                String oldPriceStr = currentModel.getStrEntCostPrice();
                if (null == oldPriceStr || 0 >= oldPriceStr.length()) {
                    oldPriceStr = "0.00";
                }
                double oldPrice = 0;
                try {
                    oldPrice = Double.parseDouble(oldPriceStr);
                } catch (NumberFormatException e) {
                    AppLogger.error(e);
                }
                String diff = df.format((newPrice - oldPrice) * Double.parseDouble(etNum));
                if (currentModel.getStrEntCostPrice() == null || "".equals(currentModel.getStrEntCostPrice())) {
                    tmpMap.put(currentModel.getNorShowSellKey()[3], "--");
                } else {
                    tmpMap.put(currentModel.getNorShowSellKey()[3], currentModel.getStrEntCostPrice());
                }
                tmpMap.put(currentModel.getNorShowSellKey()[1], etPrice);
                tmpMap.put(currentModel.getNorShowSellKey()[4], diff);
            } else {
                // In market mode the chosen market price type name, looked up by typeIndex in the
                // list chosen by isBuySH, is shown in place of price and profit.
                if (currentModel.isBuySH()) {
                    tmpMap.put(currentModel.getNorShowSellMarket()[2],
                            currentModel.getBuyHu()[currentModel.typeIndex]);
                } else {
                    tmpMap.put(currentModel.getNorShowSellMarket()[2],
                            currentModel.getBuyShen()[currentModel.typeIndex]);
                }
            }
            // The account label is the account name, a space and the account number.
            String sellStkName = currentModel.stkName + " "
                    + currentModel.stkAcnt;
            tmpMap.put(currentModel.getNorShowSellKey()[0], sellStkName);
        }
        return tmpMap;
    }

    /**
     * 构建买入确认框的数据
     */
    private HashMap<String, String> buildBuyParams() {
        // Same validation and focus handling as buildSellParams; null means a message was already
        // shown.
        HashMap<String, String> tmpMap = null;
        String etCode = currentModel.buyStockCodeEt.getText().toString();
        String etPrice = currentModel.stockBuyPriceEt.getText().toString();
        String etNum = currentModel.stockBuyNumEt.getText().toString();
        String toastText;
        if (etCode.length() < 6) {
            toastText = "您当前输入的股票代码不能为空,请填写完整";
            currentModel.buyStockCodeEt.requestFocusFromTouch();
            currentModel.buyStockCodeEt.requestFocus();
        } else if (etPrice.equals("")) {
            toastText = "您当前输入的价格不能为空,请填写完整";
            currentModel.stockBuyPriceEt.requestFocusFromTouch();
            currentModel.stockBuyPriceEt.requestFocus();
        } else if (etNum.equals("")) {
            toastText = "您当前输入的委托数量不能为空,请填写完整";
            currentModel.stockBuyNumEt.requestFocusFromTouch();
            currentModel.stockBuyNumEt.requestFocus();
        } else {
            toastText = null;
        }
        if (toastText != null) {
            DialogUtils.showMessage(context, toastText);
        } else {
            tmpMap = new HashMap<>();
            String[] showBuyKeyData = currentModel.getNorShowBuyKey();
            String buyStkName = currentModel.stkName + " " + currentModel.stkAcnt;
            tmpMap.put(showBuyKeyData[0], buyStkName);
            if (currentModel.isBuyEntrustWay()) {
                // Amount = quantity truncated to int × price, e.g. 300 × 10.5 = 3150.000; a
                // quantity of 1.9 counts as 1.
                Float money = (int) (Double.parseDouble(etNum))
                        * Float.valueOf(Float.parseFloat(etPrice));
                DecimalFormat df = new DecimalFormat("0.000");
                String mn = df.format(money);
                tmpMap.put(showBuyKeyData[1], etPrice);
                tmpMap.put(showBuyKeyData[2], etNum);
                tmpMap.put(showBuyKeyData[3], mn);
            } else {
                // Market orders show the quantity and the chosen market price type name instead of
                // price and amount.
                String[] showBuyForMarketData = currentModel.getNorShowBuyMarket();
                tmpMap.put(showBuyForMarketData[1], etNum);
                if (currentModel.isBuySH()) {
                    tmpMap.put(showBuyForMarketData[2], currentModel.getBuyHu()[currentModel.typeIndex]);
                } else {
                    tmpMap.put(showBuyForMarketData[2], currentModel.getBuyShen()[currentModel.typeIndex]);
                }
            }
        }
        return tmpMap;
    }

    /**
     * 订单查询
     */
    public void requestOrderQuery(String orderId) {
        // Each query bumps queryIndex and carries it, so onResponse shows only the answer to the
        // latest query and ignores earlier ones that arrive late.
        try {
            if (hasStockCode()) {
                currentModel.queryIndex++;
                EntrustQueryRequest queryReq = new EntrustQueryRequest(orderId, currentModel.stockCode, currentModel.stockType);
                queryReq.currPage = mViewPager.getCurrentItem();
                queryReq.setAccount(currentModel.stkAcnt);
                queryReq.setAccountType(currentModel.stkType);
                queryReq.setQueryIndex(currentModel.queryIndex);
                RequestManager.request(context, queryReq, this, RequestMode.LoadMode.NEVER, true);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * 重试
     */
    @Override
    public void onRetry() {
        // Acts only when warn data is present: redraws the submitted/querying panel, re-queries
        // the order by its id, and refreshes the maximum on the buy page or the cost price on the
        // sell page.
        if (currentModel.dWarn.getWarnData() != null) {
            showQueryState(false, true, null);
            requestOrderQuery(currentModel.dWarn.getOrderId());
            if (currentModel == buyModel) {
                requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
            } else {
                requestCostPrice(TradeResponse.RequestType.otherRequestType);
            }
        }
    }

    /**
     * 全仓/半仓/三分之一/四分之一按钮是否可用
     */
    private void updatePercentButtons() {
        // All four buttons are enabled only with a code entered and a usable maximum; null, blank
        // or '-' all count as missing.
        boolean mostBuyAmountEmpty = currentModel.mostBuyAmount == null || "-".equals(currentModel.mostBuyAmount) || currentModel.mostBuyAmount.trim().length() <= 0;
        boolean enable = currentModel.buyStockCodeEt.getText().toString().trim().length() == 0 || mostBuyAmountEmpty ? false : true;
        for (LinearLayout layout : new LinearLayout[]{currentModel.buyMostRb, currentModel.percent2Rb, currentModel.percent3Rb, currentModel.percent4Rb}) {
            layout.setEnabled(enable);
        }
    }

    /**
     * 刷新数量百分比 更新取整为100的倍数之后的购买数量
     */
    private void refreshPercentLabel() {
        // choicePosition 1 to 4 maps to array index 0 to 3; the selected button shows the
        // recalculated quantity plus unit, e.g. '600股', or '--' when the quantity comes back as
        // '-'.
        final LinearLayout[] views = new LinearLayout[]{currentModel.buyMostRb, currentModel.percent2Rb, currentModel.percent3Rb, currentModel.percent4Rb};
        if (0 != currentModel.choicePosition) {
            String unit = NumberUtils.valueOrDefault(currentModel.unit, "-");
            String number = calcBuyNumber(currentModel.mostBuyAmount, String.valueOf(currentModel.choicePosition), unit);
            unit = "-".equals(number) ? "-" : unit;
            ((LthjAutoSizeTextView) views[currentModel.choicePosition - 1].getChildAt(0)).setText(number + unit);
        }
    }

    /**
     * 当点击控制总量的布局时回调的事件处理
     */
    private void onPercentClicked(LinearLayout rlContainer, int position) {
        // Ignored unless a code and a usable maximum exist. Clicking an unselected button selects
        // only it, writes its share of the maximum into the quantity field and remembers the
        // position; e.g. a maximum of 1234 with position 3 gives 411, rounded down to 400.
        // Clicking the selected button clears the choice.
        boolean enable = currentModel.buyStockCodeEt.getText().toString().trim().length() == 0 || currentModel.mostBuyAmount == null || currentModel.mostBuyAmount.trim().length() <= 0 || "-".equals(currentModel.mostBuyAmount) ? false : true;
        if (!enable) {
            return;
        }
        if (!rlContainer.isSelected()) {
            if (currentModel.buyStockCodeEt.getText().toString().trim().length() == 0) {
                return;
            }
            setPercentStates(rlContainer, true);
            String unit = NumberUtils.valueOrDefault(currentModel.unit, "-");
            String num = calcBuyNumber(currentModel.mostBuyAmount, String.valueOf(position), unit);
            unit = "-".equals(num) ? "-" : unit;
            rlContainer.setSelected(true);
            // 设置最大可买数量
            ((LthjAutoSizeTextView) rlContainer.getChildAt(0)).setText(num
                    + unit);
            currentModel.stockBuyNumEt.setText(num);
            currentModel.choicePosition = position;
        } else {
            currentModel.choicePosition = 0;
            setPercentStates(null, true);
        }
    }

    /**
     * 校验后弹出买入或卖出的确认框
     */
    private void submitOrder() {
        // Buy or sell decides the title, the parameter builder and the key lists; the dialog then
        // uses the limit keys or the market keys according to the current price mode.
        String title = currentModel == buyModel ? "买入信息确认" : "卖出信息确认";
        String[] showKeys;
        HashMap<String, String> params;
        String[] showMarketKeys;
        if (currentModel == buyModel) {
            params = buildBuyParams();
            showKeys = currentModel.getNorShowBuyKey();
            showMarketKeys = currentModel.getNorShowBuyMarket();
        } else {
            params = buildSellParams();
            showKeys = currentModel.getNorShowSellKey();
            showMarketKeys = currentModel.getNorShowSellMarket();
        }
        // The state controller is disabled here; the dialog's confirm button continues the flow
        // through ConfirmClickListener.
        stateController.setEnabledState(false);
        if (params != null) {
            // DialogUtils.priceMode is a static field: '1' for limit orders, '2' for market
            // orders.
            if (currentModel.isBuyEntrustWay()) {
                DialogUtils.priceMode = "1";
            } else {
                DialogUtils.priceMode = "2";
            }
            dialogHelper.showConfirmDialog(title, params, currentModel.isBuyEntrustWay() ? showKeys : showMarketKeys,
                    currentModel.buyStockCodeEt.getText().toString(), "取消", "确定", true, null,
                    new ConfirmClickListener());
        }
    }

    /**
     * Starts the check in this page's WarnConfig with arguments 0 and -1; dWarn was created with
     * this fragment, and doEntrust is the override that finally sends the order.
     */
    public void startEntrustCheck() {
        currentModel.dWarn.startCheck(0, -1);
    }

    /**
     * 校验用户手动输入的数量
     */
    private void checkMaxBuyAmount() {
        // Runs after the quantity popup closes. Commas and minus signs are stripped from both
        // numbers; if either ends up empty nothing is checked.
        if (currentModel.mostBuyAmount == null) {
            return;
        }
        String etNum = currentModel.stockBuyNumEt.getText().toString();
        String mostBuyAmount = currentModel.mostBuyAmount;
        etNum = etNum.replaceAll(",", "");
        mostBuyAmount = mostBuyAmount.replaceAll(",", "");
        etNum = etNum.replaceAll("-", "");
        mostBuyAmount = mostBuyAmount.replaceAll("-", "");
        if (etNum == null || "".equals(etNum) || mostBuyAmount == null || "".equals(mostBuyAmount)) {
            return;
        }
        try {
            double maxAmount = Double.parseDouble(mostBuyAmount);
            double curNum = Double.parseDouble(etNum);
            int[] location = new int[2];
            currentModel.stockBuyNumEt.getLocationOnScreen(location);
            String unit = NumberUtils.valueOrDefault(currentModel.unit, "-");
            // For '股' or '份' units the quantity must be a multiple of 100, e.g. 150 is rejected
            // and 200 passes; in limit mode it also must not exceed the maximum. Only a message is
            // shown and the field is left unchanged; a parse error ends the check silently.
            if (("股".equals(unit) || "份".equals(unit)) && curNum % 100 != 0) {
                DialogUtils.showMessage(context, "请输入100的整数倍");
                return;
            }
            if (currentModel.isBuyEntrustWay()) {
                double mb = maxAmount;
                if (curNum > mb) {
                    String inputStr = "超出最大可买数量";
                    DialogUtils.showMessage(context, inputStr);
                    return;
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * 重新计算股和份的数量
     *
     * @param maxNumber 最大可买或可卖数量
     * @param position  点击了第几个按钮
     * @param unit      计算股数还是份数
     */
    public String calcBuyNumber(String maxNumber, String position, String unit) {
        // '0' short-circuits to '0'. The position picks the divisor 1 to 4, and any other value
        // means 1.
        if ("0".equals(maxNumber)) {
            return "0";
        }
        int number;
        if ("1".equals(position)) {
            number = 1;
        } else if ("2".equals(position)) {
            number = 2;
        } else if ("3".equals(position)) {
            number = 3;
        } else if ("4".equals(position)) {
            number = 4;
        } else {
            number = 1;
        }
        String numUnit = NumberUtils.valueOrDefault(unit, "-");
        // 计算股或者份的逻辑
        try {
            // For '股' or '份' units the share is rounded down to whole hundreds by replacing the
            // last two digits, e.g. 1234 / 2 = 617 gives '600'; a share of 100 or less, e.g. 350 /
            // 4 = 87, is raised to '100'; a maximum under 100, or position 1, returns the maximum
            // unchanged.
            if ("股".equals(numUnit) || "份".equals(numUnit)) {
                int thisNum = Integer.parseInt(maxNumber);
                int curNum = thisNum / number;
                if (thisNum >= 100 && number != 1) {
                    if (curNum > 100) {
                        String tmp = String.valueOf(curNum);
                        return tmp.substring(0, tmp.length() - 2) + "00";
                    }
                    return String.valueOf(100);
                }
                return String.valueOf(thisNum);
            }
            // Other units divide and round toward zero with a floor of 1, e.g. 7 / 2 = 3 and 1 / 4
            // gives 1. Input that Integer.parseInt rejects, such as '-' or a decimal string,
            // returns '-'.
            int value = Integer.parseInt(maxNumber) / number;
            return String.valueOf(value > 1 ? value : 1);
        } catch (Exception ex) {
            AppLogger.error(ex);
            return "-";
        }

    }

    /**
     * 给EditText绑定触摸事件
     */
    private void bindEditTouch(final EditText editText) {
        // Returning true consumes every touch, so the field's own touch handling, such as cursor
        // placement and the system keyboard, does not run; the custom popup opens on finger up
        // instead.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    editText.requestFocus();
                    showAmountPopup(editText);
                }
                return true;
            }
        });
    }

    /**
     * 显示输入选择键盘
     *
     * @param editText 要显示的输入框
     */
    private void showAmountPopup(final EditText editText) {
        // 未选股票或点击股票代码框时，跳转到搜索页
        if (currentModel.buyStockCodeEt.getText().toString().trim().length() == 0 || editText == currentModel.buyStockCodeEt) {
            startSearchTransition();
            return;
        }
        // 如果是输入数量位置，更新是否全仓/半仓是否置为可用状态
        if (currentModel.stockBuyNumEt == editText) {
            currentModel.choicePosition = 0;
            setPercentStates(null, true);
            updatePercentButtons();
        }
        // 选择限价、市价选择窗口
        if (popup != null && popup.popupWindow.isShowing()) {
            popup.dismiss();
            popup = null;
        }
        // In market mode the price field opens a type chooser seeded with '0' when isBuySH is set,
        // else '1', and the current typeIndex; picking a type writes its name into the price field
        // and, on the buy page, re-queries the maximum.
        if (editText == currentModel.stockBuyPriceEt && !currentModel.isBuyEntrustWay()) {
            popup = new ChoicePopupWindow(activity, currentModel.isBuySH() ? "0" : "1", currentModel.typeIndex);
            popup.setOnTypeSelectListener(new ChoicePopupWindow.OnTypeSelectListener() {
                @Override
                public void onTypeSelected(int position) {
                    currentModel.typeIndex = position;
                    currentModel.buyTypeChangeBt.setText("市价");
                    currentModel.setBuyEntrustWay(false);
                    currentModel.stockBuyPriceEt.setText(currentModel.isBuySH() ? currentModel.getBuyHu()[currentModel.typeIndex]
                            : currentModel.getBuyShen()[currentModel.typeIndex]);
                    if (currentModel == buyModel) {
                        requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                    }
                }
            });
        } else {
            // Every other case gets the plain input popup.
            popup = new ChoicePopupWindow(activity);
        }
        // The state controller stays disabled while the popup is open; AmountDismissListener turns
        // it back on.
        stateController.setEnabledState(false);
        popup.setConfirmListener(new ChoicePopupWindow.ConfirmListener() {
            @Override
            public void onConfirm() {
                popup.dismiss();
                // 如果是在数量包布局中，且数量大于0， 点击确定后提交委托
                if (currentModel.stockBuyNumEt == popup.getEditText() && currentModel.stockBuyNumEt.getText().toString().trim().length() > 0) {
                    currentModel.submitBt.performClick();
                }
            }
        });
        popup.setOnCancelListener(new ChoicePopupWindow.OnCancelListener() {
            @Override
            public void onCancel() {
                // 如果是在数量包布局中，取消后全仓/半仓恢复未选中状态
                if (currentModel.stockBuyNumEt == popup.getEditText()) {
                    currentModel.choicePosition = 0;
                    setPercentStates(null, true);
                    updatePercentButtons();
                }
            }
        });
        // Price and quantity fields are passed to show() as the related fields alongside the one
        // tapped.
        EditText[] relaView = new EditText[]{currentModel.stockBuyPriceEt, currentModel.stockBuyNumEt};
        popup.show(editText, relaView);
        popup.setOnDismissListener(new AmountDismissListener(editText));
    }

    /**
     * Remembers which field opened the popup. On dismissal the controller is re-enabled and
     * refreshed; then a quantity is checked against the maximum, while a price is marked as
     * user-entered and, when numeric on the buy page, triggers a new maximum query.
     */
    private class AmountDismissListener implements PopupWindow.OnDismissListener {
        private final EditText editText;

        public AmountDismissListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onDismiss() {
            stateController.setEnabledState(true);
            stateController.refreshState();
            if (editText == currentModel.stockBuyNumEt) {
                checkMaxBuyAmount();
            } else if (editText == currentModel.stockBuyPriceEt) {
                currentModel.setBuyUserChangeData(true);
                if (NumberUtils.isNumber(currentModel.stockBuyPriceEt.getText().toString().trim())
                        && currentModel == buyModel) {
                    requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                }
            }
        }
    }

    /**
     * 设置全仓/半仓/三分之一/四分之一布局状态
     */
    private void setPercentStates(LinearLayout menu, boolean reset) {
        // Resets all four buttons to unselected, enabled only with a code. The first button keeps
        // its value visible when reset is true and the others hide theirs. If menu is one of them
        // it is selected with a '--' placeholder that onPercentClicked then overwrites. Child 0 is
        // the value view, child 1 the label.
        boolean notEmpty = currentModel.buyStockCodeEt.getText().toString().trim().length() != 0;
        for (LinearLayout layout : new LinearLayout[]{currentModel.buyMostRb, currentModel.percent2Rb, currentModel.percent3Rb, currentModel.percent4Rb}) {
            layout.setEnabled(notEmpty);
            layout.setSelected(false);
            LthjAutoSizeTextView valueTv = (LthjAutoSizeTextView) layout.getChildAt(0);
            valueTv.setSelected(false);
            TextView labelTv = (TextView) layout.getChildAt(1);
            labelTv.setSelected(false);
            if (layout == currentModel.buyMostRb && reset) {
                valueTv.setVisibility(View.VISIBLE);
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                valueTv.setVisibility(View.GONE);
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (menu == layout) {
                layout.setSelected(true);
                valueTv.setVisibility(View.VISIBLE);
                valueTv.setText("--");
                valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                valueTv.setSelected(true);
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                labelTv.setSelected(true);
            }
        }
    }

    @Override
    public EntrustStateController getStateController() {
        return stateController;
    }

    @Override
    public void onDismissWarn() {
    }

    /**
     * 显示委托后的查询状态：查询中、提交成功后查询中、委托失败
     */
    private void showQueryState(boolean querying, boolean submitted, TradeResponse response) {
        // Three layouts share queryStateLayout. The querying branch builds a 200dp panel with a
        // looping loader and text; the submitted branch rebuilds it as a row of success icon, line
        // and loader plus a status row, the shape showQueryResult reads by index; the failure
        // branch rewrites child 0 of whichever layout is present.
        if (querying) {
            currentModel.queryStateLayout.removeAllViews();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) currentModel.queryStateLayout.getLayoutParams();
            lp.height = ViewUtil.dp(context, 200);
            currentModel.queryStateLayout.setLayoutParams(lp);
            LinearLayout container = new LinearLayout(context);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            containerParams.topMargin = ViewUtil.dp(context, 10);
            containerParams.bottomMargin = ViewUtil.dp(context, 5);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setLayoutParams(containerParams);
            container.setOrientation(LinearLayout.VERTICAL);
            ImageView loadingIv = new ImageView(context);
            loadingIv.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dp(context, 40), ViewUtil.dp(context, 40)));
            loadingIv.setBackgroundResource(R.drawable.xct_lthj_exch_entrust_loading_anim);
            AnimationDrawable loadingAnim = (AnimationDrawable) loadingIv.getBackground();
            loadingAnim.setOneShot(false);
            loadingAnim.start();
            container.addView(loadingIv);
            TextView stateTv = new TextView(context);
            stateTv.setText("查询中");
            stateTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int padding = ViewUtil.dp(context, 12);
            stateTv.setPadding(padding, ViewUtil.dp(context, 6), padding, padding);
            stateTv.setTextColor(resources.getColor(R.color.lthj_trade_color_31b6df));
            stateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            container.addView(stateTv);
            currentModel.queryStateLayout.addView(container);
            // Posted so the scroll runs after the new 200dp content has been laid out.
            currentModel.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    currentModel.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else if (submitted) {
            // Children are built in a fixed order: icon at 0, line at 1, loader at 2, then the
            // status row with '提交成功' at 0 and the query text at 1; showQueryResult depends on
            // these indices.
            currentModel.queryStateLayout.removeAllViews();
            currentModel.queryStateLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout container = new LinearLayout(context);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParams.topMargin = ViewUtil.dp(context, 10);
            containerParams.bottomMargin = ViewUtil.dp(context, 5);
            container.setGravity(Gravity.CENTER);
            container.setLayoutParams(containerParams);
            ImageView successIv = new ImageView(context);
            successIv.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dp(context, 40), ViewUtil.dp(context, 40)));
            successIv.setBackgroundResource(R.drawable.xct_lthj_exch_entrust_query_suc_img);
            container.addView(successIv);
            TextView lineView = new TextView(context);
            lineView.setBackgroundColor(resources.getColor(R.color.lthj_trade_color_31b6df));
            lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dp(context, 80), ViewUtil.dp(context, 1)));
            container.addView(lineView);
            ImageView loadingIv = new ImageView(context);
            loadingIv.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dp(context, 40), ViewUtil.dp(context, 40)));
            loadingIv.setBackgroundResource(R.drawable.xct_lthj_exch_entrust_loading_anim);
            AnimationDrawable loadingAnim = (AnimationDrawable) loadingIv.getBackground();
            loadingAnim.setOneShot(false);
            loadingAnim.start();
            container.addView(loadingIv);
            currentModel.queryStateLayout.addView(container);
            RelativeLayout statusLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewUtil.dp(context, 180), RelativeLayout.LayoutParams.WRAP_CONTENT);
            statusParams.bottomMargin = ViewUtil.dp(context, 10);
            statusLayout.setLayoutParams(statusParams);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            TextView submitTv = new TextView(context);
            submitTv.setText("提交成功");
            submitTv.setTextColor(resources.getColor(R.color.lthj_trade_color_31b6df));
            submitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            statusLayout.addView(submitTv, leftParams);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewUtil.dp(context, 60), RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            TextView queryTv = new TextView(context);
            queryTv.setText("查询中   ");
            queryTv.setGravity(Gravity.CENTER);
            queryTv.setTextColor(resources.getColor(R.color.lthj_trade_color_31b6df));
            queryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            statusLayout.addView(queryTv, rightParams);
            currentModel.queryStateLayout.addView(statusLayout);
        } else {
            // The failure branch needs an existing child 0 and a non-null response, whose error
            // message is shown under the status.
            LinearLayout stateLayout = (LinearLayout) currentModel.queryStateLayout.getChildAt(0);
            stateLayout.removeAllViews();
            ImageView errorIv = new ImageView(context);
            errorIv.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dp(context, 40), ViewUtil.dp(context, 40)));
            errorIv.setBackgroundResource(R.drawable.xct_lthj_exch_entrust_query_err_img);
            stateLayout.addView(errorIv);
            TextView stateTv = new TextView(context);
            stateTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Shows '查询失败' when the failure is not an exception error and an order id exists,
            // otherwise '委托失败'.
            stateTv.setText(!response.isExceptionError && currentModel.dWarn.getOrderId() != null ? "查询失败"
                    : "委托失败");
            int padding = ViewUtil.dp(context, 12);
            stateTv.setPadding(padding, ViewUtil.dp(context, 6), padding, padding);
            stateTv.setTextColor(resources.getColor(R.color.lthj_trade_color_font_red));
            stateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            stateLayout.addView(stateTv);
            TextView msgTv = new TextView(context);
            LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            msgParams.leftMargin = ViewUtil.dp(context, 20);
            msgParams.rightMargin = ViewUtil.dp(context, 20);
            msgTv.setLayoutParams(msgParams);
            msgTv.setGravity(Gravity.CENTER);
            msgTv.setText(response.m_strErrMsg);
            msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            msgTv.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey_lite));
            stateLayout.addView(msgTv);
        }
    }

    /**
     * 查询适当性数据
     */
    private void loadSuitData() {
        // Runs only while suitData is null. The context goes in a WeakReference so the utility
        // does not keep it alive; only a SuitCheckRequest result fills the cache, so any other
        // result leaves it null and the next call tries again.
        if (suitData == null) {
            TraderEntrustSuitUtils.SuitStock stock = new TraderEntrustSuitUtils.SuitStock();
            stock.stockCode = currentModel.stockCode;
            stock.stockType = currentModel.stockType;
            stock.stockName = currentModel.stockName;
            stock.suitType = "0";
            stock.funcId = "1201";
            stock.queryFlag = "1";
            TraderEntrustSuitUtils.getInstance().verifyStock(new WeakReference<Context>(context), stock, "0",
                    new TraderEntrustSuitUtils.SuitStepListener() {
                        @Override
                        public void onFinish(Object result) {
                            if (result != null && result instanceof SuitCheckRequest) {
                                SuitCheckRequest suitResult = (SuitCheckRequest) result;
                                suitData = suitResult.getResults();
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    });
        }
    }

    /**
     * 买入前进行适当性校验，校验后开始委托检查
     */
    private void checkSuitAndEntrust() {
        // Without cached data, startEntrust runs the full suitability step and a String result
        // becomes suitKey, empty otherwise. With cached data, showSuitPrompt uses it and keeps the
        // previous suitKey unless a String comes back. Both paths continue with startEntrustCheck.
        if (suitData == null) {
            TraderEntrustSuitUtils.SuitStock stock = new TraderEntrustSuitUtils.SuitStock();
            stock.stockCode = currentModel.stockCode;
            stock.stockType = currentModel.stockType;
            stock.stockName = currentModel.stockName;
            stock.suitType = "0";
            stock.funcId = "1201";
            stock.queryFlag = "1";
            TraderEntrustSuitUtils.getInstance()
                    .startEntrust(new WeakReference<Context>(context), stock, "0", null, new TraderEntrustSuitUtils.SuitStepListener() {
                        @Override
                        public void onFinish(Object result) {
                            suitKey = "";
                            if (result instanceof String) {
                                suitKey = (String) result;
                            }
                            startEntrustCheck();
                        }

                        @Override
                        public void onStart() {
                        }
                    });
        } else {
            TraderEntrustSuitUtils.SuitStock stock = new TraderEntrustSuitUtils.SuitStock();
            stock.stockCode = currentModel.stockCode;
            stock.stockType = currentModel.stockType;
            stock.stockName = currentModel.stockName;
            stock.suitType = "0";
            stock.funcId = "1201";
            stock.queryFlag = "1";
            TraderEntrustSuitUtils.getInstance().showSuitPrompt(suitData, context, stock, new TraderEntrustSuitUtils.SuitStepListener() {
                @Override
                public void onFinish(Object result) {
                    if (result != null && result instanceof String) {
                        suitKey = (String) result;
                    }
                    startEntrustCheck();
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * 显示订单查询结果
     */
    private void showQueryResult(boolean success, Map<String, String> result, String errMsg) {
        // Expects the layout built by showQueryState's submitted branch: child 0 holds icon, line
        // and loader at index 2, and child 1 is the status row with the query text at index 1. The
        // loader animation is stopped and replaced by a success or error icon, and detail rows are
        // appended below.
        LinearLayout stateLayout = (LinearLayout) currentModel.queryStateLayout.getChildAt(0);
        TextView stateTv = (TextView) ((RelativeLayout) currentModel.queryStateLayout.getChildAt(1)).getChildAt(1);
        ImageView stateIv = (ImageView) stateLayout.getChildAt(2);
        if (success) {
            ((AnimationDrawable) stateIv.getBackground()).stop();
            stateIv.setBackgroundResource(R.drawable.xct_lthj_exch_entrust_query_suc_img);
            // A non-empty record shows its order status and three rows: ordered and dealt
            // quantity, ordered and dealt price, and the dealt amount in the right column.
            if (result != null && result.size() > 0) {
                stateTv.setText(NumberUtils.valueOrDefault(result.get("委托状态"), "--"));
                String[] labels = {"委托数量：", "成交数量：", "委托价格：", "成交价格：", "", "成交金额："};
                String[] keys = {"委托数量", "成交数量", "委托价格", "成交价格", "", "成交金额"};
                LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                leftParams.leftMargin = ViewUtil.dp(context, 5);
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                rightParams.leftMargin = ViewUtil.dp(context, 10);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = ViewUtil.dp(context, 5);
                rowParams.bottomMargin = ViewUtil.dp(context, 5);
                LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                firstRowParams.topMargin = ViewUtil.dp(context, 10);
                firstRowParams.bottomMargin = ViewUtil.dp(context, 5);

                LinearLayout firstRow = new LinearLayout(context);
                firstRow.setLayoutParams(firstRowParams);
                LinearLayout entAmountCell = new LinearLayout(context);
                entAmountCell.setGravity(Gravity.LEFT);
                TextView entAmountLabel = new TextView(context);
                entAmountLabel.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                entAmountLabel.setText(labels[0]);
                entAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                entAmountCell.addView(entAmountLabel);
                TextView entAmountValue = new TextView(context);
                entAmountValue.setText(NumberUtils.valueOrDefault(result.get(keys[0]), "--"));
                entAmountValue.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                entAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                entAmountCell.addView(entAmountValue);
                firstRow.addView(entAmountCell, leftParams);
                LinearLayout dealAmountCell = new LinearLayout(context);
                dealAmountCell.setGravity(Gravity.LEFT);
                TextView dealAmountLabel = new TextView(context);
                dealAmountLabel.setText(labels[1]);
                dealAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                dealAmountLabel.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                dealAmountCell.addView(dealAmountLabel);
                TextView dealAmountValue = new TextView(context);
                dealAmountValue.setText(NumberUtils.valueOrDefault(result.get(keys[1]), "--"));
                dealAmountValue.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                dealAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                dealAmountCell.addView(dealAmountValue);
                firstRow.addView(dealAmountCell, rightParams);
                currentModel.queryStateLayout.addView(firstRow);

                LinearLayout secondRow = new LinearLayout(context);
                secondRow.setLayoutParams(rowParams);
                LinearLayout entPriceCell = new LinearLayout(context);
                entPriceCell.setGravity(Gravity.LEFT);
                TextView entPriceLabel = new TextView(context);
                entPriceLabel.setText(labels[2]);
                entPriceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                entPriceLabel.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                entPriceCell.addView(entPriceLabel);
                TextView entPriceValue = new TextView(context);
                entPriceValue.setText(NumberUtils.valueOrDefault(result.get(keys[2]), "--"));
                entPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                entPriceValue.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                entPriceCell.addView(entPriceValue);
                secondRow.addView(entPriceCell, leftParams);
                LinearLayout dealPriceCell = new LinearLayout(context);
                dealPriceCell.setGravity(Gravity.LEFT);
                TextView dealPriceLabel = new TextView(context);
                dealPriceLabel.setText(labels[3]);
                dealPriceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                dealPriceLabel.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                dealPriceCell.addView(dealPriceLabel);
                TextView dealPriceValue = new TextView(context);
                dealPriceValue.setText(NumberUtils.valueOrDefault(result.get(keys[3]), "--"));
                dealPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                dealPriceValue.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                dealPriceCell.addView(dealPriceValue);
                secondRow.addView(dealPriceCell, rightParams);
                currentModel.queryStateLayout.addView(secondRow);

                LinearLayout thirdRow = new LinearLayout(context);
                thirdRow.setLayoutParams(rowParams);
                String dealMoney;
                try {
                    // Dealt amount = dealt quantity × dealt price computed with BigDecimal, e.g.
                    // 200 × 10.5 = 2100.0; a missing or non-numeric value gives '--'.
                    dealMoney = String.valueOf(new BigDecimal(result.get(keys[1])).multiply(new BigDecimal(result.get(keys[3])))
                            .doubleValue());
                } catch (Exception e) {
                    AppLogger.error(e);
                    dealMoney = "--";
                }
                // An empty cell fills the left column so the amount lines up under the right-hand
                // values.
                thirdRow.addView(new LinearLayout(context), leftParams);
                LinearLayout dealMoneyCell = new LinearLayout(context);
                dealMoneyCell.setGravity(Gravity.LEFT);
                TextView dealMoneyLabel = new TextView(context);
                dealMoneyLabel.setText(labels[5]);
                dealMoneyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                dealMoneyLabel.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                dealMoneyCell.addView(dealMoneyLabel);
                TextView dealMoneyValue = new TextView(context);
                dealMoneyValue.setText(NumberUtils.valueOrDefault(dealMoney, "--"));
                dealMoneyValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                dealMoneyValue.setTextColor(resources.getColor(R.color.lthj_trade_color_black));
                dealMoneyCell.addView(dealMoneyValue);
                thirdRow.addView(dealMoneyCell, rightParams);
                currentModel.queryStateLayout.addView(thirdRow);
            } else {
                // An empty record list still counts as a successful query but shows the note
                // '返回结果有错误' below.
                stateTv.setText("查询成功");
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = ViewUtil.dp(context, 10);
                params.bottomMargin = ViewUtil.dp(context, 10);
                params.leftMargin = ViewUtil.dp(context, 20);
                params.rightMargin = ViewUtil.dp(context, 20);
                container.setGravity(Gravity.CENTER);
                container.setLayoutParams(params);
                TextView msgTv = new TextView(context);
                msgTv.setText("返回结果有错误");
                msgTv.setGravity(Gravity.CENTER);
                msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                msgTv.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
                container.addView(msgTv);
                currentModel.queryStateLayout.addView(container);
            }
        } else {
            ((AnimationDrawable) stateIv.getBackground()).stop();
            // A failed query swaps in the error icon, turns the status red and shows the message
            // below.
            stateIv.setBackgroundResource(R.drawable.xct_lthj_exch_entrust_query_err_img);
            stateTv.setText("查询失败");
            stateTv.setTextColor(resources.getColor(R.color.lthj_trade_color_font_red));
            LinearLayout container = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ViewUtil.dp(context, 20);
            params.rightMargin = ViewUtil.dp(context, 20);
            params.topMargin = ViewUtil.dp(context, 10);
            params.bottomMargin = ViewUtil.dp(context, 10);
            container.setGravity(Gravity.CENTER);
            container.setLayoutParams(params);
            TextView msgTv = new TextView(context);
            msgTv.setGravity(Gravity.CENTER);
            msgTv.setText(errMsg);
            msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            msgTv.setTextColor(resources.getColor(R.color.lthj_trade_color_font_grey));
            container.addView(msgTv);
            currentModel.queryStateLayout.addView(container);
        }
    }

    @Override
    public void onResponse(TradeResponse response) {
        // Responses stamped with another page index are dropped, so results for a page the user
        // has left never touch currentModel.
        if (response.currPage == mViewPager.getCurrentItem()) {
            stateController.hideLoading();
            if (response instanceof EntrustRequest) {
                EntrustRequest entrustRequest = (EntrustRequest) response;
                // Order results go straight to this page's WarnConfig with -1.
                currentModel.dWarn.onEntrustResult(entrustRequest, -1);
            } else if (response instanceof EntrustQueryRequest) {
                EntrustQueryRequest queryRequest = (EntrustQueryRequest) response;
                // Only the latest order query's answer is drawn; the first record, if any, fills
                // the detail rows.
                if (queryRequest.getQueryIndex() == currentModel.queryIndex) {
                    List<HashMap<String, String>> resultList = queryRequest.records;
                    if (resultList != null && resultList.size() > 0) {
                        showQueryResult(true, resultList.get(0), null);
                    } else {
                        showQueryResult(true, null, null);
                    }
                }
            } else if (response instanceof StockQuote) {
                mRefreshLayout.refreshComplete();
                boolean isBuy = currentModel == buyModel;
                StockQuote quote = (StockQuote) response;
                // A new quote closes any open popup, since its values may change.
                if (popup != null && popup.popupWindow.isShowing()) {
                    popup.dismiss();
                }
                String[] quoteData = quote.quoteData;
                if (TextUtils.isEmpty(currentModel.stockName)) {
                    currentModel.stockName = quote.stockName;
                }
                showStockTitle(currentModel.stockCode, currentModel.stockName);
                boolean isStop;
                // A stop flag of 'T', in any case, marks the stock suspended; requestMaxBuyAmount
                // then skips its request.
                if ("T".equalsIgnoreCase(quote.stopFlag)) {
                    currentModel.setStop(true);
                    isStop = true;
                } else {
                    currentModel.setStop(false);
                    isStop = false;
                }
                // A non-zero result code is handed to onError together with the quote.
                if (quote.resCode != 0) {
                    onError(quote.m_strErrMsg, quote);
                } else {
                    currentModel.stockPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                    // Suspended: the maximum becomes '-', the first percent button shows '- -',
                    // the price reads 停牌, and the up/down prices and depth table go to
                    // placeholders.
                    if (isStop) {
                        currentModel.mostBuyAmount = "-";
                        LinearLayout buyMostRb = currentModel.buyMostRb;
                        LthjAutoSizeTextView valueTv = (LthjAutoSizeTextView) buyMostRb.getChildAt(0);
                        valueTv.setText("- -");
                        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        ((TextView) buyMostRb.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        currentModel.stockPriceTv.setText("停牌");
                        currentModel.stockUpPriceTv.setText("--/--");
                        currentModel.stockDownPriceTv.setText("--/--");
                        if (userSetting.showFiveQuot) {
                            currentModel.quotList = new ArrayList<>();
                            fillQuoteRows(currentModel.quotList, new String[28]);
                            bindQuoteList(currentModel.quotList);
                        }
                    } else {
                        double preClose = 0.0;
                        // Previous close and last price are parsed only when their first character
                        // is a digit; otherwise they stay 0.
                        if (quote.preClosePrice != null && quote.preClosePrice.substring(0, 1).matches("[0-9]")) {
                            preClose = Double.parseDouble(quote.preClosePrice);
                        }
                        currentModel.setBuyYesPriceData(quote.preClosePrice);
                        double lastPrice = 0.0;
                        if (quote.quoteData[0] != null && quote.quoteData[0].substring(0, 1).matches("[0-9]")) {
                            lastPrice = Double.parseDouble(quote.quoteData[0]);
                        }
                        // The shown price is the last price if non-zero, else the previous close,
                        // else '0.000'.
                        if (lastPrice != 0.0) {
                            currentModel.stockPriceTv.setText(quote.quoteData[0]);
                        } else if (preClose != 0.0) {
                            currentModel.stockPriceTv.setText(quote.preClosePrice);
                        } else {
                            currentModel.stockPriceTv.setText("0.000");
                        }
                        NumberUtils.setNumberText(currentModel.stockPriceTv, lastPrice - preClose);
                        ((LinearLayout) currentModel.curRiseTv.getParent()).setVisibility(View.VISIBLE);
                        String rise = NumberUtils.formatProfit(quote.quoteData[3], true, true);
                        currentModel.rise = rise;
                        if (rise != null && !"--".equals(rise)) {
                            try {
                                String priceText = currentModel.stockPriceTv.getText().toString().trim();
                                // 当前价格的小数位数
                                int decimals = priceText.indexOf(".");
                                // e.g. '12.345': the point is at index 2, so the digits after it
                                // give 3, and the change is formatted to 3 decimals to match the
                                // price.
                                if (decimals != -1) {
                                    decimals++;
                                    decimals = priceText.substring(decimals).trim().length();
                                }
                                // PriceCalc.difference gives the shown price minus the previous
                                // close; setText right after each setNumberText replaces the text,
                                // so those calls matter here only for what else they change on the
                                // views.
                                double change = PriceCalc.difference(priceText, quote.preClosePrice);
                                NumberUtils.setNumberText(currentModel.curRiseTv, change);
                                NumberUtils.setNumberText(currentModel.curChangeValueTv, change);
                                currentModel.curRiseTv.setText(rise);
                                currentModel.curChangeValueTv.setText(NumberUtils.formatProfit(NumberUtils.formatDecimal(change, decimals), false, true));
                                currentModel.changeValue = NumberUtils.formatProfit(NumberUtils.formatDecimal(change, decimals), false, true);
                            } catch (Exception e) {
                                currentModel.curChangeValueTv.setText("--");
                                currentModel.changeValue = "--";
                            }
                        } else {
                            currentModel.curRiseTv.setText("--");
                            currentModel.curChangeValueTv.setText("--");
                            currentModel.rise = "--";
                            currentModel.changeValue = "--";
                        }
                        // quoteData[5] fills the up price label and quoteData[4] the down price
                        // label, in up and down colours.
                        String upPrice = NumberUtils.valueOrDefault(quote.quoteData[5], "--");
                        currentModel.stockUpPriceTv.setText(upPrice);
                        currentModel.stockUpPriceTv.setTextColor(AppConstants.COLOR_UP);
                        String downPrice = NumberUtils.valueOrDefault(quote.quoteData[4], "--");
                        currentModel.stockDownPriceTv.setText(downPrice);
                        currentModel.stockDownPriceTv.setTextColor(AppConstants.COLOR_DOWN);
                        // Default price: for a buy the first sell level (index 6), for a sell the
                        // first buy level (index 16), falling back to index 0, each only when
                        // numeric and non-zero, else '0.00'. It is also kept as inputPrice for the
                        // limit/market toggle.
                        String defaultPrice = "0.00";
                        if (isBuy && quote.quoteData[6] != null && NumberUtils.isNumber(quote.quoteData[6]) && Double.parseDouble(quote.quoteData[6]) != 0.0) {
                            defaultPrice = quote.quoteData[6];
                            currentModel.inputPrice = quote.quoteData[6];
                        } else if (!isBuy && quote.quoteData[16] != null && NumberUtils.isNumber(quote.quoteData[16]) && Double.parseDouble(quote.quoteData[16]) != 0.0) {
                            defaultPrice = quote.quoteData[16];
                            currentModel.inputPrice = quote.quoteData[16];
                        } else if (quote.quoteData[0] != null && NumberUtils.isNumber(quote.quoteData[0]) && Double.parseDouble(quote.quoteData[0]) != 0.0) {
                            defaultPrice = quote.quoteData[0];
                            currentModel.inputPrice = quote.quoteData[0];
                        }
                        // The price field is overwritten only in limit mode and only until the
                        // user has changed the price, so auto refreshes keep a typed price.
                        if (currentModel.isBuyEntrustWay() && !currentModel.isBuyUserChangeData()) {
                            currentModel.stockBuyPriceEt.setText(defaultPrice);
                        }
                        if (userSetting.showFiveQuot) {
                            if (currentModel.quotList != null) {
                                currentModel.quotList.clear();
                            }
                            fillQuoteRows(currentModel.quotList, quoteData);
                            bindQuoteList(currentModel.quotList);
                        }
                        // A manual refresh, or a missing maximum, triggers a fresh maximum (buy)
                        // or cost-price (sell) query with the same request type; otherwise the
                        // known maximum is kept.
                        if (response.requestType != TradeResponse.RequestType.clickRequestType && currentModel.mostBuyAmount != null
                                && currentModel.mostBuyAmount.trim().length() != 0 && !"-".equals(currentModel.mostBuyAmount)) {
                            if (response.requestType == TradeResponse.RequestType.clickRequestType && currentModel.dWarn.getOrderId() != null) {
                                showQueryState(false, true, null);
                                requestOrderQuery(currentModel.dWarn.getOrderId());
                            }
                        } else if (isBuy) {
                            requestMaxBuyAmount(response.requestType);
                        } else {
                            requestCostPrice(response.requestType);
                        }
                    }
                    // Status text and data time go into the shared session. Trading state is on
                    // only when the status contains 开盘中 and the stock is not suspended.
                    if (quote.marketStatus != null) {
                        TradeSession.getInstance().marketStatusText = quote.marketStatus + "**数据时间:" + quote.dataTime;
                        (new Object[1])[0] = TradeSession.getInstance().marketStatusText;
                        if (quote.marketStatus.contains("开盘中")) {
                            if (!isStop) {
                                stateController.setTradingState(true);
                            } else {
                                stateController.setTradingState(false);
                            }
                        } else {
                            stateController.setTradingState(false);
                        }
                    }
                    // Warn data from the quote is handed to WarnConfig before the controller
                    // refreshes its state.
                    currentModel.dWarn.setWarnData(quote.warnData);
                    stateController.refreshState();
                }
            } else if (response instanceof MaxBuyAmountRequest) {
                MaxBuyAmountRequest buyMax = (MaxBuyAmountRequest) response;
                // A failed maximum query stores '-', which disables the percent buttons.
                if (buyMax.resCode != 0) {
                    currentModel.mostBuyAmount = "-";
                    onError(buyMax.m_strErrMsg, buyMax);
                } else {
                    currentModel.mostBuyAmount = buyMax.maxAmount;
                    if (currentModel.mostBuyAmount != null) {
                        // Minus signs are stripped from the returned maximum before it is used.
                        currentModel.mostBuyAmount = currentModel.mostBuyAmount.replaceAll("-", "");
                    }
                }
                // The first button shows the full maximum (position 1) with its unit, e.g.
                // '1234股', or '--' when it cannot be parsed.
                String unit = NumberUtils.valueOrDefault(currentModel.unit, "-");
                String number = calcBuyNumber(currentModel.mostBuyAmount, "1", unit);
                String numberUnit = "-".equals(number) ? "-" : unit;
                LinearLayout buyMostRb = currentModel.buyMostRb;
                LthjAutoSizeTextView valueTv = (LthjAutoSizeTextView) buyMostRb.getChildAt(0);
                valueTv.setText(number + numberUnit);
                valueTv.setVisibility(View.VISIBLE);
                valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ((TextView) buyMostRb.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                updatePercentButtons();
                if (currentModel.mostBuyAmount != null && !"-".equals(currentModel.mostBuyAmount) && currentModel.mostBuyAmount.trim().length() > 0) {
                    refreshPercentLabel();
                }
                // A remembered percentage is re-applied so the quantity follows the new maximum.
                if (currentModel.choicePosition != 0) {
                    setPercentStates(null, true);
                    restoreChoicePosition();
                }
                // After a manual refresh with an order pending, the status panel is redrawn and
                // the order queried again.
                if (response.requestType == TradeResponse.RequestType.clickRequestType && currentModel.dWarn.getOrderId() != null) {
                    showQueryState(false, true, null);
                    requestOrderQuery(currentModel.dWarn.getOrderId());
                }
                loadSuitData();
            } else if (response instanceof CostPriceRequest) {
                CostPriceRequest costPriceRequest = (CostPriceRequest) response;
                // The cost price is cleared first, so after a failed query buildSellParams shows
                // '--'.
                currentModel.setStrEntCostPrice("");
                if (costPriceRequest.resCode != 0) {
                    currentModel.mostBuyAmount = "-";
                    onError(costPriceRequest.m_strErrMsg, costPriceRequest);
                } else {
                    currentModel.setStrEntCostPrice(NumberUtils.valueOrDefault(costPriceRequest.costPrice, "--"));
                    // The sell page keeps its maximum sellable amount in mostBuyAmount, so the
                    // percent buttons and quantity checks work the same on both pages.
                    currentModel.mostBuyAmount = costPriceRequest.maxSellAmount;
                    if (currentModel.mostBuyAmount != null) {
                        currentModel.mostBuyAmount = currentModel.mostBuyAmount.replaceAll("-", "");
                    }
                }
                String unit = NumberUtils.valueOrDefault(currentModel.unit, "-");
                String number = calcBuyNumber(currentModel.mostBuyAmount, "1", unit);
                String numberUnit = "-".equals(number) ? "-" : unit;
                LinearLayout buyMostRb = currentModel.buyMostRb;
                LthjAutoSizeTextView valueTv = (LthjAutoSizeTextView) buyMostRb.getChildAt(0);
                valueTv.setText(number + numberUnit);
                valueTv.setVisibility(View.VISIBLE);
                valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ((TextView) buyMostRb.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                updatePercentButtons();
                if (currentModel.mostBuyAmount != null && !"-".equals(currentModel.mostBuyAmount) && currentModel.mostBuyAmount.trim().length() > 0) {
                    refreshPercentLabel();
                }
                if (currentModel.choicePosition != 0) {
                    setPercentStates(null, true);
                    restoreChoicePosition();
                }
                if (response.requestType == TradeResponse.RequestType.clickRequestType && currentModel.dWarn.getOrderId() != null) {
                    requestOrderQuery(currentModel.dWarn.getOrderId());
                    showQueryState(false, true, null);
                }
            }
        }
    }

    @Override
    public void onError(String errMsg, TradeResponse response) {
        // Same page filter as onResponse; the loading indicator is hidden either way.
        if (response.currPage == mViewPager.getCurrentItem()) {
            stateController.hideLoading();
            if (response instanceof StockQuote) {
                mRefreshLayout.refreshComplete();
                // A failed quote empties the maximum, shows '- -' on the first button and resets
                // the percent buttons before the message.
                currentModel.mostBuyAmount = "-";
                updatePercentButtons();
                LinearLayout buyMostRb = currentModel.buyMostRb;
                LthjAutoSizeTextView valueTv = (LthjAutoSizeTextView) buyMostRb.getChildAt(0);
                valueTv.setText("- -");
                valueTv.setVisibility(View.VISIBLE);
                valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ((TextView) buyMostRb.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                setPercentStates(null, true);
                DialogUtils.showMessage(context, errMsg);
            } else if (response instanceof EntrustQueryRequest) {
                showQueryResult(false, null, errMsg);
            } else if (response instanceof EntrustRequest) {
                // With the status panel showing, which happens when result tracking is on, the
                // failure is drawn there; otherwise a dialog shows the message.
                if (currentModel.queryStateLayout.getChildCount() > 0) {
                    showQueryState(false, false, response);
                } else {
                    DialogUtils.showMessage(context, errMsg);
                }
            } else if (response instanceof MaxBuyAmountRequest) {
                // A failed maximum query still loads suitability data.
                loadSuitData();
            }
        }
    }

    @Override
    public void onAutoRefresh() {
        // Automatic refreshes send quotes with autoRequestType, which in onResponse does not force
        // a new maximum query when one is already known.
        requestQuote(TradeResponse.RequestType.autoRequestType);
    }

    @Override
    public void onClick(View view) {
        // The toggle reads its own text to learn the current mode. Going to limit restores the
        // last remembered numeric price; going to market saves a numeric price into inputPrice and
        // lets applyBuyType fill the saved type name. Either way the maximum or cost price is
        // re-queried for the new mode.
        if (currentModel.buyTypeChangeBt == view) {
            currentModel.setBuyUserChangeData(true);
            if (popup != null) {
                popup.dismiss();
            }
            if ("市价".equals(currentModel.buyTypeChangeBt.getText().toString())) {
                currentModel.setBuyEntrustWay(true);
                currentModel.stockBuyPriceEt.setHint("输入委托价格");
                currentModel.buyTypeChangeBt.setText("限价");
                currentModel.stockBuyPriceEt.requestFocus();
                if (currentModel.buyStockCodeEt.getText().toString().trim().length() != 0) {
                    currentModel.stockBuyPriceEt.setText(currentModel.inputPrice.trim().length() > 0 ? currentModel.inputPrice.trim() : "");
                }
            } else {
                currentModel.buyTypeChangeBt.setText("市价");
                currentModel.setBuyEntrustWay(false);
                currentModel.stockBuyPriceEt.setHint("选择委托方式");
                if (currentModel.buyStockCodeEt.getText().toString().trim().length() != 0) {
                    String price = currentModel.stockBuyPriceEt.getText().toString();
                    if (NumberUtils.isNumber(price)) {
                        currentModel.inputPrice = price;
                    }
                    applyBuyType(userSetting, currentModel);
                }
            }
            if (currentModel.buyStockCodeEt.getText().toString().trim().length() != 0) {
                if (currentModel == buyModel) {
                    requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                } else {
                    requestCostPrice(TradeResponse.RequestType.otherRequestType);
                }
            }
        } else if (view == currentModel.buyMostRb) {
            // Percent buttons map to positions 1 to 4 in the order full, then divisors 2, 3 and 4.
            onPercentClicked(currentModel.buyMostRb, 1);
        } else if (view == currentModel.percent2Rb) {
            onPercentClicked(currentModel.percent2Rb, 2);
        } else if (view == currentModel.percent3Rb) {
            onPercentClicked(currentModel.percent3Rb, 3);
        } else if (view == currentModel.percent4Rb) {
            onPercentClicked(currentModel.percent4Rb, 4);
        } else if (view == currentModel.submitBt) {
            if (popup != null) {
                popup.dismiss();
            }
            submitOrder();
        } else if (view == currentModel.stockPriceTv) {
            // Tapping the current, up or down price copies it into the price field in limit mode
            // when numeric, marks it as user-entered and re-queries for that price.
            if (currentModel.isBuyEntrustWay()) {
                String price = currentModel.stockPriceTv.getText().toString().trim();
                if (NumberUtils.isNumber(price)) {
                    currentModel.setBuyUserChangeData(true);
                    currentModel.stockBuyPriceEt.setText(price);
                    if (currentModel == buyModel) {
                        requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                    } else {
                        requestCostPrice(TradeResponse.RequestType.otherRequestType);
                    }
                }
            }
        } else if (view == currentModel.stockUpPriceTv) {
            if (currentModel.isBuyEntrustWay()) {
                String price = currentModel.stockUpPriceTv.getText().toString().trim();
                if (NumberUtils.isNumber(price)) {
                    currentModel.stockBuyPriceEt.setText(price);
                    currentModel.setBuyUserChangeData(true);
                    if (currentModel == buyModel) {
                        requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                    } else {
                        requestCostPrice(TradeResponse.RequestType.otherRequestType);
                    }
                }
            }
        } else if (view == currentModel.stockDownPriceTv && currentModel.isBuyEntrustWay()) {
            String price = currentModel.stockDownPriceTv.getText().toString().trim();
            if (NumberUtils.isNumber(price)) {
                currentModel.stockBuyPriceEt.setText(price);
                currentModel.setBuyUserChangeData(true);
                if (currentModel == buyModel) {
                    requestMaxBuyAmount(TradeResponse.RequestType.otherRequestType);
                } else {
                    requestCostPrice(TradeResponse.RequestType.otherRequestType);
                }
            }
        }
    }

    /**
     * 发起委托请求
     */
    @Override
    public void doEntrust(String extraParam) {
        try {
            // With result tracking on, the querying panel is shown and a failure clears the order
            // id and draws the failure; with it off, the panel is emptied and no fail listener is
            // kept.
            if (userSetting.trackEntrustResult) {
                showQueryState(true, false, null);
                currentModel.dWarn.setOnFailListener(new WarnConfig.OnFailListener() {
                    @Override
                    public void onFail(TradeResponse response) {
                        currentModel.dWarn.setOrderId((String) null);
                        showQueryState(false, false, response);
                    }
                });
            } else {
                currentModel.dWarn.setOnFailListener(null);
                currentModel.queryStateLayout.removeAllViews();
            }
            // Direction 'B' on the buy page, 'S' on sell. In limit mode the typed price goes with
            // price type '0'; in market mode the price is '1' and the type comes from typeIndex,
            // matching requestMaxBuyAmount.
            EntrustRequest entrustRequest = new EntrustRequest(currentModel.stockCode, currentModel.stockType);
            entrustRequest.direction = currentModel == buyModel ? "B" : "S";
            entrustRequest.price = currentModel.stockBuyPriceEt.getText().toString();
            entrustRequest.amount = currentModel.stockBuyNumEt.getText().toString();
            entrustRequest.suitKey = suitKey;
            entrustRequest.currPage = mViewPager.getCurrentItem();
            if (currentModel.isBuyEntrustWay()) {
                entrustRequest.priceType = "0";
            } else {
                entrustRequest.price = "1";
                if (currentModel.isBuySH()) {
                    entrustRequest.priceType = String.valueOf(NumberUtils.getTypeAmount(currentModel.typeIndex, false));
                } else {
                    entrustRequest.priceType = String.valueOf(NumberUtils.getTypeAmount(currentModel.typeIndex, true));
                }
            }
            entrustRequest.m_strEntAccnt = currentModel.stkAcnt;
            entrustRequest.m_bEntAcntType = currentModel.stkType;
            entrustRequest.isInterceptBackKey = true;
            // extraParam is set on the request only when it is non-empty.
            if (!TextUtils.isEmpty(extraParam)) {
                entrustRequest.extraParam = extraParam;
            }
            RequestManager.request(context, entrustRequest, this, RequestMode.LoadMode.NEVER, true);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * 确认框的确定按钮
     */
    @NBSInstrumented
    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Buys go through the suitability step first via checkSuitAndEntrust; sells go
            // straight to the WarnConfig check.
            dialogHelper.refresh();
            if (currentModel == buyModel) {
                checkSuitAndEntrust();
            } else {
                startEntrustCheck();
            }
        }
    }

}

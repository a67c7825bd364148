/*
 * Hosts the quote detail screen for one security. Static builders pack a Stock or a symbol, plus
 * options, into an Intent, and onCreate reads them back in parseIntent. parseIntent normalizes the
 * symbol and fills the shared QuotationDetailViewModel with the stock, its market and instrument
 * codes, and display flags. After the fragment container's first layout, the activity either adds
 * the detail fragment at once or, when market data is lacking, checks a cache or asks the view
 * model to fetch basic info, whose success LiveData then calls showContent. The view model's
 * orientation LiveData drives a full-screen container and the back key, while resume and pause
 * send visit and leave events with the time spent.
 */
package com.sina.lcs.quotation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.nortevio.chart.model.LineType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.sina.lcs.aquote.home.model.MHKUSStockInfo;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.quotation.fragment.QuotationDetailFragment;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.stock_chart.db.ConvertDataHelper;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.utils.LcsTimeUtils;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class QuotationDetailActivity extends AppCompatActivity {
    /**
     * Extra keys shared by the builders below and by parseIntent, which reads each one back under
     * the same key.
     */
    public static final String STOCK_KEY = "stock_key";
    public static final String SYMBOL_KEY = "symbol_key";
    public static final String C_ID = "c_id";
    public static final String NAME_KEY = "name_key";
    public static final String SYMBOL_BEHAVIOR = "symbol_behavior";
    public static final String LINE_TYPE = "line_type";
    public static final String STOCK_LIST_KEY = "stock_list_key";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_MARKET_OF_INSTRUMENT = "key_market_of_instrument";
    public static final String KEY_INSTRUMENT = "key_instrument";
    public static final String SHOW_DK_TREND_POP = "show_dk_trend_pop";
    public static final String SHOW_SIGNAL_POP = "show_signal_pop";

    /**
     * The cast selects the Parcelable overload of putExtra, so parseIntent can read the stock back
     * with getParcelableExtra under STOCK_KEY.
     */
    public static Intent buildIntent(Context context, Stock stock) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(STOCK_KEY, (Parcelable) stock);
        return intent;
    }

    public static Intent buildIntent(Context context, String symbol) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(SYMBOL_KEY, symbol);
        return intent;
    }

    public static Intent buildIntentWithCId(Context context, String symbol,String cId) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(SYMBOL_KEY, symbol);
        intent.putExtra(C_ID, cId);
        return intent;
    }

    public static Intent buildIntentWithLineType(Context context, String symbol, String type) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(SYMBOL_KEY, symbol);
        intent.putExtra(LINE_TYPE, type);
        return intent;
    }

    public static Intent buildIntent(Context context, String symbol, String nameKey) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(SYMBOL_KEY, symbol);
        intent.putExtra(NAME_KEY, nameKey);
        return intent;
    }

    /**
     * The group id comes first here, ahead of the symbol, yet it is stored under its own key, so
     * only the argument order differs from the three-argument builder.
     */
    public static Intent buildIntent(Context context, String groupId, String symbol, String nameKey) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(SYMBOL_KEY, symbol);
        intent.putExtra(NAME_KEY, nameKey);
        intent.putExtra(GROUP_ID, groupId);
        return intent;
    }

    /**
     * The flag is read back in parseIntent with a default of false and copied to the view model's
     * behavior field.
     */
    public static Intent buildIntent(Context context, String symbol, boolean behavior) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra(SYMBOL_KEY, symbol);
        intent.putExtra(SYMBOL_BEHAVIOR, behavior);
        return intent;
    }


    public NBSTraceUnit _nbs_trace;
    private QuotationDetailFragment ggtQuotationFragment;
    private QuotationDetailViewModel mViewModel;
    private ProgressLayout progressLayout;
    private FrameLayout fragmentContainerView;
    private FrameLayout fram_player_fullscreen;
    private boolean orientation = false;
    /**
     * Started in onResume and read in onPause, so each leave event reports the time since the
     * latest resume.
     */
    private LcsTimeUtils timeUtils = new LcsTimeUtils();
    /**
     * Set by the first showContent call so that later calls from the layout listener or the
     * success observer add no second fragment.
     */
    private boolean initialized = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_detatil_activity);
        progressLayout = findViewById(R.id.progress_widget);
        fragmentContainerView = findViewById(R.id.fragment_container);
        fram_player_fullscreen = findViewById(R.id.fram_player_fullscreen);
        // The view model is scoped to this activity, and parseIntent writes into it, so it must
        // exist before parseIntent runs.
        mViewModel = new ViewModelProvider(this).get(QuotationDetailViewModel.class);
        // Must follow the findViewById calls, since parseIntent registers a layout listener on
        // fragmentContainerView.
        parseIntent();
        mViewModel.activityFinish.observe(this, shouldClose -> {
            if (shouldClose) {
                ToastUtil.showToast("该证券数据维护中");
                finish();
            }
        });
        // Fires after getSimpleInfoFromFd succeeds; the progress view is swapped for content and
        // the fragment is added with the fetched data.
        mViewModel.simpleInfoSuccess.observe(this, success -> {
            if (success) {
                progressLayout.showContent();
                showContent();
            }
        });

        // True means landscape, as set in onConfigurationChanged; the full-screen frame is shown
        // only while landscape.
        mViewModel.mOrientation.observe(this, aBoolean -> {
            if (aBoolean) {
                if (fram_player_fullscreen != null) {
                    fram_player_fullscreen.setVisibility(View.VISIBLE);
                    fram_player_fullscreen.setSystemUiVisibility(View.INVISIBLE);
                }
            } else {
                if (fram_player_fullscreen != null) {
                    fram_player_fullscreen.setVisibility(View.GONE);
                    fram_player_fullscreen.setSystemUiVisibility(View.VISIBLE);
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void parseIntent() {
        if (getIntent() == null) return;
        Stock originStock = getIntent().getParcelableExtra(STOCK_KEY);
        String symbol = getIntent().getStringExtra(SYMBOL_KEY);
        // A parcelled Stock without a symbol extra still yields a symbol, taken from the stock
        // before any sh or sz prefix is added.
        if (TextUtils.isEmpty(symbol) && originStock != null) {
            symbol = originStock.symbol;
        }
        // Every occurrence of "hk" is removed, for example "hk00700" becomes "00700".
        if (!TextUtils.isEmpty(symbol) && symbol.contains("hk")) {
            symbol = symbol.replace("hk", "");
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra(C_ID))){
            mViewModel.c_id = getIntent().getStringExtra(C_ID);
        }
        String name = getIntent().getStringExtra(NAME_KEY);
        // With neither a stock nor a symbol there is nothing to show, so the activity closes
        // before the view model is filled.
        if (originStock == null) {
            if (TextUtils.isEmpty(symbol)) { //两者皆为空
                finish();
                return;
            }
            originStock = Stock.buildStock(symbol.toLowerCase(), name);
        } else if (originStock.isHsExchange()){
            if (originStock.isShExchange() ) {
                originStock.symbol = "sh" + originStock.symbol;
            } else {
                originStock.symbol = "sz" + originStock.symbol;
            }
        }
        QuotationType quotationType = QuoteUtil.getQuotationType(originStock.getMarketCode());
        boolean isIndex = quotationType == QuotationType.INDEX;

        mViewModel.stock = originStock;
        mViewModel.symbol = symbol;
        mViewModel.isIndex = isIndex;
        mViewModel.groupId = getIntent().getStringExtra(GROUP_ID);
        // The raw line-type string from the intent is turned into a LineType, and a missing extra
        // passes null to getByValue.
        mViewModel.lineType = LineType.getByValue(getIntent().getStringExtra(LINE_TYPE));
        mViewModel.autoShowDKTrendPop = getIntent().getBooleanExtra(SHOW_DK_TREND_POP, false);
        mViewModel.autoShowSignalPop = getIntent().getBooleanExtra(SHOW_SIGNAL_POP, false);
        mViewModel.behavior = getIntent().getBooleanExtra(SYMBOL_BEHAVIOR, false);

        String marketOfInstrument = null;
        String instrument = null;
        // The prefixed symbol splits into its parts, for example "sh600000" gives instrument
        // "600000" and market "sh".
        if (originStock.isHsExchange() ) {//沪深个股、基金
            instrument = originStock.symbol.replaceAll("[a-zA-Z]", "");
            marketOfInstrument = originStock.symbol.replaceAll("[0-9]", "");
        } else {
            // For non-HS stocks, only HK and US indices get a market and instrument here; other
            // stocks leave both null, which the layout listener then resolves.
            if (isIndex && originStock.isHkExchange()) {//港股指数
                String[] contents = ConvertDataHelper.getHKIndexMarketInstrument(originStock.symbol);
                marketOfInstrument = contents[0];
                instrument = contents[1];
            }
            if (isIndex && originStock.isUsExchange()) {//美股指数
                marketOfInstrument = ConvertDataHelper.getUSIndexMarket(originStock.symbol);
                instrument = originStock.symbol;
            }
        }
        mViewModel.marketOfInstrument = marketOfInstrument;
        mViewModel.instrument = instrument;
        // Deferring the decision to the first global layout lets the container exist in its
        // laid-out state before a fragment is added.
        fragmentContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once, even though global layout events
                // repeat.
                fragmentContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Stock stock = mViewModel.stock;
                // Non-HS, non-index stocks or missing market/instrument need the HK/US stock info first
                if (stock != null && !stock.isHsExchange() && !isIndex && !TextUtils.isEmpty(stock.symbol)
                        || TextUtils.isEmpty(mViewModel.marketOfInstrument) || TextUtils.isEmpty(mViewModel.instrument)) {
                    // Reached when the && group holds or either field is empty, because && binds
                    // before ||. A cache hit fills the stock's market, exchange and name and shows
                    // content at once.
                    MHKUSStockInfo stockInfo = GlobalCommonStockCache.getInstance().getHKUSStockInfo(stock.symbol);
                    if (stockInfo != null) {
                        stock.market = stockInfo.getMarket();
                        stock.exchange = stockInfo.getExchange();
                        stock.name = stockInfo.getName();
                        mViewModel.marketOfInstrument = stock.market;
                        mViewModel.instrument = stock.symbol;
                        showContent();
                    } else {
                        // On a cache miss the screen shows progress until the view model's fetch
                        // sets simpleInfoSuccess or activityFinish.
                        progressLayout.showProgress();
                        mViewModel.getSimpleInfoFromFd(QuotationDetailActivity.this);
                    }
                } else {
                    showContent();
                }
            }
        });
    }

    private void showContent() {
        if (initialized) {
            return;
        }
        initialized = true;
        // After recreation the fragment manager may already hold the detail fragment, so it is
        // reused instead of adding a duplicate on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof QuotationDetailFragment) {
            ggtQuotationFragment = (QuotationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        ggtQuotationFragment = QuotationDetailFragment.buildFragment(mViewModel.marketOfInstrument, mViewModel.instrument, mViewModel.stock, mViewModel.symbol,
                mViewModel.lineType, mViewModel.autoShowDKTrendPop, mViewModel.autoShowSignalPop, mViewModel.behavior);
        // commitAllowingStateLoss lets the add go through even if it runs after the activity's
        // state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, ggtQuotationFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Starts the visit timer that onPause reads to report how long the page stayed visible.
        timeUtils.startVisiting();
        //访问个股详情页
        AppVisitEvent appVisitEvent = new AppVisitEvent();
        // Reads mViewModel.stock, which parseIntent sets unless it finished early for lack of a
        // stock and symbol.
        appVisitEvent.setElementContent("个股_个股详情页访问").setSymbol(mViewModel.symbol).setStockName(mViewModel.stock.name);
        EventSender.sendEvent(appVisitEvent);
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //离开个股详情页
        AppLeaveEvent appLeaveEvent = new AppLeaveEvent();
        // The elapsed time comes from the timer started in the latest onResume.
        appLeaveEvent.setElementContent("行情_个股详情页离开").setRemain(timeUtils.getVisitStringTime());
        EventSender.sendEvent(appLeaveEvent);
    }

    /**
     * Returns the same frame the orientation observer shows in landscape and hides in portrait.
     */
    public FrameLayout getFullScreenRootView() {
        return fram_player_fullscreen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current resource configuration is compared with landscape, and the result updates
        // the LiveData that the observer and onBackPressed read.
        mViewModel.mOrientation.setValue(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        Boolean aBoolean = mViewModel.mOrientation.getValue();
        // In landscape, back forces portrait instead of leaving, which flips mOrientation to false
        // on the next configuration change, so a second press exits.
        if (aBoolean != null && aBoolean) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the tracing instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart, start and stop overrides wrap the default lifecycle calls with tracing
        // hooks and change no behaviour.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

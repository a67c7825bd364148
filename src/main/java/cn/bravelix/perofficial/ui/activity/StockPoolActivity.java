/*
 * Lists the stocks of one theme, passed in as the "data" parcelable list, with live quotes and
 * scores. onCreate builds the adapter rows and a parallel indexSymbols list in one loop, so a
 * symbol's index there is also its row position. onResume subscribes to push quotes and fetches
 * scores, and both paths find a row by looking up its symbol. Quote subscriptions are released on
 * stop, on the back key and on the toolbar arrow. The "add all" button sends every symbol at once
 * to the add-to-watchlist page.
 */
package cn.bravelix.perofficial.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.adapter.ThemeStockListAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.QuotationApi;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_discover.model.SubjectHeaderModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
@Route(path = "/subject/stockpool")
public class StockPoolActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * "Add all" button; after one tap it is disabled and greyed, so it fires at most once per
     * screen instance.
     */
    private TextView tvAddAll;
    private ThemeStockListAdapter adapter;
    /**
     * Adapter rows, in the same order as indexSymbols; both stay null when the intent carries no
     * stocks.
     */
    private List<ThemeStockListAdapter.ItemBean> data;
    private ArrayList<String> indexSymbols;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName()); //Tracer 注释：请勿删除
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this,R.layout.activity_stock_pool, com.nortevio.chart.R.drawable.bg_white,true);
        Toolbar toolbar = findViewById(org.devio.takephoto.R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar arrow drops quote subscriptions before the normal back navigation.
        toolbar.setNavigationOnClickListener(v -> {
            unsubscribe();
            super.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvAddAll = findViewById(R.id.tvAddAll);
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Joins the symbols with commas and no trailing comma, e.g. ["sh600000","sz000001"] gives
        // "sh600000,sz000001".
        tvAddAll.setOnClickListener(v->{
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < indexSymbols.size(); i++) {
                builder.append(indexSymbols.get(i))
                        .append(i + 1 == indexSymbols.size() ? "" : ",");
            }
            checkAdding(builder.toString());
            EventSender.sendAppClick(new ReportEvent()
                    .setElementContent("主题_主题详情页_股票池_一键添加自选")
                    .setMessageType("5"));
            tvAddAll.setText("已添加");
            tvAddAll.setEnabled(false);
            tvAddAll.setTextColor(Color.parseColor("#808080"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Created before the empty-list return, so it is never null when subscribe or unsubscribe
        // use it.
        mQuoteListener = new GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener() {
            @Override
            public void onUpdate(String market, String symbol, MCommonStockInfo stockInfo, SocketMsgType socketMsgType) {
                if (stockInfo == null) {
                    return;
                }
                // Push updates can arrive off the main thread, and refreshItem touches the
                // adapter, so the update is posted to the UI thread.
                runOnUiThread(() -> onRtnQuote(stockInfo));
            }
        };

        List<SubjectHeaderModel.StockDetailBean> list = getIntent().getParcelableArrayListExtra("data");
        // With no stocks the button is hidden, since indexSymbols would still be null, and no list
        // or adapter is set up.
        if (list == null || list.isEmpty()) {
            tvAddAll.setVisibility(View.INVISIBLE);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        indexSymbols = new ArrayList<>();
        data = new ArrayList<>();
        // Filling both lists in one loop keeps a row's position equal to its symbol's index in
        // indexSymbols.
        for (SubjectHeaderModel.StockDetailBean bean : list) {
            data.add(new ThemeStockListAdapter.ItemBean(bean));
            indexSymbols.add(bean.symbol);
        }
        adapter = new ThemeStockListAdapter(data);
        recyclerView.setAdapter(adapter);

        NBSAppInstrumentation.activityCreateEndIns();
    }



    private void unsubscribe(){
        // subArray is only built by subscribe when symbols exist, so with no data this does
        // nothing.
        if (subArray != null) {
            subArray.toJson().replace("SubAry", "UnSubAry");
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(mQuoteListener);
            for (ThemeStockListAdapter.ItemBean bean : data) {
                if (!TextUtils.isEmpty(bean.stock.symbol)) {
                    // Splits each symbol into its letters and its digits, e.g. "sh600000" gives
                    // market "sh" and code "600000", the same split subscribe uses.
                    QuotationApi.getInstance()
                            .unsubscribeDyna(bean.stock.symbol.replaceAll("[0-9]", ""), bean.stock.symbol
                                    .replaceAll("[a-zA-Z]", ""));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Releases quotes on hardware back as well, since that path does not go through the
        // toolbar listener.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            unsubscribe();
        }
        return super.onKeyDown(keyCode, event);
    }

    private SubArrayNew subArray;

    /**
     * Runs on each resume: it builds the subscription array, registers the listener, subscribes
     * each non-empty symbol, then requests scores for the comma-joined list.
     */
    private void subscribe() {
        StringBuilder symbols = new StringBuilder();
        if (indexSymbols != null){
            for (int i=0;i<indexSymbols.size();i++){
                symbols.append(indexSymbols.get(i) )
                        .append(i + 1 == indexSymbols.size() ? "" : ",");
            }
            subArray = new SubArrayNew();
            SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
            subAryBean.setCn(indexSymbols);
            subArray.setSubAry(subAryBean);
        }
        // 没有股票数据时不订阅行情
        if (data == null) {
            return;
        }
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(mQuoteListener);
        for (ThemeStockListAdapter.ItemBean bean : data) {
            if (!TextUtils.isEmpty(bean.stock.symbol)) {
                QuotationApi.getInstance().subscribeDyna(bean.stock.symbol.replaceAll("[0-9]", ""), bean.stock.symbol
                        .replaceAll("[a-zA-Z]", ""));
            }
        }
        getStockScore(symbols.toString());
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        // Unsubscribing before super.onStop stops pushes to a screen that is no longer visible;
        // onResume subscribes again.
        unsubscribe();
        super.onStop();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        subscribe();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void getStockScore(String symbols) {
        CommonApi commonApi = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP);
        // Fetches on the IO scheduler, delivers on the main thread, and disposes with the activity
        // lifecycle; errors are ignored, so rows simply keep no score.
        commonApi.getScoreSymbol2(symbols)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> {
                    if (result != null && result.data != null && result.data.size() > 0) {
                        for (MStockScore sdto : result.data) {
                            refreshItem(sdto);
                        }
                    }
                }, throwable -> {
                });
    }

    private GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener mQuoteListener;

    /**
     * Finds the row by symbol; unknown symbols are ignored, and with duplicate symbols only the
     * first matching row is updated.
     */
    private void refreshItem(MStockScore score) {
        int i = indexSymbols.indexOf(score.getSymbol());
        if (i < 0) {
            return;
        }
        data.get(i).score = score;
        adapter.notifyItemChanged(i);
    }

    private void refreshItem(MCommonStockInfo mCommonStockInfo) {
        int i = indexSymbols.indexOf(mCommonStockInfo.getInstrumentID());
        if (i < 0) {
            return;
        }
        data.get(i).quote = mCommonStockInfo;
        // Rebinds the row with payload 1 for a quote update, unlike the score path, which rebinds
        // without a payload.
        adapter.notifyItemChanged(i, 1);
    }

    /**
     * 收到实时行情推送
     *
     * @param quote mCommonStockInfo
     */
    private void onRtnQuote(MCommonStockInfo quote) {
        refreshItem(quote);
    }

    /**
     * 跳转到添加自选页面
     */
    public void checkAdding(String symbols) {
        // Opens the add-to-watchlist page with the comma-separated symbols and the flag false.
        MyStockHelper.INSTANCE.turntoAddCustomChooseActivity(this, symbols, false);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}

/*
 * Shows the stocks passed in the "data" parcelable extra, with live quotes and scores, plus a
 * button that adds them all to a watchlist. onCreate builds indexSymbols and data in the same
 * order, so a row is found by the index of its symbol. onResume subscribes over the quote socket
 * with a SubAry JSON packet and requests scores by HTTP. onStop, the back key and the toolbar
 * arrow send the same JSON with "SubAry" renamed to "UnSubAry" and drop the listener. Incoming
 * quotes and scores update the matching row through the adapter. The add-all button disables
 * itself at once and sends the comma-joined symbols to checkAdding.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActivity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.ActionEventBuilder;
import com.pelredex.StatReporter;
import com.tortatec.SensorStatisticEvent;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.api.ApiFactory;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.ui.adapter.ThemeStockListAdapter;
import com.sina.licaishi_discover.model.SubjectHeaderModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 股票池
 */
@Route(path = "/subject/stockpool")
@NBSInstrumented
public class StockPoolActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private TextView tvAddAll;
    /**
     * The button's original text and colors are saved here so that checkAdding's error path can
     * put them back.
     */
    private CharSequence addAllText;
    private ColorStateList addAllColors;
    /**
     * Parallel to indexSymbols: element i holds the row for indexSymbols.get(i). Both stay null
     * when no stocks were passed in.
     */
    private List<ThemeStockListAdapter.ItemBean> data;
    private ThemeStockListAdapter adapter;
    private ArrayList<String> indexSymbols;
    private MessageListener mQuoteListener;
    /**
     * Set by each subscribe call and read by unsubscribe. It is never cleared, so each later
     * unsubscribe call sends the unsubscribe packet again.
     */
    private SubArrayNew subArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_stock_pool, R.drawable.bg_white, true);
        Toolbar toolbar = (Toolbar) findViewById(com.sina.lib.sdkproxy.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Unsubscribes before going back; onStop will unsubscribe again afterwards.
        toolbar.setNavigationOnClickListener(v -> {
            unsubscribe();
            onBackPressed();
        });

        // Throws NullPointerException if setSupportActionBar did not produce an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvAddAll = (TextView) findViewById(R.id.tvAddAll);
        addAllText = tvAddAll.getText();
        addAllColors = tvAddAll.getTextColors();
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        tvAddAll.setOnClickListener(v -> {
            StringBuilder codes = new StringBuilder();
            // Joins with a comma between items but none after the last; for example [a, b, c]
            // gives "a,b,c".
            for (int i = 0; i < indexSymbols.size(); i++) {
                codes.append(indexSymbols.get(i)).append((i + 1 == indexSymbols.size()) ? "" : ",");
            }
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(tvAddAll.getContext()))
                    .action("subject_click_one_add");
            StatReporter.report(new ActionEventBuilder().name("主题_主题详情页_股票池_一键添加自选"));
            // The button is marked done at once, before the add request answers. If the add
            // fails, checkAdding restores it.
            tvAddAll.setText("已添加");
            tvAddAll.setEnabled(false);
            tvAddAll.setTextColor(Color.parseColor("#808080"));
            checkAdding(codes.toString());

        });
        mQuoteListener = new MessageListener() {
            @Override
            public void onProcess(int command, AQuote typeClass) {
                // The update runs on the main thread through runOnUiThread because onRtnQuote
                // changes the adapter.
                StockPoolActivity.this.runOnUiThread(() -> {
                    onRtnQuote(typeClass);
                });
            }

            @Override
            public void onFailure(Throwable errorMsg) {
            }
        };
        List<SubjectHeaderModel.StockDetailBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("data");
        // A missing or empty extra hides the button and leaves indexSymbols, data and adapter
        // null; subscribe returns early in that case.
        if (parcelableArrayListExtra == null || parcelableArrayListExtra.isEmpty()) {
            tvAddAll.setVisibility(View.INVISIBLE);
        } else {
            indexSymbols = new ArrayList<>();
            data = new ArrayList<>();
            for (SubjectHeaderModel.StockDetailBean stockDetailBean : parcelableArrayListExtra) {
                ThemeStockListAdapter.ItemBean itemBean = new ThemeStockListAdapter.ItemBean(stockDetailBean);
                data.add(itemBean);
                // The symbol is added at the same position as its row, which keeps the two lists
                // parallel.
                indexSymbols.add(stockDetailBean.symbol);
            }
            adapter = new ThemeStockListAdapter(data);
            recycleView.setAdapter(adapter);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean hasBanner() {
        return false;
    }

    @Override
    protected void initBannerBar() {

    }

    private void unsubscribe() {
        if (subArray != null) {
            // Rebuilds the subscribe JSON with its key renamed and sends it under the same
            // SUBSCRIBE_QUOTE command; nothing is sent before the first subscribe.
            String content = subArray.toJson().replace("SubAry", "UnSubAry");
            AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, content));
            AQuoteManager.getInstance().removeMessageListener(mQuoteListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The back key unsubscribes before the default handling; onStop then sends the unsubscribe
        // packet a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            unsubscribe();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void subscribe() {
        // no stocks were passed in, nothing to subscribe to
        if (indexSymbols == null) {
            return;
        }
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < indexSymbols.size(); i++) {
            codes.append(indexSymbols.get(i)).append((i + 1 == indexSymbols.size()) ? "" : ",");
        }
        // A fresh request object is made on every resume and replaces the previous one, so
        // unsubscribe always mirrors the latest subscription.
        subArray = new SubArrayNew();
        SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
        subAryBean.setCn(indexSymbols);
        subArray.setSubAry(subAryBean);
        String content = subArray.toJson();
        // The listener is registered before the packet is sent, so quotes that answer the
        // subscription already have a receiver.
        AQuoteManager.getInstance().addMessageListener(mQuoteListener);
        AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, content));
        // Scores are fetched once per resume for the same comma-joined symbols; only quotes keep
        // streaming.
        getStockScore(codes.toString());
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        unsubscribe();
        super.onStop();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Runs on every resume and is undone in onStop, so quotes flow only while the activity is
        // in the foreground.
        subscribe();
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.StockPoolActivity");

    }

    private void getStockScore(String symbol) {
        // The request runs on the IO scheduler and its results arrive on the main thread, where
        // refreshItem can touch the adapter.
        ApiFactory.getCommonApiLcs_App().getScoreSymbol2(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), symbol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FdResult<List<MStockScore>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null throwable logs an empty message instead of throwing.
                        Log.e("MyStockTabFragment", e == null ? "" : e.getMessage());
                    }

                    @Override
                    public void onNext(FdResult<List<MStockScore>> result) {
                        // A null result, null data or an empty list changes no row.
                        if (result != null && result.data != null && result.data.size() > 0) {
                            for (MStockScore score : result.data) {
                                refreshItem(score);
                            }
                        }
                    }
                });
    }

    private void refreshItem(MStockScore score) {
        // indexOf returns the first match or -1. A symbol that is not listed is ignored, and with
        // duplicates only the first row updates.
        int index = indexSymbols.indexOf(score.getSymbol());
        if (index >= 0) {
            data.get(index).score = score;
            adapter.notifyItemChanged(index);
        }
    }

    private void refreshItem(AQuote quote) {
        int index = indexSymbols.indexOf(quote.quoteId);
        if (index >= 0) {
            data.get(index).quote = quote;
            // The payload 1 asks the adapter for a partial rebind of the quote; a score change
            // instead rebinds the whole row.
            adapter.notifyItemChanged(index, 1);
        }
    }

    private void onRtnQuote(AQuote quote) {
        refreshItem(quote);
    }

    /**
     * Adds the comma-joined symbols with group id "-1". On error the add-all button is restored, and
     * event 9101 is posted only for a non-null result.
     */
    public void checkAdding(String symbol) {
        // No scheduler is set on this chain here, so onError posts its view changes through
        // runOnUiThread.
        MyStockHelper.addStock(this, "-1", symbol).subscribe(new Subscriber<StockAddModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(() -> {
                    // Puts back the text and color list saved in onCreate, undoing the optimistic
                    // "已添加" state.
                    tvAddAll.setText(addAllText);
                    tvAddAll.setEnabled(true);
                    tvAddAll.setTextColor(addAllColors);
                });
            }

            @Override
            public void onNext(StockAddModel stockAddModel) {
                if (stockAddModel != null) {
                    EventBus.getDefault().post(new NetworkEvent(9101, null));
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Wraps super.onRestart in NBS begin and end markers, the same pattern onResume uses.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the NBS state monitor before super, matching the stop report in
        // onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}

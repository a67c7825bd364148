/*
 * Lists the stocks named in the intent's comma-separated "symbol" extra and keeps their prices
 * live. initData builds one AboutModel per symbol, flagging whether it is in the user's stock
 * list, then subscribes to quotes through AQuoteManager. Each quote arrives at mQuoteListener, is
 * posted to the main thread and merged into the matching rows by UpdataList, which refreshes the
 * adapter. The subscription is sent again in onResume, and unsubscribe runs in both onPause and
 * onDestroy.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.AboutModel;
import com.sina.licaishi.ui.adapter.AboutStockAdapter;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class AboutStockActivity extends AppCompatActivity {


    /**
     * This same list instance is handed to the adapter in initview; initData fills it and
     * UpdataList edits its items in place.
     */
    private List<AboutModel> modelList = new ArrayList<>();

    private Toolbar mtoolbar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_stock);
        mtoolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initview runs before initData so the adapter exists before any quote callback reaches
        // UpdataList.
        initview();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit instrumentation calls bracket both return paths, so each path must
        // call exit before returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);

        boolean handled;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            handled = true;
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }

        handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private String symbols = "";
    private void initData() {
        // A missing or empty extra builds no rows and sends no subscription from here.
        symbols = getIntent().getStringExtra("symbol");
        if (!TextUtils.isEmpty(symbols)) {
            // For example "A,B" yields two rows; a repeated symbol yields repeated rows, and
            // UpdataList updates each of them because it checks every row.
            String[] split = symbols.split(",");
            List<String> symbolList = ModuleProtocolUtils.getCommonModuleProtocol(this).getStockSymbolList();
            for (int i = 0; i < split.length; i++) {
                AboutModel model = new AboutModel();
                String s = split[i];
                model.setSymbol(s);
                // add_stock is "1" when the symbol is already in the user's list and "0"
                // otherwise; stocknum is the list's size, the same for every row.
                if (symbolList.contains(s)) {
                    model.setAdd_stock("1");
                } else {
                    model.setAdd_stock("0");
                }
                model.setStocknum(symbolList.size());
                modelList.add(model);
            }
            SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
            // The subscription request lists every split symbol, including duplicates, under the
            // cn key of the sub-array bean.
            bean.setCn(Arrays.asList(split));
            subArray.setSubAry(bean);
            // On first launch this runs during onCreate, and onResume then calls subscribeQuote
            // again.
            subscribeQuote();
        }
    }

    private AboutStockAdapter adapter;

    /**
     * Fills every row whose symbol equals the quote id: change = last price − previous close, and
     * the percent comes from DataHelper with that change and the previous close. For example, last
     * 10.5 and close 10.0 give a change of 0.5.
     */
    private void UpdataList(AQuote article) {
        double currentPrice = article.LsPri;
        double tmpValue1 = article.PreClPri;


        for (int i = 0; i < modelList.size(); i++) {

            AboutModel stockModel = modelList.get(i);

            if (stockModel.getSymbol().equals(article.quoteId)) {
                stockModel.setPrice(article.LsPri);
                stockModel.setPrice_zuo(tmpValue1);
                double tmpValue2 = currentPrice - tmpValue1;
                // The change becomes text by plain double concatenation, with no rounding here.
                stockModel.setLeft_txt(tmpValue2 + "");
                stockModel.setRight_txt(DataHelper.calculatePercent(tmpValue2, tmpValue1));
                stockModel.setName(article.quoteName);
                stockModel.setSymbol(article.quoteId);
                stockModel.setStatus(article.Status);
            }
        }


        // The whole list is refreshed even when no row matched the quote.
        adapter.notifyDataSetChanged();
    }

    public StringBuilder stringBuilder = new StringBuilder();
    private SubArrayNew subArray = new SubArrayNew();
    public void subscribeQuote() {
        String json = subArray.toJson();
        AQuoteManager.getInstance().addMessageListener(mQuoteListener);
        // The listener is registered before the packet is sent, so it is in place when the first
        // quote comes back.
        AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, json));
    }


    public void unsubscribeQuote() {

        // Unsubscribing reuses the subscribe JSON with every "SubAry" substring replaced by
        // "UnSubAry", sent under the same SUBSCRIBE_QUOTE command.
        String json = subArray.toJson().replace("SubAry", "UnSubAry");
        AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, json));
        AQuoteManager.getInstance().removeMessageListener(mQuoteListener);

    }
    /**
     * Quote callbacks are posted through this main-looper handler, so UpdataList and the adapter
     * refresh run on the UI thread whatever thread onProcess is called on.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    MessageListener mQuoteListener = new MessageListener() {
        @Override
        public void onProcess(int packetType, final AQuote result) {
            // Null quotes are dropped before anything is posted.
            if (result != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AboutStockActivity.this.UpdataList(result);
                    }
                });
            }
        }

        @Override
        public void onFailure(Throwable error) {
        }


    };
    private void initview() {
        recyclerView = (RecyclerView) findViewById(R.id.about_stock_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new AboutStockAdapter(this, modelList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so quotes flow only while the screen is in the foreground.
        subscribeQuote();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unsubscribeQuote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity finishes, onPause has already unsubscribed, so this sends the
        // unsubscribe packet a second time.
        unsubscribeQuote();
    }
}

/*
 * Shows a vertical list of related stocks whose symbols arrive as one comma-separated intent
 * extra. It keeps each row's price, change and percent current from live quote pushes. initData
 * turns the extra into AboutModel rows that the adapter shares by reference, then subscribes. The
 * registered listener hands each push to the main looper, where UpdataList patches the matching
 * rows and refreshes the list. Subscription follows the lifecycle: onResume subscribes, and
 * onPause and onDestroy unsubscribe.
 */
package cn.bravelix.perofficial.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.AboutModel;
import cn.bravelix.perofficial.ui.adapter.AboutStockAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class AboutStockActivity extends AppCompatActivity {
    private Toolbar mtoolbar;
    private RecyclerView recyclerView;
    private AboutStockAdapter adapter;
    /**
     * Shared with AboutStockAdapter by reference, so rows are added or edited in place and
     * announced with notifyDataSetChanged rather than replaced.
     */
    private List<AboutModel> modelList = new ArrayList<>();
    private String symbols = "";
    //订阅
    public StringBuilder stringBuilder = new StringBuilder();
    /**
     * Holds the subscribed symbol list built in initData; it is serialized to JSON on every
     * subscribe and unsubscribe.
     */
    private SubArrayNew subArray = new SubArrayNew();
    //更新list
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives whatever the global cache delivers and drops null info; the rest is posted to the
     * main looper so the list edits and the adapter refresh run on the UI thread.
     */
    GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener mQuoteListener = new GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener() {
        @Override
        public void onUpdate(String market, String symbol, MCommonStockInfo info, SocketMsgType msgType) {
            if (info == null) {
                return;
            }
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    UpdataList(info);
                }
            });

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_stock);
        mtoolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initview must run first: it creates the adapter around modelList, and UpdataList calls
        // adapter.notifyDataSetChanged once initData has subscribed.
        initview();
        initData();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return handled;
        }
    }

    private void initData() {
        // With a missing or empty extra no rows are made and nothing is subscribed here, so the
        // list stays empty; "ab1,cd2" yields two rows, each with add_stock "0".
        symbols = getIntent().getStringExtra("symbol");
        if (!TextUtils.isEmpty(symbols)) {
            String[] symbols_arr = symbols.split(",");
            for (int i = 0; i < symbols_arr.length; i++) {
                AboutModel model = new AboutModel();
                model.setSymbol(symbols_arr[i]);
                model.setAdd_stock("0");
                modelList.add(model);//加入集合数据
            }
            SubArrayNew.SubAryBean subbean = new SubArrayNew.SubAryBean();
            subbean.setCn(Arrays.asList(symbols_arr));
            subArray.setSubAry(subbean);
            subscribeQuote();
        }
    }

    /**
     * 更新数据
     *
     * @param bean 行情数据
     */
    private void UpdataList(MCommonStockInfo bean) {

        // Returns early when there is no dynamic quote or no rows yet, so a push that arrives
        // while the list is empty changes nothing.
        if (bean == null || bean.getDyna() == null || modelList == null || modelList.isEmpty()) {
            return;
        }
        double price = (double) bean.getDyna().getLastPrice();
        double price_zuo = (double) bean.getPreClosePrice();
        // Every row whose symbol equals the pushed instrument ID is updated, so duplicate symbols
        // all change together; with last price 10.5 and previous close 10, left text becomes "0.5"
        // and right text comes from calculatePercent(0.5, 10).
        for (int i = 0; i < modelList.size(); i++) {
            AboutModel aboutModel = modelList.get(i);
            if (aboutModel.getSymbol().equals(bean.getInstrumentID())) {
                aboutModel.setPrice(bean.getDyna().getLastPrice());
                aboutModel.setPrice_zuo(price_zuo);
                aboutModel.setLeft_txt(price - price_zuo + "");
                aboutModel.setRight_txt(DataHelper.calculatePercent(price - price_zuo, price_zuo));
                aboutModel.setName(bean.getInstrumentName());  //名称
                aboutModel.setSymbol(bean.getInstrumentID());
                if (bean.getStatus() != null) {
                    aboutModel.setStockStatus(bean.getStatus());
                }
            }

        }
        // Refreshes the whole list even when no row matched.
        adapter.notifyDataSetChanged();
    }

    /**
     * 订阅
     */
    public void subscribeQuote() {
        String subStr = subArray.toJson();
        // The listener is attached before the per-symbol requests are made.
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(mQuoteListener);
        for (AboutModel model : modelList) {
            if (!TextUtils.isEmpty(model.getSymbol())) {
                // Each symbol is split into its letters and its digits, so "ab123" gives "ab" and
                // "123"; unsubscribeQuote splits the same way so the same pairs are released.
                String stock = model.getSymbol().replaceAll("[0-9]", "");
                String symbol = model.getSymbol().replaceAll("[a-zA-Z]", "");
                QuotationApi.getInstance().subscribeDyna(stock, symbol);
            }
        }
    }

    /**
     * 取消订阅
     */
    public void unsubscribeQuote() {
        String SubARy = subArray.toJson();
        String UnSubARy = SubARy.replace("SubAry", "UnSubAry");
        // Detaching the listener first means later pushes are no longer applied to the list.
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(mQuoteListener);
        for (AboutModel model : modelList) {
            if (!TextUtils.isEmpty(model.getSymbol())) {
                String stock = model.getSymbol().replaceAll("[0-9]", "");
                String symbol = model.getSymbol().replaceAll("[a-zA-Z]", "");
                QuotationApi.getInstance().unsubscribeDyna(stock, symbol);
            }
        }
    }

    private void initview() {
        recyclerView = findViewById(R.id.about_stock_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AboutStockAdapter(this, modelList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, restoring what onPause released.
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
        unsubscribeQuote();
    }
}

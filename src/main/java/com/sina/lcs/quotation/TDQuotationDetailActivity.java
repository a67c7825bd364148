package com.sina.lcs.quotation;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.aquote.viewholder.TDDetailHandicapViewHolder;
import com.sina.lcs.newchart.QuoteChartFrag;

/**
 * The quote page of a Shanghai Gold Exchange T+D contract (the "key_td_stock" extra): its name, its
 * handicap kept up to date from the live quotes, and its chart; in portrait the chart moves its
 * five-level and detail lists into ll_td_trade_container.
 */
public class TDQuotationDetailActivity extends AppCompatActivity {

    public static final String KEY_TD_STOCK = "key_td_stock";

    private TDStock tdStock;
    private TDDetailHandicapViewHolder handicapViewHolder;

    private final GlobalCommonStockCache.OnUpdateCommonStockInfoListener quoteListener = (market, instrument, info) -> {
        if (tdStock != null && handicapViewHolder != null
                && MCommonStockInfo.CombineKey(tdStock.getMarket(), tdStock.getCode()).equals(MCommonStockInfo.CombineKey(market, instrument))) {
            handicapViewHolder.bind(info);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_td_quotation_detail_activity);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tdStock = getIntent().getParcelableExtra(KEY_TD_STOCK);
        // opened with no contract (a symbol the list does not know): nothing to show
        if (tdStock == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(tdStock.getName());

        FrameLayout handicapContainer = findViewById(R.id.fl_handicap);
        handicapViewHolder = new TDDetailHandicapViewHolder(handicapContainer);
        handicapContainer.addView(handicapViewHolder.itemView);
        MCommonStockInfo cached = QuotationApi.getInstance().subscribeDyna(tdStock.getMarket(), tdStock.getCode(), quoteListener);
        if (cached != null) {
            handicapViewHolder.bind(cached);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_chart, QuoteChartFrag.buildFragment(tdStock.getMarket(), tdStock.getCode(), null))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tdStock != null) {
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(quoteListener);
            QuotationApi.getInstance().unsubscribeDyna(tdStock.getMarket(), tdStock.getCode());
        }
    }
}

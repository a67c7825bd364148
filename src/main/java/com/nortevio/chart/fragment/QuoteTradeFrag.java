/*
 * Hosts the trade pages of one contract in a ViewPager with tabs, under a custom action bar view
 * showing the contract name, code, last price and change against the previous close. parseArgument
 * inflates that action bar view first, then reads the contract arguments, builds the tab adapter
 * and selects the requested starting page. While the fragment is resumed it stays subscribed to
 * the quote service through quoteListener. Static data sets the price decimal count and statistics
 * set the previous close; both are only stored and take effect on the next dyna update, which
 * saves the latest quote and redraws the three price fields.
 */
package com.nortevio.chart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.nortevio.base.util.TextFormatter;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.QuoteTradeTabAdp;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StatisticsProto;

@NBSInstrumented
public class QuoteTradeFrag extends AbsQuoteFrag implements ViewPager.OnPageChangeListener {

    /**
     * Page indices that the STOCK_PAGE argument is compared against.
     */
    public static final int PAGE_QUOTE_TRADE_DETAIL = 0;
    public static final int PAGE_QUOTE_TRADE_STATISTICS = 1;

    private TabLayout tlQuoteTrade;
    private ViewPager vpQuoteTrade;
    private AppCompatTextView tvToolbarContractName;
    private AppCompatTextView tvToolbarContractCode;
    private AppCompatTextView tvToolbarContractLatestValue;
    private AppCompatTextView tvToolbarContractProfitLossValue;
    private AppCompatTextView tvToolbarContractProfitLossPercentValue;

    /**
     * Most recent quote snapshot; null until the first update, which makes updateToolbarPrice do
     * nothing.
     */
    private DynaProto.Dyna dyna = null;
    private String market;
    private String contractCode;
    private float prePrice;
    private int priceDecimalBitNum;

    @Override
    protected void updateStatic(StaticProto.Static aStatic){
        priceDecimalBitNum =  aStatic.getPriceDecimalBitNum();
    }

    @Override
    protected void updateStatistics(StatisticsProto.Statistics statistics) {
        prePrice = (float) statistics.getPreClosePrice();
    }

    @Override
    protected void updateDyna(DynaProto.Dyna dyna) {
        this.dyna = dyna;
        updateToolbarPrice();
    }

    private void updateToolbarPrice() {
        if (this.dyna == null) return;

        float cur = (float) dyna.getLastPrice();
        // Before a previous close is known the price is compared with itself, so the change shows
        // zero instead of a difference from 0: last price 12.5 with prePrice 0 gives compared 12.5
        // and a difference of 0.
        float compared = (prePrice == 0) ? cur : prePrice;

        TextFormatter.setNumberTextColored(tvToolbarContractLatestValue, cur, priceDecimalBitNum, compared, true);
        TextFormatter.setDiffText(tvToolbarContractProfitLossValue, cur, compared, 0, true);
        TextFormatter.setPercentDiffText(tvToolbarContractProfitLossPercentValue, cur, compared, 0, true);
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_quote_trade;
    }

    @Override
    protected void stepAllViews(View rootView, Bundle savedInstanceState) {
        tlQuoteTrade = (TabLayout) rootView.findViewById(R.id.tl_quote_trade);
        vpQuoteTrade = (ViewPager) rootView.findViewById(R.id.vp_quote_trade);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        // The action bar view is inflated before the argument check, so its name and price fields
        // exist even when the contract arguments are missing.
        initToolbar();
        market = bundle.getString("CONTRACT_MARKET");
        contractCode = bundle.getString("CONTRACT_CODE");
        String name = bundle.getString("CONTRACT_NAME");

        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(contractCode)) {
            return;
        }

        TextFormatter.setValueText(tvToolbarContractName, name);
        // The comparison uses the upper-cased market, so AHZSECTOR contracts show only "(code)",
        // while other contracts show the code followed by a dot and the upper-cased market inside
        // the parentheses.
        if (TextUtils.equals("AHZSECTOR", market.toUpperCase())) {
            TextFormatter.setValueText(tvToolbarContractCode, "(" + contractCode + ")");
        } else {
            TextFormatter.setValueText(tvToolbarContractCode, "(" + contractCode + "." + market.toUpperCase() + ")");
        }

        int stockPage= bundle.getInt("STOCK_PAGE",0);

        QuoteTradeTabAdp quoteTradeTabAdp = new QuoteTradeTabAdp(getChildFragmentManager(), mContext, market, contractCode);
        int countOfPage = quoteTradeTabAdp.getTitles().length;
        vpQuoteTrade.setAdapter(quoteTradeTabAdp);

        // Page 0 is the pager's default, so only a nonzero index below the page count is applied;
        // with 3 titles, STOCK_PAGE 5 leaves the pager on page 0.
        if (stockPage!=PAGE_QUOTE_TRADE_DETAIL && stockPage < countOfPage ) {
            vpQuoteTrade.setCurrentItem(stockPage);
        }
        // Setting the offscreen limit to the page count keeps every page alive while the user
        // switches tabs.
        vpQuoteTrade.setOffscreenPageLimit(countOfPage);

        tlQuoteTrade.setupWithViewPager(vpQuoteTrade);
        // Removing the listener before adding it prevents a second registration if parseArgument
        // runs again on the same pager.
        vpQuoteTrade.removeOnPageChangeListener(this);
        vpQuoteTrade.addOnPageChangeListener(this);
    }

    private void initToolbar() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity == null) return;
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar == null) return;

        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // Inflated with no parent; the layout params are supplied afterwards through
        // setCustomView.
        View customView = LayoutInflater.from(mContext).inflate(R.layout.toolbar_quote_trade, null);
        tvToolbarContractName = (AppCompatTextView) customView.findViewById(R.id.tv_toolbar_contract_name);
        tvToolbarContractCode = (AppCompatTextView) customView.findViewById(R.id.tv_toolbar_contract_code);
        tvToolbarContractLatestValue = (AppCompatTextView) customView.findViewById(R.id.tv_toolbar_contract_latest_value);
        tvToolbarContractProfitLossValue = (AppCompatTextView) customView.findViewById(R.id.tv_toolbar_contract_profit_loss_value);
        tvToolbarContractProfitLossPercentValue = (AppCompatTextView) customView.findViewById(R.id.tv_toolbar_contract_profit_loss_percent_value);
        View ivBack = customView.findViewById(R.id.iv_toolbar_contract_back);
        // The back button finishes the host activity and reports the click to the analytics
        // helper.
        ViewUtils.setOnClick(ivBack, view -> {
            finishActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        supportActionBar.setCustomView(customView, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeQuote();
    }

    private void subscribeQuote() {
        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(contractCode)) {
            QuoteService.getInstance().subscribe(market, contractCode, quoteListener);
        }
    }

    private void unSubscribeQuote() {
        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(contractCode)) {
            QuoteService.getInstance().unSubscribe(market, contractCode, quoteListener);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
       // Page selection is only reported to the instrumentation agent; no other state changes.
       NBSActionInstrumentation.onPageSelectedEnter(position,this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

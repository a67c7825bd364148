package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Broker;
import com.lorneza.data.Mmp;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.sina.ggt.quote.detail.buyandsell.BuySellAdapter;
import com.sina.ggt.quote.detail.buyandsell.BuySellEconomicsAdapter;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.widget.QuoteTitleBar;
import com.sina.lcs.webview.WebViewFragment;
import com.sina.lcs.webview.data.IWebData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The GGT quote page's pieces: the order book rows (Mmp levels), the broker queue (Broker seats),
 * the quote title bar showing an index, and the news/report/finance/profile pages of a stock.
 */
@RunWith(RobolectricTestRunner.class)
public class Quote4RowsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void buySellRowsShowLevelsAndRankOnlyPastTheBook() {
        BuySellAdapter adapter = new BuySellAdapter();
        adapter.setPreClosePrice(10.0);
        Mmp.Data level = new Mmp.Data();
        level.price = 10.5;
        level.volume = 123456;
        adapter.refresh(Collections.singletonList(level));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));

        assertEquals(5, adapter.getItemCount());
        BuySellAdapter.BuySellViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("1", first.getSortTag().getText().toString());
        assertEquals("10.500", first.getPrice().getText().toString());
        assertEquals(activity.getResources().getColor(R.color.price_red), first.getPrice().getCurrentTextColor());
        assertEquals("12.35万", first.getVolume().getText().toString());

        BuySellAdapter.BuySellViewHolder empty = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(empty, 3);
        assertEquals("4", empty.getSortTag().getText().toString());
        assertEquals("", empty.getPrice().getText().toString());
    }

    @Test
    public void brokerRowsShowSeatsAndPlaceholders() {
        BuySellEconomicsAdapter adapter = new BuySellEconomicsAdapter();
        Broker.Data seat = new Broker.Data();
        seat.rowID = "s1234";
        seat.rowName = " 高盛 ";
        seat.isBuy = true;
        adapter.refresh(Collections.singletonList(seat));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));

        BuySellEconomicsAdapter.BuySellEconomicsViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("1234", row.getTvId().getText().toString());
        assertEquals("高盛", row.getTvName().getText().toString());

        BuySellEconomicsAdapter.BuySellEconomicsViewHolder missing = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(missing, 4);
        assertEquals("--", missing.getTvId().getText().toString());
        assertEquals("--", missing.getTvName().getText().toString());
    }

    @Test
    public void titleBarShowsHongKongIndex() {
        QuoteTitleBar bar = new QuoteTitleBar(activity);
        activity.setContentView(bar);
        HKIndex index = new HKIndex();
        index.code = "hsi";
        index.name = "恒生指数";
        index.price = 25000.5;
        index.preClose = 25100;
        index.volume = 1500000000L;
        bar.setData(index);

        assertEquals("恒生指数", ((TextView) bar.findViewById(R.id.tv_stock_name)).getText().toString());
        TextView price = bar.findViewById(R.id.tv_current_price);
        assertEquals("25000.50", price.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.price_green), price.getCurrentTextColor());
        assertEquals("15.00亿股", ((TextView) bar.findViewById(R.id.tv_chengjiaoliang)).getText().toString());
    }

    @Test
    public void quotationPagesFollowTheMarket() {
        Stock hk = new Stock();
        hk.market = "hk";
        hk.symbol = "00700";
        GGTQuotationAdapter pages = new GGTQuotationAdapter(activity.getSupportFragmentManager(), hk);
        assertEquals(4, pages.getCount());
        IWebData news = pages.getItem(0).getArguments().getParcelable(WebViewFragment.ARGUMENTS_WEB_DATA);
        assertEquals("https://h5.quote.example/gmg/gmg-app-h5/index.html#/news?market=hk&symbol=00700", news.getUrl());

        Stock sh = new Stock();
        sh.market = "sh";
        sh.symbol = "600000";
        assertEquals(2, new GGTQuotationAdapter(activity.getSupportFragmentManager(), sh).getCount());
    }
}

/*
 * Drives the GGT quote page's adapters, title bar and pankou fragments inside a Robolectric
 * FragmentActivity, checking the text and colours they render from hand-built Mmp, Broker, HKIndex
 * and Stock data. Each pankou test first initialises GGTQuotationHelper with a stock map and
 * attaches the fragment with show. It then posts an event on the default EventBus and idles the
 * main looper, so the redraw lands before it asserts. quotedStock fills that same map, so the
 * stock in the helper's map and the one the fragment is built from are the same object.
 */
package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Broker;
import com.lorneza.data.Mmp;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.sina.ggt.quote.detail.buyandsell.BuySellAdapter;
import com.sina.ggt.quote.detail.buyandsell.BuySellEconomicsAdapter;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.events.HkIndexEvent;
import com.sina.lcs.quotationui.events.StockEvent;
import com.sina.lcs.quotationui.pankou.HKUSIndexPanKouFragment;
import com.sina.lcs.quotationui.pankou.HSGTPankouFragment;
import com.sina.lcs.quotationui.pankou.USPankouFragment;
import com.sina.lcs.quotationui.widget.QuoteTitleBar;
import com.sina.lcs.webview.WebViewFragment;
import com.sina.lcs.webview.data.IWebData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashMap;

/**
 * The GGT quote page's pieces: the order book rows (Mmp levels), the broker queue (Broker seats),
 * the quote title bar showing an index, the news/report/finance/profile pages of a stock, and the
 * handicap (pankou) pages of an index, an HSGT stock and a US stock, redrawn by the quote events.
 */
@RunWith(RobolectricTestRunner.class)
public class Quote4RowsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own set-up
     * activity and fragment manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void buySellRowsShowLevelsAndRankOnlyPastTheBook() {
        BuySellAdapter adapter = new BuySellAdapter();
        // With a previous close of 10, the level priced 10.5 is above it, which is why its price
        // text is expected in the red colour.
        adapter.setPreClosePrice(10.0);
        Mmp.Data level = new Mmp.Data();
        level.price = 10.5;
        level.volume = 123456;
        adapter.refresh(Collections.singletonList(level));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));

        // One level still yields five rows: rows past the book are kept and left blank rather than
        // dropped.
        assertEquals(5, adapter.getItemCount());
        BuySellAdapter.BuySellViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        // The rank is position plus one, so row 0 shows 1 and row 3 shows 4.
        assertEquals("1", first.getSortTag().getText().toString());
        // The price shows three decimals, so 10.5 becomes 10.500.
        assertEquals("10.500", first.getPrice().getText().toString());
        assertEquals(activity.getResources().getColor(R.color.price_red), first.getPrice().getCurrentTextColor());
        // A volume of 123456 becomes 12.35 with the ten-thousand unit: 123456 / 10000 = 12.3456,
        // rounded to two decimals.
        assertEquals("12.35万", first.getVolume().getText().toString());

        BuySellAdapter.BuySellViewHolder empty = adapter.onCreateViewHolder(parent, 0);
        // Position 3 has no level, so only the rank is filled and the price stays empty.
        adapter.onBindViewHolder(empty, 3);
        assertEquals("4", empty.getSortTag().getText().toString());
        assertEquals("", empty.getPrice().getText().toString());
    }

    @Test
    public void buySellRowLeftWithoutALevelDropsTheEarlierQuote() {
        BuySellAdapter adapter = new BuySellAdapter();
        Mmp.Data level = new Mmp.Data();
        level.price = 10.5;
        level.volume = 123456;
        adapter.refresh(Collections.singletonList(level));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        BuySellAdapter.BuySellViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);

        // The same holder is bound again after the book empties, and the assertions show that
        // binding clears the earlier price and volume instead of leaving stale text.
        adapter.refresh(Collections.emptyList());
        adapter.onBindViewHolder(row, 0);
        assertEquals("1", row.getSortTag().getText().toString());
        assertEquals("", row.getPrice().getText().toString());
        assertEquals("", row.getVolume().getText().toString());
    }

    @Test
    public void brokerRowsShowSeatsAndPlaceholders() {
        BuySellEconomicsAdapter adapter = new BuySellEconomicsAdapter();
        Broker.Data seat = new Broker.Data();
        // The seat id and name are raw: the leading letter of the id and the spaces around the
        // name are expected to be gone on screen.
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
        // Position 4 lies past the one seat, so both the id and the name show the placeholder
        // dashes.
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
        // The price 25000.5 sits below the previous close of 25100, so it is drawn in green with
        // two decimals.
        index.preClose = 25100;
        index.volume = 1500000000L;
        bar.setData(index);

        assertEquals("恒生指数", ((TextView) bar.findViewById(R.id.tv_stock_name)).getText().toString());
        TextView price = bar.findViewById(R.id.tv_current_price);
        assertEquals("25000.50", price.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.price_green), price.getCurrentTextColor());
        // 1,500,000,000 shares show as 15.00 with the hundred-million unit: 1.5e9 / 1e8 = 15.00.
        assertEquals("15.00亿股", ((TextView) bar.findViewById(R.id.tv_chengjiaoliang)).getText().toString());
    }

    @Test
    public void quotationPagesFollowTheMarket() {
        Stock hk = new Stock();
        hk.market = "hk";
        hk.symbol = "00700";
        GGTQuotationAdapter pages = new GGTQuotationAdapter(activity.getSupportFragmentManager(), hk);
        // A Hong Kong stock gets four pages and a Shanghai one gets two; the first hk page's
        // arguments carry web data whose URL holds the market and symbol as query parameters.
        assertEquals(4, pages.getCount());
        IWebData news = pages.getItem(0).getArguments().getParcelable(WebViewFragment.ARGUMENTS_WEB_DATA);
        assertEquals("https://h5.quote.example/gmg/gmg-app-h5/index.html#/news?market=hk&symbol=00700", news.getUrl());

        Stock sh = new Stock();
        sh.market = "sh";
        sh.symbol = "600000";
        assertEquals(2, new GGTQuotationAdapter(activity.getSupportFragmentManager(), sh).getCount());
    }

    /**
     * commitNow attaches the fragment synchronously, and idling the main looper runs what its
     * creation posted, so the views are filled before the test reads them.
     */
    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a view inside the fragment; requireView throws if the fragment has no view
     * yet.
     */
    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Builds a stock quoted at 10.5 against a previous close of 10 and stores it under its
     * lower-cased market code, in the same map the test passed to GGTQuotationHelper.init.
     */
    private Stock quotedStock(String market, String symbol, HashMap<String, Stock> cache) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = 10.5;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 10;
        cache.put(stock.getMarketCode().toLowerCase(), stock);
        return stock;
    }

    @Test
    public void indexPankouShowsHongKongTurnoverAndFollowsItsEvents() {
        GGTQuotationHelper.getInstance().init(activity, new HashMap<>());
        HKIndex index = new HKIndex();
        // The index is built with an upper-case code, while the pushed update below uses lower
        // case.
        index.code = "HSI";
        index.price = 25000.5;
        index.preClose = 25100;
        index.open = 25200;
        index.high = 25300;
        index.low = 24900;
        index.upDrop = -99.5;
        index.cje = 1234567;
        HKUSIndexPanKouFragment fragment = HKUSIndexPanKouFragment.buildFragment(index);
        show(fragment);

        assertEquals("成交额", text(fragment, R.id.tv_cjl_text));
        assertEquals("25000.50", text(fragment, R.id.tv_current_price));
        assertEquals("-99.50", text(fragment, R.id.tv_change));
        assertEquals("12.35亿", text(fragment, R.id.tv_cjl));
        // Amplitude is high minus low over the previous close: (25300 - 24900) / 25100 = 0.01594,
        // shown as 1.59%.
        assertEquals("1.59%", text(fragment, R.id.tv_zf));
        // The open of 25200 is above the previous close of 25100, so the open field is red.
        assertEquals(activity.getResources().getColor(R.color.price_red),
                ((TextView) fragment.requireView().findViewById(R.id.tv_jk)).getCurrentTextColor());

        HKIndex pushed = new HKIndex();
        pushed.code = "hsi";
        pushed.price = 25300;
        pushed.preClose = 25100;
        // Posting on the default EventBus and idling the looper delivers the update; its
        // lower-case code still reaches the fragment built for HSI, which then shows 25300.00.
        EventBus.getDefault().post(new HkIndexEvent(pushed));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25300.00", text(fragment, R.id.tv_current_price));
    }

    @Test
    public void indexPankouWithoutAPreviousCloseShowsNoAmplitude() {
        GGTQuotationHelper.getInstance().init(activity, new HashMap<>());
        HKIndex index = new HKIndex();
        index.code = "HSCEI";
        index.price = 9000;
        index.open = 8950;
        index.high = 9050;
        index.low = 8900;
        // No previous close is set here, and the test expects tv_zs and tv_zf to show dashes
        // rather than a computed value.
        HKUSIndexPanKouFragment fragment = HKUSIndexPanKouFragment.buildFragment(index);
        show(fragment);

        assertEquals("--", text(fragment, R.id.tv_zs));
        assertEquals("--", text(fragment, R.id.tv_zf));
    }

    @Test
    public void hsgtPankouRedrawsOnItsStockEvent() {
        HashMap<String, Stock> cache = new HashMap<>();
        GGTQuotationHelper.getInstance().init(activity, cache);
        Stock stock = quotedStock("sh", "600000", cache);
        HSGTPankouFragment fragment = HSGTPankouFragment.Companion.buildFragment(stock);
        show(fragment);
        assertEquals("10.50", text(fragment, R.id.tv_current_price));

        // The last price is changed on the same Stock object that was cached and passed to the
        // fragment, then a TYPE_DYNA StockEvent for it is posted; once the looper idles, the price
        // reads 11.00.
        stock.dynaQuotation.lastPrice = 11;
        EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_DYNA));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11.00", text(fragment, R.id.tv_current_price));
    }

    @Test
    public void usPankouShowsPreMarketAndOpensMoreDetails() {
        HashMap<String, Stock> cache = new HashMap<>();
        GGTQuotationHelper.getInstance().init(activity, cache);
        Stock stock = quotedStock("us", "AAPL", cache);
        // With status 12 and pre-market data set, the test expects the pre/post container to be
        // shown with the pre-market label.
        stock.status = 12;
        stock.dynaQuotation.preData = new DynaQuotation.PreData();
        stock.dynaQuotation.preData.lastPrice = 10.8;
        USPankouFragment fragment = USPankouFragment.Companion.buildFragment(stock);
        show(fragment);

        View root = fragment.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.pan_pre_post_container).getVisibility());
        assertEquals("盘前", text(fragment, R.id.tv_pan_text));
        View more = root.findViewById(R.id.lcs_gmg_more_uk_details);
        assertEquals(View.GONE, more.getVisibility());
        // The arrow opens the hidden details panel, and a click on the panel itself hides it
        // again.
        root.findViewById(R.id.lcs_gmg_lin_arrow).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
    }
}

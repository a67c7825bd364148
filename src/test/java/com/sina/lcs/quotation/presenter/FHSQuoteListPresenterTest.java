/*
 * Runs FHSQuoteListPresenter for the HK market against the ApiStandIn server and a quote socket
 * whose instrument list is given to RxSocketApi up front: one tech industry with the single code
 * 0700. Results land in FHSQuoteListModel, which the tests poll, and are handed to the inner View,
 * which keeps the last QuotationListData in the field shown. One test loads directly. The other
 * shows and hides the page at once, then checks that the late answers still fill the list while
 * the presenter stays off EventBus. tearDown resets the scheme, the socket data and the URL
 * property.
 */
package com.sina.lcs.quotation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.provider.RxSocketApi;
import com.sina.lcs.quotation.model.FHSQuoteListModel;
import com.sina.lcs.quotation.model.MarketIndexItem;
import com.sina.lcs.quotation.model.MarketType;
import com.sina.lcs.quotation.model.QuotationListData;
import com.sina.lcs.quotation.view.FHSQuoteListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import standin.ApiStandIn;

/**
 * The Hong Kong quote list loads its groups from the quote home, each group's leading stocks from
 * the quote socket and their names from the stock info request, and shows them with the fixed HK
 * indexes and the market's rise/fall counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FHSQuoteListPresenterTest {

    /**
     * Set by View.showSimapleListData; null until the presenter has handed a list to the view.
     */
    private QuotationListData shown;

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        RxSocketApi.clear();
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void hongKongListShowsGroupsWithNamedStocksAndIndexes() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Industry tech = new Industry("科技", "BK1001", "HKEX", "HK", "1");
        // The socket answers this industry with one instrument code, which should appear below as
        // 00700.
        RxSocketApi.putInstrumentList(tech, Collections.singletonList("0700"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FHSQuoteListModel model = new FHSQuoteListModel();
        FHSQuoteListPresenter presenter = new FHSQuoteListPresenter(model, new View(), activity);
        presenter.setMarketType(MarketType.HK);

        presenter.loadData(false);
        // Waits up to 10 seconds for three results that may arrive in any order: the rise and fall
        // counts, the grouped stocks, and the first stock's name. Each pass idles the main looper
        // so posted callbacks can run.
        long end = System.currentTimeMillis() + 10000;
        while ((model.getQuotationListData().getMarketIndexItem() == null
                || model.getQuotationListData().getStockListMap().isEmpty()
                || model.getQuotationListData().getStockList().get(0).name.isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything still queued on the main looper before the asserts read
        // shown.
        shadowOf(Looper.getMainLooper()).idle();

        List<Stock> techStocks = shown.getStockListMap().get(tech);
        assertEquals(1, techStocks.size());
        // The socket gave 0700; the list carries the symbol as the five-digit 00700.
        assertEquals("00700", techStocks.get(0).symbol);
        assertEquals("腾讯控股", techStocks.get(0).name);
        // a group the socket has no rows for is listed empty
        assertTrue(shown.getStockListMap().get(new Industry("沪股通", "GT", "SHSE", "SH", "1")).isEmpty());
        assertEquals("HSI", shown.getIndexList().get(0).code);
        // The HSI rise count comes from the server's market data.
        assertEquals(40f, shown.getMarketIndexItem().getHsi().getRise(), 0f);
    }

    @Test
    public void listsAnsweredAfterThePageIsHiddenLeaveItOffTheEventBus() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Industry tech = new Industry("科技", "BK1001", "HKEX", "HK", "1");
        RxSocketApi.putInstrumentList(tech, Collections.singletonList("0700"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FHSQuoteListModel model = new FHSQuoteListModel();
        FHSQuoteListPresenter presenter = new FHSQuoteListPresenter(model, new View(), activity);
        presenter.setMarketType(MarketType.HK);
        try {
            // the page is shown and left again before the lists it asked for are answered
            presenter.onUserVisible();
            presenter.onUserInvisible();
            long end = System.currentTimeMillis() + 10000;
            while ((model.getQuotationListData().getMarketIndexItem() == null
                    || model.getQuotationListData().getStockListMap().isEmpty()
                    || model.getQuotationListData().getStockList().get(0).name.isEmpty())
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("腾讯控股", shown.getStockList().get(0).name);
            // Answers that arrive after onUserInvisible must leave the presenter unregistered.
            assertFalse(EventBus.getDefault().isRegistered(presenter));
        } finally {
            // Unregisters in any case, so a failed assert does not leave the presenter on the
            // process-wide default bus for later tests.
            if (EventBus.getDefault().isRegistered(presenter)) {
                EventBus.getDefault().unregister(presenter);
            }
        }
    }

    /**
     * A view that ignores every call except the list hand-off and always reports itself resumed.
     */
    private class View implements FHSQuoteListView {
        @Override public void showLoading() { }
        @Override public void showError() { }
        @Override public void showEmpty() { }
        @Override public void resetViewState() { }
        @Override public void refreshStockQuotation(Stock stock) { }
        @Override public void refreshMarketIndex(MarketIndexItem index) { }
        @Override public void refreshTopIndexes() { }
        @Override public void refreshStockList() { }
        @Override public void showSimapleListData(QuotationListData data, boolean isRefresh) {
            shown = data;
        }
        @Override public boolean isResume() {
            return true;
        }
    }
}

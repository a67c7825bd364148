/*
 * Calls HgtListPresenter.getMarketBalance against the ApiStandIn server. The inner View records,
 * in order, each state the presenter shows, and keeps the header item it hands over. The test
 * expects exactly a loading state followed by the header, then checks the balance and total
 * strings the header carries for the four channels.
 */
package com.sina.lcs.quotation.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.model.HgtListDataModel;
import com.sina.lcs.quotation.model.HgtListHeaderItem;
import com.sina.lcs.quotation.view.HgtListPageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * The Stock Connect page shows its loading state, asks for the four channels' quota and balance,
 * and hands them to its header.
 */
@RunWith(RobolectricTestRunner.class)
public class HgtListPresenterTest {

    /**
     * Names of the view calls in the order they came. The list is compared whole, so an extra
     * empty or error state fails the test.
     */
    private final List<String> states = new ArrayList<>();
    private HgtListHeaderItem header;

    @After
    public void tearDown() throws Exception {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * Builds a host activity and starts the request. It then waits up to 10 seconds for two
     * recorded states, idling the main looper so the response callback can run.
     */
    private void load() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new HgtListPresenter(new HgtListDataModel(), new View(), activity).getMarketBalance();
        long end = System.currentTimeMillis() + 10000;
        while (states.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void headerGetsTheFourChannelsBalances() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        load();

        assertEquals("[loading, header]", states.toString());
        assertEquals("498.31亿", header.getHgt().getBalance());
        assertEquals("501.07亿", header.getGst().getBalance());
        // For this channel the header's total is checked rather than its balance.
        assertEquals("420亿", header.getGgt().getTotal());
        assertEquals("415.88亿", header.getSgt().getBalance());
    }

    private class View implements HgtListPageView {
        @Override public void showLoading() {
            states.add("loading");
        }
        @Override public void showEmpty() {
            states.add("empty");
        }
        @Override public void showError() {
            states.add("error");
        }
        @Override public void setHeaderView(HgtListHeaderItem data) {
            header = data;
            states.add("header");
        }
    }
}

/*
 * Robolectric tests of HandicapChangeActivity, which holds a PlateStockChangeFragment, a
 * SingleStockChange fragment and a news list. Each test picks the two fragments out of the
 * activity's fragments and runs the main looper until every page has its result, so no late answer
 * reaches another test. The second test removes the stock-market route from the server's route
 * table for the duration of the test and puts it back in finally.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment;
import com.sina.lcs.aquote.home.fragment.SingleStockChange;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The market changes page opens on the plates' changes: each plate with its change and tag. */
@RunWith(RobolectricTestRunner.class)
public class HandicapChangeActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        // Resets the Retrofit scheme that each test sets to http, so a later test starts with the
        // default.
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsThePlateChanges() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        HandicapChangeActivity activity = Robolectric.buildActivity(HandicapChangeActivity.class).setup().get();
        Fragment plates = null;
        Fragment stocks = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment of each type; if one is missing it stays null and
            // requireView below fails.
            if (f instanceof PlateStockChangeFragment) plates = f;
            if (f instanceof SingleStockChange) stocks = f;
        }
        RecyclerView list = plates.requireView().findViewById(R.id.recycler_view);
        // the other pages load too (the stocks' changes, the news flashes and their banner): their
        // answers are awaited so that they land in this test, not in the next one's set-up
        RecyclerView stockList = stocks.requireView().findViewById(R.id.recycler_view);
        RecyclerView news = activity.findViewById(R.id.lcs_discover_news_recycleview);
        long end = System.currentTimeMillis() + 10000;
        // Waits until both lists have rows and the news list has an adapter, for at most ten
        // seconds.
        while ((list.getAdapter().getItemCount() == 0 || stockList.getAdapter().getItemCount() == 0 || news.getAdapter() == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Row 0 is created and bound through the adapter directly, so its views can be read
        // without measuring or laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("新能源汽车", ((TextView) row.itemView.findViewById(R.id.tv_stock_name)).getText().toString());
        assertEquals("快速拉升", ((TextView) row.itemView.findViewById(R.id.tv_stock_tag)).getText().toString());
        // The change is shown with its sign and a percent sign.
        assertEquals("+3.12%", ((TextView) row.itemView.findViewById(R.id.tv_stock_num)).getText().toString());
    }

    @Test
    public void aFailedLoadOfTheChangesOffersARetry() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonElement saved = server.store().get("routes");
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        // Without this route both the plates and the stocks pages fail, as both error views
        // turning visible shows.
        routes.remove("GET /app/stockMarket");
        server.store().set("routes", routes);
        try {
            HandicapChangeActivity activity = Robolectric.buildActivity(HandicapChangeActivity.class).setup().get();
            Fragment plates = null;
            Fragment stocks = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlateStockChangeFragment) plates = f;
                if (f instanceof SingleStockChange) stocks = f;
            }
            // the retry sits in the progress layout's error view, which is gone until a load fails
            View platesError = (View) plates.requireView().findViewById(R.id.tv_refresh).getParent();
            View stocksError = (View) stocks.requireView().findViewById(R.id.tv_refresh).getParent();
            RecyclerView news = activity.findViewById(R.id.lcs_discover_news_recycleview);
            long end = System.currentTimeMillis() + 10000;
            // Waits until both error views show and the news list has its adapter, so the news
            // answer also lands within this test.
            while ((platesError.getVisibility() != View.VISIBLE || stocksError.getVisibility() != View.VISIBLE
                    || news.getAdapter() == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, platesError.getVisibility());
            assertEquals(View.VISIBLE, stocksError.getVisibility());
        } finally {
            // Restores the full route table, even if an assert above failed.
            server.store().set("routes", saved);
        }
    }
}

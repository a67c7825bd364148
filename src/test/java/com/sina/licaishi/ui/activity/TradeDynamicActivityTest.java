package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The trade news of a plan lists the plan's trades from the server. */
@RunWith(RobolectricTestRunner.class)
public class TradeDynamicActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsThePlansTrades() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeDynamicActivity.class)
                .putExtra("pln_id", "77").putExtra("pln_name", "稳健计划");
        TradeDynamicActivity activity = Robolectric.buildActivity(TradeDynamicActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        long end = System.currentTimeMillis() + 10000;
        // The default store is expected to give this plan two rows.
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aLaterPageThatFailedIsAskedForAgain() throws Exception {
        // 20 trades: a full first page of 15, then 5 on page 2
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonArray trades = new JsonArray();
        // Ids 1 to 20 keep the trades distinct, and each trade carries the fields a row is built
        // from.
        for (int i = 1; i <= 20; i++) {
            JsonObject trade = new JsonObject();
            trade.addProperty("id", String.valueOf(i));
            trade.addProperty("symbol", "sh600519");
            trade.addProperty("stock_name", "贵州茅台");
            trade.addProperty("type", "1");
            trade.addProperty("wgt_after", 0.1);
            trades.add(trade);
        }
        server.store().set("plan_dynamics.data", trades);
        String route = "routes.GET /apic1/planDynamic";
        // The working route is kept so it can be put back after the failing request.
        com.google.gson.JsonElement served = server.store().get(route);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeDynamicActivity.class)
                .putExtra("pln_id", "77").putExtra("pln_name", "稳健计划");
        TradeDynamicActivity activity = Robolectric.buildActivity(TradeDynamicActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // 15 is the first page's size, so the remaining 5 can only come from page 2.
        settleUntil(server, () -> list.getAdapter().getItemCount() >= 15);
        assertEquals(15, list.getAdapter().getItemCount());
        // RecyclerView keeps its scroll listeners in the private mScrollListeners list. Reflection
        // finds the page's OnRcvScrollListener so that onBottom can be called without real
        // scrolling.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        OnRcvScrollListener bottom = null;
        for (Object one : (List<?>) listeners.get(list)) {
            // If several listeners match, the last one is kept.
            if (one instanceof OnRcvScrollListener) bottom = (OnRcvScrollListener) one;
        }

        // page 2 fails once (the server answers an error), then the user scrolls to the bottom again
        server.store().set(route, JsonParser.parseString("{\"data\":\"plan_dynamics\",\"by\":\"no_such_field\"}"));
        // The count before the call lets the wait end once the failing page-2 request has been
        // served.
        int asked = server.asked();
        bottom.onBottom();
        settleUntil(server, () -> server.asked() > asked);
        // With the route restored, the second onBottom reaches 20 rows only if page 2 is asked for
        // again rather than skipped after the failure.
        server.store().set(route, served);
        bottom.onBottom();
        settleUntil(server, () -> list.getAdapter().getItemCount() >= 20);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /**
     * Three phases share one 10-second deadline. First it polls the condition while idling the
     * main looper, then it waits until the server has no request in progress. Finally it runs ten
     * idle-and-sleep passes so that replies finished at the end are delivered; these passes run
     * even past the deadline.
     */
    private static void settleUntil(ApiStandIn server, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        while (server.busy() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

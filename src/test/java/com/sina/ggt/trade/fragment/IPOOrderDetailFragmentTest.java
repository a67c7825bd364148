/*
 * Robolectric tests that host IPOOrderDetailFragment in a bare FragmentActivity against an
 * ApiStandIn server, then check its list on success and its prompt view on failure. open
 * initialises the trade module and ApiRetrofit before it attaches the fragment. waitFor runs the
 * main looper until a condition holds or ten seconds pass, and OrderHistoryListFragmentTest reuses
 * both it and TradeBase. The failure test edits the server's route table and puts the saved table
 * back in finally, so later tests start from the original routes.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;

import mobi.cangol.mobile.CoreApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The IPO orders page lists the user's subscriptions from the trade server, and shows the failure when the request fails. */
@RunWith(RobolectricTestRunner.class)
public class IPOOrderDetailFragmentTest {

    /**
     * Application handed to TradeInitHelper.init; it wraps the host's application context as its
     * base, so context calls made on it reach a working context without a launched application.
     */
    public static class TradeBase extends CoreApplication {
        public TradeBase(Context base) {
            attachBaseContext(base);
        }
    }

    @After
    public void tearDown() {
        // Clears the system property named by ApiStandIn.URL_PROPERTY, so no later test in the
        // same JVM reads this test's value.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * TradeInitHelper and ApiRetrofit are set up before commitNow, because commitNow runs the
     * fragment's creation at once; it also means getView is non-null when this returns.
     */
    static IPOOrderDetailFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeInitHelper.init(new TradeBase(host.getApplicationContext()));
        ApiRetrofit.createInstance(host.getApplicationContext(), host.getCacheDir());
        IPOOrderDetailFragment fragment = new IPOOrderDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Each pass runs the tasks queued on the main looper, so results posted to the main thread are
     * delivered, then sleeps 20 ms so background work can go on. On timeout it returns without
     * failing, and the caller's assert reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsTheIpoOrders() throws Exception {
        ApiStandIn.start(0);
        IPOOrderDetailFragment fragment = open();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates its child views only during layout, so without this measure and
        // layout getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("新股甲", ((TextView) list.getChildAt(0).findViewById(R.id.text_ipo_name)).getText().toString());
        // On a successful load the prompt view stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.promptView).getVisibility());
    }

    @Test
    public void failedRequestIsShownInThePrompt() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // The whole route table is kept so finally can restore it whether or not the asserts pass.
        JsonElement saved = server.store().get("routes");
        try {
            // no route for the orders: the request fails
            JsonObject routes = saved.deepCopy().getAsJsonObject();
            // The removal happens on the deep copy, so saved stays intact for the restore in
            // finally.
            routes.remove("POST /api/1/ipo/orders");
            server.store().set("routes", routes);
            IPOOrderDetailFragment fragment = open();
            PromptView prompt = fragment.getView().findViewById(R.id.promptView);
            TextView tips = prompt.findViewById(R.id.common_tips_text);
            String expected = fragment.getString(R.string.error_network_text);
            // Polls until the prompt's tips text equals the app's network-error string, then the
            // asserts check the text and that the prompt is visible.
            waitFor(() -> expected.equals(tips.getText().toString()));
            assertEquals(expected, tips.getText().toString());
            assertEquals(View.VISIBLE, prompt.getVisibility());
        } finally {
            server.store().set("routes", saved);
        }
    }
}

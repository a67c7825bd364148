/*
 * Opens USHKIndexNewsFragment in a fresh activity once the quotation module and HttpApiFactory are
 * set up against ApiStandIn, then polls the main looper until the list fills or the error view
 * appears. The list test reads the first row's title after a manual layout. The error test
 * rewrites two entries of ApiStandIn's store and puts them back in a finally block.
 */
package com.sina.lcs.quotationui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sina.lcs.quotation.LcsQuotationInitHelper;
import com.sina.lcs.quotationui.R;
import com.sina.lcs.quotationui.net.HttpApiFactory;
import com.sina.lcs.quotationui.net.ParameterGetter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The Hong Kong/US news page: set up by the quotation module's init, it lists the first page of
 * its category from the news server (the stand-in's store); when the server fails it shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class USHKIndexNewsFragmentTest {
    /**
     * Store key of the articles route, which the error test rewrites.
     */
    private static final String ROUTE = "routes.GET /gmg-app/v1/articles/pages";
    /**
     * Store key that the rewritten route names in its data field, holding the failing body.
     */
    private static final String NEWS = "ggt_news";

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        HttpApiFactory.clear();
    }

    @Test
    public void listsTheFirstPageOfItsCategory() throws Exception {
        start();

        View page = open();
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("the store's one row and the footer", 2, list.getAdapter().getItemCount());
        // A RecyclerView creates child views only once it is measured and laid out, so without
        // this 480 by 800 pass getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("港股收评", title.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void showsTheErrorViewWhenTheServerFails() throws Exception {
        ApiStandIn server = start();
        // the stand-in is one per run: its route and news go back as they were
        JsonElement route = server.store().get(ROUTE);
        JsonElement news = server.store().get(NEWS);
        try {
            // The route now answers with the NEWS entry as its raw data, and that entry is a body
            // with code 500, so the fragment's request fails.
            server.store().set(ROUTE, JsonParser.parseString("{\"data\":\"" + NEWS + "\",\"raw\":true}"));
            server.store().set(NEWS, JsonParser.parseString("{\"code\":500,\"message\":\"busy\"}"));

            View page = open();
            ViewGroup progressContent = page.findViewById(R.id.pc);
            RecyclerView list = page.findViewById(R.id.rv);
            // The error view is the last of the state views that the ProgressContent adds.
            View errorView = progressContent.getChildAt(progressContent.getChildCount() - 1);
            waitFor(() -> errorView.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, errorView.getVisibility());
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            // Puts back the saved entries even when an assertion fails, so later tests see the
            // store's normal answers.
            server.store().set(ROUTE, route);
            server.store().set(NEWS, news);
        }
    }

    /**
     * Order matters here: the server starts, the quotation module is initialised, and only then is
     * HttpApiFactory cleared and re-initialised with this getter, whose uid and token are empty.
     */
    private static ApiStandIn start() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        LcsQuotationInitHelper.init(RuntimeEnvironment.getApplication(), false);
        HttpApiFactory.clear();
        HttpApiFactory.init(new ParameterGetter() {
            public String getAppVersion() { return "1.0"; }
            public String getMarketType() { return "HK"; }
            public String getUid() { return ""; }
            public String getToken() { return ""; }
        });
        return server;
    }

    private static View open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        USHKIndexNewsFragment fragment = USHKIndexNewsFragment.build(false, new int[]{43});
        // commitNow attaches the fragment at once, so getView returns its view rather than null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to ten seconds, idling the main looper every 20 ms; on timeout it returns
     * without failing and leaves the assertions that follow to report it.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

/*
 * Covers three cases: the news page's update banner and progress, its end-of-list footer when the
 * server sends no list, and the stock page's recommended stocks when the user's stocks have no
 * news. Each test starts ApiStandIn in setUp and may change a stored reply first. It then adds a
 * fragment to a fresh activity and polls with waitFor. The stock-news reply a test replaces is
 * kept in stockNews and written back in tearDown.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older discover pages of the self-choice news and of the views news. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverStockNewsFragmentsTest {
    private ApiStandIn server;
    /**
     * Null unless the stock page test swapped the reply; tearDown restores it only when it was
     * set.
     */
    private JsonElement stockNews;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        if (stockNews != null) {
            server.store().set("user_stock_news", stockNews);
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * commitNow adds the fragment at once in a new host activity, so requireView works right
     * after.
     */
    private static void open(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Polls the condition for up to ten seconds, idling the main looper between checks so posted
     * callbacks run. It returns quietly on timeout and leaves the failing to the assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void newsPageCountsItsFirstPageAndDropsTheProgress() throws Exception {
        LcsHomeNewsFragment fragment = new LcsHomeNewsFragment();
        open(fragment);

        TextView banner = fragment.requireView().findViewById(R.id.text_source);
        // Waits for the banner's prefix rather than the exact text, so the assertion below shows
        // the full text on a mismatch.
        waitFor(() -> banner.getText().toString().startsWith("已更新"));
        assertEquals("已更新2条新内容", banner.getText().toString());
        // Once the first page has loaded, the progress layout must be GONE.
        assertEquals(View.GONE, fragment.requireView().findViewById(com.sina.licaishilibrary.R.id.base_progress_layout).getVisibility());
    }

    @Test
    public void newsPageWithoutAListEndsTheList() throws Exception {
        // the server answers the news page with no list
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        // Adds a route that answers the news list request from the home_news_none entry, replacing
        // any route with that key, before the fragment is added.
        routes.add("GET /app/homeNewsList", JsonParser.parseString("{\"data\": \"home_news_none\"}"));
        server.store().set("routes", routes);
        LcsHomeNewsFragment fragment = new LcsHomeNewsFragment();
        open(fragment);

        RecyclerView list = fragment.requireView().findViewById(R.id.recycleview);
        // The condition lays the list out on every pass, since the footer is a row view that
        // exists only after layout.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            TextView footer = list.findViewById(com.sina.licaishi.R.id.tv_load_more);
            return footer != null && "没有更多".equals(footer.getText().toString());
        });
        assertEquals("没有更多", ((TextView) list.findViewById(com.sina.licaishi.R.id.tv_load_more)).getText().toString());
    }

    @Test
    public void stockPageWithNoNewsShowsTheRecommendedStocks() throws Exception {
        // the store's stocks have news; these have none
        stockNews = server.store().get("user_stock_news");
        // An empty array makes the page see no news for the user's stocks. The original was kept
        // above for tearDown.
        server.store().set("user_stock_news", JsonParser.parseString("[]"));
        Lcs_Discover_Stock_Fragment fragment = new Lcs_Discover_Stock_Fragment();
        open(fragment);

        LinearLayout stocks = fragment.requireView().findViewById(R.id.ll_recommend_stocks);
        // Waits until the stock row container holds two children.
        waitFor(() -> stocks.getChildCount() == 2);
        // The empty-news view must be visible, and the second child must show the expected stock
        // name.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.empty_new).getVisibility());
        assertEquals(2, stocks.getChildCount());
        assertEquals("平安银行", ((TextView) stocks.getChildAt(1).findViewById(R.id.tv_comment_name)).getText().toString());
    }
}

/*
 * Each test adds one discover fragment to a fresh activity, waits for a known text and searches
 * the laid-out view tree for the rows it expects. setUp starts ApiStandIn before every test and
 * keeps it, so a test can rewrite the stored replies first; two tests do so, to get a news item
 * without stocks or a failing refresh. open, find and toastShown are the shared waiting and search
 * helpers. open measures and lays the tree out on each pass so that list rows exist to be found.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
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
import org.robolectric.RuntimeEnvironment;


import standin.ApiStandIn;

/** The older discover feeds: the recommend feed (asks, views, adverts), the plans' trades feed, the news timeline and the home page that holds them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedFragmentsTest {
    /**
     * Kept so that tests can read and replace the stored replies through store().
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void recommendFeedShowsAskViewAndAdRows() throws Exception {
        // open returns only once the given text is on screen, so the three checks run on a filled
        // feed.
        View root = open(new Lcs_Discover_Recommend_fragment(), "新手礼包");
        assertNotNull(find(root, "银行股还能买吗"));
        assertNotNull(find(root, "可以分批"));
        assertNotNull(find(root, "看多券商"));
    }

    @Test
    public void tradesFeedShowsPlanRows() throws Exception {
        View root = open(new Lcs_Discover_transaction_fragment(), "稳健一号");
        // Two return figures and the planner's name must show on the plan rows.
        assertNotNull(find(root, "12.50%"));
        assertNotNull(find(root, "20.00%"));
        assertNotNull(find(root, "王"));
    }

    @Test
    public void timelineShowsDayRowsAndNews() throws Exception {
        View root = open(new Lcs_Discover_new_fragment(), "央行今日开展逆回购操作");
        // Two day rows and the refresh notice must appear along with the news.
        assertNotNull(find(root, "2026-12-15"));
        assertNotNull(find(root, "2026-12-14"));
        assertNotNull(find(root, "券商走强"));
        assertNotNull(find(root, "已为您获取最新内容"));
    }

    @Test
    public void newHomeHoldsThreeTabsAndCountsNewRecommendations() throws Exception {
        LcsNewHomeFragment home = new LcsNewHomeFragment();
        View root = open(home, "已更新1条新内容");
        // The home page's ViewPager adapter must hold three pages, and a tab title must show.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.lcs_home_viewpage)).getAdapter().getCount());
        assertNotNull(find(root, "快讯"));
    }

    @Test
    public void newHomePreloadsItsPageOverHttpsWithoutFileAccess() throws Exception {
        LcsNewHomeFragment home = new LcsNewHomeFragment();
        open(home, "已更新1条新内容");
        // preloadWebView is private, so reflection reads it. The check needs the WebView the
        // fragment itself made.
        java.lang.reflect.Field field = LcsNewHomeFragment.class.getDeclaredField("preloadWebView");
        field.setAccessible(true);
        android.webkit.WebView preload = (android.webkit.WebView) field.get(home);
        // The shadow records the last URL given to loadUrl. The page must be loaded over https,
        // and the WebView must not allow file access.
        assertEquals("https://preload.example/lcs/wap/pagePreload.html", shadowOf(preload).getLastLoadedUrl());
        assertEquals(false, preload.getSettings().getAllowFileAccess());
    }

    @Test
    public void newsWithoutStocksStillFillsTheRecommendFeed() throws Exception {
        // a news item that names no stock comes ahead of the store's view
        JsonObject feed = server.store().get("home_recommend_new").getAsJsonObject();
        // The news item has an empty symbols list and goes at the head of the array, ahead of the
        // stored items. The feed object is then written back under the same key before the
        // fragment asks for it.
        JsonArray recommend = new JsonArray();
        recommend.add(JsonParser.parseString("{\"type\": \"new\", \"newDetail\": {\"id\": \"5\", \"title\": \"新股申购提示\", \"symbols\": []}}"));
        recommend.addAll(feed.getAsJsonArray("recommend"));
        feed.add("recommend", recommend);
        server.store().set("home_recommend_new", feed);

        LcsNewReCommendFragment fragment = new LcsNewReCommendFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists for requireView on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        long end = System.currentTimeMillis() + 10000;
        // Polls up to ten seconds, idling the main looper so reply callbacks run. The count is
        // read as soon as any rows appear.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // header, space, the news and the view
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void failedTradesRefreshSaysSo() throws Exception {
        // no trades route: the refresh fails
        JsonElement saved = server.store().get("routes");
        // deepCopy leaves saved untouched, so the finally block can put back the full routes
        // whatever the outcome.
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        routes.remove("GET /app/hometransaction");
        server.store().set("routes", routes);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Lcs_Discover_transaction_fragment()).commitNow();
            long end = System.currentTimeMillis() + 10000;
            // The wait ends as soon as the toast has been shown, or after ten seconds. The
            // assertion after it reports a miss.
            while (!toastShown("网络异常，无法刷新") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(toastShown("网络异常，无法刷新"));
        } finally {
            // Restored even when the assertion fails, so the store keeps the trades route.
            server.store().set("routes", saved);
        }
    }

    /**
     * Checks every toast the application has shown so far, matching the text against the tv_msg
     * view inside the toast's own view. Toasts without that view are skipped.
     */
    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView message = toast.getView().findViewById(com.pelrezo.framework.R.id.tv_msg);
            if (message != null && text.equals(message.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Adds the fragment and waits until a row shows the given text; answers the fragment's view. */
    private static View open(Fragment fragment, String text) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        // Each pass idles the looper and then measures and lays the tree out at 1080 by 4000.
        // RecyclerView adds row views only on layout, and find only sees attached views.
        long end = System.currentTimeMillis() + 10000;
        while (find(root, text) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            Thread.sleep(20);
        }
        // Fails here with a plain assertion when the text never appeared within ten seconds.
        assertNotNull(find(root, text));
        return root;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null when
     * none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

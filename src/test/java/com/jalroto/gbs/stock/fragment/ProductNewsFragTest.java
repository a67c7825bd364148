/*
 * Starts the ApiStandIn server and replaces the news stored for sh600519 with an answer whose
 * datas array is empty. It then checks that ProductNewsFrag shows its empty state and its
 * end-of-list text. The test runs with FrameworkApp as its application, and tearDown writes the
 * saved news back into the store.
 */
package com.jalroto.gbs.stock.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalroto.gbs.R;
import com.pelrezo.framework.FrameworkApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * A stock's news tab: it asks the apic1 host for the symbol's news; when the answer holds none it
 * shows its empty state with the news wording.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class ProductNewsFragTest {
    /**
     * Kept in a field so tearDown can reach the same store.
     */
    private ApiStandIn server;
    /**
     * The sh600519 entry as it was before the test replaced it.
     */
    private JsonElement news;

    @After
    public void tearDown() {
        server.store().set("stock_search_news.sh600519", news);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheNewsEmptyStateWhenTheSymbolHasNoNews() throws Exception {
        server = ApiStandIn.start(0);
        // the store's symbol has news; this one has none
        news = server.store().get("stock_search_news.sh600519");
        // Only the datas array is given, and it holds no items.
        server.store().set("stock_search_news.sh600519", JsonParser.parseString("{\"datas\":[]}"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductNewsFrag fragment = new ProductNewsFrag();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600519");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView empty = fragment.requireView().findViewById(R.id.tv_empty_view);
        long end = System.currentTimeMillis() + 10000;
        // Unlike the other polls, this one idles before it sleeps and stops on a 10-second clock.
        // contentEquals compares the shown CharSequence without converting it to a String.
        while (!"暂无新闻".contentEquals(empty.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("暂无新闻", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // tv_no_more holds the text for having shown every item.
        assertEquals("已显示所有新闻", ((TextView) fragment.requireView().findViewById(R.id.tv_no_more)).getText().toString());
    }
}

package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.widget.SearchView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui.SResultActivity;
import standin.ApiStandIn;

/** The search page shows the server's hot words, and a submitted key opens the combined search for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchResult2ActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsHotWordsAndSearchesTheKey() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View searchEntry = new View(host);
        // After turntosearch, clicking the view starts the search page; getNextStartedActivity
        // then captures that exact intent instead of the test building one by hand.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turntosearch(host, searchEntry);
        searchEntry.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        SearchResult2Activity activity = Robolectric.buildActivity(SearchResult2Activity.class, open).setup().get();
        TextView hot = activity.findViewById(R.id.ed_hot_topic);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for the hot-word text, idling the main looper on each 20 ms pass.
        while (hot.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("白酒光伏", hot.getText().toString());

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("茅台", true);
        // setQuery with submit true goes through the query-submit path, as the keyboard's search
        // key would, so the result intent is started at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("茅台", next.getStringExtra("search_key"));
        // Submitting also writes the key into the local history shown on the page.
        assertTrue(((TextView) activity.findViewById(R.id.tv_local_history)).getText().toString().contains("茅台"));
    }

    @Test
    public void clearedBoxDropsLateSuggestions() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View searchEntry = new View(host);
        ModuleProtocolUtils.getCommonModuleProtocol(host).turntosearch(host, searchEntry);
        searchEntry.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        SearchResult2Activity activity = Robolectric.buildActivity(SearchResult2Activity.class, open).setup().get();
        SearchView search = activity.findViewById(R.id.search_view);
        // The request count before typing lets the wait below tell when the suggestion request for
        // the typed word has reached the server.
        int before = server.asked();
        // With submit false only the text changes, which asks for suggestions without starting a
        // search.
        search.setQuery("茅台", false);
        search.setQuery("", false);
        // the reply for the word typed before the box was cleared comes in after it
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int seen = server.asked();
        // Keeps waiting while no new request has arrived yet, or while fewer than 500 ms have
        // passed since the last change; it stops at the 10-second deadline regardless.
        while (System.currentTimeMillis() < end && (seen == before || System.currentTimeMillis() - quietSince < 500)) {
            shadowOf(Looper.getMainLooper()).idle();
            // A new request, or one still being served, restarts the 500 ms quiet window, so the
            // loop ends only after the late reply has been delivered.
            if (server.asked() != seen || server.busy()) {
                seen = server.asked();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        // One last idle runs whatever the final reply posted before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The reply for the cleared word came after the box was emptied; zero rows means it was
        // dropped rather than shown.
        assertEquals(0, search.getSuggestionsAdapter().getCount());
    }
}

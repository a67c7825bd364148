/*
 * Opens ProductDetailFrag inside AtyEmpty with the quote base URL pointed at the ApiStandIn
 * server, waits for the stock info to arrive, and checks which tabs and buttons the page shows. A
 * second test adds DiagnosisFragment on its own, with no server and no login. The first test
 * changes the static ApiProvider.quoteBaseUrl, and tearDown puts it back after every test.
 */
package com.jalroto.gbs.stock.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalroto.gbs.R;
import com.jalroto.provider.ApiProvider;
import com.nortevio.base.base.AtyEmpty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The stock detail page under the chart: once the stock's info is in, a stock outside the A-share
 * market gets the news and announcement tabs and a share button, and a stock already in one of
 * the user's groups gets the "more" button instead of "+ 自选". The diagnosis page covers itself
 * with its hint while nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragTest {

    /**
     * Read when JUnit builds the test instance, before the test runs, so tearDown can restore the
     * static base URL that the first test overwrites.
     */
    private final String quoteBaseUrl = ApiProvider.quoteBaseUrl;

    @After
    public void tearDown() {
        ApiProvider.quoteBaseUrl = quoteBaseUrl;
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheTabsAndButtonsOfTheStock() throws Exception {
        ApiStandIn.start(0);
        // The base URL is the server's address from the system property, with a trailing slash
        // added.
        ApiProvider.quoteBaseUrl = System.getProperty(ApiStandIn.URL_PROPERTY) + "/";
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600519");
        // AtyEmpty is given the fragment's class name and its argument bundle through these two
        // extras rather than a fragment instance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyEmpty.class);
        intent.putExtra("KEY_FRAG_NAME", ProductDetailFrag.class.getName());
        intent.putExtra("KEY_FRAG_ARG", args);
        AtyEmpty page = Robolectric.buildActivity(AtyEmpty.class, intent).setup().get();

        ViewPager pager = page.findViewById(R.id.wrapvp_main);
        View more = page.findViewById(R.id.tv_more);
        // Both conditions must hold, since the adapter and the more button can be set at different
        // moments. 200 passes of 25 ms allow about 5 seconds.
        for (int i = 0; i < 200 && (pager.getAdapter() == null || more.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("新闻", pager.getAdapter().getPageTitle(0));
        assertEquals("公告", pager.getAdapter().getPageTitle(1));
        assertEquals("分享", ((TextView) page.findViewById(R.id.tv_similar)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_diagnosis).getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_custom_choose).getVisibility());
    }

    @Test
    public void diagnosisPageShowsItsHintWhenLoggedOut() {
        // No server is started and nobody is logged in. The hint layer is checked straight after
        // commitNow with no looper idling, so the fragment must show it during that commit.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiagnosisFragment fragment = new DiagnosisFragment();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600519");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View view = fragment.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_hint_diagnosis).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progress_widget).getVisibility());
    }
}

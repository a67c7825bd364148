/*
 * Checks, under Robolectric, the market-list host fragment and one of its pages. The first test
 * adds QuoteListMainFragment to a bare FragmentActivity, then reads both the ViewPager adapter and
 * the adapter of the MagicIndicator's CommonNavigator: each must report four entries, page 0 must
 * be a QuotationlistFragment for MarketType.HK and page 3 a QuoteFragment. The second test builds
 * an HK page by itself, gives it an empty QuotationListData, then detaches and reattaches it. The
 * rebuilt RecyclerView must be a new object with the same row count.
 */
package com.sina.ggt.quote.quote.quotelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrinor.gmgquote.R;
import com.calrinor.gmgquote.quote.quotelist.hushen.QuoteFragment;
import com.calrinor.gmgquote.quote.widget.OptionalStockPagerTitleIndicator;
import com.sina.lcs.quotation.fragment.QuotationlistFragment;
import com.sina.lcs.quotation.fragment.QuotationlistFragmentKt;
import com.sina.lcs.quotation.model.MarketType;
import com.sina.lcs.quotation.model.QuotationListData;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/** The market lists page: four titles over four pages, Hong Kong first and the A-share page last. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListMainFragmentTest {

    /**
     * Runs after each test, a failed one included, and clears the system property named by
     * ApiStandIn.URL_PROPERTY so a value left there during this test does not reach the next one.
     */
    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheMarketTitlesAndPages() throws Exception {
        // Started before the fragment is committed, because commitNow runs the fragment's start-up
        // at once.
        ApiStandIn.start(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteListMainFragment fragment = new QuoteListMainFragment();
        // commitNow runs the transaction synchronously, so the fragment's view exists when the
        // next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.getView().findViewById(R.id.vp_quote_list_main);
        assertEquals(4, pager.getAdapter().getCount());
        QuoteListMainPageAdapter adapter = (QuoteListMainPageAdapter) pager.getAdapter();
        // getItem is called again for each check; the assertions look only at the type and the
        // key_page_type argument, so they hold whether or not the adapter hands back the same
        // instance.
        assertEquals(MarketType.HK, adapter.getItem(0).getArguments().getSerializable("key_page_type"));
        assertTrue(adapter.getItem(0) instanceof QuotationlistFragment);
        assertTrue(adapter.getItem(3) instanceof QuoteFragment);

        // The navigator has its own adapter, which must report the same four entries as the pager,
        // or titles and pages would be out of step.
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) fragment.getView().findViewById(R.id.indicator)).getNavigator();
        assertEquals(4, navigator.getAdapter().getCount());
        // The title view for index 0 is built with the host as context and must be an
        // OptionalStockPagerTitleIndicator carrying the first market's title.
        assertEquals("港股", ((OptionalStockPagerTitleIndicator) navigator.getAdapter().getTitleView(host, 0)).getText());
    }

    @Test
    public void aPageWhoseViewIsRebuiltShowsItsRowsAgain() {
        // The controller is kept so the finally block can drive the activity through pause, stop
        // and destroy.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            FragmentActivity host = controller.get();
            QuotationlistFragment page = QuotationlistFragmentKt.buildFragment(MarketType.HK);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Runs the work queued on the main looper, so whatever the page posts while starting
            // has run before data is handed to it.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty QuotationListData is enough: the test compares the row count before and
            // after, whatever it is.
            page.showSimapleListData(new QuotationListData(), false);
            RecyclerView before = page.requireView().findViewById(com.sina.lcs.quotation.R.id.rc);
            int rows = before.getAdapter().getItemCount();

            // the pager leaves the page and comes back: the view goes, the fragment and its rows stay
            host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            // Idles again so the reattached page's posted work has run before the new view is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView after = page.requireView().findViewById(com.sina.lcs.quotation.R.id.rc);
            // Without this check the row assertion could pass on the old RecyclerView even if no
            // view was rebuilt.
            assertNotSame(before, after);
            assertNotNull(after.getAdapter());
            assertEquals(rows, after.getAdapter().getItemCount());
        } finally {
            // Ends the activity even when an assertion fails, so its page does not linger into
            // later tests.
            controller.pause().stop().destroy();
        }
    }
}

/*
 * Opens the quote page through QuotationDetailActivity.buildIntent for a fixed A-share symbol
 * while ApiStandIn answers the app's requests. It checks the fragment tree that results: the
 * detail fragment in fragment_container, the chart fragment under it by tag, and the hot content
 * list. It also checks that recreating the activity leaves a single detail fragment. The landscape
 * tests start LandscapeQuotationDetailActivity either from the intent the chart button produced or
 * from a bare intent that makes it close.
 */
package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.financefund.Screens;
import com.sina.lcs.newchart.QuoteChartFrag;
import com.sina.lcs.quotation.fragment.QuotationDetailFragment;
import com.sina.lcs.quotation.fragment.QuotationDetailNewHotListFragment;
import com.sina.lcs.stock_chart.LandscapeQuotationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/**
 * The quote page of an A-share stock: after the first layout the detail fragment comes in for the
 * stock's market and code, and it holds the chart fragment, whose landscape button opens the stock
 * in landscape; a page without a stock closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationDetailActivityTest {
    /** The quotation module is set up by the app's init, as after the user's consent. */
    @Before
    public void initModules() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
    }

    @After
    public void clearStandInAddress() {
        // Clears the server address and the scheme, so tests that run after this class start
        // without them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void aShareStockOpensTheDetailWithItsChart() {
        QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class,
                QuotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "sh600519")).setup().get();
        // Idling the main looper runs the work posted after the first layout, which is when the
        // detail fragment is added.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(detail instanceof QuotationDetailFragment);
        // The chart fragment is found in the detail fragment's child manager, not the activity's,
        // with its class's simple name as the tag.
        Fragment chart = detail.getChildFragmentManager().findFragmentByTag(QuoteChartFrag.class.getSimpleName());
        assertNotNull(chart);
    }

    @Test
    public void chartsLandscapeButtonOpensTheStockInLandscape() {
        QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class,
                QuotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "sh600519")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        detail.getChildFragmentManager().findFragmentByTag(QuoteChartFrag.class.getSimpleName())
                .getView().findViewById(R.id.iv_avg_volume_to_land).performClick();

        // The click is expected to start the landscape activity from the quote page itself, so the
        // next started intent is read from this activity's shadow.
        Intent landscape = shadowOf(activity).getNextStartedActivity();
        LandscapeQuotationDetailActivity shown = Robolectric.buildActivity(LandscapeQuotationDetailActivity.class, landscape).setup().get();
        assertFalse(shown.isFinishing());
        // The landscape page shows the code without the sh market prefix of the symbol that was
        // passed in.
        assertEquals("600519", ((TextView) shown.findViewById(R.id.tv_stock_code)).getText().toString());
    }

    @Test
    public void contentSheetListsTheStocksContent() throws Exception {
        QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class,
                QuotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "sh600519")).setup().get();
        RecyclerView[] hot = new RecyclerView[1];
        Screens.until(() -> {
            Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Before the detail fragment exists the loop scans an empty list, so the condition
            // stays false instead of throwing.
            for (Fragment f : detail == null ? java.util.List.<Fragment>of() : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof QuotationDetailNewHotListFragment && f.getView() != null) {
                    hot[0] = f.getView().findViewById(R.id.recycler_view);
                    // The condition holds only once the hot list fragment has a view and its
                    // adapter has at least one item.
                    return hot[0].getAdapter().getItemCount() > 0;
                }
            }
            return false;
        });
        assertEquals(3, hot[0].getAdapter().getItemCount());   // the stock's view, question and dynamic
    }

    @Test
    public void recreatedPageHoldsOneDetail() {
        ActivityController<QuotationDetailActivity> controller = Robolectric.buildActivity(QuotationDetailActivity.class,
                QuotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "sh600519")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one from saved state. The count below
        // guards against a second detail fragment being added next to the restored one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        long details = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuotationDetailFragment).count();
        assertEquals(1, details);
    }

    @Test
    public void withoutSymbolOrStockThePageCloses() {
        // The intent carries no extras at all.
        QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapePageWithoutAStockCloses() {
        // A bare intent gives the landscape page no stock to show.
        LandscapeQuotationDetailActivity shown = Robolectric.buildActivity(LandscapeQuotationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LandscapeQuotationDetailActivity.class)).setup().get();
        assertTrue(shown.isFinishing());
    }
}

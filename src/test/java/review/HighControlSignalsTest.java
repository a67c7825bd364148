/*
 * Drives the quote data provider against the ApiStandIn server and compares the high-control
 * entries with the bars it loaded. A normal day K-line load must give one entry per bar. The
 * qryindex route is then removed from the server's store and history is loaded again; after that
 * failed request the entries must be empty and not left over from the first load.
 */
package review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.stock_chart.dataProvider.DataProvider;
import com.sina.lcs.stock_chart.dataProvider.GGTQuoteDataProvider;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ApiStandIn;

/**
 * Faults found in the review of the morning's work, one test each.
 */
@RunWith(RobolectricTestRunner.class)
public class HighControlSignalsTest {

    /** A failed high-control request leaves the day K-line unsigned, not with the signals of the bars before. */
    @Test
    public void aFailedHighControlRequestLeavesNoSignalsOfOtherBars() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // The original routes are kept so the finally block can put them back for later tests.
        JsonElement saved = server.store().get("routes");
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "600000");
        GGTQuoteDataProvider provider = GGTQuoteDataProvider.getInstance(category);
        // answers counts both the data and the error callbacks, so waiting on it ends on either
        // outcome; bars keeps the size of the latest list delivered.
        AtomicInteger answers = new AtomicInteger();
        AtomicInteger bars = new AtomicInteger();
        provider.setDataProviderListener(new DataProvider.DataProviderListener() {
            @Override
            public void onReceiverData(List<QuoteData> data, String from, LineType lineType, QueryType queryType, FQType fqType) {
                bars.set(data.size());
                answers.incrementAndGet();
            }

            @Override
            public void onError(String from, LineType lineType, QueryType queryType, FQType fqType) {
                answers.incrementAndGet();
            }

            @Override
            public void clearData(LineType lineType, FQType fqType) {
            }
        });
        try {
            provider.loadData(LineType.k1d, QueryType.NORMAL, FQType.BFQ);
            waitFor(() -> answers.get() == 1);
            assertTrue(bars.get() > 0);
            // One high-control entry for each bar of the loaded day K-line.
            assertEquals(bars.get(), provider.getGkpDatas().size()); // one a bar of the store's day K-line

            // deepCopy leaves the saved routes untouched while this copy loses only the qryindex
            // route, so only that request fails.
            JsonObject routes = saved.deepCopy().getAsJsonObject();
            routes.remove("POST /idxsys/gkpsys/qryindex");
            server.store().set("routes", routes);
            provider.loadData(LineType.k1d, QueryType.HISTORY, FQType.BFQ);
            // The second answer comes from the HISTORY load, whether it succeeded or failed.
            waitFor(() -> answers.get() == 2);
            assertEquals(0, provider.getGkpDatas().size());
        } finally {
            // Restoring the routes and clearing the URL property keeps this server state out of
            // other tests.
            server.store().set("routes", saved);
            System.clearProperty(ApiStandIn.URL_PROPERTY);
        }
    }

    /**
     * Polls for up to 15 seconds and idles the main looper each round so callbacks posted there
     * can run. A timeout returns quietly and leaves the following asserts to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}

package review;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
 * Faults found in the review of the morning's work (round 5), one test each.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewRound5Test {

    /** A failed high-control request leaves the day K-line unsigned, not with the signals of the bars before. */
    @Test
    public void aFailedHighControlRequestLeavesNoSignalsOfOtherBars() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        JsonElement storeRoutes = server.store().get("routes");
        JsonElement storeKline = server.store().get("history_kline");
        JsonElement storeSignals = server.store().get("gkp_signals");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /v1/http", JsonParser.parseString("{\"data\": \"history_kline\", \"raw\": true}"));
        routes.add("POST /idxsys/gkpsys/qryindex", JsonParser.parseString("{\"data\": \"gkp_signals\", \"raw\": true}"));
        server.store().set("routes", routes);
        server.store().set("history_kline", JsonParser.parseString("{\"KlineData\": ["
                + "{\"Time\": 1699977600, \"OpenPrice\": 10.5, \"HighPrice\": 12, \"LowPrice\": 10, \"Price\": 11.5, \"Volume\": 2000}]}"));
        server.store().set("gkp_signals", JsonParser.parseString("{\"errorCode\": 0, \"data\": ["
                + "{\"tradingDay\": \"20231115\", \"mid\": 10.8}]}"));
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "000081");
        GGTQuoteDataProvider provider = GGTQuoteDataProvider.getInstance(category);
        AtomicInteger answers = new AtomicInteger();
        provider.setDataProviderListener(new DataProvider.DataProviderListener() {
            @Override
            public void onReceiverData(List<QuoteData> data, String from, LineType lineType, QueryType queryType, FQType fqType) {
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
            assertEquals(1, provider.getGkpDatas().size());

            routes.remove("POST /idxsys/gkpsys/qryindex");
            server.store().set("routes", routes);
            provider.loadData(LineType.k1d, QueryType.HISTORY, FQType.BFQ);
            waitFor(() -> answers.get() == 2);
            assertEquals(0, provider.getGkpDatas().size());
        } finally {
            // the stand-in is shared by the whole run: its store's routes and data come back
            server.store().set("routes", storeRoutes);
            server.store().set("history_kline", storeKline);
            server.store().set("gkp_signals", storeSignals);
            System.clearProperty(ApiStandIn.URL_PROPERTY);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}

/*
 * Calls IMOptStockImpl's option-stock controller against the server from ApiStandIn and checks
 * what its Observables emit. await subscribes, pumps the main looper through settleUntil until a
 * value or an error arrives, and turns an error into an AssertionError. The error-path tests
 * rewrite two store entries, the GET /app/deleteStockGroup route and an "optional_error" key, and
 * put both back in finally. The scheme is set to http before each test and reset afterwards.
 */
package com.sina.lcs.quotation.optional.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MGroupStocksModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import standin.ApiStandIn;

/**
 * The user's stock groups and the stocks of a group, as the optional-stock screens load them from
 * the server; an answer with an error code reaches the screen's error handler with its code and
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockStoreTest {

    @Before
    public void plainHttpStandIn() {
        RetrofitUtil.setScheme("http");
    }

    @After
    public void restoreScheme() {
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void groupsAndTheirStocksComeFromTheServer() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);

        List<MGroupModel> groups = await(IMOptStockImpl.getOptionStockController().getStockGroupList());
        JsonElement seeded = server.store().get("optional_groups");
        assertEquals(seeded.getAsJsonArray().size(), groups.size());
        // The first group in the answer must have the id "-1", and that id is then used to fetch
        // stocks.
        assertEquals("-1", groups.get(0).group_id);
        assertEquals(seeded.getAsJsonArray().get(1).getAsJsonObject().get("group_name").getAsString(),
                groups.get(1).group_name);
        // Group names are compared with the stored entry, while is_hide must come back as "0".
        assertEquals("0", groups.get(1).is_hide);

        MGroupStocksModel stocks = await(IMOptStockImpl.getOptionStockController().getStockList("-1"));
        assertEquals(2, stocks.list.size());
        assertEquals("sh600519", stocks.list.get(0).symbol);
    }

    @Test
    public void anErrorCodeReachesTheErrorHandlerWithItsMessage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        String route = "routes.GET /app/deleteStockGroup";
        // the stand-in is one per run: the store's route goes back as it was
        JsonElement served = server.store().get(route);
        JsonElement errorKey = server.store().get("optional_error");
        try {
            server.store().set("optional_error", JsonParser.parseString("{\"code\": 10005, \"msg\": \"分组不存在\", \"data\": null}"));
            // The route's entry now names "optional_error", whose answer carries error code 10005
            // and a message.
            server.store().set(route, JsonParser.parseString("{\"data\": \"optional_error\", \"raw\": true}"));

            AtomicReference<Object> data = new AtomicReference<>();
            AtomicReference<String> error = new AtomicReference<>();
            IMOptStockImpl.getOptionStockController().deleteStockGroup("404")
                    .subscribe(data::set, new ConsumerError<Throwable>() {
                        @Override
                        public void onError(int errorCode, String message) {
                            error.set(errorCode + " " + message);
                        }
                    });
            // Stops once either callback has fired. If both stay null on timeout, the assertEquals
            // below fails.
            settleUntil(() -> error.get() != null || data.get() != null);
            assertNull(data.get());
            assertEquals("10005 分组不存在", error.get());
        } finally {
            server.store().set(route, served);
            server.store().set("optional_error", errorKey);
        }
    }

    @Test
    public void aListAnswerWithoutDataArrivesAsAnEmptyList() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        String route = "routes.GET /app/deleteStockGroup";
        JsonElement served = server.store().get(route);
        JsonElement answerKey = server.store().get("optional_error");
        try {
            // An answer with code 0 and no data field at all.
            server.store().set("optional_error", JsonParser.parseString("{\"code\": 0, \"msg\": \"ok\"}"));
            server.store().set(route, JsonParser.parseString("{\"data\": \"optional_error\", \"raw\": true}"));

            List<MGroupModel> groups = await(IMOptStockImpl.getOptionStockController().deleteStockGroup("404"));
            // A missing data field must come back as an empty list, not as null or an error.
            assertTrue(groups.isEmpty());
        } finally {
            server.store().set(route, served);
            server.store().set("optional_error", answerKey);
        }
    }

    /**
     * RxJava 2 does not allow null items, so a non-null value is a reliable sign that onNext ran.
     */
    private static <T> T await(Observable<T> source) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        source.subscribe(value::set, failure::set);
        settleUntil(() -> value.get() != null || failure.get() != null);
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        assertNotNull("no answer", value.get());
        return value.get();
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 s. The final idle always runs, even when done is met at
     * once, so callbacks posted after the last check still run.
     */
    private static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's best-view list and girl-message screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldAct1ScreensTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void bestViewListsTheFirstPage() throws Exception {
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/niuView", JsonParser.parseString("{\"data\": \"best_view\"}"));
        server.store().set("routes", routes);
        server.store().set("best_view", JsonParser.parseString("{\"data\": ["
                + "{\"v_id\": \"v1\", \"title\": \"白酒复苏\", \"ind_id\": \"1\", \"type\": \"1\"},"
                + "{\"v_id\": \"v2\", \"title\": \"券商行情\", \"ind_id\": \"1\", \"type\": \"1\"}]}"));

        BestViewActivity activity = Robolectric.buildActivity(BestViewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Two rows, fewer than a page of 15: no footer is added.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void girlMessagesShowTheEmptyLayoutWhenTheLoadFails() throws Exception {
        FinanceGirlMsgActivity activity = Robolectric.buildActivity(FinanceGirlMsgActivity.class).setup().get();
        View empty = activity.findViewById(R.id.ll_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}

/*
 * Drives the stock sort activity against ApiStandIn with a local group "21" holding two stocks,
 * and checks both outcomes of saving a new order. setUp signs a user in, initialises the app,
 * clears DBManager's static instance and then seeds the group with its stocks and their order.
 * tearDown puts back the sync route's stored answer, which the refusal test replaces. Both tests
 * move the second row up, tap the finish button and poll the main looper. One waits for the
 * activity to finish and reads the recorded request; the other waits for a dialog and checks that
 * the stored order is unchanged.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.data.StocksGroupDao;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MStocksModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.util.UserUtil;
import standin.ApiStandIn;

/**
 * The stock sort screen lists the selected group's stocks; a stock pinned to the top and "完成"
 * send the new order to the server and, once it is saved there, store it locally. A refusal
 * keeps the screen open and the stored order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockSortActivityTest {
    /**
     * The key in the server's store that holds the sync endpoint's answer; setUp saves its value
     * so tearDown can restore it.
     */
    private static final String ROUTE = "routes.GET /app/syncStockList";
    private ApiStandIn server;
    private JsonElement storeRoute;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        storeRoute = server.store().get(ROUTE);
        Application app = RuntimeEnvironment.getApplication();
        // a signed-in user; the app's start sets up the quotation module
        UserUtil.saveToken(app, "api-token", "token", System.currentTimeMillis() + 3600000L);
        LCSApp.getInstance().init();
        // Clears DBManager's static mInstance field by reflection so that an instance left by an
        // earlier test in the same JVM is not reused here.
        Field db = DBManager.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        StocksGroupDao dao = DBManager.getInstance().getStocksGroupDao();
        dao.addGroups(Collections.singletonList(new MGroupModel("21", "我的自选")));
        dao.addStock(stock("sh600519", "贵州茅台"), "21");
        dao.addStock(stock("sz000858", "五粮液"), "21");
        dao.updateStockSortByCode("21", "sh600519", "sz000858");
    }

    @After
    public void tearDown() throws Exception {
        server.store().set(ROUTE, storeRoute);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void savesThePinnedOrderOnTheServerThenLocally() throws Exception {
        MyStockSortActivity activity = Robolectric.buildActivity(MyStockSortActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.stock_option_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The screen's row 0 is sz000858 even though setUp passed sh600519 first; the tests below
        // rely on this starting order.
        assertEquals("sz000858", ((MStocksModel) list.getAdapter().getItem(0)).symbol);

        // Builds a fresh row view for position 1, which holds sh600519, and clicks its up control;
        // with two rows this puts sh600519 first.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_iv_up).performClick();
        activity.findViewById(R.id.stock_finsh).performClick();
        // The activity finishes only after the server accepts the order, and that answer arrives
        // asynchronously, so the test polls instead of checking right away.
        waitUntilFinishing(activity);

        assertTrue(activity.isFinishing());
        // The server appends each sync request to stock_sort_syncs, so the last entry is this
        // test's, even if earlier tests added their own.
        JsonArray syncs = server.store().get("stock_sort_syncs").getAsJsonArray();
        JsonObject request = syncs.get(syncs.size() - 1).getAsJsonObject();
        assertEquals("21", request.get("group_id").getAsString());
        assertEquals("sh600519,sz000858", request.get("symbols").getAsString());
        // The local store now lists sh600519 first, so the accepted order was also written
        // locally.
        assertEquals("sh600519", storedOrder().get(0).symbol);
    }

    @Test
    public void aRefusedOrderKeepsTheScreenAndTheStoredOrder() throws Exception {
        // Points the sync route at a raw answer kept under another key; that answer carries code 1
        // and a message, which the screen must treat as a refusal.
        server.store().set(ROUTE, JsonParser.parseString("{\"data\":\"quote3_sort_refused\",\"raw\":true}"));
        server.store().set("quote3_sort_refused", JsonParser.parseString("{\"code\":1,\"msg\":\"排序失败\"}"));
        MyStockSortActivity activity = Robolectric.buildActivity(MyStockSortActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.stock_option_listview);

        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_iv_up).performClick();
        // Created before the tap so that tap.dialog() can return the dialog the tap leads to; the
        // loop below polls it for up to 10 seconds.
        Shown tap = Shown.before();
        activity.findViewById(R.id.stock_finsh).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (tap.dialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // If no dialog appeared in time, tap.dialog() is still null here and this line throws,
        // failing the test.
        TextView notice = tap.dialog().findViewById(R.id.tv_title);
        assertEquals("排序失败", notice.getText().toString());
        assertFalse(activity.isFinishing());
        // Row 0 of the store is still sz000858, so the refused order was not written locally.
        assertEquals("sz000858", storedOrder().get(0).symbol);
    }

    private static List<MStocksModel> storedOrder() {
        return DBManager.getInstance().getStocksGroupDao().getStockListByGroupId("21");
    }

    private static MStocksModel stock(String symbol, String name) {
        MStocksModel stock = new MStocksModel();
        stock.symbol = symbol;
        stock.name = name;
        return stock;
    }

    /**
     * Polls every 20 ms, running due main-looper tasks each time, for at most 10 seconds. It
     * returns quietly on timeout and leaves the failure to the caller's assertion.
     */
    private static void waitUntilFinishing(MyStockSortActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

/*
 * Robolectric tests of ChoiceGroupActivity. Each seeds groups into the local database, opens the
 * activity with symbols and a movetag extra, finds the row of group 22 and taps it, then runs the
 * main looper until the activity finishes. The first test reads back the request the activity
 * sent, by repointing the add-stock route to append requests to a store key. The second checks the
 * database after a move. tearDown puts the saved route back and dereferences server, so each test
 * must set server and storeRoute before anything can fail.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.util.StockDetailNavHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import standin.ApiStandIn;

/**
 * The group chooser lists the user's groups; the group tapped gets the stocks it was opened
 * with, and the chooser closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceGroupActivityTest {
    /**
     * The store key of the add-stock route, in the form the store's get and set take it.
     */
    private static final String ROUTE = "routes.GET /app/addStock";
    private ApiStandIn server;
    /**
     * The route as it was before the test, restored in tearDown so the server's other users see
     * the original route.
     */
    private JsonElement storeRoute;

    @After
    public void tearDown() throws Exception {
        server.store().set(ROUTE, storeRoute);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void addsTheStocksToTheGroupTapped() throws Exception {
        server = ApiStandIn.start(0);
        // the requests are kept to be read back
        storeRoute = server.store().get(ROUTE);
        // The new route names chosen_group_adds, which is read back below as a JSON array with one
        // object per request carrying group_id and symbols.
        server.store().set(ROUTE, JsonParser.parseString("{\"append\":\"chosen_group_adds\"}"));
        Application app = RuntimeEnvironment.getApplication();
        LCSApp.getInstance().init();
        DBManager.getInstance().getStocksGroupDao().addGroups(Arrays.asList(
                new MGroupModel("21", "我的自选"), new MGroupModel("22", "白酒")));

        Intent intent = new Intent(app, ChoiceGroupActivity.class)
                .putExtra(ChoiceGroupActivity.SYMBLOS, "sh600519,sz000858")
                .putExtra("movetag", StockDetailNavHelper.CHOICE_GROUP_PICTURE_IMPORT);
        ChoiceGroupActivity activity = Robolectric.buildActivity(ChoiceGroupActivity.class, intent).setup().get();
        ListView groups = activity.findViewById(R.id.group_list);
        // Stays -1 if group 22 is not listed; the loop keeps the last matching index.
        int position = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if ("22".equals(((MGroupModel) groups.getAdapter().getItem(i)).group_id)) {
                position = i;
            }
        }
        assertTrue("the stored groups are listed", position >= 0);

        // The click passes the position as the item id too, and the row view comes straight from
        // the adapter.
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, position);
        // Waits up to ten seconds for the activity to finish, since it finishes only after the
        // request's answer is handled.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonArray adds = server.store().get("chosen_group_adds").getAsJsonArray();
        // The last element is read, so requests appended earlier under the same key do not affect
        // the result.
        JsonObject request = adds.get(adds.size() - 1).getAsJsonObject();
        assertEquals("22", request.get("group_id").getAsString());
        assertEquals("sh600519,sz000858", request.get("symbols").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStockMovedIntoAGroupThatHoldsItIsListedThereOnce() throws Exception {
        server = ApiStandIn.start(0);
        storeRoute = server.store().get(ROUTE);
        Application app = RuntimeEnvironment.getApplication();
        LCSApp.getInstance().init();
        com.sina.lcs.aquote.data.StocksGroupDao dao = DBManager.getInstance().getStocksGroupDao();
        dao.addGroups(Arrays.asList(new MGroupModel("21", "我的自选"), new MGroupModel("22", "白酒")));
        MStocksModel stock = new MStocksModel();
        stock.symbol = "sz000001";
        stock.name = "平安银行";
        // The stock is put into both groups 21 and 22 first, so the move targets a group that
        // already holds it.
        dao.addStock(stock, "21");
        dao.addStock(stock, "22");

        // from_group_id names the group the stock is moved out of; with CHOICE_GROUP_MOVE the
        // activity moves instead of adding.
        Intent intent = new Intent(app, ChoiceGroupActivity.class)
                .putExtra(ChoiceGroupActivity.SYMBLOS, "sz000001")
                .putExtra("from_group_id", "21")
                .putExtra("movetag", StockDetailNavHelper.CHOICE_GROUP_MOVE);
        ChoiceGroupActivity activity = Robolectric.buildActivity(ChoiceGroupActivity.class, intent).setup().get();
        ListView groups = activity.findViewById(R.id.group_list);
        int position = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if ("22".equals(((MGroupModel) groups.getAdapter().getItem(i)).group_id)) {
                position = i;
            }
        }
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, position);
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // Exactly one entry in group 22 shows the move did not duplicate the stock, and zero in 21
        // shows it left its source group.
        assertEquals(1, listed(dao.getStockListByGroupId("22"), "sz000001"));
        assertEquals(0, listed(dao.getStockListByGroupId("21"), "sz000001"));
    }

    /**
     * Counts the entries whose symbol equals the given one exactly; an empty list gives 0.
     */
    private static int listed(List<MStocksModel> stocks, String symbol) {
        int n = 0;
        for (MStocksModel one : stocks) {
            if (symbol.equals(one.symbol)) {
                n++;
            }
        }
        return n;
    }
}

package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.LCSApp;
import standin.ApiStandIn;

/**
 * The import of stocks from screenshots: the codes read from the picture are looked up, the stocks
 * found are listed all checked, and the import adds the ones still checked to the user's group.
 */
@RunWith(RobolectricTestRunner.class)
public class StockResultActivityTest {
    /**
     * Store path of the addStock route. Its value is saved before a test changes it and put back
     * afterwards.
     */
    private static final String ROUTE = "routes.GET /app/addStock";
    /**
     * Each test assigns this before anything else, because tearDown reads the store through it.
     */
    private ApiStandIn server;
    /**
     * The route as it was before the test; tearDown writes it back.
     */
    private JsonElement storeRoute;

    @After
    public void tearDown() throws Exception {
        // Restoring the route keeps one test's append handler from shaping the addStock answers of
        // later tests.
        server.store().set(ROUTE, storeRoute);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheStocksFoundAndAddsTheCheckedOnesToTheGroup() throws Exception {
        // the store reads the picture's text (ocr_answer) and finds its stocks (found_stocks); the
        // additions are kept to be read back
        server = ApiStandIn.start(0);
        storeRoute = server.store().get(ROUTE);
        // With this route, each addStock request is appended to added_stocks, which the end of the
        // test reads back.
        server.store().set(ROUTE, JsonParser.parseString("{\"append\":\"added_stocks\"}"));

        Application app = RuntimeEnvironment.getApplication();
        LCSApp.getInstance().init();
        // the quote module's database of this app, not the one an earlier test's app opened and
        // filled (a process-wide instance): with other groups in it the import asks for a group
        Field db = DBManager.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        // Nulling the private static mInstance makes the next getInstance call build the database
        // for this test's app.
        db.set(null, null);
        // Group "12" is then the only group, which is why the request read back must name group_id
        // 12.
        DBManager.getInstance().getStocksGroupDao().addGroups(Collections.singletonList(new MGroupModel("12", "我的自选")));

        File picture = new File(app.getCacheDir(), "holdings.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The pixels do not matter, because the text read from the picture comes from the
            // store; the file only has to exist as a real PNG.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StockResultActivity.class)
                .putStringArrayListExtra("mselected", new ArrayList<>(Collections.singletonList(picture.getPath())));
        StockResultActivity activity = Robolectric.buildActivity(StockResultActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.stock_result_listview);
        // Waits for the adapter to be set and to hold both found stocks.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView importButton = activity.findViewById(R.id.stock_import);
        assertEquals(2, list.getAdapter().getCount());
        // The count in the import button follows the number of checked rows, so "(2)" shows that
        // both found stocks start checked.
        assertEquals("一键导入(2)", importButton.getText().toString());

        list.layout(0, 0, 480, 800);
        // Tapping row 0 unchecks it, so the count in the button drops from 2 to 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("一键导入(1)", importButton.getText().toString());
        // A freshly made row view reflects the adapter's state, so its check box shows whether row
        // 0 is still marked.
        CheckedTextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.stockcheckbox);
        assertTrue(!first.isChecked());

        importButton.performClick();
        // added_stocks becomes an array only once the server has appended the import request.
        settleUntil(() -> server.store().get("added_stocks").isJsonArray());
        JsonArray added = server.store().get("added_stocks").getAsJsonArray();
        assertEquals(1, added.size());
        JsonObject request = added.get(0).getAsJsonObject();
        assertEquals("12", request.get("group_id").getAsString());
        // Only the stock left checked, sz000001, is sent.
        assertEquals("sz000001", request.get("symbols").getAsString());
    }

    @Test
    public void aPictureWithNoStockFoundOffersTheReload() throws Exception {
        // the picture's codes match no stock: the lookup answers an empty list
        server = ApiStandIn.start(0);
        storeRoute = server.store().get(ROUTE);
        // An empty found_stocks array makes the lookup answer no stocks.
        server.store().set("found_stocks", new JsonArray());

        Application app = RuntimeEnvironment.getApplication();
        LCSApp.getInstance().init();
        File picture = new File(app.getCacheDir(), "holdings.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StockResultActivity.class)
                .putStringArrayListExtra("mselected", new ArrayList<>(Collections.singletonList(picture.getPath())));
        StockResultActivity activity = Robolectric.buildActivity(StockResultActivity.class, intent).setup().get();

        View fail = activity.findViewById(R.id.stock_loading_fail);
        View loading = activity.findViewById(R.id.stock_loading);
        // Waits for the fail view to show; the loading view must be hidden by then.
        settleUntil(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    /**
     * Polls for up to 10 seconds, running the main looper's queue and sleeping 20 ms between
     * checks. It then idles once more so work posted by the last reply runs even if the condition
     * turned true mid-pass. On timeout it returns without error, and the assertions after it
     * report the failure.
     */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

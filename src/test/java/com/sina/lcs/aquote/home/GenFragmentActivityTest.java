/*
 * Robolectric test that opens GenFragmentActivity for one stock with isSelect set and waits until
 * the group list has loaded with its first row checked. It then taps the second row and the ok
 * button, and reads the StocksGroupDao from DBManager to confirm both groups hold the stock.
 * waitUntil runs the looper like the waits in the other files, but idles once more after the
 * condition holds. check lays the list out before every read, because RecyclerView has no child
 * views until layout. tearDown also stops the database after clearing the server property and the
 * scheme.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.db.StocksGroupDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.db.DBManager;
import standin.ApiStandIn;

/**
 * Choosing the groups of a stock: the groups that already hold it come checked (the stand-in
 * answers group 101 for any stock); a tapped group is checked too, and "确定" puts the stock into
 * every checked group, keeps that in the local database and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GenFragmentActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        RetrofitUtil.setScheme(null);
        DBManager.getInstance().stopDb();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs the tasks the last pass queued, so the asserts see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out on every call, so rows bound since the last call exist as children.
     * The row is a child index, which matches the adapter position here because both rows fit in
     * 1920 pixels.
     */
    private static CheckedTextView check(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(row).findViewById(R.id.stockcheckbox);
    }

    @Test
    public void putsTheStockIntoTheCheckedGroups() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, GenFragmentActivity.class)
                .putExtra("symbls", "sz000001").putExtra("sname", "平安银行").putExtra("isSelect", true);
        ActivityController<GenFragmentActivity> controller = Robolectric.buildActivity(GenFragmentActivity.class, intent).setup();
        GenFragmentActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // groups "-1" (我的自选) and "101" (白酒) come first, then which of them hold the stock
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && check(list, 0).isChecked());
        // Only group -1 holds the stock at the start, so row 0 is checked and row 1 is not.
        assertTrue(check(list, 0).isChecked());
        assertFalse(check(list, 1).isChecked());

        // Tapping the row, not the checkbox, checks it, as the next assert shows.
        list.getChildAt(1).performClick();
        assertTrue(check(list, 1).isChecked());
        activity.findViewById(R.id.ok).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        StocksGroupDao dao = DBManager.getInstance().getStocksGroupDao();
        // The database holds the stock in both groups after ok, not only in the one checked at the
        // start.
        assertTrue(dao.isHasInStocksGroup("sz000001", "-1", context));
        assertTrue(dao.isHasInStocksGroup("sz000001", "101", context));
        // The activity is taken through pause, stop and destroy before tearDown stops the
        // database.
        controller.pause().stop().destroy();
    }
}

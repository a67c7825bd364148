package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jalroto.gbs.R;
import com.pelrezo.framework.FrameworkApp;
import com.sina.licaishi.ui.fragment.StockNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * The stock news screen opened on its viewpoints tab lists the viewpoints on the user's stocks
 * that the server answers, one row each (and the footer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class StockNewsActivityTest {

    @Test
    public void listsTheViewpointsOfMyStocks() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        try {
            // Reading the expected rows from the server's own store keeps the test in step with
            // whatever data the server holds.
            JsonArray points = server.store().get("stock_points.-1.data").getAsJsonArray();
            // INIT_INDEX 2 selects the viewpoints tab.
            Intent intent = new Intent().putExtra(StockNewsFragment.INIT_INDEX, 2);
            StockNewsActivity activity = Robolectric.buildActivity(StockNewsActivity.class, intent).setup().get();
            // Runs what setup queued on the main looper before the list is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.rv_stock_point);
            long end = System.currentTimeMillis() + 10000;
            // The adapter count includes the footer, hence the + 1; for example, three stored
            // viewpoints must give four items.
            while (list.getAdapter().getItemCount() < points.size() + 1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(points.size() + 1, list.getAdapter().getItemCount());
            // An adapter count alone creates no child views. Measuring and laying out the list
            // binds the visible rows, so getChildAt(0) returns the first row.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            TextView title = list.getChildAt(0).findViewById(R.id.lp_tv_title);
            assertEquals(points.get(0).getAsJsonObject().get("title").getAsString(), title.getText().toString());
        } finally {
            // Cleared in finally, so a failed assertion still leaves the property unset for later
            // tests.
            System.clearProperty(ApiStandIn.URL_PROPERTY);
        }
    }
}

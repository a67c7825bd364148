/*
 * Builds the plate cloud activity with plate name and code extras against ApiStandIn and checks
 * its title and the tree map it draws. The first test waits for the container to receive its
 * MapLayoutView, then reads the tree model's children: two tiles, each with a label and a rise
 * title. The second test recreates the activity and counts StockCloudInPlateFragment instances,
 * expecting exactly one. tearDown clears the server URL property after each test.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrezo.framework.FrameworkApp;
import com.sina.lcs.aquote.home.fragment.StockCloudInPlateFragment;
import com.sina.lcs.aquote.widgets.MapLayoutView;
import com.sina.lcs.aquote.widgets.TreeMapItem;
import com.sina.lcs.aquote.widgets.treemap.TreeModel;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.ApiStandIn;

/**
 * The cloud of a plate's stocks: titled with the plate's name, a tile per stock of the quote
 * server's answer (name and rise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class StockCloudInPlateActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsThePlatesStocksAsTiles() throws Exception {
        ApiStandIn.start(0);

        // The activity reads these two extras, and the title shows the plate name exactly as
        // passed.
        Intent intent = new Intent().putExtra("plateName", "白酒").putExtra("plateCode", "BK0477");
        StockCloudInPlateActivity activity = Robolectric.buildActivity(StockCloudInPlateActivity.class, intent).setup().get();
        assertEquals("白酒", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ViewGroup map = activity.findViewById(R.id.treemap_container);
        long end = System.currentTimeMillis() + 10000;
        // The map view is added to the container only after the server's answer arrives, so the
        // test polls up to 10 seconds for a first child.
        while (map.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MapLayoutView view = (MapLayoutView) map.getChildAt(0);
        List<TreeModel> tiles = view.getModel().getChildren();
        // Exactly two tiles are expected, one for each stock in the server's answer.
        assertEquals(2, tiles.size());
        TreeMapItem first = (TreeMapItem) tiles.get(0).getMapItem();
        assertEquals("贵州茅台", first.getLabel());
        // The first tile's title is the prefixed form "涨跌幅：1.23%", while the second tile's title
        // is the bare "-2%"; both strings are compared exactly.
        assertEquals("涨跌幅：1.23%", first.getTitle());
        assertEquals("-2%", ((TreeMapItem) tiles.get(1).getMapItem()).getTitle());
    }

    @Test
    public void aTurnedScreenShowsOneCloud() throws Exception {
        ApiStandIn.start(0);

        Intent intent = new Intent().putExtra("plateName", "白酒").putExtra("plateCode", "BK0477");
        ActivityController<StockCloudInPlateActivity> controller =
                Robolectric.buildActivity(StockCloudInPlateActivity.class, intent).setup();
        // recreate destroys the activity and builds it again from its saved state, so the fragment
        // manager restores any fragment the first instance added.
        controller.recreate();
        StockCloudInPlateActivity activity = controller.get();
        ViewGroup map = activity.findViewById(R.id.treemap_container);
        long end = System.currentTimeMillis() + 10000;
        while (map.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int clouds = 0;
        // A count above one would mean the recreated activity added a new fragment alongside the
        // restored one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StockCloudInPlateFragment) {
                clouds++;
            }
        }
        assertEquals(1, clouds);
    }
}

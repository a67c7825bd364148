/*
 * Robolectric test that opens DragSortActivity for market "sh" and code "600519". It walks the
 * activity's first content child to find the "主图指标" heading and the list below it. It builds the
 * list's first row directly from the adapter, checks that the row is MA, and clicks the row's
 * settings icon. The check is that a popup window is then showing.
 */
package com.nortevio.chart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.chart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The K-line index settings list the main-chart indexes, and an index's settings icon opens its parameter panel. */
@RunWith(RobolectricTestRunner.class)
public class DragSortActivityTest {

    @Test
    public void anIndexSettingsIconOpensItsPanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DragSortActivity.class)
                .putExtra("CONTRACT_MARKET", "sh").putExtra("CONTRACT_CODE", "600519");
        DragSortActivity activity = Robolectric.buildActivity(DragSortActivity.class, intent).setup().get();
        // The activity's layout root is the first child of the content frame. The heading is its
        // first child and the main-chart list its second.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("主图指标", ((TextView) root.getChildAt(0)).getText().toString());
        ListView main = (ListView) root.getChildAt(1);
        // The row is built straight from the adapter, so the test does not depend on the list
        // being laid out.
        View row = main.getAdapter().getView(0, null, main);
        assertEquals("MA", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.iv_config).performClick();
        // The latest popup window the application recorded is the panel the click opened.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
    }
}

/*
 * Checks that the RSI settings panel shows the two periods stored in shared preferences and that
 * confirming an edited period reaches the RSI index config and the change listener. The test seeds
 * the preference, builds the adapter and window in that order, edits one field, then clicks
 * confirm.
 */
package com.sina.lcs.stock_chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.adapter.RsiIndexSettingAdapter;
import com.sina.lcs.quotation.widget.IndexSettingWindow;
import com.sina.lcs.stock_chart.index.IndexFactory;
import com.sina.lcs.stock_chart.model.LineType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AStockChartPagesTest {
    private static final String STOCK = "sh600519";

    /**
     * The RSI config read through IndexFactory outlives the test, so without this reset the
     * confirmed {9, 14} would carry into later tests.
     */
    @After
    public void restoreRsiDefaults() {
        com.nortevio.chart.index.IndexConfig config = IndexFactory.getIndexLine(STOCK, "RSI").getIndexConfig();
        config.setIndexValues(config.getDefaultIndexValues());
    }

    @Test
    public void rsiPanelShowsStoredPeriodsAndConfirmHandsTheChangedOneToTheIndex() {
        Context context = RuntimeEnvironment.getApplication();
        // The key is stock, line-type value and index name joined by colons. commit() writes
        // synchronously, so the adapter built next reads "[9,21]".
        context.getSharedPreferences("index_setting", Context.MODE_PRIVATE).edit()
                .putString(STOCK + ":" + LineType.k1d.value + ":RSI", "[9,21]").commit();
        RsiIndexSettingAdapter adapter = new RsiIndexSettingAdapter(context, STOCK, LineType.k1d);
        // A one-element array lets the lambda record the reported index name.
        String[] changed = new String[1];
        adapter.setOnIndexSettingChangedListener(name -> changed[0] = name);
        adapter.initView();
        IndexSettingWindow window = new IndexSettingWindow(context, adapter);

        View panel = window.getContentView();
        TextView period0 = panel.findViewById(R.id.tv_index_value_0);
        TextView period1 = panel.findViewById(R.id.tv_index_value_1);
        assertEquals("9", period0.getText().toString());
        assertEquals("21", period1.getText().toString());

        ((EditText) panel.findViewById(R.id.et_index_value_1)).setText("14");
        assertEquals("14", period1.getText().toString());
        panel.findViewById(R.id.btn_confirm).performClick();
        // Only the second period changed: 9 stays, 21 becomes 14.
        assertArrayEquals(new int[]{9, 14}, IndexFactory.getIndexLine(STOCK, "RSI").getIndexConfig().getIndexValues());
        assertEquals("RSI", changed[0]);
    }
}

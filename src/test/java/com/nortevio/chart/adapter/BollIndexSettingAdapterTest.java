/*
 * Robolectric test of BollIndexSettingAdapter. It reads the default BOLL values from the two text
 * fields, types new ones and confirms, then checks both the stored values and the listener call.
 * It then resets and checks that the fields show the defaults again. The BOLL config is shared
 * through IndexFactory, so it is put back to its defaults after the test.
 */
package com.nortevio.chart.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.nortevio.chart.R;
import com.nortevio.chart.index.IndexFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BollIndexSettingAdapterTest {

    /**
     * The BOLL config outlives the test, so the values saved by confirm are reset here for other
     * tests.
     */
    @After
    public void restoreDefaults() {
        IndexFactory.getIndexConfig(IndexFactory.INDEX_BOLL).setIndexValues(
                IndexFactory.getIndexConfig(IndexFactory.INDEX_BOLL).getDefaultIndexValues());
    }

    @Test
    public void confirmSavesShownValuesAndResetRestoresDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        BollIndexSettingAdapter adapter = new BollIndexSettingAdapter(context);
        String[] changed = new String[1];
        // The listener stores the index name it receives, which must be INDEX_BOLL after the
        // confirm.
        adapter.setOnIndexSettingChangedListener(name -> changed[0] = name);
        // initView must run before the fields are looked up; they come from getView.
        adapter.initView();

        TextView n = adapter.getView().findViewById(R.id.tv_standard_deviation);
        TextView p = adapter.getView().findViewById(R.id.tv_width);
        // The defaults are 20 in tv_standard_deviation and 2 in tv_width.
        assertEquals("20", n.getText().toString());
        assertEquals("2", p.getText().toString());

        n.setText("26");
        p.setText("3");
        ((Button) adapter.getView().findViewById(R.id.btn_confirm)).performClick();
        // The stored values follow the field order: tv_standard_deviation's 26 first, then
        // tv_width's 3.
        assertArrayEquals(new int[]{26, 3},
                IndexFactory.getIndexConfig(IndexFactory.INDEX_BOLL).getIndexValues());
        assertEquals(IndexFactory.INDEX_BOLL, changed[0]);

        ((Button) adapter.getView().findViewById(R.id.btn_reset)).performClick();
        // The reset puts the defaults back into the fields.
        assertEquals("20", n.getText().toString());
        assertEquals("2", p.getText().toString());
    }
}

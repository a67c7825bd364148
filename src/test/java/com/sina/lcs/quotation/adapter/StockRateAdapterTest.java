/*
 * Parses a two-row YDayLimitBean from JSON, loads it with refresh, binds each row into its own
 * holder and reads the change and limit-day views. The first row, "5.20%" with rate "1", must show
 * "+5.20%" and "首板". The second row, "-1.00%" with rate "3", keeps its sign and shows "3连板".
 */
package com.sina.lcs.quotation.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.YDayLimitBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row of the yesterday-limit list: an unsigned change shows as a rise, a day count as 首板/连板. */
@RunWith(RobolectricTestRunner.class)
public class StockRateAdapterTest {

    @Test
    public void rowShowsSignedChangeAndLimitDays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YDayLimitBean bean = new Gson().fromJson("{\"type\":\"1\",\"data\":["
                + "{\"symbol\":\"sh600000\",\"name\":\"A\",\"code\":\"600000\",\"price\":\"10.00\",\"chg\":\"5.20%\",\"rate\":\"1\"},"
                + "{\"symbol\":\"sz000001\",\"name\":\"B\",\"code\":\"000001\",\"price\":\"9.00\",\"chg\":\"-1.00%\",\"rate\":\"3\"}]}",
                YDayLimitBean.class);
        StockRateAdapter adapter = new StockRateAdapter();
        adapter.refresh(bean);
        // The count follows directly from the two entries in the bean's data array.
        assertEquals(2, adapter.getItemCount());

        // The FrameLayout only serves as the inflation parent, supplying context and layout
        // params. No RecyclerView is involved.
        FrameLayout parent = new FrameLayout(activity);
        StockRateAdapter.Holder first = adapter.createViewHolder(parent, 0);
        // Calls bindViewHolder directly, so position 0 maps to the first JSON entry with no
        // scrolling or layout pass.
        adapter.bindViewHolder(first, 0);
        assertEquals("+5.20%", ((TextView) first.itemView.findViewById(R.id.tv_udr)).getText().toString());
        assertEquals("首板", ((TextView) first.itemView.findViewById(R.id.tv_indicator3)).getText().toString());

        // A separate holder keeps the first row's views as they were bound.
        StockRateAdapter.Holder second = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(second, 1);
        assertEquals("-1.00%", ((TextView) second.itemView.findViewById(R.id.tv_udr)).getText().toString());
        assertEquals("3连板", ((TextView) second.itemView.findViewById(R.id.tv_indicator3)).getText().toString());
    }
}

/*
 * Checks the new-stocks holder's tabs. The test binds a model with two stocks under now and one
 * under tumble_publish_price. It then drives the rank view's tab listener directly and checks the
 * list size, the change column head, the update time and the empty state.
 */
package com.sina.lcs.aquote.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSStockModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The new-stocks card lists today's new stocks first; its "broken issue" tab switches the list and
 * the column heads to the stocks below their issue price, and an empty tab shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class SubNewStockViewHolderTest {

    @Test
    public void tabsSwitchTheListAndTheColumnHeads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SubNewStockViewHolder vh = SubNewStockViewHolder.Companion.getViewHolder(new FrameLayout(activity));
        // The stock entries are empty objects: only their count matters here, and only the
        // broken-issue list has an update_time.
        NHSStockModel.IpoBean model = new Gson().fromJson("{\"now\":{\"data\":[{},{}]},"
                + "\"tumble_publish_price\":{\"data\":[{}],\"update_time\":\"15:00\"}}", NHSStockModel.IpoBean.class);
        vh.onBind(model, false);

        // The first tab shows the two entries under now.
        assertEquals(2, vh.getRankView().getRankAdapter().getChildItemCount());
        assertEquals("今日涨幅", ((TextView) vh.itemView.findViewById(R.id.tv_department_move)).getText().toString());

        // onChecked(3) selects the broken-issue tab, which swaps in its single entry and its own
        // column head and update time.
        vh.getRankView().getSelectedListener().onChecked(3);
        assertEquals(1, vh.getRankView().getRankAdapter().getChildItemCount());
        assertEquals("破发跌幅", ((TextView) vh.itemView.findViewById(R.id.tv_department_move)).getText().toString());
        // The update_time "15:00" is shown with the prefix "更新于".
        assertEquals("更新于15:00", ((TextView) vh.itemView.findViewById(R.id.tv_update_time)).getText().toString());

        // onChecked(1) selects a tab whose list is absent from this model, so the list view is
        // GONE.
        vh.getRankView().getSelectedListener().onChecked(1);
        assertEquals(View.GONE, vh.itemView.findViewById(R.id.rv_stock_rank).getVisibility());
    }
}

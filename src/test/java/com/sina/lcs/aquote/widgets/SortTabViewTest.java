/*
 * Checks the optional-stock list header. Columns stored as JSON for a group id are shown in their
 * stored order if marked selected. A group with nothing stored falls back to the default titles.
 * setGroupId returns how many columns it shows.
 */
package com.sina.lcs.aquote.widgets;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.lcs.MyStockConstantsKt;
import com.sina.lcs.quotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of the optional-stock list shows the columns the user chose for the group, in the
 * stored order; a group with no stored choice shows the default columns.
 */
@RunWith(RobolectricTestRunner.class)
public class SortTabViewTest {

    @Test
    public void headerShowsTheColumnsSelectedForTheGroup() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stores three columns for group "101": price and turnover have is_selected 1, and rate
        // has 0.
        MyStockConstantsKt.setMyStockGroupTitleJson(activity, "101",
                "[{\"field\":\"price\",\"name\":\"最新价\",\"is_selected\":1},"
                        + "{\"field\":\"rate\",\"name\":\"涨跌幅\",\"is_selected\":0},"
                        + "{\"field\":\"turnover\",\"name\":\"换手率\",\"is_selected\":1}]");

        SortTabView header = new SortTabView(activity);
        int shown = header.setGroupId("101");

        // Two of the three stored columns are selected, so two are shown.
        assertEquals(2, shown);
        // The rate column is skipped, and the remaining two keep their stored order.
        assertEquals(List.of("最新价", "换手率"), titles(header.getTitlesContainer()));
    }

    @Test
    public void groupWithoutStoredColumnsShowsTheDefaults() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        SortTabView header = new SortTabView(activity);
        // Nothing is stored for group "202".
        int shown = header.setGroupId("202");

        assertEquals(MyStockConstantsKt.getMyStockDefaultTitles().size(), shown);
        assertEquals(MyStockConstantsKt.getMyStockDefaultTitles(), titles(header.getTitlesContainer()));
    }

    /**
     * Reads the tvTitle text of each child of the container, in child order, so the test can
     * compare order as well as content.
     */
    private static List<String> titles(ViewGroup container) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            titles.add(((TextView) container.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }
}

package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.MyStockConstantsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The index settings of the my-stocks tab: opened for a group it names that group, and with no
 * saved choice it offers the three default indexes on top, the notice, then the ten A-share, three
 * HK and three US indexes to drag up.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexStockSettingActivityTest {

    @Test
    public void namesTheGroupAndOffersTheIndexes() {
        MyStockConstantsKt.setMyStockTabTitleJson(RuntimeEnvironment.getApplication(), null,
                "[{\"group_id\":\"101\",\"group_name\":\"白酒\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexStockSettingActivity.class)
                .putExtra("my_stock_group_id", "101");
        IndexStockSettingActivity activity = Robolectric.buildActivity(IndexStockSettingActivity.class, intent).setup().get();

        assertEquals("白酒", ((TextView) activity.findViewById(R.id.tv_select_group)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rcList);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void opensWithNoSavedGroups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexStockSettingActivity.class)
                .putExtra("my_stock_group_id", "101");
        IndexStockSettingActivity activity = Robolectric.buildActivity(IndexStockSettingActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rcList);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}

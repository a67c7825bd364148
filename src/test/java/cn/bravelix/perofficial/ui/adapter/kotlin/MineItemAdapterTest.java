/*
 * Checks that MineItemAdapter tells its observers about rows added by addDataList as one insertion
 * placed after the rows it already holds.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.fragment.kotlin.MineItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine entries' list: a page appended to the shown rows is told to the list as rows inserted after them. */
@RunWith(RobolectricTestRunner.class)
public class MineItemAdapterTest {
    @Test
    public void anAppendedPageIsToldAsInsertedAfterTheShownRows() {
        MineItemAdapter adapter = new MineItemAdapter();
        adapter.setDataList(Arrays.asList(new MineItemModel("我的订单", 0, ""), new MineItemModel("我的优惠券", 0, "")));
        List<String> told = new ArrayList<>();
        // The observer is registered only after setDataList, so the first load is not recorded. It
        // also logs changed ranges, so a refresh sent instead of an insertion, or sent with it,
        // would show up in the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + "+" + itemCount);
            }
        });

        adapter.addDataList(Arrays.asList(new MineItemModel("我的钱包", 0, ""), new MineItemModel("设置", 0, "")));

        assertEquals(4, adapter.getItemCount());
        // Two rows already shown plus two appended give start 2 and count 2. Any second entry,
        // such as a changed range, fails the comparison.
        assertEquals(Arrays.asList("inserted 2+2"), told);
    }
}

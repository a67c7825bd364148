/*
 * Wraps a ten-item adapter in the load-more adapter, which adds one row for the load state. The
 * test then feeds it scroll positions and counts how often the load-more listener fires. Repeated
 * scrolls at the end ask for one load while the state is LOADING. LOADED_ALL keeps further scrolls
 * silent, and resetting to NO_LOADING allows the next load.
 */
package fcl.com.recycleview.library.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreCombinationFcAdapterTest {
    /**
     * A minimal adapter with a settable count, also reused by HeaderAdapterTest.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count = 10;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void reachingTheEndAsksForOnePageUntilTheStateIsReset() {
        Items items = new Items();
        LoadMoreCombinationFcAdapter<Object> adapter =
                new LoadMoreCombinationFcAdapter<>(RuntimeEnvironment.getApplication(), items);
        int[] loads = {0};
        adapter.setOnLoadMoreListener(() -> loads[0]++);

        // 10 items plus the load row give 11.
        assertEquals(11, adapter.getItemCount());
        // With the same 5 and 11, first position 0 fires no load, while 6 does below.
        adapter.onScrollPosition(0, 5, 11);
        assertEquals(0, loads[0]);

        adapter.onScrollPosition(6, 5, 11);
        // The second call at the end arrives while the state is LOADING, so the count stays at 1.
        adapter.onScrollPosition(6, 5, 11);
        assertEquals(1, loads[0]);
        assertEquals(LoadMoreCombinationFcAdapter.LoadItemType.LOADING, adapter.getLoadItemType());

        adapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
        // Once everything is marked loaded, reaching the end asks for nothing.
        adapter.onScrollPosition(6, 5, 11);
        assertEquals(1, loads[0]);

        adapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
        // After the reset to NO_LOADING, the same scroll fires a second load.
        adapter.onScrollPosition(6, 5, 11);
        assertEquals(2, loads[0]);
    }
}

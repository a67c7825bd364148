/*
 * Wraps a ten-item adapter in a HeaderAdapter whose special row sits at position 0. An item is
 * then inserted at the inner adapter's position 0, and the test checks the insert that the outer
 * adapter reports.
 */
package fcl.com.recycleview.library.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderAdapterTest {

    @Test
    public void anItemAddedBeforeTheFirstIsAnnouncedBelowTheHeader() {
        // Items comes from the load-more test; its count field lets the test grow it before
        // notifying.
        LoadMoreCombinationFcAdapterTest.Items items = new LoadMoreCombinationFcAdapterTest.Items();
        HeaderAdapter<Object> adapter = new HeaderAdapter<Object>(items) {
            @Override
            public RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void bindSpecialViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getSpecialItemPosition() {
                // Placing the special row at 0 makes it a header above every item.
                return 0;
            }
        };
        // A one-element array lets the anonymous observer write the result; -1 means no insert was
        // seen.
        int[] inserted = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });

        // The count is raised before the notification so the item count already matches when the
        // event arrives.
        items.count++;
        items.notifyItemInserted(0);

        // the header keeps position 0, so the new first item is at 1
        assertEquals(1, inserted[0]);
    }
}

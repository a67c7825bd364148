/*
 * Drives RecyclerViewHeaderFooterAdapter without a RecyclerView by calling getItemViewType,
 * onCreateViewHolder and onBindViewHolder by hand. The adapter and a BaseIntermediary subclass are
 * linked both ways: the adapter gets the intermediary in its constructor, and the intermediary
 * gets the adapter through setAdapter. After that, data changes go through the intermediary. The
 * tests check position mapping across one header and one footer, the FooterUtil click rules,
 * rebinding of a header holder, and full-span headers in a staggered grid.
 */
package com.android.uilib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.uilib.util.FooterUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewHeaderFooterAdapterTest {

    /**
     * Minimal item source in which every item is a bare TextView; the position it receives is
     * already past the headers, as the "c" check shows.
     */
    static class TextIntermediary extends BaseIntermediary<String> {
        TextIntermediary(Activity context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    @Test
    public void itemsSitBetweenHeaderAndFooterAndLoadMoreAsksForNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextIntermediary intermediary = new TextIntermediary(activity);
        RecyclerViewHeaderFooterAdapter adapter =
                new RecyclerViewHeaderFooterAdapter(new LinearLayoutManager(activity), intermediary);
        intermediary.setAdapter(adapter);
        FooterUtil footerUtil = new FooterUtil(activity);
        // An array so the lambda can count calls to the load-more listener.
        final int[] asked = {0};
        footerUtil.addLoadingMoreListener(() -> asked[0]++);
        adapter.addHeader(new TextView(activity));
        adapter.addFooter(footerUtil.getFooterView());
        intermediary.refreshData(Arrays.asList("a", "b"));
        intermediary.addData(Arrays.asList("c"));
        // 5 = 1 header + "a" and "b" from refreshData + "c" appended by addData + 1 footer;
        // addData keeps the earlier items.
        assertEquals(5, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(activity);
        // Adapter position 3 minus one header is item index 2, which is "c".
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(holder, 3);
        assertEquals("c", ((TextView) holder.itemView).getText().toString());
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(parent, adapter.getItemViewType(4));
        // The footer holder's itemView is a wrapping ViewGroup whose first child is the footer
        // view itself.
        assertEquals(footerUtil.getFooterView(), ((ViewGroup) footer.itemView).getChildAt(0));

        // A click counts only in the load-more state. It is ignored while loading and counted once
        // after showLoadMoreText. It is ignored again after setFooterState(0, ...), which also
        // hides the progress bar.
        footerUtil.setLoading(true);
        footerUtil.getFooterView().performClick();
        assertEquals(0, asked[0]);
        footerUtil.setLoading(false);
        footerUtil.showLoadMoreText();
        footerUtil.getFooterView().performClick();
        assertEquals(1, asked[0]);
        footerUtil.setFooterState(0, "no more");
        footerUtil.getFooterView().performClick();
        assertEquals(1, asked[0]);
        assertEquals(View.GONE, footerUtil.getFooterView().findViewById(com.sina.licaishi.R.id.pb_load_more).getVisibility());
    }

    @Test
    public void aRecycledHeaderHolderShowsTheHeaderNowAtItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextIntermediary intermediary = new TextIntermediary(activity);
        RecyclerViewHeaderFooterAdapter adapter =
                new RecyclerViewHeaderFooterAdapter(new LinearLayoutManager(activity), intermediary);
        intermediary.setAdapter(adapter);
        TextView first = new TextView(activity);
        adapter.addHeader(first);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        // The same holder is rebound at position 0 after the header changed, so binding must place
        // the header now at that position into the wrapper instead of keeping the one the holder
        // was created with.
        adapter.removeHeader(first);
        TextView second = new TextView(activity);
        adapter.addHeader(second);
        adapter.onBindViewHolder(holder, 0);

        assertEquals(second, ((ViewGroup) holder.itemView).getChildAt(0));
    }

    @Test
    public void aHeaderTakesTheWholeRowOfAStaggeredGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextIntermediary intermediary = new TextIntermediary(activity);
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), intermediary);
        intermediary.setAdapter(adapter);
        adapter.addHeader(new TextView(activity));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        // The full-span flag is read from the holder's layout params after binding, so the adapter
        // itself must give header rows StaggeredGridLayoutManager.LayoutParams.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        assertTrue(lp instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan());
    }
}

/*
 * Drives LoadMoreWrapper's bind step by hand over a plain adapter whose row count the test sets
 * directly. It counts how often the load-more listener fires as the count grows from two to three
 * to six rows.
 */
package com.sina.licaishi.mock_trade.delegate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The open orders list asks for the next page when its last row is shown, only once the list
 * holds a full page, and not again until the list has grown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreWrapperTest {

    /**
     * Minimal adapter with blank views and no binding; its item count is a field the test changes
     * between binds without notifying anyone.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void asksOncePerFullListLength() {
        Rows rows = new Rows();
        // 3 acts as the full-page size: at two rows binding the last row asks nothing, and at
        // three rows it asks.
        LoadMoreWrapper<String> wrapper = new LoadMoreWrapper<>(rows, 3);
        final int[] asked = {0};
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // One holder serves every bind, since only the listener count is checked.
        RecyclerView.ViewHolder holder = wrapper.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.count = 2;
        wrapper.onBindViewHolder(holder, 1);
        assertEquals(0, asked[0]);
        rows.count = 3;
        wrapper.onBindViewHolder(holder, 1);
        // Position 2 is the last of three rows, so the count becomes 1. The repeat bind adds
        // nothing because the list has not grown since that ask.
        wrapper.onBindViewHolder(holder, 2);
        wrapper.onBindViewHolder(holder, 2);
        assertEquals(1, asked[0]);
        rows.count = 6;
        // Growing to six rows and binding the last one, position 5, allows a second ask.
        wrapper.onBindViewHolder(holder, 5);
        assertEquals(2, asked[0]);
    }
}

/*
 * Drives an auto-advancing RecyclerView: the constructor wires an adapter that forwards to the
 * subclass's three abstract methods, start() posts the flip runnable on the main looper, and each
 * run advances position and reposts itself every INTERVAL_MS. The running flag and position are
 * shared between start(), stop() and the runnable; stop() clears the flag and removes the pending
 * post, which ends the loop.
 */
package com.sina.lcs.stock_chart.util;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the items of a one-row RecyclerView one after another, scrolling to the next item every
 * few seconds and starting over after the last. Subclasses make and bind the rows.
 */
public abstract class ItemFlipper {
    private static final long INTERVAL_MS = 3000;

    private final RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position;
    private boolean running;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // A run that was already dequeued when stop() ran sees running false and does not
            // repost.
            if (!running || recyclerView == null) {
                return;
            }
            int size = getDataSize();
            if (size > 0) {
                // With 3 items position goes 1, 2, 0; at 0 it jumps straight back rather than
                // smooth-scrolling up through every item. An empty list keeps position and still
                // reposts, so items added later start flipping.
                position = (position + 1) % size;
                if (position == 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public ItemFlipper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        // The layout manager reports that it cannot scroll vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return ItemFlipper.this.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ItemFlipper.this.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                // The count is read from the subclass on every call, so getDataSize is the only
                // source of the item count.
                return getDataSize();
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract int getDataSize();

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Starts flipping from the first item. */
    public void start() {
        // Stopping first keeps a second start() from leaving two flip posts queued.
        stop();
        running = true;
        position = 0;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        handler.postDelayed(flip, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(flip);
    }
}

package com.nortevio.tools;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Follows which adapter positions of a list are on screen. After each scroll or layout it reports
 * the positions that came into view (to subscribe) and those that left it (to unsubscribe); a
 * position is reported once per entry and once per exit. Works with a LinearLayoutManager (or a
 * subclass such as GridLayoutManager).
 */
public class VisibleItemTracker {

    public interface OnVisibleItemsChangedListener {
        void onVisibleItemsChanged(List<Integer> subscribeList, List<Integer> unSubscribeList);
    }

    private final RecyclerView recyclerView;
    private final Set<Integer> visible = new LinkedHashSet<>();
    private OnVisibleItemsChangedListener listener;

    public VisibleItemTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update();
            }
        });
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update());
    }

    public void setOnVisibleItemsChangedListener(OnVisibleItemsChangedListener listener) {
        this.listener = listener;
        update();
    }

    /** Compares the positions now on screen with the last ones and reports the difference. */
    public void update() {
        if (listener == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        Set<Integer> now = new LinkedHashSet<>();
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
            for (int i = first; i <= last; i++) {
                now.add(i);
            }
        }
        List<Integer> entered = new ArrayList<>();
        for (Integer position : now) {
            if (!visible.contains(position)) {
                entered.add(position);
            }
        }
        List<Integer> left = new ArrayList<>();
        for (Integer position : visible) {
            if (!now.contains(position)) {
                left.add(position);
            }
        }
        visible.clear();
        visible.addAll(now);
        if (!entered.isEmpty() || !left.isEmpty()) {
            listener.onVisibleItemsChanged(entered, left);
        }
    }
}

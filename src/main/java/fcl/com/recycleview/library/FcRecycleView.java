/*
 * A RecyclerView that wraps any plain adapter in LoadMoreCombinationFcAdapter and sends scroll
 * callbacks through one internal listener. That listener reports the first visible position, the
 * visible child count and the total item count to the adapter in use, when that adapter implements
 * ScrollPositionListener. setOnScrollListener keeps the internal listener installed and stores any
 * other listener, which the internal one calls first.
 */
package fcl.com.recycleview.library;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;
import fcl.com.recycleview.library.adapter.SpecialItemAdapter;
import fcl.com.recycleview.library.adapter.ScrollPositionListener;

public class FcRecycleView extends RecyclerView {
    private ScrollPositionListener scrollPositionListener;
    private OnScrollListener userScrollListener;
    private LoadMoreCombinationFcAdapter combinationAdapter;

    public FcRecycleView(Context context) {
        this(context, null);
    }

    public FcRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing the internal listener here installs it. The override below lets only that
        // instance reach the superclass.
        setOnScrollListener(internalScrollListener);
    }

    private OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (userScrollListener != null) {
                userScrollListener.onScrolled(recyclerView, dx, dy);
            }
            // The cast needs a LinearLayoutManager or a subclass of it. The child count is the
            // number of views laid out, not the adapter size.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int itemCount = layoutManager.getChildCount();
            int total = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (scrollPositionListener != null) {
                scrollPositionListener.onScrollPosition(firstVisibleItemPosition, itemCount, total);
            }
        }
    };

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (internalScrollListener == l) {
            super.setOnScrollListener(l);
        } else {
            userScrollListener = l;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that already supplies its own special item is set as it is. Any other adapter
        // is wrapped, and getAdapter then returns the wrapper.
        if (adapter instanceof SpecialItemAdapter) {
            combinationAdapter = null;
            super.setAdapter(adapter);
        } else {
            combinationAdapter = new LoadMoreCombinationFcAdapter<>(getContext(), adapter);
            super.setAdapter(combinationAdapter);
        }
        // getAdapter is read after the adapter is set, so the check sees the wrapper when one was
        // made.
        if (getAdapter() instanceof ScrollPositionListener) {
            scrollPositionListener = (ScrollPositionListener) getAdapter();
        } else {
            scrollPositionListener = null;
        }
    }

    @Override
    public Adapter getAdapter() {
        return combinationAdapter != null? combinationAdapter : super.getAdapter();
    }
}

package fc.recycleview.headerwrap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback used for doing a custom layout of the views of the managed RecyclerView.
 */
public interface LayoutItemCallback {

    /**
     * @param layoutManager The LayoutManager being paired with the RecyclerView
     */
    void onLayoutItem(RecyclerView.LayoutManager layoutManager, int childWidth);
}

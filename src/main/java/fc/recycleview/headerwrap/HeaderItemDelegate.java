package fc.recycleview.headerwrap;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An interface that helps to follow a common pattern for header items.
 *
 * @param <VH> the same ViewHolder type of the Adapter.
 */

public interface  HeaderItemDelegate<VH extends RecyclerView.ViewHolder> {

    /**
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    VH createHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    void bindHeaderViewHolder(VH holder, int position);
}

package fcl.com.recycleview.library.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An interface that helps to follow a common pattern for special items(such as header or loadmore items).
 *
 */

public interface SpecialItemAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * create special ViewHolder
     */
    VH createSpecialViewHolder(ViewGroup parent, int viewType);

    /**
     * bind specialViewHolder
     */
    void bindSpecialViewHolder(VH holder, int position);

    /**
     * @return the adapter position of the special item.
     */
    int getSpecialItemPosition();
}

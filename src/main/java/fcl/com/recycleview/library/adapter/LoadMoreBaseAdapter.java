/*
 * Joins RecyclerView.Adapter with SpecialItemAdapter for load-more adapters.
 */
package fcl.com.recycleview.library.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreBaseAdapter extends RecyclerView.Adapter implements SpecialItemAdapter {
}

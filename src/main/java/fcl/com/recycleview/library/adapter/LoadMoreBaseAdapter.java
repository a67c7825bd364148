package fcl.com.recycleview.library.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Leaves all adapter methods and the SpecialItemAdapter methods to subclasses.
 */
public abstract class LoadMoreBaseAdapter extends RecyclerView.Adapter implements SpecialItemAdapter {
}

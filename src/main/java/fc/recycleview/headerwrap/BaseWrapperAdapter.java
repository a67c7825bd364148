/*
 * Wraps another RecyclerView adapter and re-announces each change the wrapped adapter reports as a
 * change of this adapter, so observers of the wrapper refresh when the inner data changes.
 * Positions pass through unchanged, with no shift for any item a subclass adds around the wrapped
 * ones.
 */
package fc.recycleview.headerwrap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wrapper for a RecyclerView.Adapter that forwards all callbacks.
 */

public abstract class BaseWrapperAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter wrappedAdapter;

    public BaseWrapperAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // The forwarder is registered in the constructor, so the wrapped adapter must not be null.
        // The forwarder stays attached for as long as the wrapped adapter keeps it.
        this.wrappedAdapter.registerAdapterDataObserver(new ObserverForwarder());
    }

    /**
     * You may override if you need to use something from the original wrapped Adapter.
     * @return the wrapped Adapter.
     */
    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    private class ObserverForwarder extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition, toPosition);
        }
    }

}

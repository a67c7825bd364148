package fcl.com.recycleview.library.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wrapper for a RecyclerView.Adapter that forwards all callbacks.
 *
 *
 */
public abstract class WrapperAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter wrappedAdapter;

    public WrapperAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // The observer is registered here, so this wrapper receives every change of the wrapped
        // adapter from construction on.
        this.wrappedAdapter.registerAdapterDataObserver(new DataObserverForwarder());
    }

    /**
     * You may override if you need to use something from the original wrapped Adapter.
     *
     * @return the wrapped Adapter.
     */
    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Each callback runs its hook first and then announces the change again at the positions
     * that toAdapterPosition gives. Subclasses therefore see the change before observers of this
     * adapter react.
     */
    private class DataObserverForwarder extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // The hook runs before the notify, so any state a subclass keeps is updated by the
            // time observers rebind.
            onWrappedDataChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onWrappedItemRangeChanged(positionStart, itemCount);
            notifyItemRangeChanged(toAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onWrappedItemRangeInserted(positionStart, itemCount);
            // Inserted positions are shifted past any item a subclass places before wrapped ones.
            notifyItemRangeInserted(toAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onWrappedItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(toAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onWrappedItemMoved(fromPosition, toPosition, itemCount);
            // The count reaches only the hook. The notify announces a single-item move from
            // fromPosition to toPosition.
            notifyItemMoved(toAdapterPosition(fromPosition), toAdapterPosition(toPosition));
        }
    }

    /**
     * The position in this adapter of the wrapped adapter's position wrappedPosition. It is the
     * same position unless a subclass places items before wrapped ones.
     */
    protected int toAdapterPosition(int wrappedPosition) {
        return wrappedPosition;
    }

    /**
     * Called when dataset changed of the wrapped adapter.
     */
    protected void onWrappedDataChanged() {
    }

    /**
     * Called when dataset changed of the wrapped adapter.
     * @param positionStart see {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int)}.
     * @param itemCount see {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int)}.
     */
    protected void onWrappedItemRangeChanged(int positionStart, int itemCount) {
    }

    /**
     * Called when dataset changed of the wrapped adapter.
     * @param positionStart see {@link RecyclerView.Adapter#notifyItemRangeInserted(int, int)}.
     * @param itemCount see {@link RecyclerView.Adapter#notifyItemRangeInserted(int, int)}.
     */
    protected void onWrappedItemRangeInserted(int positionStart, int itemCount) {
    }

    /**
     * Called when dataset changed of the wrapped adapter.
     * @param positionStart see {@link RecyclerView.Adapter#notifyItemRangeRemoved(int, int)}.
     * @param itemCount see {@link RecyclerView.Adapter#notifyItemRangeRemoved(int, int)}.
     */
    protected void onWrappedItemRangeRemoved(int positionStart, int itemCount) {
    }

    /**
     * Called when a new item was moved in wrapped Adapter.
     * @param fromPosition see {@link RecyclerView.Adapter#notifyItemMoved(int, int)}.
     * @param toPosition see {@link RecyclerView.Adapter#notifyItemMoved(int, int)}.
     * @param count see {@link RecyclerView.Adapter#notifyItemMoved(int, int)}.
     */
    protected void onWrappedItemMoved(int fromPosition, int toPosition, int count) {}

}

package fcl.com.recycleview.library.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Same layout as a header wrapper, but the subclass supplies the special item's position through
 * getSpecialItemPosition.
 */
public abstract class HeaderAdapter<T> extends WrapperAdapter implements SpecialItemAdapter {

    public HeaderAdapter(RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter);
    }
    @Override
    public final int getItemViewType(int position) {
        if (getSpecialItemPosition() == position) {
            return getHeaderViewType(position); // We got a custom view type
        } else {
            // Positions after the special item move back by one. With the special item at 0,
            // position 1 maps to wrapped 0.
            final int wrappedPosition = (position > getSpecialItemPosition()) ? (position - 1) : position;
            return getWrappedAdapter().getItemViewType(wrappedPosition);
        }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A wrapped view type equal to the header type would also be created here as a special
        // holder.
        if (viewType == getItemViewType(getSpecialItemPosition())) {
            return createSpecialViewHolder(parent, viewType);
        } else {
            return getWrappedAdapter().onCreateViewHolder(parent, viewType);
        }
    }
    /**
     * @inheritDoc
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header type is asked for at this same position, so a subclass may vary it by
        // position.
        if (getItemViewType(position) == getHeaderViewType(position)) {
            bindSpecialViewHolder(holder, position);
        } else {
            final int wrappedPosition = (position > getSpecialItemPosition()) ? (position - 1) : position;
            getWrappedAdapter().onBindViewHolder(holder, wrappedPosition);
        }
    }

    /**
     * Wrapped items from the special item's position on sit one position further down.
     */
    @Override
    protected int toAdapterPosition(int wrappedPosition) {
        return (wrappedPosition >= getSpecialItemPosition()) ? (wrappedPosition + 1) : wrappedPosition;
    }

    /**
     * @return the count of items of the wrapped adapter (without the header item).
     */
    public int getWrappedItemCount() {
        return getWrappedAdapter().getItemCount();
    }

    /**
     * @inheritDoc
     */
    @Override
    public final int getItemCount() {
        // One extra slot for the special item. An empty wrapped adapter gives a count of 1.
        return getWrappedItemCount() + 1;
    }

    /**
     * @return custom header viewType. Notice that any value returned should not conflict with
     * the values of the wrapped adapter.
     */
    public int getHeaderViewType(int position) {
        return -2001;
    }
}

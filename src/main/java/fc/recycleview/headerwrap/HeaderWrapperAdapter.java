package fc.recycleview.headerwrap;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Provides a convenient way to present a header item to the RecyclerView.
 */

public abstract class HeaderWrapperAdapter<T> extends BaseWrapperAdapter implements HeaderItemDelegate {


    /**
     * The wrapped adapter must not be null, since the base constructor registers an observer on it
     * right away.
     */
    public HeaderWrapperAdapter(RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter);
    }

    /**
     * Returns the header view type at the header position, otherwise the wrapped adapter's view type.
     *
     * OBS: No offsetting is made on view types (just on positions).
     * @param position the position of the view on the RecyclerView
     * @return the viewType to be handled
     */
    @Override
    public final int getItemViewType(int position) {
        if (getHeaderPosition() == position) {
            return getHeaderViewType(position); // We got a custom view type
        } else {
            // Positions after the header move back by one to reach the wrapped adapter. With the
            // header at 2, position 3 maps to wrapped 2 and position 1 stays 1.
            final int wrappedPosition = (position > getHeaderPosition()) ? (position - 1) : position;
            return getWrappedAdapter().getItemViewType(wrappedPosition);
        }
    }

    /**
     * @return the position of the header item; by default the last position.
     */
    public int getHeaderPosition() {
        // By default this equals the wrapped count, so the header comes after the last wrapped
        // item. With 5 wrapped items it sits at position 5 of 6.
        return getWrappedItemCount();
    }

    /**
     * @inheritDoc
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Compares with the type reported at the header position, so a wrapped view type equal to
        // the header type also gets a header holder.
        if (viewType == getItemViewType(getHeaderPosition())) {
            return createHeaderViewHolder(parent, viewType);
        } else {
            return getWrappedAdapter().onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == getHeaderViewType(position)) {
            bindHeaderViewHolder(holder, position);
        } else {
            final int wrappedPosition = (position > getHeaderPosition()) ? (position - 1) : position;
            getWrappedAdapter().onBindViewHolder(holder, wrappedPosition);
        }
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
        // One extra slot for the header. An empty wrapped adapter gives a count of 1, and only the
        // header shows.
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

package fcl.com.recycleview.library.holder;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Helps for common tasks with RecyclerView.Adapter.ViewHolder
 *
 */
public class CachedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view ids to views inside itemView, so an id that was found is searched for only once
     * per holder.
     */
    private SparseArray<View> viewCache;

    @SuppressWarnings("WeakerAccess")
    private View itemView;

    public CachedViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        viewCache = new SparseArray<>();
    }

    /**
     * @param viewId id of the view to be found.
     * @param <T> type of the resulting view.
     * @return the view.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        View v = viewCache.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            // A null result is stored too, but get then returns null again, so an id that is
            // missing is searched for on every call.
            viewCache.put(viewId, v);
        }
        return (T) v;
    }

    /**
     * @param viewId the TextView id.
     * @param text the text itself.
     */
    public void setTextById(@IdRes int viewId, String text) {
        try {
            TextView textView = findView(viewId);
            textView.setText(text);
        } catch (Exception e) {
            // Any failure, including a missing view or a view that is not a TextView, is rethrown
            // as this exception without the original cause.
            throw new RuntimeException("TextView is null");
        }
    }

    /**
     * @return the view being hold by this ViewHolder.
     */
    public View getItemView() {
        return itemView;
    }

}

/*
 * find looks an id up in the SparseArray first and calls findViewById only on a miss, so each
 * setter and getView costs one tree search per id.
 */
package lthj.exchangestock.trade.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * The views of one list row, found by id once and kept; the setters return the holder so calls
 * chain.
 */
public class ItemViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(int id) {
        View view = views.get(id);
        // An id the row lacks is stored as null and searched again next time; the setters then
        // throw NullPointerException.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong type, such as setText on an id that is no
        // TextView, fails with ClassCastException at the caller.
        return (V) view;
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = find(id);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setVisibility(int id, int visibility) {
        find(id).setVisibility(visibility);
        return this;
    }

    public <V extends View> V getView(int id) {
        return find(id);
    }

    public ItemViewHolder setChecked(int id, boolean checked) {
        Checkable view = find(id);
        view.setChecked(checked);
        return this;
    }
}

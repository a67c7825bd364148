/*
 * getView inflates the row layout only when the list offers no view to reuse. It keeps an
 * ItemViewHolder in the view's tag so reused rows skip the lookup. Every row, new or reused, is
 * then filled by convertItem. Item ids are simply positions.
 */
package lthj.exchangestock.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lthj.exchangestock.trade.utils.ItemViewHolder;

/**
 * A list adapter over a list of items, each row made from one layout; subclasses fill a row
 * through its ItemViewHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> datas;
    private final int layoutId;

    public BaseListAdapter(List<T> datas, int layoutId) {
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the list
            // adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Also runs for reused rows, so a subclass must set every field the row shows.
        convertItem(position, parent, holder, getItem(position));
        return convertView;
    }

    protected abstract void convertItem(int position, ViewGroup group, ItemViewHolder holder, T item);
}

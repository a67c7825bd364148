/*
 * Adapts a list of entries for TypeIndexWindow. getView inflates item_type_index only when no view
 * is given to reuse, then sets the row's text to the entry's value. hasField gives every row the
 * same framed background, or none at all.
 */
package com.nortevio.chart.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.widget.lineTypeNew.KeyValueCombine;

import java.util.List;

/**
 * Rows of TypeIndexWindow: each shows its entry's text. With hasField the rows are drawn as fields
 * (a framed background) rather than plain text.
 */
public class TypeIndexListAdapter extends BaseAdapter {
    private final Context context;
    private final List<KeyValueCombine> items;
    private final boolean hasField;

    public TypeIndexListAdapter(Context context, List<KeyValueCombine> items, boolean hasField) {
        this.context = context;
        this.items = items;
        this.hasField = hasField;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, although getItem still expects a real list.
        return items == null ? 0 : items.size();
    }

    @Override
    public KeyValueCombine getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list rather than the
        // entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_index, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_type_index_name);
        tvName.setText(getItem(position).getValue());
        // Resource 0 removes any background the layout gave the text, so rows without fields stay
        // plain.
        tvName.setBackgroundResource(hasField ? R.drawable.bg_item_no_frame_no_pressed : 0);
        return convertView;
    }
}

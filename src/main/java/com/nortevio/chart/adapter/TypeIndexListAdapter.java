/*
 * Feeds a list view one text row per KeyLineValueCombine, showing its value's show-name; setSelect
 * records which show-name to mark and asks the list to redraw, and getView compares each row
 * against it.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nortevio.chart.R;
import com.nortevio.chart.widget.lineType.KeyLineValueCombine;

import java.util.List;

/**
 * Rows of a line-type popup; the entry whose text matches the tab's current text is drawn in red.
 */
public class TypeIndexListAdapter extends BaseAdapter {
    private final Context context;
    private final List<KeyLineValueCombine> items;
    /**
     * Show-name of the marked row; null until setSelect is first called.
     */
    private String selectShowName;

    public TypeIndexListAdapter(Context context, List<KeyLineValueCombine> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelect(String showName) {
        selectShowName = showName;
        // Redraws the visible rows so the mark moves to the new name at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public KeyLineValueCombine getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list has no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_line_type_popup, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_line_type_name);
        String name = getItem(position).getValue().getLineTypeShow();
        tvName.setText(name);
        // Both colors are set on every bind because a reused row still carries the color of the
        // entry it last showed; TextUtils.equals also treats two nulls as equal.
        tvName.setTextColor(ContextCompat.getColor(context, TextUtils.equals(name, selectShowName)
                ? R.color.common_quote_red : R.color.common_quote_default));
        return convertView;
    }
}

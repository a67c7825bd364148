/*
 * Reads rows straight from the list passed in, without copying it, so the caller's changes appear
 * only after notifyDataSetChanged. Constants.CUR_SELECT is read on every getView call, so a new
 * selection shows only once the rows are redrawn.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.constants.Constants;

import java.util.List;
import java.util.Map;

/**
 * The filter popup's rows: each the "share_key" of its map; the row at Constants.CUR_SELECT (the
 * choice made last) in red.
 */
public class FilterAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, String>> list;

    public FilterAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, since the maps carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        }
        TextView text = (TextView) view.findViewById(R.id.tv_filter);
        // A map with no share_key entry yields null, which the TextView shows as empty text.
        text.setText(list.get(position).get("share_key"));
        // The colour is set on every call because a recycled view may still carry the other colour
        // from the row it showed before.
        text.setTextColor(context.getResources().getColor(position == Constants.CUR_SELECT ? R.color.color_lcs_red : R.color.color_lcs_grey));
        return view;
    }
}

/*
 * Supplies a list view with one text row per name from the given list and remembers one selected
 * name. setSelectIndexName stores the selection and forces a redraw, and each row is then coloured
 * by comparing its own name with that selection.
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

import java.util.List;

/**
 * Rows of index names for the K-line index popups; the selected index is drawn in red.
 */
public class KlineIndexAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> indexNames;
    /**
     * Null until setSelectIndexName is called; TextUtils.equals treats a null selection as
     * matching no non-null name, so no row is red then.
     */
    private String selectIndexName;

    public KlineIndexAdapter(Context context, List<String> indexNames) {
        this.context = context;
        this.indexNames = indexNames;
    }

    public void setSelectIndexName(String indexName) {
        selectIndexName = indexName;
        notifyDataSetChanged();
    }

    public String getKlineIndexName() {
        return selectIndexName;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list asks for no rows and getItem is never
        // reached.
        return indexNames == null ? 0 : indexNames.size();
    }

    @Override
    public String getItem(int position) {
        return indexNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the colour below is set on every bind because a
        // reused row still carries the previous row's colour.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kline_index, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_kline_index_name);
        String name = getItem(position);
        tvName.setText(name);
        tvName.setTextColor(ContextCompat.getColor(context, TextUtils.equals(name, selectIndexName)
                ? R.color.common_quote_red : R.color.common_quote_default));
        return convertView;
    }
}

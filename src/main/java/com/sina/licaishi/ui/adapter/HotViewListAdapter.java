package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.HotViewModel;

import java.util.List;

/**
 * The hot views: each row shows the view's title. The list is the page's own (it refills it and
 * notifies); row clicks are the list's item clicks.
 */
public class HotViewListAdapter extends BaseAdapter {

    private final List<HotViewModel> list;
    private final Context context;

    public HotViewListAdapter(List<HotViewModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HotViewModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_view_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hot_view_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}

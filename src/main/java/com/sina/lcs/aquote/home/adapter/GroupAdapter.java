package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.lcs.quotation.model.MGroupModel;

import java.util.List;

/**
 * The user's stock groups as a list to pick one from, one row per group with its name. It shows
 * the list it was given, so changes to that list show after notifyDataSetChanged.
 */
public class GroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<MGroupModel> groups;

    public GroupAdapter(Context context, List<MGroupModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public MGroupModel getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).group_name);
        return view;
    }
}

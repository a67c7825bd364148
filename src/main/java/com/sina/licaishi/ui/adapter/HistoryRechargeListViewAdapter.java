/*
 * Reads records straight from the list passed in, without copying it, so the caller's changes
 * appear once it notifies. Each recycled row view is inflated from history_recharge_item only
 * once. Every getView call then fills the title, the time and the signed amount.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.model.RecordModel;

import java.util.List;

/**
 * The rows of HistoryRechargeActivity's record list: title, time and the signed amount (income
 * "+", expense "-"). The list is the activity's own, which it refills before notifying.
 */
public class HistoryRechargeListViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<RecordModel> list;

    public HistoryRechargeListViewAdapter(Context context, List<RecordModel> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getItem or getView for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecordModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_recharge_item, parent, false);
        }
        // getItem indexes the shared list directly, so the list must not shrink between notify and
        // layout.
        RecordModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_record_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(model.getC_time());
        // A null price becomes an empty string, so the row shows only the sign. For example, an
        // income with a null price shows "+", and an expense of "12.00" shows "-12.00".
        String price = model.getPrice() == null ? "" : model.getPrice();
        ((TextView) convertView.findViewById(R.id.tv_record_money)).setText((model.isIncome() ? "+" : "-") + price);
        return convertView;
    }
}

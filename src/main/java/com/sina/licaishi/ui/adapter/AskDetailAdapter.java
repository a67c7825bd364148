/*
 * Backs a ListView of question-and-answer rows from one in-memory list that only refreshData and
 * addData change. Each change ends with notifyDataSetChanged, so the list redraws even when a null
 * page adds nothing.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The planner's answered questions under the limited-offer ask page: each row shows the question
 * and the answer's summary. refreshData replaces the rows, addData appends a page; a null page
 * changes nothing.
 */
public class AskDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<MAskModel> list = new ArrayList<>();

    public AskDetailAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<MAskModel> data) {
        // Clearing first and then delegating means refreshData(null) empties the rows and still
        // notifies the view.
        list.clear();
        addData(data);
    }

    public void addData(List<MAskModel> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both text fields are set on every bind, so no text from
        // an earlier question stays behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_detail_item, parent, false);
        }
        MAskModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ask_content)).setText(model.getContent());
        ((TextView) convertView.findViewById(R.id.tv_answer)).setText(model.getA_summary());
        return convertView;
    }
}

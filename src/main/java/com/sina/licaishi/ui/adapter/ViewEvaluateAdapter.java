package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.EvaluateDetailItemModel;

/**
 * Rows of a plan's or package's evaluations: the user's name over the text. isLimitLines cuts each
 * text to three lines (a preview); the full list shows it whole. The rows look the same for every
 * viewer type (u_type).
 */
public class ViewEvaluateAdapter extends ListBaseAdapter<EvaluateDetailItemModel> {

    private static final int PREVIEW_LINES = 3;

    private final Context context;
    private final boolean isLimitLines;

    public ViewEvaluateAdapter(Context context, String u_type, boolean isLimitLines) {
        this.context = context;
        this.isLimitLines = isLimitLines;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_planner_evaluate, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        EvaluateDetailItemModel item = getItem(position);
        holder.name.setText(item.getUser_info() == null ? "" : item.getUser_info().getName());
        holder.content.setText(item.getContent());
        if (isLimitLines) {
            holder.content.setMaxLines(PREVIEW_LINES);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
        }
        return convertView;
    }

    private static class Holder {
        final TextView name;
        final TextView content;

        Holder(View itemView) {
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}

package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A planner's plans: each row shows the plan name, its current and target return (fractions,
 * shown as percentages) and the days it has run. The list is the page's own: it refills it and
 * notifies. Row clicks are the list's item clicks.
 */
public class PlansListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MPlanerModel> list;
    private final DecimalFormat df = new DecimalFormat("0.00");

    public PlansListAdapter(Context context, List<MPlanerModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MPlanerModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.oldfrag_plans_list_item, parent, false);
        }
        MPlanerModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_plan_name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.tv_curr_ror)).setText(
                context.getString(R.string.oldfrag_plan_curr_ror, df.format(model.getCurr_ror() * 100) + "%"));
        ((TextView) convertView.findViewById(R.id.tv_target_ror)).setText(
                context.getString(R.string.oldfrag_plan_target_ror, df.format(model.getTarget_ror() * 100) + "%"));
        ((TextView) convertView.findViewById(R.id.tv_run_days)).setText(
                context.getString(R.string.oldfrag_plan_run_days, model.getRun_days()));
        return convertView;
    }
}

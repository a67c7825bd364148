package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the planner list (PlannerListActivity): avatar, name, company and the followed mark, on
 * the planner row of the search page. refreshData replaces the rows, addData appends a page; row i
 * is element i. The type the screen passes is kept as given.
 */
public class PlannerListAdapter extends BaseAdapter {

    private final Context context;
    private final int type;
    private final List<MUserModel> plannerList = new ArrayList<>();

    public PlannerListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /** A null list empties the rows. */
    public void refreshData(List<MUserModel> models) {
        plannerList.clear();
        if (models != null) {
            plannerList.addAll(models);
        }
        notifyDataSetChanged();
    }

    /** A null page adds nothing. */
    public void addData(List<MUserModel> models) {
        if (models != null) {
            plannerList.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return plannerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_home_lcs_item, parent, false);
        }
        MUserModel user = plannerList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_lcs_name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.tv_lcs_tag)).setText(user.getCompany_name());
        convertView.findViewById(R.id.text_guanzhu).setVisibility(user.getIs_attention() == 1 ? View.VISIBLE : View.GONE);
        LcsImageLoader.loadUserCircleImage((ImageView) convertView.findViewById(R.id.iv_lcs_head), user.getImage());
        return convertView;
    }
}

/*
 * Feeds an ExpandableListView with one group per TitleAttribute, in the order of the titles list
 * passed to the constructor. The constructor makes one empty child list per title, so children and
 * titles share indexes. refreshData picks each group's rows from the answer map by the title's
 * type, while addData appends to a group by its position. Child rows are plain Objects whose real
 * class must match the group's type, because getChildView casts them to MUserModel for type 0 and
 * to MAskModel otherwise.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The question page's two groups, one per title: type 0 the answering planners (MUserModel rows:
 * name, company, summary), type 1 the chosen questions (MAskModel rows: question, answer summary,
 * planner, time). A group shows the answer's list of its type; addData appends to one group.
 */
public class BuyExpertAnswersAdapter extends BaseExpandableListAdapter {

    /** A group's title, its colour and which list it shows (0 planners, 1 questions). */
    public static class TitleAttribute {
        public String title;
        public int res_color;
        public int type;
    }

    private final LayoutInflater inflater;
    private final List<TitleAttribute> titles;
    /**
     * children.get(i) holds the rows of titles.get(i); nothing here resizes either list, so the
     * two stay in step.
     */
    private final List<List<Object>> children = new ArrayList<>();

    public BuyExpertAnswersAdapter(Context context, List<TitleAttribute> titles) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        for (int i = 0; i < titles.size(); i++) {
            children.add(new ArrayList<Object>());
        }
    }

    /** Replaces every group with the answer's list of its type; a missing list empties it. */
    public void refreshData(Map<Integer, List<Object>> data) {
        for (int i = 0; i < titles.size(); i++) {
            // Lookup is by type, not by position: with titles typed 1 then 0, questions fill the
            // first group and planners the second; a null map empties every group.
            List<Object> list = data == null ? null : data.get(titles.get(i).type);
            children.get(i).clear();
            if (list != null) {
                children.get(i).addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Appends rows to the group at groupPosition; null changes nothing. */
    public void addData(int groupPosition, List<Object> data) {
        if (data != null) {
            // groupPosition is an index into the titles, not a type; an index outside them throws
            // IndexOutOfBoundsException.
            children.get(groupPosition).addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's position serves as its id, so the same id appears in every group;
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts exist, planner and question, so the list hands a recycled view back
        // only to rows of the same kind.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 maps to the planner layout; every other type, not only 1, is treated as a
        // question row.
        return titles.get(groupPosition).type == 0 ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.buy_with_expert_item_title, parent, false);
        TitleAttribute title = titles.get(groupPosition);
        ((TextView) view.findViewById(R.id.title)).setText(title.title);
        // res_color goes straight to setBackgroundColor, so it must hold a colour value, not a
        // resource id.
        view.findViewById(R.id.right_color).setBackgroundColor(title.res_color);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fetched as Object; the cast below must match what refreshData or addData put in this
        // group, or a ClassCastException follows.
        Object child = children.get(groupPosition).get(childPosition);
        if (getChildType(groupPosition, childPosition) == 0) {
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_best_planner, parent, false);
            MUserModel planner = (MUserModel) child;
            ((TextView) view.findViewById(R.id.tv_planner_name)).setText(planner.getName());
            ((TextView) view.findViewById(R.id.tv_planner_company)).setText(planner.getCompany_name());
            ((TextView) view.findViewById(R.id.tv_planner_summary)).setText(planner.getSummary());
            return view;
        }
        // Any convertView reaching this point was recycled for child type 1, so it already has the
        // question layout.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.user_ask_item, parent, false);
        MAskModel ask = (MAskModel) child;
        ((TextView) view.findViewById(R.id.tv_ask_content)).setText(ask.getContent());
        ((TextView) view.findViewById(R.id.tv_ask_answer)).setText(ask.getA_summary());
        ((TextView) view.findViewById(R.id.tv_ask_planner)).setText(ask.getP_name());
        ((TextView) view.findViewById(R.id.tv_ask_time)).setText(ask.getC_time());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Feeds an ExpandableListView of plan groups, one per TitleAttribute in constructor order. Each
 * group is backed by its own MPlanerModel list created in the constructor, so plans and titles
 * share indexes. refreshData fills each group from the answer map, using the title's type as an
 * index into KEYS to choose the map key. Title rows wire their look-more view to the listener
 * passed in, which can tell groups apart only by the tag set on that view.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The follow-plan page's two plan groups, one per title: type 0 the newest plans on sale (the
 * answer's "new" list), type 1 the hottest running ones ("hot"). A group's title row has its
 * colour mark and a "look more" link (tag 1 for the first group, 2 for the others) that the
 * given click listener handles; a plan row shows the plan, its planner and current return.
 */
public class BuyWithThenExpertAdapter extends BaseExpandableListAdapter {

    /** A group's title, its colour and which list it shows (0 new, 1 hot). */
    public static class TitleAttribute {
        public String title;
        public int res_color;
        public int type;
    }

    /**
     * Indexed by TitleAttribute.type: type 0 reads the map's "new" list, type 1 its "hot" list.
     */
    private static final String[] KEYS = {"new", "hot"};

    private final LayoutInflater inflater;
    private final List<TitleAttribute> titles;
    private final View.OnClickListener onClick;
    private final List<List<MPlanerModel>> plans = new ArrayList<>();

    public BuyWithThenExpertAdapter(Context context, List<TitleAttribute> titles, View.OnClickListener onClick) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.onClick = onClick;
        for (int i = 0; i < titles.size(); i++) {
            plans.add(new ArrayList<MPlanerModel>());
        }
    }

    public void refreshData(Map<String, ArrayList<MPlanerModel>> data) {
        for (int i = 0; i < titles.size(); i++) {
            int type = titles.get(i).type;
            // A null map, or a type outside 0..1, yields no list, so that group is emptied instead
            // of throwing; for example, type 2 gives an empty group.
            List<MPlanerModel> list = data == null || type < 0 || type >= KEYS.length ? null : data.get(KEYS[type]);
            plans.get(i).clear();
            if (list != null) {
                plans.get(i).addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return plans.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return plans.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.buy_with_expert_item_title, parent, false);
        TitleAttribute title = titles.get(groupPosition);
        ((TextView) view.findViewById(R.id.title)).setText(title.title);
        // res_color goes straight to setBackgroundColor, so it must hold a colour value, not a
        // resource id.
        view.findViewById(R.id.right_color).setBackgroundColor(title.res_color);
        // The tag and listener are set again each time a title row is bound, so a recycled title
        // view never keeps the tag of the group it showed before.
        View lookMore = view.findViewById(R.id.tv_look_more);
        // The tag follows group position, not type: groups 1, 2 and any later ones all get tag 2,
        // so the listener cannot tell them apart.
        lookMore.setTag(groupPosition == 0 ? 1 : 2);
        lookMore.setOnClickListener(onClick);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.buy_with_expert_item, parent, false);
        // A plan without planner_info shows an empty planner name; curr_ror is scaled by 100
        // before formatting, so a stored 0.125 is passed as 12.5.
        MPlanerModel plan = plans.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.tv_plan_name)).setText(plan.getName());
        ((TextView) view.findViewById(R.id.tv_planner_name)).setText(plan.getPlanner_info() == null ? "" : plan.getPlanner_info().getName());
        ((TextView) view.findViewById(R.id.tv_plan_ror)).setText(NumberUtil.formatStockData(plan.getCurr_ror() * 100));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Feeds an expandable list from a list of group titles and a parallel list of child FundModel
 * lists, where childList.get(i) holds the children of group i. Group rows inflate
 * query_group_title and show the title string. Child rows pick one of two layouts by group index:
 * the second group uses query_recommend_item and every other group uses query_deal_item. A new
 * child row stores its holder under a tag key that belongs to its layout, so a recycled row is
 * read back with the same key its type was created with. Both lists are used as given and must
 * keep the same group order.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;

import java.util.List;

public class FundQueryListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groupList;
	private List<List<FundModel>> childList;
	private LayoutInflater mInflater;
	/**
	 * View-type ids returned by getChildType; they must stay within 0..getChildTypeCount()-1,
	 * which is why they are 0 and 1.
	 */
	private static final int TYPE_1 = 0;
	private static final int TYPE_2 = 1;

	public FundQueryListAdapter(Context context, List<String> groupList, List<List<FundModel>> childList) {
		super();
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// Null and empty both yield zero groups; otherwise there is one group per title.
		return groupList != null && !groupList.isEmpty() ? groupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the outer list is checked. Once it is non-empty, groupPosition must index into it
		// and that inner list must be non-null; for example, a group index past childList's size
		// throws IndexOutOfBoundsException.
		return childList != null && !childList.isEmpty() ? childList.get(groupPosition).size() : 0;
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupList != null && !groupList.isEmpty() ? groupList.get(groupPosition) : null;
	}

	@Override
	public FundModel getChild(int groupPosition, int childPosition) {
		return childList != null && !childList.isEmpty() ? childList.get(groupPosition).get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so group 3 has id 3, and child ids repeat across groups (child
		// 0 of every group has id 0).
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Group 1, the second group, gets the recommend layout; group 0 and any later group fall
		// back to the deal layout, so group 2 returns TYPE_1.
		if (groupPosition == 0) {
			return TYPE_1;
		} else if (groupPosition == 1) {

			return TYPE_2;
		} else {
			return TYPE_1;
		}

	}

	@Override
	public int getChildTypeCount() {

		// Must equal the number of distinct values getChildType can return, here TYPE_1 and
		// TYPE_2, so the list keeps a separate recycle pool for each layout.
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(R.layout.query_group_title, null);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
		tvTitle.setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		// The type is resolved first so that the inflate branch and the tag lookup both use the
		// layout chosen for this position.
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			if (type == TYPE_1) {
				DealHodler hodler = new DealHodler();
				convertView = mInflater.inflate(R.layout.query_deal_item, null);
				hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hodler.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
				hodler.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				hodler.tv_purchase_money = (TextView) convertView.findViewById(R.id.tv_purchase_money);
				hodler.tv_purchase_time = (TextView) convertView.findViewById(R.id.tv_purchase_time);
				hodler.tv_running_state = (TextView) convertView.findViewById(R.id.tv_running_state);
				// Keyed tags instead of setTag(Object) keep the two holder types under distinct
				// ids, so a row is read back with the key that matches the layout it was inflated
				// from.
				convertView.setTag(R.id.tag_query_deal, hodler);
			} else if (type == TYPE_2) {
				RecommendHolder holder = new RecommendHolder();
				convertView = mInflater.inflate(R.layout.query_recommend_item, null);
				holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
				holder.tv_min_buy = (TextView) convertView.findViewById(R.id.tv_min_buy);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_redeem_day = (TextView) convertView.findViewById(R.id.tv_redeem_day);
				holder.tv_risk = (TextView) convertView.findViewById(R.id.tv_risk);
				holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
				holder.tv_year_rate = (TextView) convertView.findViewById(R.id.tv_year_rate);
				convertView.setTag(R.id.tag_query_recommend, holder);
			}

		} else {
			if (type == TYPE_1) {
				DealHodler holder = (DealHodler) convertView.getTag(R.id.tag_query_deal);
			} else if (type == TYPE_2) {
				RecommendHolder holder = (RecommendHolder) convertView.getTag(R.id.tag_query_recommend);
			}
		}

		FundModel model = getChild(groupPosition, childPosition);
		if (model != null) {
			if (type == TYPE_1) {

			} else if (type == TYPE_2) {

			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the six deal-row TextViews, found once at inflate time, so a recycled row needs no
	 * further findViewById calls.
	 */
	class DealHodler {
		TextView tv_name;
		TextView tv_code;
		TextView tv_type;
		TextView tv_purchase_money;
		TextView tv_purchase_time;
		TextView tv_running_state;

	}

	/**
	 * Caches the seven recommend-row TextViews found at inflate time.
	 */
	class RecommendHolder {
		TextView tv_code;
		TextView tv_min_buy;
		TextView tv_name;
		TextView tv_redeem_day;
		TextView tv_risk;
		TextView tv_value;
		TextView tv_year_rate;
	}
}

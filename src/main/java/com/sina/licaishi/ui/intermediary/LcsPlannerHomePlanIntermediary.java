/*
 * Feeds a header-footer RecyclerView adapter with a planner's plans, choosing one of two holders
 * per row. getItemViewType maps each plan's status to 0 or 1, getViewHolder inflates the matching
 * layout, and onBindViewHolder hands the plan to whichever holder class it got. refreshData
 * rebuilds the backing list and notifies the adapter from setAdapter, if one is set.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.intermediary.viewholder.PlanCollectionRunningViewHolder;
import com.sina.licaishi.ui.intermediary.viewholder.PlanCollectionSellViewHolder;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A planner's plans, in the rows of the plan list: plans of status 2 or below in the sell row,
 * the others in the running row.
 */
public class LcsPlannerHomePlanIntermediary implements IRecyclerViewIntermediary {
    private final Context context;
    private final LayoutInflater mInflater;
    private List<MPlanerModel> list;
    private RecyclerViewHeaderFooterAdapter adapter;

    public LcsPlannerHomePlanIntermediary(Context context, List<MPlanerModel> list) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and getItem never see null. A given
        // list is used as is until the first refreshData swaps in a new one.
        this.list = list == null ? new ArrayList<MPlanerModel>() : list;
        mInflater = LayoutInflater.from(context);
    }

    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * isRefresh replaces the rows with data; otherwise data is appended. The adapter is told.
     */
    public void refreshData(List<MPlanerModel> data, boolean isRefresh) {
        // A new list is built and swapped in rather than editing the old one. For example, 3
        // current rows and 2 new ones give 5 rows when appending and 2 when refreshing. A refresh
        // with null data empties the rows.
        List<MPlanerModel> rows = new ArrayList<>();
        if (!isRefresh) {
            rows.addAll(list);
        }
        if (data != null) {
            rows.addAll(data);
        }
        list = rows;
        // Before setAdapter the rows change but no adapter is told.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MPlanerModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new PlanCollectionSellViewHolder(mInflater.inflate(R.layout.plan_collection_list_sell, parent, false), context)
                : new PlanCollectionRunningViewHolder(mInflater.inflate(R.layout.plan_collection_list_running, parent, false), context);
    }

    @Override
    public int getItemViewType(int position) {
        // getViewHolder and onBindViewHolder depend on this 0/1 split, so a new row kind has to be
        // added in all three places.
        return getItem(position).getStatus() <= 2 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type; a holder of any other class is left
        // unbound.
        if (holder instanceof PlanCollectionSellViewHolder) {
            ((PlanCollectionSellViewHolder) holder).setViewData(getItem(position));
        } else if (holder instanceof PlanCollectionRunningViewHolder) {
            ((PlanCollectionRunningViewHolder) holder).setViewData(getItem(position));
        }
    }
}

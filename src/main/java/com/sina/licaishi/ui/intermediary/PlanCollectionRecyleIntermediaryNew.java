/*
 * Shows collected plans in two layouts chosen by plan status. Status 2 or below uses the sell
 * holder, and anything higher uses the running holder. getItemViewType picks 0 or 1, getViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder's class rather than
 * on the view type.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.intermediary.viewholder.PlanCollectionRunningViewHolder;
import com.sina.licaishi.ui.intermediary.viewholder.PlanCollectionSellViewHolder;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.text.DecimalFormat;
import java.util.List;

public class PlanCollectionRecyleIntermediaryNew implements IRecyclerViewIntermediary{
    private Context context;
    private List<MPlanerModel> list;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DecimalFormat decimalFormat;

    public PlanCollectionRecyleIntermediaryNew(Context context, List<MPlanerModel> result) {
        this.context = context;
        this.list = result;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getItemCount() {
        // Unlike getItem, this assumes the list is non-null.
        return list.size();
    }

    @Override
    public MPlanerModel getItem(int position) {
        return (list == null || list.isEmpty()) ? null : list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds the sell holder; any other value builds the running holder.
        return viewType == 0 ? new PlanCollectionSellViewHolder(mInflater.inflate(R.layout.plan_collection_list_sell, parent, false), context)
                :  new PlanCollectionRunningViewHolder(mInflater.inflate(R.layout.plan_collection_list_running, parent, false), context);
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1 gives 0 (sell) and status 3 gives 1 (running). Positions exist only when the
        // list is non-empty, so getItem's null case is not reached from a valid position.
        return getItem(position).getStatus() <= 2 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
     final MPlanerModel plan = list.get(position);
        // Because the holder's class is checked, a holder of any other type is left unbound rather
        // than causing a cast failure.
        if (holder instanceof PlanCollectionSellViewHolder){
            ((PlanCollectionSellViewHolder) holder).setViewData(plan);
        }else if (holder instanceof PlanCollectionRunningViewHolder){
            ((PlanCollectionRunningViewHolder) holder).setViewData(plan);
        }
    }
}

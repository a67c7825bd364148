/*
 * Supplies view types, view holders and bindings for a mixed discover feed of MDiscoverItemModel
 * entries held in the base class's mDatas. Each item's type string maps to one of five view type
 * codes. getViewHolder builds the matching holder and layout, and onBindViewHolder casts the
 * item's data to the model that holder renders. The tag passed at construction picks between two
 * holder classes for view items. setAskStates and setViewStates mark ask or view items by id and
 * refresh only those rows through mAdapter.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.google.gson.reflect.TypeToken;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTransactionModel;
import com.sina.licaishi_discover.model.MDiscoverItemModel;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverAdViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverAskViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverBaseViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverPlanViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverTradeViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverViewViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverViewViewHolder2;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.pelrezo.framework.json.JsonUtil;

public class DiscoverMomentIntermediary extends BaseIntermediary<MDiscoverItemModel> {

    /**
     * Type codes shared by getItemViewType, getViewHolder and onBindViewHolder; 0 stands for a
     * null item or any unrecognised type string and gets the common head layout.
     */
    private static final int DISCOVER_VIEW = 17;
    private static final int DISCOVER_ASK = 18;
    private static final int DISCOVER_AD = 19;
    private static final int DISCOVER_PLAN = 20;
    private static final int DISCOVER_TRANS = 21;

    private Context context;
    private int tag;

    public DiscoverMomentIntermediary(Context context,int tag) {
        super(context);
        this.context = context;
        this.tag = tag;
    }

    @Override
    public MDiscoverItemModel getItem(int section) {
        return mDatas.get(section);
    }

    @Override
    public int getItemViewType(int section) {
        int viewType = 0;
        MDiscoverItemModel discoverItemModel = getItem(section);
        // A null entry maps to type 0, the default holder.
        if (discoverItemModel == null) {
            return viewType;
        }
        // type must be non-null for a non-null item, since a switch on a null String throws
        // NullPointerException.
        switch (discoverItemModel.type) {
            case "view":
                viewType = DISCOVER_VIEW;
                break;
            case "ask":
                viewType = DISCOVER_ASK;
                break;
            case "ad":
                viewType = DISCOVER_AD;
                break;
            case "plan":
                viewType = DISCOVER_PLAN;
                break;
            case "transaction":
                viewType = DISCOVER_TRANS;
                break;
            default:
                break;
        }
        return viewType;
    }
    public void setAskStates(String q_id){
        for (int i = 0;i<mDatas.size();i++){
            MDiscoverItemModel mdiscoverItemModel = mDatas.get(i);
            if ("ask".equals(mdiscoverItemModel.type)) {
                // data is round-tripped through JSON to get a real MAskModel whatever object was
                // stored there, and the new object is written back so the later cast in
                // onBindViewHolder succeeds.
                String s = JsonUtil.toJson(mdiscoverItemModel.data);
                MAskModel mAskModel = (MAskModel) JsonUtil.fromJson(s, new TypeToken<MAskModel>(){}.getType());
                if (mAskModel.getQ_id().equals(q_id)){
                    // Writes the literal "2.2" into is_paid and refreshes only row i; every ask
                    // item with a matching q_id is updated, not just the first.
                    mAskModel.is_paid = "2.2";
                    mdiscoverItemModel.data = mAskModel;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
    /**
     * Same JSON round trip as setAskStates, applied to view items matched by v_id, with is_paid
     * set to "2.2" and only matching rows refreshed.
     */
    public void setViewStates(String v_id){
        for (int i = 0;i<mDatas.size();i++){
            MDiscoverItemModel mdiscoverItemModel = mDatas.get(i);
            if ("view".equals(mdiscoverItemModel.type)) {
                String s = JsonUtil.toJson(mdiscoverItemModel.data);
                MViewModel mViewModel = (MViewModel) JsonUtil.fromJson(s, new TypeToken<MViewModel>(){}.getType());
                if (mViewModel.getV_id().equals(v_id)){
                    mViewModel.is_paid = "2.2";
                    mdiscoverItemModel.data = mViewModel;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case DISCOVER_VIEW:
                // For view items, tag 1 and tag 2 choose different holder classes over the same
                // layout. With any other tag there is no break, so control falls through into the
                // ad case and a DiscoverAdViewHolder is created.
                if(tag == 1){
                    viewHolder = new DiscoverViewViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_view, parent,
                            false), getContext(), (Activity) getContext());
                    break;
                }else if (tag == 2){
                    viewHolder = new DiscoverViewViewHolder2(mInflater.inflate(R.layout.lcs_discover_home_item_view, parent,
                            false), getContext(), (Activity) getContext());
                    break;
                }

            case DISCOVER_AD:
                viewHolder = new DiscoverAdViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_ad, parent,
                        false), getContext());
                break;
            case DISCOVER_ASK:
                viewHolder = new DiscoverAskViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_ask, parent,
                        false), getContext(), (Activity) getContext());
                break;
            case DISCOVER_PLAN:
                viewHolder = new DiscoverPlanViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_plan, parent,
                        false), getContext());
                break;
            case DISCOVER_TRANS:
                viewHolder = new DiscoverTradeViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_trade, parent,
                        false), getContext());
                break;
            // Type 0 and any unmapped type get a plain DiscoverBaseViewHolder.
            default:
                viewHolder = new DiscoverBaseViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_common_head, parent,
                        false), getContext());
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so it matches the holder class that getViewHolder
        // chose for the same data.
        int type = getItemViewType(position);
        // Types with no case here, including 0, keep their freshly inflated layout with no
        // binding.
        switch (type) {
            case DISCOVER_VIEW:
                // The holder cast must agree with the tag branch in getViewHolder. source and
                // other_info are turned into strings by concatenation, so a null value becomes the
                // text "null".
                if(tag == 1){
                    ((DiscoverViewViewHolder) holder).rendView((MViewModel) getItem(position).data, "" + getItem(position).source, "" + getItem(position).other_info);
                    break;
                }else if(tag == 2){
                    ((DiscoverViewViewHolder2) holder).rendView((MViewModel) getItem(position).data, "" + getItem(position).source, "" + getItem(position).other_info);
                }
                break;
            case DISCOVER_ASK:
                ((DiscoverAskViewHolder) holder).rendView((MAskModel) getItem(position).data, "" + getItem(position).source, "" + getItem(position).other_info);
                break;
            case DISCOVER_AD:
                ((DiscoverAdViewHolder) holder).rendView((TalkTopModel) getItem(position).data);
                break;
            case DISCOVER_PLAN:
                ((DiscoverPlanViewHolder) holder).rendView((MPlanerModel) getItem(position).data);
                break;
            case DISCOVER_TRANS:
                ((DiscoverTradeViewHolder) holder).rendView((DiscoverTransactionModel) getItem(position).data);
                break;
        }
    }
}

/*
 * Supplies holders and bindings for a feed restricted to plan and transaction entries of
 * MDiscoverItemModel stored in the base class's mDatas. getItemViewType maps the type string to
 * one of two codes, getViewHolder picks the plan or sell holder, and onBindViewHolder casts the
 * item's data to the matching model. Anything else, including ask and view items, gets type 0 and
 * an unbound common head holder.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.google.gson.reflect.TypeToken;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTransactionModel;
import com.sina.licaishi_discover.model.MDiscoverItemModel;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverBaseViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverPlanViewHolder;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverSellViewHolder;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.json.JsonUtil;

public class DiscoverTransactionadapter extends BaseIntermediary<MDiscoverItemModel> {


    /**
     * Same code values as the moment feed's plan and transaction types; any other type falls to 0.
     */
    private static final int DISCOVER_PLAN = 20;
    private static final int DISCOVER_TRANS = 21;

    private Context context;

    public DiscoverTransactionadapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public MDiscoverItemModel getItem(int section) {
        // No bounds check: section must be a valid index into mDatas.
        return mDatas.get(section);
    }

    @Override
    public int getItemViewType(int section) {
        int viewType = 0;
        MDiscoverItemModel discoverItemModel = getItem(section);
        if (discoverItemModel == null) {
            return viewType;
        }
        // type must be non-null for a non-null item, since a switch on a null String throws
        // NullPointerException.
        switch (discoverItemModel.type) {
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

    /**
     * Ask items show here only as type 0 rows. Their data is still replaced by a JSON-converted
     * MAskModel with is_paid set to "2.2" when q_id matches, and each such row is refreshed.
     */
    public void setAskStates(String q_id) {
        for (int i = 0; i < mDatas.size(); i++) {
            MDiscoverItemModel mdiscoverItemModel = mDatas.get(i);
            if ("ask".equals(mdiscoverItemModel.type)) {
                String s = JsonUtil.toJson(mdiscoverItemModel.data);
                MAskModel mAskModel = (MAskModel) JsonUtil.fromJson(s, new TypeToken<MAskModel>() {
                }.getType());
                if (mAskModel.getQ_id().equals(q_id)) {
                    mAskModel.is_paid = "2.2";
                    mdiscoverItemModel.data = mAskModel;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * View items are likewise type 0 rows here; on a v_id match their data becomes a
     * JSON-converted MViewModel with is_paid set to "2.2" and the row is refreshed.
     */
    public void setViewStates(String v_id) {
        for (int i = 0; i < mDatas.size(); i++) {
            MDiscoverItemModel mdiscoverItemModel = mDatas.get(i);
            if ("view".equals(mdiscoverItemModel.type)) {
                String s = JsonUtil.toJson(mdiscoverItemModel.data);
                MViewModel mViewModel = (MViewModel) JsonUtil.fromJson(s, new TypeToken<MViewModel>() {
                }.getType());
                if (mViewModel.getV_id().equals(v_id)) {
                    mViewModel.is_paid = "2.2";
                    mdiscoverItemModel.data = mViewModel;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Declared as DiscoverBaseViewHolder, so every branch must produce that class or a
        // subclass of it.
        DiscoverBaseViewHolder viewHolder;
        switch (viewType) {
            case DISCOVER_PLAN:
                viewHolder = new DiscoverPlanViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_plan, parent,
                        false), getContext());
                break;
            case DISCOVER_TRANS:
                // Uses the same trade layout as the moment feed's transaction rows, but renders it
                // with DiscoverSellViewHolder.
                viewHolder = new DiscoverSellViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_trade, parent,
                        false), getContext());
                break;
            default:
                viewHolder = new DiscoverBaseViewHolder(mInflater.inflate(R.layout.lcs_discover_home_item_common_head, parent,
                        false), getContext());
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Type 0 rows have no case and keep their common head unbound.
        switch (type) {
            case DISCOVER_PLAN:
                ((DiscoverPlanViewHolder) holder).rendView((MPlanerModel) getItem(position).data);
                break;
            case DISCOVER_TRANS:
                ((DiscoverSellViewHolder) holder).rendView((DiscoverTransactionModel) getItem(position).data);
                break;
        }
    }
}

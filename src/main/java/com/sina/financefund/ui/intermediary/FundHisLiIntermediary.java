/*
 * Adapts a fund's history list of PModel entries into a header, data rows and an optional footer.
 * The view type depends only on position. Position 0 is the header, and the last position is the
 * footer only while fragment.isLoadMore() is false. Every other position is a data row. Binding
 * sizes the header's top spacer to the activity's cover layout height, leaves the footer as
 * inflated, and passes the whole list and the position to the render helper for data rows.
 */
package com.sina.financefund.ui.intermediary;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sina.financefund.R;
import com.sina.financefund.model.PModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.fragment.FundHisLiFragment;
import com.sina.financefund.ui.viewholder.FundHisLiViewHolder;
import com.sina.financefund.ui.viewrender.FundHisLiViewRender;
import com.android.uilib.adapter.BaseIntermediary;

/**
 * 基金详情
 * 历史记录
 * 适配器
 */
public class FundHisLiIntermediary extends BaseIntermediary<PModel> {
    private FundDetailNewActivity activity;
    private LayoutInflater mLayoutInflater;
    private FundHisLiFragment fragment;

    public FundHisLiIntermediary(FundDetailNewActivity activity, FundHisLiFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // footerIndex holds the list size, so the footer test compares against size - 1. With a
        // null or empty list that is -1, which no position matches.
        int footerIndex = 0;
        if (mDatas != null) {
            footerIndex = mDatas.size();
        }
        // The header is tested first, so in a one-entry list position 0 stays the header. Example
        // with 10 entries and isLoadMore false: 0 is the header, 9 the footer and 5 a data row.
        // With isLoadMore true, 9 is a data row.
        if (position == 0) {
            return 0;// 头部
        } else if (position == footerIndex - 1 && !fragment.isLoadMore()) {
            return 1;// 尾部
        }
        return 2;// 数据
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {// 头部
            holder = new FundHisLiViewHolder(mLayoutInflater.inflate(R.layout.layout_fundchart_list_header, null), viewType);
        } else if (viewType == 1) {// 尾部
            holder = new FundHisLiViewHolder(mLayoutInflater.inflate(R.layout.layout_fundchart_list_footer, null), viewType);
        } else {// 数据
            holder = new FundHisLiViewHolder(mLayoutInflater.inflate(R.layout.item_for_fundchart_hislist, null), viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of being read from the holder, so it
        // follows the fragment's isLoadMore state at bind time.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // Any failure while setting the spacer height is swallowed, and the header keeps its
            // inflated height.
            try {
                ((FundHisLiViewHolder) holder).vTopSpace.getLayoutParams().height = activity.getCoverLayoutHeight();
            } catch (Throwable t) {
            }
        } else {
            if (viewType == 1) {// 尾部

            } else {// 数据
                // The helper is given the full list and the adapter position, not a single entry.
                FundHisLiViewRender.renderViewHolder((FundHisLiViewHolder) holder, mDatas, position);
            }
        }
    }

}

/*
 * Builds the money fund history list with the same position rules as the fund history list.
 * Position 0 is the header, the last position is the footer while fragment.isLoadMore() is false,
 * and the rest are data rows. The header and data rows use the money-fund layouts and
 * FundMHisLiViewHolder. The footer reuses FundHisLiViewHolder and the shared footer layout. Data
 * rows go to the money-fund render helper, which also receives the activity.
 */
package com.sina.financefund.ui.intermediary;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sina.financefund.R;
import com.sina.financefund.model.PModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.fragment.FundMoneyHisLiFragment;
import com.sina.financefund.ui.viewholder.FundHisLiViewHolder;
import com.sina.financefund.ui.viewholder.FundMHisLiViewHolder;
import com.sina.financefund.ui.viewrender.FundMHisLiViewRender;
import com.android.uilib.adapter.BaseIntermediary;

/**
 * 货币基金详情
 * 历史记录
 * 适配器
 */
public class FundMHisLiIntermediary extends BaseIntermediary<PModel> {
    private FundDetailNewActivity activity;
    private LayoutInflater mLayoutInflater;
    private FundMoneyHisLiFragment fragment;

    public FundMHisLiIntermediary(FundDetailNewActivity activity, FundMoneyHisLiFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list, footerIndex - 1 is -1, so no position is treated as the
        // footer.
        int footerIndex = 0;
        if (mDatas != null) {
            footerIndex = mDatas.size();
        }
        // Position 0 is checked first. With 5 entries and isLoadMore false, positions 0, 4 and 2
        // give types 0, 1 and 2. With isLoadMore true, position 4 gives type 2.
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
            holder = new FundMHisLiViewHolder(mLayoutInflater.inflate(R.layout.layout_fundchart_mlist_header, null), viewType);
        } else if (viewType == 1) {// 尾部
            // The footer holder is the plain history holder, unlike the header and rows. Binding
            // casts only header and data holders, so the footer is never cast to the money-fund
            // holder.
            holder = new FundHisLiViewHolder(mLayoutInflater.inflate(R.layout.layout_fundchart_list_footer, null), viewType);
        } else {// 数据
            holder = new FundMHisLiViewHolder(mLayoutInflater.inflate(R.layout.item_for_fundchart_mhislist, null), viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so it reflects the fragment's current
        // isLoadMore state.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // A failure here, such as a missing spacer or missing layout params, is swallowed and
            // the header keeps its inflated height.
            try {
                ((FundMHisLiViewHolder) holder).vTopSpace.getLayoutParams().height = activity.getCoverLayoutHeight();
            } catch (Throwable t) {
            }
        } else {
            if (viewType == 1) {// 尾部

            } else {// 数据
                // The helper gets the activity, the whole list and the adapter position rather
                // than a single entry.
                FundMHisLiViewRender.renderViewHolder(activity, (FundMHisLiViewHolder)holder, mDatas, position);
            }
        }
    }

}

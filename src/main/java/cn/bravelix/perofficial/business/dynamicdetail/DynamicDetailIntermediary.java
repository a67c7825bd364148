/*
 * Supplies a RecyclerView adapter with related-stock rows. All rows share one view type and are
 * bound by a RelatedStocksHolder. The adapter must be passed in through setAdapter first, because
 * refreshData and refreshItemData return early while it is null. refreshData appends to, replaces
 * or resets the list, then redraws every row.
 */
package cn.bravelix.perofficial.business.dynamicdetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情相关股票列表中介
 */
public class DynamicDetailIntermediary implements IRecyclerViewIntermediary {

    /**
     * Kept by reference, so refreshData can clear and extend the caller's own list.
     */
    private List<DynamicDetailLauchModel.RelatedStocksBean> list;
    private Context context;
    private RecyclerView.Adapter adapter;

    public DynamicDetailIntermediary(Context context, List<DynamicDetailLauchModel.RelatedStocksBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public DynamicDetailLauchModel.RelatedStocksBean getItem(int position) {
        // There is no bounds or null check, so position must lie in 0..getItemCount()-1.
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_detail, parent, false);
        // The cast requires the constructor's context to be an Activity, else it throws
        // ClassCastException.
        return new RelatedStocksHolder((Activity) context, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelatedStocksHolder relatedStocksHolder = (RelatedStocksHolder) holder;
        relatedStocksHolder.rendView(list.get(position), position);
    }

    /**
     * 刷新数据
     * @param newlist 新数据
     * @param refresh 是否先清空旧数据
     */
    public void refreshData(List<DynamicDetailLauchModel.RelatedStocksBean> newlist, boolean refresh) {
        // With no adapter nothing changes, so data passed before setAdapter is dropped rather than
        // stored.
        if (adapter == null) {
            return;
        }
        // When both lists exist, refresh=true replaces the rows and false appends to them; for
        // example, 3 rows plus 2 new ones gives 3+2=5 rows.
        if (list != null && newlist != null) {
            if (refresh) {
                list.clear();
            }
            list.addAll(newlist);
        } else if (newlist != null) {
            // With no current list, newlist itself is adopted, not copied.
            list = newlist;
        } else if (list == null || refresh) {
            list = new ArrayList<>();
        }
        // 刷新数据
        adapter.notifyDataSetChanged();
    }
    /**
     * 局部刷新数据
     * @param position 要刷新的位置
     */
    public void refreshItemData(int position) {
        // Redraws only the row at position; the index is not range-checked.
        if (adapter == null) {
            return;
        }
        // 刷新数据
        adapter.notifyItemChanged(position);
    }
}

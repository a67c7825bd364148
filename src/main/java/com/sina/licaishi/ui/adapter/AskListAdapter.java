/*
 * Supplies three kinds of question rows to a RecyclerView through the BaseIntermediary base: a top
 * row, a paid row and a free row. getItemViewType picks the kind from answer count, response time
 * and is_price, and getViewHolder inflates the matching layout. onBindViewHolder then hands the
 * model to that holder, adding sys_time for paid and free rows. Data changes are redrawn through
 * the RecyclerView.Adapter registered with setMyAdapter.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.viewHolder.Lcs_AskHolder_free;
import com.sina.licaishi.ui.viewHolder.Lcs_AskHolder_pay;
import com.sina.licaishi.ui.viewHolder.Lcs_AskHolder_top;
import com.sina.licaishilibrary.model.MAskModel;

import java.util.List;

public class AskListAdapter extends BaseIntermediary {
    private static final int TOP_TYPE = 1;
    private static final int ASK_FREE_TYPE = 2;
    private static final int ASK_PAY_TYPE = 3;

    private Context mcontext;

    public AskListAdapter(Context context, List<MAskModel> mDatas) {
        super(context);
        mcontext = context;
        this.mDatas = mDatas;
    }

    /**
     * Holds the caller's list itself, so refreshData edits that same list in place.
     */
    private List<MAskModel> mDatas;
    /**
     * Scratch field, overwritten by every getItemViewType call.
     */
    private MAskModel data;
    private String sys_time;

    /**
     * Appends the new items, clearing first when isRefresh is true; if the current list is null,
     * the given one is adopted. setMyAdapter must have been called first, because the redraw goes
     * through that adapter.
     */
    public void refreshData(List<MAskModel> mDatas, boolean isRefresh) {
        if (this.mDatas != null) {
            if (isRefresh)
                this.mDatas.clear();
            this.mDatas.addAll(mDatas);
        } else {
            this.mDatas = mDatas;
        }
        adapter.notifyDataSetChanged();

    }


    private RecyclerView.Adapter adapter ;
    public void setMyAdapter(RecyclerView.Adapter adapter ){
        this.adapter = adapter ;
    }

    /**
     * Passed unchanged to paid and free holders when they bind.
     */
    public void setSysTime(String sys_time) {
        this.sys_time = sys_time;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; otherwise position must be in range.
        return mDatas == null || mDatas.isEmpty() ? null : mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        data = mDatas.get(position);
        if (position > mDatas.size()) {
            return -1;
        }
        // 在顶部显示
        int answerNums = 0, resaveTime = 0;
        // Both counts stay 0 unless q_num and resp_time are present, and a non-numeric value makes
        // Integer.valueOf throw. resp_time is integer-divided by 1440, so 1439 gives 0 and 1440
        // gives 1.
        if (data.getQ_num() != null && data.getResp_time() != null) {
            answerNums = Integer.valueOf(data.getQ_num());
            resaveTime = Integer.valueOf(data.getResp_time()) / 60 / 24;
        }
        // Top wins over price: q_num "11" with resp_time "100" gives TOP_TYPE whatever is_price
        // says.
        if (answerNums > 10 && resaveTime < 1) {
            return TOP_TYPE;
        } else if ("1".equals(data.getIs_price())) {
            return ASK_PAY_TYPE;
        } else if ("0".equals(data.getIs_price())) {
            return ASK_FREE_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised view type gets no holder, and null is returned.
        if (viewType == TOP_TYPE) {
            return new Lcs_AskHolder_top(mInflater.inflate(R.layout.lcs_ask_list_new_item_top, parent, false), mcontext);
        } else if (viewType == ASK_PAY_TYPE) {
            return new Lcs_AskHolder_pay(mInflater.inflate(R.layout.lcs_ask_list_new_item, parent, false), mcontext);
        } else if (viewType == ASK_FREE_TYPE) {
            return new Lcs_AskHolder_free(mInflater.inflate(R.layout.lcs_ask_list_new_item_free, parent, false), mcontext);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here rather than read from the holder, so it must match the rules
        // used when the holder was created; other types are left unbound.
        int type = getItemViewType(position);
        if (type == TOP_TYPE) {
            ((Lcs_AskHolder_top) holder).rendView((MAskModel) getItem(position));
        } else if (type == ASK_PAY_TYPE) {
            ((Lcs_AskHolder_pay) holder).rendView((MAskModel) getItem(position), sys_time);
        } else if (type == ASK_FREE_TYPE) {
            ((Lcs_AskHolder_free) holder).rendView((MAskModel) getItem(position), sys_time);
        }
    }


}

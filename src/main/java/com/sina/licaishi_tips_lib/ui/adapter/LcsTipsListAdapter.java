/*
 * Adapts a mixed list of records into two kinds of rows, chosen per item by its subscribe type:
 * type 1 becomes a tips row and anything else a viewpoint row. getItemViewType picks the type,
 * getViewHolder inflates the matching layout and holder, and onBindViewHolder casts back to the
 * same holder, so those three must agree on the two type constants. refreshData appends or
 * replaces items and then notifies the adapter set through setMyAdapter.
 */
package com.sina.licaishi_tips_lib.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.LcsViewPointModel;
import com.sina.licaishi_tips_lib.ui.viewholder.TipsListHolder;
import com.sina.licaishi_tips_lib.ui.viewholder.ViewPointHolder;

import java.util.List;

public class LcsTipsListAdapter extends BaseIntermediary {

    private List<LcsViewPointModel.DataBean> mDatas;
    private Context mcontext;
    private RecyclerView.Adapter adapter;
    private String sys_time;
    /**
     * Type values returned from getItemViewType; e.g. subscribe_type 1 gives 1 and subscribe_type
     * 3 gives 2.
     */
    private int VIEW_TYPE_TIPS=1;
    private int VIEW_TYPE_VIEWPOINT=2;

    public LcsTipsListAdapter(Context context, List<LcsViewPointModel.DataBean> datas) {
        super(context);
        this.mcontext = context;
        this.mDatas = datas;
    }

    /**
     * With isRefresh true the old items are dropped first, so 10 held items plus a refresh of 10
     * leaves 10, while false leaves 20. If no list was held yet, newDatas itself is adopted.
     */
    public void refreshData(List<LcsViewPointModel.DataBean> newDatas,boolean isRefresh) {
        if (mDatas != null) {
           if (isRefresh){
               mDatas.clear();
           }
            mDatas.addAll(newDatas);
        } else {
            mDatas = newDatas;
        }
        adapter.notifyDataSetChanged();
    }


    public void setMyAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setSysTime(String sysTime) {
        this.sys_time = sysTime;
    }

    @Override
    public Object getItem(int pos) {
        // Returns null when the list is empty or missing, matching getItemCount, which then
        // reports 0.
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType==VIEW_TYPE_TIPS){
            View view = mInflater.inflate(R.layout.lcstips_item, parent, false);
            viewHolder = new TipsListHolder(view, mcontext);
        }else{
            View view = mInflater.inflate(R.layout.lcs_tip_viewpoint_item, parent, false);
            viewHolder= new ViewPointHolder(view, mcontext);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==VIEW_TYPE_TIPS){
            if (position == mDatas.size() - 1) {
                ((TipsListHolder) holder).rendview((LcsViewPointModel.DataBean) getItem(position), sys_time, false);
            }else{
                ((TipsListHolder) holder).rendview((LcsViewPointModel.DataBean) getItem(position), sys_time, true);
            }
        }else{
            // The last data row gets false as the final argument and all others get true, for both
            // row kinds.
            if (position == mDatas.size() - 1) {
                ((ViewPointHolder) holder).rendview((LcsViewPointModel.DataBean) getItem(position), sys_time, false);
            }else{
                ((ViewPointHolder) holder).rendview((LcsViewPointModel.DataBean) getItem(position), sys_time, true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getSubscribe_type()==1?VIEW_TYPE_TIPS:VIEW_TYPE_VIEWPOINT;
    }
}

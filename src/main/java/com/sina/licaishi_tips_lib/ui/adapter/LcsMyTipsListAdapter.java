/*
 * Adapts a list of tips records to rows built from the mytips_item layout, each bound through
 * MyTipsListHolder with a shared server time. The list is not drawn directly: refreshData edits it
 * and then notifies the RecyclerView adapter registered through setMyAdapter, so that adapter must
 * be set before the first refresh.
 */
package com.sina.licaishi_tips_lib.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.LcsTipsModel;
import com.sina.licaishi_tips_lib.ui.viewholder.MyTipsListHolder;

import java.util.List;

public class LcsMyTipsListAdapter extends BaseIntermediary {

    /**
     * Held by reference, not copied, so clearing or appending here also changes the list the
     * caller passed in.
     */
    private List<LcsTipsModel.DataBean> mDatas;
    private Context mcontext;
    private RecyclerView.Adapter adapter;
    private String sys_time;

    public LcsMyTipsListAdapter(Context context, List<LcsTipsModel.DataBean> datas) {
        super(context);
        this.mcontext = context;
        this.mDatas = datas;
    }

    public void refreshData(List<LcsTipsModel.DataBean> newDatas,boolean isRefresh) {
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

    /**
     * Stored and passed to every row bound after the call; rows already on screen keep the old
     * value until they are rebound.
     */
    public void setSysTime(String sysTime) {
        this.sys_time = sysTime;
    }

    @Override
    public Object getItem(int pos) {
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.size() : 0;
    }



    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mytips_item, parent, false);
        return new MyTipsListHolder(view, mcontext);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the last data row gets false as the final argument; every other row gets true.
        if (position==mDatas.size()-1){
            ((MyTipsListHolder) holder).rendView((LcsTipsModel.DataBean) getItem(position),sys_time,false);
        }else {
            ((MyTipsListHolder) holder).rendView((LcsTipsModel.DataBean) getItem(position),sys_time,true);
        }

    }
}

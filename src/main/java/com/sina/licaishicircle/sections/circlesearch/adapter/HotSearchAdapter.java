/*
 * Shows a list of hot search circles from MCircleHotModel.DataBean items, each row with a title
 * and a join button. addData replaces the backing list and redraws, and getItemCount reads that
 * list, so addData must run before the RecyclerView asks for items. Row taps go to the listener
 * set through setOnItemClickLitener, along with the holder's current layout position. The join
 * button calls CircleApis.joinCircle. On success, or when the server reports the circle as already
 * joined, the item is marked joined and only that row is rebound.
 */
package com.sina.licaishicircle.sections.circlesearch.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.MCircleHotModel;
import com.sina.licaishicircle.sections.circlesearch.activity.CircleSearchActivity;
import com.sina.licaishicircle.sections.circlesearch.viewholder.searchViewHolder;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<searchViewHolder> {
    private Context mContext;
    /**
     * Shared with the join callbacks, which change items in place and then find them again with
     * indexOf.
     */
    private List<MCircleHotModel.DataBean> mData;

    public void setOnItemClickLitener(OnSearchOnClick onSerchOnClick) {
        mOnSerchOnClick = onSerchOnClick;
    }

    /**
     * Stays null until setOnItemClickLitener is called, and rows bound before that get no row
     * click listener, so set it before data arrives.
     */
    private OnSearchOnClick mOnSerchOnClick;

    public HotSearchAdapter(Context context){
        this.mContext = context;
    }
    /**
     * Keeps the caller's list reference instead of a copy and redraws every row; an empty list
     * shows nothing.
     */
    public void addData(List<MCircleHotModel.DataBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public searchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new searchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lcs_circle_item_seach_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final searchViewHolder holder, final int position  ) {
        holder.textName.setText(mData.get(position).getTitle());

        if (mOnSerchOnClick!=null){
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The layout position is read at click time, so the reported index matches the
                    // row as it is laid out now, not the position it was bound at.
                    int pos = holder.getLayoutPosition();
                    mOnSerchOnClick.onItemClick(holder.itemView,pos);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        // Both branches set every button property because a recycled holder still carries the
        // state of the row it showed before. An is_join of 1 means joined; any other value shows
        // the join button enabled.
        if (mData.get(position).getIs_join()==1){
            holder.textBtn.setBackgroundResource(R.drawable.lcs_circle_btn_added_shap_3dp);
            holder.textBtn.setText("已加");
            holder.textBtn.setEnabled(false);
            holder.textBtn.setClickable(false);
        }else{
            holder.textBtn.setBackgroundResource(R.drawable.lcs_circle_btn_add_shap_3dp);
            holder.textBtn.setText("加入");
            holder.textBtn.setEnabled(true);
            holder.textBtn.setClickable(true);
        }
        holder.textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // isToLogin returns true when the user must log in first, and then no join request
                // is sent.
                if (!CircleUtils.isToLogin(mContext)) {
                    final MCircleHotModel.DataBean item = mData.get(position);
                    // The context is cast to CircleSearchActivity, so this adapter must be created
                    // with that activity as its context.
                    CircleApis.joinCircle(HotSearchAdapter.class.getSimpleName(), (CircleSearchActivity) mContext,
                        item.getId(),new VolleyCallback<Boolean>(){
                            @Override
                            public void onSuccess(Boolean object) {
                                item.setIs_join(1);
                                // The item is looked up again by indexOf because the list may have
                                // changed since binding. If the item is gone, the flag is still
                                // set but no row is refreshed.
                                int index = mData.indexOf(item);
                                if (index >= 0) {
                                    notifyItemChanged(index);
                                }
                                Toast.makeText(mContext,"加入成功",Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // This server message for an already-joined circle is treated as a
                                // success, so the row ends in the same joined state as after a
                                // normal join.
                                if(errMsg.equals("已加入此圈子")){
                                    item.setIs_join(1);
                                    int index = mData.indexOf(item);
                                    if (index >= 0) {
                                        notifyItemChanged(index);
                                    }
                                    Toast.makeText(mContext,"加入成功",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(mContext,errMsg,Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public interface OnSearchOnClick{
        void onItemClick(View view,int pos);
    }

}

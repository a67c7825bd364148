/*
 * Binds recommended tag items to cards showing a title, a read count text and an unread dot. The
 * card background rotates through four drawables. Clicking a card sends a click event, hides the
 * dot and marks the item read in the list. It then opens the MARKET_TOP target through the app's
 * protocol handler, passing type, relation id and name. setmData swaps the list without notifying,
 * so the caller must trigger a refresh afterwards.
 */
package com.sina.licaishi_library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.ReCommendTagDetailModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommedTagAdapter extends RecyclerView.Adapter<RecommedTagAdapter.RecommendTagViewHolder> {
    /**
     * The initial list is replaced by the constructor argument, which may be null; getItemCount
     * returns 0 in that case.
     */
    private List<ReCommendTagDetailModel> mData=new ArrayList<>();
    private Context mContext;

    public RecommedTagAdapter(List<ReCommendTagDetailModel> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    /**
     * Replaces the list only; no notify call is made here.
     */
    public void setmData(List<ReCommendTagDetailModel> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public RecommendTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the item root are not applied
        // at inflation.
        return new RecommendTagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lcs_library_tag_recommend_item_layout,null,false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecommendTagViewHolder holder, int position) {
        ReCommendTagDetailModel model=mData.get(position);
        // The background cycles every four rows; for example, position 6 gives 6 % 4 = 2, the
        // third drawable.
        switch (position%4){
            case 0: holder.mContentCL.setBackground(mContext.getDrawable(R.drawable.lcs_library_tag_recommend_first_bg));break;
            case 1: holder.mContentCL.setBackground(mContext.getDrawable(R.drawable.lcs_library_tag_recommend_second_bg));break;
            case 2: holder.mContentCL.setBackground(mContext.getDrawable(R.drawable.lcs_library_tag_recommend_third_bg));break;
            case 3: holder.mContentCL.setBackground(mContext.getDrawable(R.drawable.lcs_library_tag_recommend_fourth_bg));break;
        }
        holder.mTitleTv.setText(model.getTitle());
        holder.mNumTv.setText(model.getRead_string());
        // An is_read of 0 hides the dot and any other value shows it, matching the event's update
        // label below.
        if(model.getIs_read()==0){
            holder.mDotTv.setVisibility(View.GONE);
        }else{
            holder.mDotTv.setVisibility(View.VISIBLE);
        }
        holder.mContentCL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The custom param is read before is_read is reset below, so the event records the
                // state the user saw.
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("首页_推荐_文章分类入口")
                        .setCustomParams(model.getIs_read()==0?"常态":"有更新")
                        .setCustomParams2(model.getTitle()));
                holder.mDotTv.setVisibility(View.GONE);
                // Resetting the flag in the data keeps the dot hidden when this row is rebound
                // later.
                mData.get(position).setIs_read(0);
                // Keys sent to the target screen: type, relation_id and name.
                Map params=new HashMap();
                params.put("type", model.getType());
                params.put("relation_id", model.getRelation_id());
                params.put("name", model.getTitle());
                ModuleProtocolUtils.getBaseApp(mContext).agreementData.turn2Activity(mContext, CircleEnum.MARKET_TOP, params);
                // Exit closes the instrumentation bracket opened on entry, and the click tracking
                // call runs last.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    class RecommendTagViewHolder extends RecyclerView.ViewHolder{
        TextView mDotTv;
        ConstraintLayout mContentCL;
        TextView mTitleTv;
        TextView mNumTv;
        public RecommendTagViewHolder(View view) {
            super(view);
            mDotTv=view.findViewById(R.id.lcs_library_tag_recomment_item_dot);
            mContentCL=view.findViewById(R.id.lcs_library_tag_recomment_item_content);
            mTitleTv=view.findViewById(R.id.lcs_library_tag_recomment_item_title);
            mNumTv=view.findViewById(R.id.lcs_library_tag_recomment_item_num);
        }
    }
}

/*
 * A RecyclerView adapter for a feed of posts: position 0 shows a search bar and each later
 * position shows one DynamicListDataModel with avatar, name, content, time and praise count.
 * getItemViewType picks the head type for position 0, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills rows from mData shifted by one. Clicks on a post's cover,
 * avatar or name go to an optional PromotionDynamicListener and also send an AppClickEvent.
 * Clicking the search bar opens search through the module protocol. setmData replaces the rows and
 * addData appends to them; both redraw the whole list.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DynamicListDataModel;
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Description:  动态
 * </pre>
 */
public class PromotionDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own copy of the rows; lists passed in are copied, never kept. Position 0
     * is taken by the search bar, so the model at index i fills position i + 1.
     */
    private List<DynamicListDataModel> mData = new ArrayList<>();
    private  LayoutInflater mInflater;
    /**
     * View type for position 0. onCreateViewHolder only tests for DYNAMIC_CONTENT, so any other
     * type, this one included, gets the search bar.
     */
    private static final int DYNAMIC_HEAD = 999;
    /**
     * View type returned for every position other than 0.
     */
    private static final int DYNAMIC_CONTENT = 998;
    /**
     * May be null; each click handler checks it before calling, so with no listener a click only
     * sends its analytics event.
     */
    private PromotionDynamicListener mListener;
    /**
     * Kept for the Glide avatar load and for the search call in the search bar's click handler.
     */
    private Context context;

    public PromotionDynamicAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows with a copy of list and redraws everything. A null list is ignored and the
     * current rows stay. An empty list leaves only the search bar.
     */
    public void setmData(List<DynamicListDataModel> list){
        if(list == null){
            return;
        }
        this.mData.clear();
        this.mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a copy of list after the existing rows. A null list is ignored. notifyDataSetChanged
     * rebinds every row, not only the new range.
     */
    public void addData(List<DynamicListDataModel> list){
        if(list == null){
            return;
        }
        this.mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Passing null removes the listener, and clicks then only send analytics events.
     */
    public void setListener(PromotionDynamicListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == DYNAMIC_CONTENT){
            return new PromotionDynamicViewHolder(mInflater.inflate(R.layout.promotion_dynamic_item_layout,parent,false));
        }
        // the head position shows the search bar
        return new PromotionSearchViewHolder(mInflater.inflate(R.layout.promotion_search_layout,parent,false));
    }

    /**
     * Positions are offset by one for the search bar at row 0, so position n binds mData element
     * n - 1.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PromotionDynamicViewHolder){
            PromotionDynamicViewHolder promotionDynamicViewHolder = (PromotionDynamicViewHolder) holder;
            DynamicListDataModel dynamicListDataModel = mData.get(position - 1);
            // The avatar URL is loaded by Glide and cropped to a circle by CircleTransformation
            // before it goes into the head view.
            GlideApp.with(context).load(dynamicListDataModel.getAuthor_img()).transform(new CircleTransformation()).into(promotionDynamicViewHolder.mHeadIv);
            promotionDynamicViewHolder.mNameTv.setText(dynamicListDataModel.getAuthor_name());

            promotionDynamicViewHolder.ContentTv.setText(dynamicListDataModel.getContent());
            try {
                // The source time text is parsed and shown again in the display format. On a parse
                // failure the stack trace is printed and the time view is cleared.
                promotionDynamicViewHolder.mTimeTv.setText(DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(dynamicListDataModel.getPublish_time())));
            } catch (ParseException e) {
                e.printStackTrace();
                promotionDynamicViewHolder.mTimeTv.setText("");
            }
            // The praise value becomes text through string concatenation with an empty string.
            promotionDynamicViewHolder.mPraiseNumTv.setText(""+dynamicListDataModel.getPraise());
            // position equals mData.size() only on the last post. For example, with 3 models the
            // posts sit at positions 1 to 3, and only position 3 hides its divider. Both branches
            // set visibility, so a recycled holder does not keep a stale divider state.
            if(position == mData.size()){
                promotionDynamicViewHolder.mDivide.setVisibility(View.GONE);
            }else {
                promotionDynamicViewHolder.mDivide.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on each bind, so a recycled holder's handlers capture the
            // model now bound to it and not an earlier one.
            promotionDynamicViewHolder.mDynamicCover.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The NBS enter and exit calls bracket the handler body; the Sensors tracking
                    // call runs last.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(mListener != null){
                        mListener.onPromotionDynamicCoverClick(dynamicListDataModel.getDetailLink());
                    }
                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯_动态_内容")
                            .setAuthorId(dynamicListDataModel.getAuthor_id()).setAuthorName(dynamicListDataModel.getAuthor_name()));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The avatar and the name (below) both report a header click with the author id, while
            // the cover reports the detail link.
            promotionDynamicViewHolder.mHeadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(mListener != null){
                        mListener.onPromotionDynamicHeaderClick(dynamicListDataModel.getAuthor_id());
                    }
                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯_动态_内容")
                            .setAuthorId(dynamicListDataModel.getAuthor_id()).setAuthorName(dynamicListDataModel.getAuthor_name()));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            promotionDynamicViewHolder.mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(mListener != null){
                        mListener.onPromotionDynamicHeaderClick(dynamicListDataModel.getAuthor_id());
                    }
                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯_动态_内容")
                            .setAuthorId(dynamicListDataModel.getAuthor_id()).setAuthorName(dynamicListDataModel.getAuthor_name()));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof PromotionSearchViewHolder) {
            ((PromotionSearchViewHolder) holder).mSearchCl.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens search with the "VIEWPOINT" argument, passing the adapter's stored
                    // context and not the clicked view's context.
                    ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turntosearch(context,"VIEWPOINT");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the search bar, so an empty mData still yields a count of 1 and the bar is
        // shown.
        return mData.size() + 1;
    }


    /**
     * Callbacks for post clicks: a header click passes the author id and a cover click passes the
     * post's detail link.
     */
    public interface PromotionDynamicListener{

        void onPromotionDynamicHeaderClick(String authorId);
        void onPromotionDynamicCoverClick(String link);
    }

    /**
     * Looks up the post row's views once when the holder is created, so binding only sets their
     * values.
     */
    class PromotionDynamicViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout mDynamicCover;
        ImageView mHeadIv;
        TextView mNameTv;
        TextView ContentTv;
        TextView mTimeTv;
        TextView mPraiseNumTv;
        TextView mDivide;

        public PromotionDynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            mDynamicCover = itemView.findViewById(R.id.dynamic_cover);
            mHeadIv = itemView.findViewById(R.id.promotion_dynamic_item_header);
            mNameTv = itemView.findViewById(R.id.promotion_dynamic_item_name);
            ContentTv = itemView.findViewById(R.id.promotion_dynamic_item_content);
            mTimeTv = itemView.findViewById(R.id.promotion_dynamic_item_time);
            mPraiseNumTv = itemView.findViewById(R.id.promotion_dynamic_item_praise_num);
            mDivide = itemView.findViewById(R.id.divide);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return  DYNAMIC_HEAD;
        }
        return DYNAMIC_CONTENT;
    }

    /**
     * Holds the clickable container of the search bar layout.
     */
    class PromotionSearchViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout mSearchCl;

        public PromotionSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            mSearchCl = itemView.findViewById(R.id.promotion_search_cl);
        }
    }
}

/*
 * Feeds a vertical news list whose first row can be a horizontal strip of recommended topics. The
 * outer adapter uses the header layout only for position 0, and only when that item carries a
 * non-empty topicList; every other row is a news card. A single AttentionHorAdapter instance is
 * kept in a field. It is attached to the header's inner RecyclerView each time the header is
 * bound, and it also receives the topic lists and follow-state changes pushed through the outer
 * adapter. Taps on a topic's follow icon go to AttentionFragmentAdapterCallBack, while other taps
 * open detail screens through the module protocol and send click events.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.NewsListDataModel;
import com.sina.licaishi_discover.model.NewsTopicRecommendDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.view.RoundedImageView;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 关注页面Adapter
 */
public class AttentionFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The constructor replaces this initial list with the caller's list object, so clearData and
     * addData change the caller's list as well.
     */
    private List<NewsListDataModel> dataList=new ArrayList<>();
    private Context mContext;
    private AttentionFragmentAdapterCallBack callBack;
    /**
     * One inner adapter is shared by the whole outer adapter. Topic updates therefore reach it
     * even before the header row has been created, and a rebound header shows the same topic list.
     */
    private AttentionHorAdapter adapter=new AttentionHorAdapter();

    public AttentionFragmentAdapter(Context context, List<NewsListDataModel> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    public void setCallBack(AttentionFragmentAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Empties the shared list and redraws everything. With zero items getItemViewType is never
     * called, so its dataList.get(0) cannot fail on an empty list.
     */
    public void clearData(){
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the list and redraws the whole list. It does not issue a ranged insert
     * notification.
     */
    public void addData(List<NewsListDataModel> list){
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 更新关注数据
     * @param attention 是否关注
     * @param id 话题id
     */
    public void updateTopicAttention(boolean attention,int id){
        // Delegates to the shared horizontal adapter. That adapter changes is_fans on every topic
        // with this id and then redraws the strip.
        adapter.updateAttention(attention,id);
    }

    /**
     * Pushes new topics straight into the horizontal strip. A null or empty list is ignored there,
     * so the previous topics stay on screen.
     */
    public void updateTopicData(List<NewsTopicRecommendDataModel> topicRecommendDataModels){
        adapter.updateTabsData(topicRecommendDataModels);
    }
    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // View type 0 comes only from getItemViewType, and only for position 0 with a non-empty
        // topicList. Every other type inflates the news card layout.
        if (viewType==0){
            View view = LayoutInflater.from(mContext).inflate(R.layout.lcs_library_item_attention_top_layout, parent, false);
            return new AttentionFragmentAdapterHeaderViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lcs_library_item_point_view_new, parent, false);
            return new AttentionFragmentAdapterViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the binding. A header row binds only the first item's
        // topicList and never its news fields.
        if(holder instanceof AttentionFragmentAdapterHeaderViewHolder){
            ((AttentionFragmentAdapterHeaderViewHolder)holder).onBind(dataList.get(position).topicList);
        }else {
            ((AttentionFragmentAdapterViewHolder)holder).onBind(dataList.get(position));
        }


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header needs position 0 and a non-null, non-empty topicList on the first item. For
        // example, an empty topicList at position 0 gives type 1, so that item is shown as an
        // ordinary news card.
        if (position==0&&dataList.get(0).topicList!=null&&dataList.get(0).topicList.size()>0){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * News card with an optional cover image, an optional topic row taken from the first entry of
     * news_topics, a title, and a source and time line.
     */
    class AttentionFragmentAdapterViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLlAuthorBg;
        private ImageView mIvAvatar;
        private TextView mTvName;
        private RoundedImageView mRiv;
        private TextView mTvTitle;
        private TextView mTvTimeRivVisible;
        private TextView mTvTimeRivGone;

        public AttentionFragmentAdapterViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mLlAuthorBg = (LinearLayout) itemView.findViewById(R.id.ll_authorBg_pointViewNew_item);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar_pointViewNew_item);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_pointViewNew_item);
            mRiv = (RoundedImageView) itemView.findViewById(R.id.lcs_library_item_riv);
            mTvTitle = (TextView) itemView.findViewById(R.id.lcs_library_item_title);
            mTvTimeRivVisible = (TextView) itemView.findViewById(R.id.lcs_library_item_point_time_riv_visible);
            mTvTimeRivGone = (TextView) itemView.findViewById(R.id.lcs_library_item_point_time_riv_gone);
        }

        private void onBind(NewsListDataModel dataModel){
            // Two time views exist, one for each layout. Without a cover, the image is hidden, the
            // time view for that case is shown, and the title gets 3 lines. With a cover, the
            // other time view is shown and the title is limited to 2 lines.
            if (TextUtils.isEmpty(dataModel.getCover_img())) {
                mRiv.setVisibility(View.GONE);
                mTvTimeRivGone.setVisibility(View.VISIBLE);
                mTvTimeRivVisible.setVisibility(View.GONE);
                mTvTitle.setMaxLines(3);
            } else {
                mTvTimeRivGone.setVisibility(View.GONE);
                mTvTimeRivVisible.setVisibility(View.VISIBLE);
                mRiv.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(dataModel.getCover_img()).into(mRiv);
                mTvTitle.setMaxLines(2);
            }
            // The topic row is shown only when news_topics has a non-null first element. Its
            // avatar and name are reset to empty when missing, so a recycled view does not keep
            // the previous item's values.
            if (dataModel.getNews_topics() != null && dataModel.getNews_topics().size() > 0 && dataModel.getNews_topics().get(0) != null) {
                mLlAuthorBg.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataModel.getNews_topics().get(0).getImg())) {
                    LcsImageLoader.loadCircleImage(mIvAvatar, dataModel.getNews_topics().get(0).getImg(), 1);
                } else {
                    mIvAvatar.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(dataModel.getNews_topics().get(0).getTitle())) {
                    mTvName.setText(dataModel.getNews_topics().get(0).getTitle());
                } else {
                    mTvName.setText("");
                }
                // A tap on the avatar sends a topic click event with the first topic's title and
                // id, then opens that topic's detail screen by its id.
                mIvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        EventSender.sendEvent(new AppClickEvent().setElementContent("市盈率-资讯页话题头像点击-话题点击").setContent(dataModel.getNews_topics().get(0).getTitle()).setContentId(String.valueOf(dataModel.getNews_topics().get(0).getId())));
                        ModuleProtocolUtils.getBaseApp(itemView.getContext()).getCommonModuleProtocol().turnToTalkDetailActivity(itemView.getContext(), String.valueOf(dataModel.getNews_topics().get(0).getId()));
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                mLlAuthorBg.setVisibility(View.GONE);
            }
            mTvTitle.setText(dataModel.getTitle());
            String time;
            try {
                // Reformats publish_time from DATE_TIME_FORMAT into DISPLAY_FORMAT. If parsing
                // throws ParseException, the raw publish_time string is shown unchanged.
                time = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(dataModel.getPublish_time()));
            } catch (ParseException e) {
                time = dataModel.getPublish_time();
            }
            // A non-empty source is put in front with two spaces. For example, source "S" and time
            // "T" give "S  T".
            if (!TextUtils.isEmpty(dataModel.getSource())){
                time = dataModel.getSource()+ "  " +time;
            }
            // Both time views get the same text because which one is visible depends only on
            // whether a cover image exists.
            mTvTimeRivGone.setText(time);
            mTvTimeRivVisible.setText(time);
            // A tap on the card opens the news detail link with fixed title strings, then sends a
            // news click event with the title and id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ModuleProtocolUtils.getBaseApp(itemView.getContext())
                            .getCommonModuleProtocol().turn2LinkDetailActivity(itemView.getContext(), dataModel.getDetailLink(), "市盈率", "市盈率", false);
                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯点击").setContent(dataModel.getTitle()).setContentId(String.valueOf(dataModel.getId())));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Header row that hosts the horizontal topic strip in a horizontally scrolling
     * LinearLayoutManager.
     */
    class  AttentionFragmentAdapterHeaderViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;

        public AttentionFragmentAdapterHeaderViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_attentionTopLayout_item);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        /**
         * Re-attaches the shared adapter on every bind and loads the first item's topics into it.
         * A null or empty list leaves the strip's current topics in place.
         */
        private void onBind(List<NewsTopicRecommendDataModel> topicRecommendDataModels){
            recyclerView.setAdapter(adapter);
            adapter.updateTabsData(topicRecommendDataModels);
        }
    }


    /**
     * 顶部话题横向列表
     */
    private class AttentionHorAdapter extends RecyclerView.Adapter<AttentionHorViewHolder>{

        /**
         * Holds only real topics. The two fixed entries at the front of the strip are not stored
         * here.
         */
        private List<NewsTopicRecommendDataModel> topicList = new ArrayList<>();

        /**
         * Replaces the contents rather than the list reference. The early return means an empty
         * update never clears the strip.
         */
        public void updateTabsData(List<NewsTopicRecommendDataModel> tabs) {
            if (tabs == null || tabs.size() == 0) {
                return;
            }
            topicList.clear();
            topicList.addAll(tabs);
            notifyDataSetChanged();
        }

        /**
         * 更新关注状态
         * @param attention 是否关注
         * @param id 话题id
         */
        public void updateAttention(boolean attention,int id){
            // Both branches set is_fans on every topic whose id matches: 1 for followed, 0 for not
            // followed. The whole strip is redrawn afterwards even when no id matched.
            if (attention){
                for (int i = 0; i < topicList.size(); i++) {
                    if (topicList.get(i).getId()==id){
                       topicList.get(i).setIs_fans(1);
                    }
                }
            }else {
                for (int i = 0; i < topicList.size(); i++) {
                    if (topicList.get(i).getId()==id){
                        topicList.get(i).setIs_fans(0);
                    }
                }
            }
            notifyDataSetChanged();
        }


        @NonNull
        @NotNull
        @Override
        public AttentionHorViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_attention_top_layout, parent, false);
            return new AttentionHorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull AttentionHorViewHolder holder, int position) {
            // Adapter positions are shifted by the two fixed entries. With 3 topics the count is
            // 5, and position 4 binds topicList.get(2).
            if (position>1){
                holder.onBind(topicList.get(position-2),position);
            }else {
                // the first two items are fixed entries and do not use a topic
                holder.onBind(null,position);
            }


        }

        @Override
        public int getItemCount() {
            // The count is always two more than the topic count, so the fixed entries appear even
            // when there are no topics.
            return topicList.size()+2;
        }
    }


    /**
     * Binds one strip item. Positions 0 and 1 are fixed entries with local images and labels;
     * later positions show a topic's image, title and optional follow icon.
     */
    private class AttentionHorViewHolder extends RecyclerView.ViewHolder{

        private View mViewStart;
        private RoundedImageView mRiv;
        private RoundedImageView mRivBlackBg;
        private TextView mTvTitle;
        private ImageView mIvAttention;

        public AttentionHorViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mViewStart = (View) itemView.findViewById(R.id.view_attentionTopLayout_item);
            mRiv = (RoundedImageView) itemView.findViewById(R.id.riv_attentionTopLayout_item);
            mRivBlackBg = (RoundedImageView) itemView.findViewById(R.id.riv_blackBg_attentionTopLayout_item);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_attentionTopLayout_item);
            mIvAttention = (ImageView)itemView.findViewById(R.id.iv_attention_attentionTopLayout_item);
        }

        /**
         * A null model is passed only for positions 0 and 1, and every branch that reads the model
         * is reached only for positions above 1.
         */
        private void onBind(NewsTopicRecommendDataModel topicRecommendDataModel,int position){
            // The fixed entries hide the follow icon and the dark background image, and set a
            // local drawable and a fixed label instead of topic data.
            if (position==0||position==1){
                mIvAttention.setVisibility(View.GONE);
                mRivBlackBg.setVisibility(View.GONE);
                if (position==0){
                    mRiv.setImageResource(R.drawable.all_attention_bg);
                    mTvTitle.setText("全部话题");
                }else if (position==1){
                    mRiv.setImageResource(R.drawable.my_attention_bg);
                    mTvTitle.setText("我的关注");
                }
            }else {
                // The dark background image is made visible again for topic items, since a
                // recycled holder may have been a fixed entry before.
                mRivBlackBg.setVisibility(View.VISIBLE);
                mTvTitle.setText(topicRecommendDataModel.getTitle());
                // The follow icon is hidden for "tab" items and for topics already followed
                // (is_fans 1). Only otherwise is it shown with a click handler.
                if (topicRecommendDataModel.getData_type().equals("tab")||topicRecommendDataModel.getIs_fans()==1) {
                    mIvAttention.setVisibility(View.GONE);
                }else {
                    mIvAttention.setVisibility(View.VISIBLE);
                    mIvAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (callBack!=null){
                                // Reports the current is_fans value, which is not 1 here because
                                // the icon is hidden when it is. Nothing happens if no callback
                                // has been set.
                                callBack.attentionCallBack(topicRecommendDataModel.getId(),topicRecommendDataModel.getIs_fans(),topicRecommendDataModel.getTitle());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // "tab" items load their picture from getImage, other topics from getImg.
                if (topicRecommendDataModel.getData_type().equals("tab")){
                    Glide.with(mContext).load(topicRecommendDataModel.getImage()).into(mRiv);
                }else {
                    Glide.with(mContext).load(topicRecommendDataModel.getImg()).into(mRiv);
                }
            }

            // The start view is shown only on the first item of the strip.
            if (position==0){
                mViewStart.setVisibility(View.VISIBLE);
            }else {
                mViewStart.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Position 0 opens the all-topics screen. Position 1 opens the followed-topics
                    // list only when isToLogin returns false. Later positions use the topic's data
                    // type.
                    if (position==0){
                        ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().turnToAllTopicActivity(mContext);
                        EventSender.sendEvent(new AppClickEvent().setElementContent("市盈率-我的话题点击").setContent("全部话题"));
                    }else if (position==1){
                        if (!ModuleProtocolUtils.getCommonModuleProtocol(mContext).isToLogin(mContext)){
                            ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().turnToMyAttentionListActivity(mContext);
                            EventSender.sendEvent(new AppClickEvent().setElementContent("市盈率-我的关注点击").setContent("我的关注"));
                        }
                    }else {
                        if (topicRecommendDataModel.getData_type().equals("tab")){
                            if (topicRecommendDataModel.getRoute() != null){
                                // An empty relation_id on the route is filled with the item's
                                // author_id before the route is handed to the banner click
                                // handler. The change is written into the route object, so it
                                // stays for later taps.
                                if (TextUtils.isEmpty(topicRecommendDataModel.getRoute().getRelation_id())){
                                    topicRecommendDataModel.getRoute().setRelation_id(topicRecommendDataModel.getAuthor_id());
                                }
                                ModuleProtocolUtils.getBaseApp(itemView.getContext()).getCommonModuleProtocol().BannerClickListenerInvoke(itemView.getContext(), topicRecommendDataModel.getRoute(), 0, null, 0);
                            }
                        }else {
                            // Non-"tab" topics open the topic detail screen by id and send a topic
                            // click event.
                            ModuleProtocolUtils.getBaseApp(itemView.getContext()).getCommonModuleProtocol().turnToTalkDetailActivity(itemView.getContext(), String.valueOf(topicRecommendDataModel.getId()));
                            EventSender.sendEvent(new AppClickEvent().setElementContent("市盈率-话题点击").setContent(topicRecommendDataModel.getTitle()).setContentId(String.valueOf(topicRecommendDataModel.getId())));
                        }

                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Receives follow-icon taps from the topic strip with the topic id, its current is_fans value
     * and its title.
     */
    public interface AttentionFragmentAdapterCallBack{
        public void attentionCallBack(int id,int isAttention,String title);
    }


}

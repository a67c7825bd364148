/*
 * Builds the circle home page list for a RecyclerView from the base class's mDatas. Each entry is
 * a VMCircleHomeModel whose type string picks a view type and whose content holds that row's data.
 * getItemViewType turns the type string into an int, getViewHolder inflates the matching layout,
 * and onBindViewHolder casts content to the model for that type and fills the row. The hot and
 * advance lists passed to setListSize are kept apart from mDatas and feed only the two section
 * headers.
 */
package com.sina.licaishicircle.sections.circlelist.intermediary;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView;
import com.sina.licaishi.commonuilib.SinaBanner.SinaHolderCreator;
import com.android.uilib.adapter.BaseIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.AdvanceLiveModel;
import com.sina.licaishicircle.model.HotLiveModel;
import com.sina.licaishicircle.model.MBaseCircleListModel;
import com.sina.licaishicircle.model.RecommendModel;
import com.sina.licaishicircle.model.VMCircleHomeModel;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishicircle.sections.circlelist.activity.MyCircleListActivity;
import com.sina.licaishicircle.sections.circlelist.viewholder.AdvanceTitleHV;
import com.sina.licaishicircle.sections.circlelist.viewholder.CircleAdvanceHV;
import com.sina.licaishicircle.sections.circlelist.viewholder.CircleHomeBannerViewHolder;
import com.sina.licaishicircle.sections.circlelist.viewholder.CircleHotViewHolder;
import com.sina.licaishicircle.sections.circlelist.viewholder.CircleMsgViewHolder;
import com.sina.licaishicircle.sections.circlelist.viewholder.HotTitleHV;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row data comes from mDatas, which the base class owns; this class only reads it and never adds
 * or removes entries.
 */
public class CircleHomeIntermediary extends BaseIntermediary<VMCircleHomeModel> {

    //圈子列表顶部Banner
    private final static int VIEW_TYPE_TOP_BANNER = 11;
    //热门直播推荐的HeaderView
    private static final int VIEW_TYPE_HOTLIVE_TITLE = 12;
    /**
     * Each item type is one more than its section title's type: 12 and 13, 14 and 15, 6 and 7.
     */
    private static final int VIEW_TYPE_HOTLIVE_ITEM = 13;
    //下期直播的Header
    private static final int VIEW_TYPE_ADVANCELIVE_TITLE = 14;
    private static final int VIEW_TYPE_ADVANCELIVE_ITEM = 15;
    //圈子Title
    private final static int VIEW_TYPE_CIRCLE_TITLE = 1;
    private final static int VIEW_TYPE_CIRCLE_ITEM = 2;
    //推荐圈子title
    private final static int VIEW_TYPE_RECOMMEND_TITLE = 6;
    private final static int VIEW_TYPE_RECOMMEND_ITEM = 7;
    //加载更多类型
    private static final int VIEW_TYPE_LOADMORE = 111;

    /**
     * Used to start activities, read colours and reach the sensor tracker, so it must stay valid
     * while rows can be clicked.
     */
    private Context context;

    /**
     * Starts as an empty list so a header that binds before setListSize still has something to
     * show; setListSize may later store null, which onBindViewHolder checks for.
     */
    private List<HotLiveModel> hot = new ArrayList<HotLiveModel>();
    private List<AdvanceLiveModel> advance = new ArrayList<AdvanceLiveModel>();

    /**
     * A single holder built once; every createViewHolder call for the banner returns this same
     * instance.
     */
    private CircleHomeBannerViewHolder circleHomeBannerViewHolder;


    private LayoutInflater inflater;

    public CircleHomeIntermediary(Context context) {
        super(context);
        this.context = context;
        circleHomeBannerViewHolder = new CircleHomeBannerViewHolder();
        inflater = LayoutInflater.from(context);
    }

    // 更新直播block 和 圈子列表的size
    public void setListSize(List<HotLiveModel> hot, List<AdvanceLiveModel> advance, List<MBaseCircleListModel> circle) {
        // Only hot and advance are kept; the circle list argument is not stored, and the My Circle
        // header counts mDatas entries instead.
        this.hot = hot;
        this.advance = advance;
    }

    /**
     * The view type values checked here must match those returned by getItemViewType, because each
     * branch picks both the layout and the holder class that onBindViewHolder later casts to.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_TOP_BANNER) {
            viewHolder = new TopBannerVH(inflater.inflate(R.layout.lcs_circle_homebanner_layout, parent, false));
        } else if (viewType == VIEW_TYPE_HOTLIVE_TITLE) {
            viewHolder = new HotTitleHV(inflater.inflate(R.layout.lcs_circle_list_item_hotlive_title, parent, false));
        } else if (viewType == VIEW_TYPE_HOTLIVE_ITEM) {
            viewHolder = new CircleHotViewHolder(inflater.inflate(R.layout.lcs_circle_hot_item, parent, false));
        } else if (viewType == VIEW_TYPE_ADVANCELIVE_TITLE) {
            viewHolder = new AdvanceTitleHV(inflater.inflate(R.layout.lcs_circle_list_item_advance_title, parent, false));
        } else if (viewType == VIEW_TYPE_ADVANCELIVE_ITEM) {
            viewHolder = new CircleAdvanceHV(inflater.inflate(R.layout.lcs_circle_advance_layout, parent, false));
        } else if (viewType == VIEW_TYPE_CIRCLE_TITLE) {
            viewHolder = new CircleTitleVH(inflater.inflate(R.layout.lcs_circle_list_item_circle_title, parent, false));
        } else if (viewType == VIEW_TYPE_CIRCLE_ITEM) {
            viewHolder = new CircleMsgViewHolder(context, inflater.inflate(R.layout.lcs_circle_item_layout, parent, false));
        } else if (viewType == VIEW_TYPE_RECOMMEND_TITLE) {
            viewHolder = new RecommendTitleVH(inflater.inflate(R.layout.lcs_circle_list_item_recommend_title, parent, false));
        } else if (viewType == VIEW_TYPE_RECOMMEND_ITEM) {
            viewHolder = new RecommendVH(inflater.inflate(R.layout.lcs_circle_list_item_recommend, parent, false));
        } else if(viewType == VIEW_TYPE_LOADMORE){
            // The load-more row gets a holder that opens the full circle list; it needs no
            // binding, so onBindViewHolder has no branch for it.
            viewHolder = new ShowAllCircleVH(inflater.inflate(R.layout.lcs_circle_list_item_check_all, parent, false));
        }
        return viewHolder;
    }

    // 给ViewHolder数据赋值数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every branch below casts holder and content to the classes for this type, so a type
        // string whose content is of a different class fails at the cast.
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TOP_BANNER) {
            TopBannerVH topBannerVH = (TopBannerVH) holder;
            // Banner content is a raw List of pages. The isInit check sets pages only on the first
            // bind, so scrolling the banner out of view and back does not reset or restart it; a
            // null or empty list leaves the banner as it is.
            List navBanners = (List) mDatas.get(position).content;
            if (navBanners != null && navBanners.size() > 0 && !topBannerVH.sinaBannerView.isInit()) {
                topBannerVH.sinaBannerView.setIndicatorVisible(true);
                topBannerVH.sinaBannerView.setPages(navBanners, new SinaHolderCreator<CircleHomeBannerViewHolder>() {
                    @Override
                    public CircleHomeBannerViewHolder createViewHolder() {//viewHolder为自定义的holder
                        return circleHomeBannerViewHolder;
                    }
                });
                topBannerVH.sinaBannerView.start();
            }
        } else if (viewType == VIEW_TYPE_ADVANCELIVE_ITEM) {
            CircleAdvanceHV advanceHV = (CircleAdvanceHV) holder;
            final AdvanceLiveModel advanceLiveModel = (AdvanceLiveModel) mDatas.get(position).content;
            // Shows the separator only when the next row has the same type. getItemViewType
            // returns -1 past the end, so the last row never matches. Example: advance rows at 3
            // and 4, then a title at 5; row 3 gets true and row 4 gets false.
            if (getItemViewType(position + 1) == getItemViewType(position)) {
                advanceHV.renderView(advanceLiveModel, true);
            } else {
                advanceHV.renderView(advanceLiveModel, false);
            }
        }else if(viewType == VIEW_TYPE_ADVANCELIVE_TITLE) {
            AdvanceTitleHV advanceTitleHV = (AdvanceTitleHV) holder;
            // The header is drawn from the list stored by setListSize, not from mDatas, so it can
            // disagree with the rows shown if the two are not updated together.
            if (null != advance) {
                advanceTitleHV.renderView(advance);
            }
        } else if (viewType == VIEW_TYPE_HOTLIVE_ITEM) {
            CircleHotViewHolder hotHV = (CircleHotViewHolder) holder;
            hotHV.renderView((HotLiveModel) mDatas.get(position).content);
            if (getItemViewType(position + 1) == getItemViewType(position)) {
                hotHV.show_line(true);
            } else {
                hotHV.show_line(false);
            }
        } else if (viewType == VIEW_TYPE_HOTLIVE_TITLE) {
            HotTitleHV titleHV = (HotTitleHV) holder;
            if (null != hot) {
                titleHV.rendView(hot);
            }
        } else if (viewType == VIEW_TYPE_CIRCLE_TITLE) {
            CircleTitleVH circleTitleVH = (CircleTitleVH) holder;
            int size = 0;
            // Counts only entries whose type equals "mycircle" exactly, with case. getItemViewType
            // ignores case, so a row typed "MyCircle" still renders as a circle item but is not
            // counted here.
            for(int i=0;i<mDatas.size();i++){
                if("mycircle".equals(mDatas.get(i).type)){
                    size += 1;
                }
            }
            // With no circle rows, the header collapses with GONE rather than INVISIBLE, so it
            // takes no space.
            if(size > 0 ){
                circleTitleVH.circletitle_root_view.setVisibility(View.VISIBLE);
            }else {
                circleTitleVH.circletitle_root_view.setVisibility(View.GONE);
            }
        } else if (viewType == VIEW_TYPE_CIRCLE_ITEM) {
            CircleMsgViewHolder circleMsgViewHolder = (CircleMsgViewHolder) holder;
            circleMsgViewHolder.renderData((MBaseCircleListModel) mDatas.get(position).content);
            if (getItemViewType(position + 1) == getItemViewType(position)) {
                circleMsgViewHolder.show_line(true);
            } else {
                circleMsgViewHolder.show_line(false);
            }
        } else if (viewType == VIEW_TYPE_RECOMMEND_ITEM) {
            RecommendVH recommendVH = (RecommendVH) holder;
            final RecommendModel recommend = (RecommendModel) mDatas.get(position).content;
            // Between two recommend rows the short bottom line shows; after the last one the
            // full-width long_line shows instead, using the same next-type test as above.
            if (getItemViewType(position + 1) == getItemViewType(position)) {
                recommendVH.bottomline.setVisibility(View.VISIBLE);
                recommendVH.long_line.setVisibility(View.GONE);
            } else {
                recommendVH.bottomline.setVisibility(View.GONE);
                recommendVH.long_line.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(recommend.getAvatar(), recommendVH.avatarImage, Constants2.radiu_90_options);
            // Three layouts are possible. liveType 1 shows circle info, from the copy title and
            // friend count. Otherwise a non-null live shows live info. Otherwise both layouts are
            // hidden. Each branch sets every view it depends on, so a recycled holder keeps
            // nothing from an earlier row.
            if (recommend.liveType == 1) {
                recommendVH.lcs_center_layout.setVisibility(View.VISIBLE);
                recommendVH.lcs_center_layout1.setVisibility(View.GONE);
                recommendVH.lcs_circle_advance.setVisibility(View.GONE);//即将开播
                recommendVH.lcs_circle_hotlive.setVisibility(View.GONE);//正在直播
                recommendVH.tv_livetime.setVisibility(View.GONE);//直播时间段
                recommendVH.nameText.setText(recommend.getCopy_title() + "的直播间");
                recommendVH.friendText.setText(recommend.getFriendCount() + "人关注");
            } else if (null != recommend.live) {
                recommendVH.nameText.setText(recommend.live.liveTitle);
                recommendVH.lcs_center_layout.setVisibility(View.GONE);
                recommendVH.lcs_center_layout1.setVisibility(View.VISIBLE);
                recommendVH.tv_lcsname.setText(recommend.live.real_name);
                recommendVH.tv_livetime.setVisibility(View.VISIBLE);
                // The start time is given by formatDisplayTime, and the end time is parsed and cut
                // to hours and minutes. For example, an end time ending at 21:30 gives
                // "<begin>-21:30", and the next line adds "开播".
                String time = DateUtils2.formatDisplayTime(recommend.live.begin_time) + "-" + DateUtils2.formatDate(DateUtils2.parseDate(recommend.live.end_time), "HH:mm");
                recommendVH.tv_livetime.setText(time + "开播");
                // Any status other than 1 is treated as live now.
                if (recommend.live.status == 1) {
                    //未开播
                    recommendVH.lcs_circle_hotlive.setVisibility(View.GONE);//正在直播
                    recommendVH.lcs_circle_advance.setVisibility(View.VISIBLE);//即将开播
                    // Grey text for the follower count before the stream begins, red with viewer
                    // count while live.
                    recommendVH.tv_follow_number.setTextColor(context.getResources().getColor(R.color.color_lcs_grey));
                    recommendVH.tv_follow_number.setText(recommend.live.user_num + "人关注");
                } else {
                    //正在直播中
                    recommendVH.lcs_circle_advance.setVisibility(View.GONE);//即将开播
                    recommendVH.lcs_circle_hotlive.setVisibility(View.VISIBLE);//正在直播
                    recommendVH.tv_follow_number.setTextColor(context.getResources().getColor(R.color.lcs_red));
                    // people is a string parsed with Integer.valueOf; a non-numeric value throws
                    // NumberFormatException here.
                    int number_thounsand = Integer.valueOf(recommend.live.people);
                    // Counts above 10000 are shown in units of 万. 30000 divides evenly and gives
                    // "3万". 12345 gives 1.2345, and "#.0" formats that to "1.2". Exactly 10000 is
                    // not above the limit, so it shows "10000人正在观看".
                    if (number_thounsand > 10000) {
                        if (number_thounsand % 10000 == 0) {
                            recommendVH.tv_follow_number.setText((number_thounsand / 10000) + "万人正在观看");
                        } else {
                            DecimalFormat df = new DecimalFormat("#.0");
                            String dd = df.format((double) number_thounsand / 10000.0);
                            recommendVH.tv_follow_number.setText(dd + "万人正在观看");
                        }
                    } else {
                        recommendVH.tv_follow_number.setText(recommend.live.people + "人正在观看");
                    }
                    recommendVH.nameText.setText(recommend.live.liveTitle);
                }
            } else {
                // Neither center layout is shown, and the name is cleared so a recycled row shows
                // no stale title.
                recommendVH.lcs_center_layout.setVisibility(View.GONE);
                recommendVH.lcs_center_layout1.setVisibility(View.GONE);
                recommendVH.lcs_circle_advance.setVisibility(View.GONE);//即将开播
                recommendVH.lcs_circle_hotlive.setVisibility(View.GONE);//正在直播
                recommendVH.tv_livetime.setVisibility(View.GONE);//直播时间段
                recommendVH.nameText.setText("");
            }

            // A new listener is set on every bind, replacing the one from the earlier row. It
            // captures this row's recommend model and the position at bind time.
            recommendVH.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the personal home page with the circle id as the "circleId" extra,
                    // then logs the click. The log carries position, circle name, the current
                    // user's name, source and other info.
                    context.startActivity(new Intent(context, LcsPersonalHomePageActivity.class).putExtra("circleId", recommend.getCircleId()));
                    ModuleProtocolUtils.getSensorEvent(context).trackGuessCircleView(recommend.getCircleId(), position, recommend.getCircleName(), ModuleProtocolUtils.getUserInfo(context).getName(), recommend.getSource(), recommend.getOther_info());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    // 根据列表中的Item的位置返回Item的类型TYPE
    @Override
    public int getItemViewType(int position) {
        // Returning -1 past the end lets the next-row checks in onBindViewHolder call this with
        // position + 1 without an index error.
        if (position >= mDatas.size()) {
            return -1;
        }
        VMCircleHomeModel tempModel = mDatas.get(position);
        int viewType;
        // Type strings are compared without case, in this fixed order; the first match wins.
        if ("banner".equalsIgnoreCase(tempModel.type)) {
            viewType = VIEW_TYPE_TOP_BANNER;
        }else if("hot".equalsIgnoreCase(tempModel.type)){
            viewType = VIEW_TYPE_HOTLIVE_ITEM;
        }else if("advance".equalsIgnoreCase(tempModel.type)){
            viewType = VIEW_TYPE_ADVANCELIVE_ITEM;
        } else if ("mycircle".equalsIgnoreCase(tempModel.type)) {
            viewType = VIEW_TYPE_CIRCLE_ITEM;
        } else if ("recommend".equalsIgnoreCase(tempModel.type)) {
            viewType = VIEW_TYPE_RECOMMEND_ITEM;
        } else if ("hot_title".equalsIgnoreCase(tempModel.type)) {
            viewType = VIEW_TYPE_HOTLIVE_TITLE;
        }else if ("advance_title".equalsIgnoreCase(tempModel.type)) {
            viewType = VIEW_TYPE_ADVANCELIVE_TITLE;
        }else if("mycircle_title".equalsIgnoreCase(tempModel.type)){
            viewType = VIEW_TYPE_CIRCLE_TITLE;
        } else if ("recommend_title".equalsIgnoreCase(tempModel.type)){
            viewType = VIEW_TYPE_RECOMMEND_TITLE;
        } else if("loadmore".equalsIgnoreCase(tempModel.type)){
            viewType = VIEW_TYPE_LOADMORE;
        }
        else {
            // Any type string not listed falls back to the base class's view type.
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    // 推荐圈子列表
    private class RecommendVH extends RecyclerView.ViewHolder {

        /**
         * The whole row; it takes the click listener set in onBindViewHolder.
         */
        View rootView;
        View bottomline;
        View long_line;
        ImageView avatarImage;
        TextView nameText;
        TextView hotText;
        TextView friendText;
        TextView tv_lcsname;//直播lcs
        TextView tv_follow_number;//关注数
        TextView tv_livetime;//直播时间
        TextView lcs_circle_hotlive;//正在直播
        TextView lcs_circle_advance;//即将开播
        /**
         * Shown for liveType 1; lcs_center_layout1 holds the live-room details instead.
         */
        LinearLayout lcs_center_layout;//显示圈子信息
        LinearLayout lcs_center_layout1;//显示直播信息

        public RecommendVH(View itemView) {
            super(itemView);
            rootView = itemView;

            avatarImage = (ImageView) itemView.findViewById(R.id.iv_circle_recommend_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_circle_name);
            hotText = (TextView) itemView.findViewById(R.id.tv_circle_hot);
            friendText = (TextView) itemView.findViewById(R.id.tv_circle_friend);
            tv_lcsname = (TextView) itemView.findViewById(R.id.tv_lcsname);
            tv_follow_number = (TextView) itemView.findViewById(R.id.tv_follow_number);
            tv_livetime = (TextView) itemView.findViewById(R.id.tv_livetime);
            lcs_circle_hotlive = (TextView) itemView.findViewById(R.id.lcs_circle_hotlive);
            lcs_circle_advance = (TextView) itemView.findViewById(R.id.lcs_circle_advance);
            lcs_center_layout = (LinearLayout) itemView.findViewById(R.id.lcs_center_layout);
            lcs_center_layout1 = (LinearLayout) itemView.findViewById(R.id.lcs_center_layout1);
            bottomline = itemView.findViewById(R.id.bottom_line);
            long_line = itemView.findViewById(R.id.long_line);
        }

    }

    //推荐圈子标题
    private class RecommendTitleVH extends RecyclerView.ViewHolder {

        /**
         * A fixed title row with nothing to bind.
         */
        public RecommendTitleVH(View itemView) {
            super(itemView);
        }

    }

    //圈子Title
    private class CircleTitleVH extends RecyclerView.ViewHolder {

        /**
         * Made visible or GONE on bind, depending on whether any circle rows are present.
         */
        RelativeLayout circletitle_root_view;

        public CircleTitleVH(View itemView) {
            super(itemView);

            circletitle_root_view = (RelativeLayout)itemView.findViewById(R.id.circletitle_root_view);

        }

    }

    //头部Banner
    private class TopBannerVH extends RecyclerView.ViewHolder {
        private SinaBannerView sinaBannerView;

        public TopBannerVH(View itemView) {
            super(itemView);
            // The banner view is built in code and added to the layout's container, not inflated
            // from XML.
            sinaBannerView = new SinaBannerView(itemView.getContext());
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.lcs_banner_container);
            container.addView(sinaBannerView);
        }
    }

    private class ShowAllCircleVH extends RecyclerView.ViewHolder{

        View rootView ;
        public ShowAllCircleVH(View itemView) {
            super(itemView);

            // The listener is set once here, since the click needs no row data and survives
            // recycling.
            rootView = itemView;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Builds the intent through MyCircleListActivity's factory method, then logs
                    // the view-all click after starting the activity.
                    Intent intent = MyCircleListActivity.newIntentInstance(context);
                    context.startActivity(intent);
                    ModuleProtocolUtils.getSensorEvent(context).trackMyCircleListViewAll();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

}

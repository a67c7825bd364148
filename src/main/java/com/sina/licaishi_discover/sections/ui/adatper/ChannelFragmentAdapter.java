/*
 * Feeds a channel's vertical news list, where the first row can be a promotion banner. Position 0
 * becomes a PromotionBannerViewHolder when the first item has a non-empty bannerList, and that
 * holder receives the banners together with the channel title and id given to the constructor.
 * Every other row is a news card that always hides the author row and otherwise matches the
 * attention page's card: optional cover image, title line limit, reformatted time with a source
 * prefix, and a tap that opens the detail link and sends a click event.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.NewsListDataModel;
import com.sina.licaishi_discover.sections.ui.viewhodler.PromotionBannerViewHolder;
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.view.RoundedImageView;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 频道资讯列表Adapter
 */
public class ChannelFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps this list for the caller's list object, so refreshData and addData
     * change the caller's list too.
     */
    private List<NewsListDataModel> dataList=new ArrayList<>();
    private Context mContext;
    private String channelId;
    private String channelTitle;

    public ChannelFragmentAdapter(Context context, List<NewsListDataModel> dataList, String channelId, String title) {
        mContext = context;
        this.dataList = dataList;
        this.channelId=channelId;
        this.channelTitle=title;
    }

    /**
     * Replaces the contents in place, then redraws the whole list.
     */
    public void refreshData(List<NewsListDataModel> list){
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and redraws everything rather than only the new range.
     */
    public void addData(List<NewsListDataModel> list){
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Type 0 comes only from getItemViewType when the first item has banners. Every other type
        // inflates the news card layout.
        if (viewType==0){
            View view = LayoutInflater.from(mContext).inflate(R.layout.lcs_library_item_banner_layout, parent, false);
            return new PromotionBannerViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lcs_library_item_point_view_new, parent, false);
            return new ChannelFragmentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // Banner rows receive only the first item's bannerList and the channel identifiers. The
        // else-if binds news cards, so any other holder type stays unbound.
        if(holder instanceof PromotionBannerViewHolder){
            ((PromotionBannerViewHolder)holder).onBind(dataList.get(position).bannerList, channelTitle, channelId);
        }else if (holder instanceof ChannelFragmentViewHolder){
            ((ChannelFragmentViewHolder)holder).onBind(dataList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can become the banner row, and only when its item has a non-null,
        // non-empty bannerList. Otherwise that item is shown as a normal news card.
        if (position==0&&dataList.get(position).bannerList!=null&&dataList.get(position).bannerList.size()>0){
            return 0;
        }else {
            return 1;
        }
    }

    class  ChannelFragmentViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout mLlAuthorBg;
        private ImageView mIvAvatar;
        private TextView mTvName;
        private RoundedImageView mRiv;
        private TextView mTvTitle;
        private TextView mTvTimeRivVisible;
        private TextView mTvTimeRivGone;

        public ChannelFragmentViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            mLlAuthorBg = (LinearLayout) itemView.findViewById(R.id.ll_authorBg_pointViewNew_item);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar_pointViewNew_item);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_pointViewNew_item);
            mRiv = (RoundedImageView) itemView.findViewById(R.id.lcs_library_item_riv);
            mTvTitle = (TextView) itemView.findViewById(R.id.lcs_library_item_title);
            mTvTimeRivVisible = (TextView) itemView.findViewById(R.id.lcs_library_item_point_time_riv_visible);
            mTvTimeRivGone = (TextView) itemView.findViewById(R.id.lcs_library_item_point_time_riv_gone);
        }

        /**
         * The author row is hidden on every bind, so channel cards never show a topic avatar or
         * name.
         */
        private void onBind(NewsListDataModel dataModel){
            mLlAuthorBg.setVisibility(View.GONE);
            // Without a cover, the image is hidden and the title gets 3 lines. With a cover, the
            // image is loaded and the title is limited to 2 lines. Each layout uses its own time
            // view.
            if (TextUtils.isEmpty(dataModel.getCover_img())) {
                mRiv.setVisibility(View.GONE);
                mTvTimeRivGone.setVisibility(View.VISIBLE);
                mTvTimeRivVisible.setVisibility(View.GONE);
                mTvTitle.setMaxLines(3);
            } else {
                mRiv.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(dataModel.getCover_img()).into(mRiv);
                mTvTimeRivGone.setVisibility(View.GONE);
                mTvTimeRivVisible.setVisibility(View.VISIBLE);
                mTvTitle.setMaxLines(2);
            }
            mTvTitle.setText(dataModel.getTitle());
            String time;
            try {
                // Converts publish_time from DATE_TIME_FORMAT to DISPLAY_FORMAT. If parsing throws
                // ParseException, the raw string is used instead.
                time = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(dataModel.getPublish_time()));
            } catch (ParseException e) {
                time = dataModel.getPublish_time();
            }
            // A non-empty source goes in front of the time with two spaces between them.
            if (!TextUtils.isEmpty(dataModel.getSource())){
                time = dataModel.getSource()+ "  " +time;
            }
            mTvTimeRivGone.setText(time);
            mTvTimeRivVisible.setText(time);
            // A tap sends the news click event first and then opens the detail link with fixed
            // title strings.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯点击").setContent(dataModel.getTitle()).setContentId(String.valueOf(dataModel.getId())));
                    ModuleProtocolUtils.getBaseApp(itemView.getContext()).getCommonModuleProtocol().turn2LinkDetailActivity(itemView.getContext(), dataModel.getDetailLink(), "市盈率", "市盈率", false);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Banner page view that shows a single rounded image. createView must run before onBind,
     * because onBind loads into the view found there.
     */
    class BannerHolder implements SinaViewHolder<NewsChannelResourcesDataModel>{

        private RoundedImageView roundedImageView;
        @Override
        public View createView(Context context) {
            // The layout is inflated without a parent, so its root layout parameters come from
            // whatever container the view is later added to.
            View view=LayoutInflater.from(context).inflate(R.layout.item_banner_view_holder,null,false);
            roundedImageView = (RoundedImageView) view.findViewById(R.id.riv_bannerViewHolder_item);
            return view;
        }

        @Override
        public void onBind(Context context, int position, NewsChannelResourcesDataModel data) {
            Glide.with(context).load(data.getImage()).into(roundedImageView);
        }
    }

}

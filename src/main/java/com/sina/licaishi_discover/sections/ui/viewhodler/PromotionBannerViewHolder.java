/*
 * Shows a channel's promotion banner as an auto-playing carousel with its own page indicator.
 * onBind sizes the banner from the screen width and sets up the indicator for the page count. It
 * registers the page-change listener only once per holder, then installs a click handler and the
 * pages and starts playback. A click logs an event with the channel name and id, then copies the
 * tapped item's route into a TalkTopModel and passes it to the common module's banner click
 * handling. BannerHolder renders each page as a rounded image loaded by Glide.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView;
import com.sina.licaishi.commonuilib.SinaBanner.SinaHolderCreator;
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder;
import com.sina.licaishi_discover.R;
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.view.RoundedImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import sina.com.cn.courseplugin.channnel.view.PagerIndicatorView;

public class PromotionBannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same view as the inherited itemView, so it is set in the constructor.
     */
    private View itemView;
    private SinaBannerView<NewsChannelResourcesDataModel> sinaBannerView;
    private PagerIndicatorView pagerIndicatorView;
    /**
     * onBind runs again on every rebind. This flag keeps the indicator's page listener from being
     * added more than once to the same banner.
     */
    private boolean pageChangeListenerAdded;


    public PromotionBannerViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        sinaBannerView = itemView.findViewById(R.id.sbv_bannerLayout_item);
        pagerIndicatorView = itemView.findViewById(R.id.piv_bannerLayout_item);
    }

    public void onBind(List<NewsChannelResourcesDataModel> roomdata, String channelName, String channelId) {
        // For null or empty data, nothing is reset, so the holder keeps whatever it showed before.
        if (roomdata == null || roomdata.size() == 0) {
            return;
        }

        ConstraintLayout.LayoutParams viewLayPar = (ConstraintLayout.LayoutParams) sinaBannerView.getLayoutParams();
        // The height keeps a 345:128 ratio of screen width minus 30dp. For example, at 1080px wide
        // and density 3, (1080 - 90) * 128 / 345 = 367px after integer division.
        viewLayPar.height = ((ScreenUtils.getWidth(itemView.getContext())-DensityUtil.dp2px(itemView.getContext(),30)) * 128) / 345;
        sinaBannerView.setLayoutParams(viewLayPar);
        // The indicator uses a faint and a solid version of the same orange, plus two sizes of 3dp
        // and 7dp.
        pagerIndicatorView.init(Color.parseColor("#19FF4400"), Color.parseColor("#FF4400"),
                DensityUtil.dp2px(itemView.getContext(),3), DensityUtil.dp2px(itemView.getContext(),7));
        pagerIndicatorView.setItemCount(roomdata.size());
        // A single page needs no indicator, so it is shown only when there is more than one page.
        if (roomdata.size()>1)
            pagerIndicatorView.setVisibility(View.VISIBLE);
        else
            pagerIndicatorView.setVisibility(View.GONE);
        if (!pageChangeListenerAdded) {
        pageChangeListenerAdded = true;
        sinaBannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pagerIndicatorView.update(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        }

        // Setting the offscreen limit to the page count keeps every page alive rather than
        // recreating it while swiping.
        sinaBannerView.getViewPager().setOffscreenPageLimit(roomdata.size());
        // Looping is off for a single banner so that it stays still.
        sinaBannerView.setIsCanLoop(roomdata.size() > 1);
        // The banner's built-in indicator is hidden because pagerIndicatorView is shown instead.
        sinaBannerView.setIndicatorVisible(false);

        sinaBannerView.setDelayedTime(5000);
        // This listener is replaced on every bind, so position always indexes the roomdata from
        // the latest call.
        sinaBannerView.setBannerPageClickListener(new SinaBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("资讯banner点击")
                        .setMessageTitle(channelName)
                        .setMessageId(channelId));

                TalkTopModel talkTopModel = new TalkTopModel();
                talkTopModel.setType(roomdata.get(position).getRoute().getType());
                talkTopModel.setRelation_id(roomdata.get(position).getRoute().getRelation_id());
                talkTopModel.setUrl(roomdata.get(position).getRoute().getUrl());
                talkTopModel.setIsTransparentNavigationBar(roomdata.get(position).getRoute().isTransparentNavigationBar());//透明页面
                talkTopModel.setButton_color(roomdata.get(position).getRoute().getButton_color());//按钮颜色
                ModuleProtocolUtils.getBaseApp(itemView.getContext()).getCommonModuleProtocol().BannerClickListener(sinaBannerView,
                        itemView.getContext(), talkTopModel, 0, "PromotionBannerViewHolder", 1);
            }
        });

        // The creator returns a new BannerHolder on each call, so each page gets its own image
        // view.
        sinaBannerView.setPages(roomdata, new SinaHolderCreator() {
            @Override
            public SinaViewHolder createViewHolder() {
                return new BannerHolder();
            }
        });
        sinaBannerView.start();
    }


    /**
     * Inner class whose createView must run before onBind, because onBind loads into the image
     * view found there.
     */
    class BannerHolder implements SinaViewHolder<NewsChannelResourcesDataModel> {
        private RoundedImageView roundedImageView;

        @Override
        public View createView(Context context) {
            // Inflating with a null root means layout attributes on the root of
            // item_banner_view_holder are not applied by the inflater.
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_view_holder, null, false);
            roundedImageView = view.findViewById(R.id.riv_bannerViewHolder_item);
            return view;
        }

        @Override
        public void onBind(Context context, int position, NewsChannelResourcesDataModel data) {

            Glide.with(context).load(data.getImage()).into(roundedImageView);
        }
    }
}

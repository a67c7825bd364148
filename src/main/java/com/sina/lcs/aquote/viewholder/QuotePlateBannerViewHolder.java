/*
 * Shows a card that hosts an IndicatorPageView paging through MainNetInflowPagerAdapter content,
 * and sends a roll analytics event when the user swipes to one of its first three pages. The
 * constructor builds its own IndicatorPageView as the item view, so the view passed in only
 * supplies a Context. The constructor then sizes the card, styles the pager background and
 * indicator margin, and hooks the page listener. setContentData later hands a PlateFinanceResult
 * to the adapter, which owns the page content.
 */
package com.sina.lcs.aquote.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppRollEvent;
import com.sina.lcs.aquote.home.adapter.MainNetInflowPagerAdapter;
import com.sina.lcs.quotation.R;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.sina.licaishi.commonuilib.view.IndicatorPageView;
import com.pelrezo.framework.util.ScreenUtil;

public class QuotePlateBannerViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_PLATE_RANK_INDEX = 0;

    private MainNetInflowPagerAdapter mainNetInflowPagerAdapter;
    public QuotePlateBannerViewHolder(View view) {
        // The new IndicatorPageView becomes itemView; the argument view is used only for its
        // context.
        super(new IndicatorPageView(view.getContext()));
        // The card is 205dp tall with 15dp side margins and a 16dp top margin.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dpToPx(view.getContext(), 205f));
        params.leftMargin = (int) ScreenUtil.dpToPx(view.getContext(), 15f);
        params.rightMargin = (int) ScreenUtil.dpToPx(view.getContext(), 15f);
        params.topMargin = (int) ScreenUtil.dpToPx(view.getContext(), 16f);
        itemView.setLayoutParams(params);
        mainNetInflowPagerAdapter = new MainNetInflowPagerAdapter(view.getContext());
        ((IndicatorPageView) itemView).setAdapter(mainNetInflowPagerAdapter, R.drawable.bg_hsstock_index_indicator_selector);
        // The ids are looked up inside the IndicatorPageView's own layout; the pager lookup is
        // null-checked before the listener is attached.
        ViewPager viewPager=itemView.findViewById(R.id.vp_quote_choose);
        RelativeLayout bgWidgetIndicatorViewpager = itemView.findViewById(R.id.rl_bg_widgetIndicator_viewpager);
        bgWidgetIndicatorViewpager.setBackground(ContextCompat.getDrawable(view.getContext(),R.drawable.bg_rectangle_round_white_8dip));
        LinearLayout  bannerIndicatorContainer=itemView.findViewById(R.id.banner_indicator_container);
        ViewGroup.LayoutParams bannerIndicatorContainerParams=bannerIndicatorContainer.getLayoutParams();
        // The cast requires the indicator container to sit in a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams r= (RelativeLayout.LayoutParams) bannerIndicatorContainerParams;
        r.bottomMargin = (int) ScreenUtil.dpToPx(view.getContext(), 12f);
        bannerIndicatorContainer.setLayoutParams(r);
        if (viewPager!=null){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Pages 0, 1 and 2 each send an event with their own element content; any later
                // page sends nothing.
                switch (position){
                    case 0:
                        new AppRollEvent().setElementContent("行情_板块tab_行业主力净流入-滑动切换模块内容").send();
                        break;
                    case 1:
                        new AppRollEvent().setElementContent("行情_板块tab_概念主力净流入-滑动切换模块内容").send();
                        break;
                    case 2:
                        new AppRollEvent().setElementContent("行情_板块tab_地区主力净流入-滑动切换模块内容").send();
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });}
    }

    public void setContentData(PlateFinanceResult plateFinanceResult) {
        // The adapter is always set in the constructor, so content is forwarded directly.
        if (mainNetInflowPagerAdapter != null) {
            mainNetInflowPagerAdapter.setContent(plateFinanceResult);
        }
    }
}

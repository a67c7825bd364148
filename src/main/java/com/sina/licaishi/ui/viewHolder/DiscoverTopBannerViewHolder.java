/*
 * Drives a discover-page header that pairs an auto-advancing banner ViewPager with four fixed
 * entries leading to top-chart screens. setViewData stores the context and banners; initData then
 * inflates one page per banner and installs a fresh adapter, and initListener wires the entries.
 * Auto-play is a START_PLAY message that reschedules itself on the handler. startPlay queues the
 * first tick, each tick moves currentItem one page and queues the next, and stopPlay cancels the
 * chain. onPageSelected keeps currentItem in step with manual swipes, and onPageScrollStateChanged
 * wraps a drag past either end to the opposite page.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.uilib.view.CircleIndicator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.PlanTopChartDetailActivity;
import com.sina.licaishi.ui.activity.PlanTopChartTypeActivity;
import com.sina.licaishi.ui.adapter.DiscoverTopBannerAdapter;
import com.sina.licaishilibrary.model.MUserModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现页 热门理财 4个入口
 */

@NBSInstrumented
public class DiscoverTopBannerViewHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {

    private RelativeLayout plan_list_layout;
    private LinearLayout stable_performance_layout, best_stock_layout, transaction_winrate_layout, make_money_layout;

    DiscoverTopBannerAdapter mAdapter;

    public ViewPager viewPager;
    private CircleIndicator mIndicator;
    private List<View> viewList;
    private LayoutInflater mInflater;
    private Handler handler;
    /**
     * Only onPageScrollStateChanged reads this flag. It turns false when a drag starts and true
     * when the pager starts settling, so it is still false when a drag ends without a settle.
     */
    private boolean isAutoPlay = true;
    /**
     * Index the next auto-play tick advances from; both the ticks and onPageSelected update it.
     */
    private int currentItem = 0;
    private List<MUserModel> mBannerList = new ArrayList<MUserModel>();
    private static final int START_PLAY = 1000;
    private Context context;

    public DiscoverTopBannerViewHolder(View itemView) {
        super(itemView);

        // A no-argument Handler is bound to the looper of the thread that constructs the holder,
        // so ticks run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == START_PLAY) {
                    // When there are no pages the tick is not re-sent, so the cycle stops until
                    // startPlay is called again.
                    if (!isImageListEmpty()) {
                        // Wraps around the page count: with 3 pages, index 2 becomes (2 + 1) % 3 =
                        // 0, and index 0 becomes 1.
                        currentItem = (currentItem + 1) % viewList.size();
                        if (currentItem == 0) {
                            // The wrap back to the first page jumps without animation instead of
                            // scrolling backwards across every page.
                            viewPager.setCurrentItem(currentItem, false);
                        } else {
                            viewPager.setCurrentItem(currentItem, true);
                        }
                        // Removing any queued tick before sending keeps at most one pending, so
                        // extra ticks or startPlay calls cannot speed the banner up; later ticks
                        // come every 4000 ms.
                        handler.removeMessages(START_PLAY);
                        sendEmptyMessageDelayed(START_PLAY, 4000);
                    }
                }
            }
        };

        viewPager = (ViewPager) itemView.findViewById(R.id.vp_banner);
        // Uses reflection to swap ViewPager's private mScroller field for a FixedSpeedScroller, so
        // animated page changes take a fixed duration. If the field cannot be found or set, the
        // exception is ignored and the default scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(
                    viewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
            // Setting the duration after installing the scroller still works, because mDuration is
            // read each time startScroll runs.
            mScroller.setmDuration(400);
        } catch (Exception e) {
        }

        mIndicator = (CircleIndicator) itemView.findViewById(R.id.indicator_banner);
        plan_list_layout = (RelativeLayout) itemView.findViewById(R.id.plan_list_layout);
        stable_performance_layout = (LinearLayout) itemView.findViewById(R.id.stable_performance_layout);
        best_stock_layout = (LinearLayout) itemView.findViewById(R.id.best_stock_layout);
        transaction_winrate_layout = (LinearLayout) itemView.findViewById(R.id.transaction_winrate_layout);
        make_money_layout = (LinearLayout) itemView.findViewById(R.id.make_money_layout);
    }

    /**
     * context must be set before initData and initListener, which both use it. Non-null banners
     * replace what mBannerList already holds.
     */
    public void setViewData(List<MUserModel> dataList, Context context) {
        this.context = context;

        // A null list keeps the previous banners, but the pages and adapter below are still
        // rebuilt.
        if(dataList != null){
            mBannerList.clear();
            mBannerList.addAll(dataList);
        }
        // The inflater must come from the new context before initData uses it.
        mInflater = LayoutInflater.from(this.context);
        initData();
        initListener();
    }

    /**
     * Runs on every bind; setOnClickListener replaces the earlier listener, so clicks do not
     * stack.
     */
    private void initListener() {
        plan_list_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        context.startActivity(new Intent(context, PlanTopChartTypeActivity.class));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        stable_performance_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        turn2PlanTopChartDetailActivity(5);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        make_money_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        turn2PlanTopChartDetailActivity(3);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        transaction_winrate_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        turn2PlanTopChartDetailActivity(4);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        best_stock_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        turn2PlanTopChartDetailActivity(6);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );
    }

    /**
     * Puts the entry's code under the "type" extra: 5, 3, 4 and 6 for the stable-performance,
     * make-money, win-rate and best-stock layouts.
     */
    private void turn2PlanTopChartDetailActivity(int type){
        Intent intent = new Intent(context, PlanTopChartDetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public List<MUserModel> getBannerList() {
        return mBannerList;
    }

    /**
     * Also returns true before the first setViewData, while viewList is still null, so an early
     * tick does nothing.
     */
    public boolean isImageListEmpty() {
        if (viewList != null) {
            return viewList.isEmpty();
        } else {
            return true;
        }
    }

    /**
     * The first tick waits 5000 ms; later ticks use the 4000 ms delay set in the handler.
     */
    public void startPlay() {
        handler.removeMessages(START_PLAY);
        handler.sendEmptyMessageDelayed(START_PLAY, 5000);
    }

    public void stopPlay() {
        handler.removeMessages(START_PLAY);
    }

    /**
     * Builds a new page list on each call, one inflated item view per banner, and hands both lists
     * to a new adapter.
     */
    private void initData() {
        viewList = new ArrayList<>();
        for (int i = 0; i < mBannerList.size(); i++) {
            View view = mInflater.inflate(R.layout.discover_top_banner_item_layout, null);
            viewList.add(view);
        }

        mAdapter = new DiscoverTopBannerAdapter(context, viewList, mBannerList);
        viewPager.setAdapter(mAdapter);
        if (viewList.size() > 1) {
            mIndicator.setViewPager(viewPager);
        }

        // Removing before adding keeps repeated binds from registering this holder as a listener
        // more than once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Syncing with manual swipes makes the next tick continue from the page the user chose.
        currentItem = position;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
        switch (state) {
            case 0:
                // Idle with isAutoPlay false means a drag ended without settling. A drag at the
                // last page then jumps to the first, a drag at the first jumps to the last, and
                // auto-play restarts after 5000 ms.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                    viewPager.setCurrentItem(0);
                    handler.removeMessages(START_PLAY);
                    handler.sendEmptyMessageDelayed(START_PLAY, 5000);
                } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    handler.removeMessages(START_PLAY);
                    handler.sendEmptyMessageDelayed(START_PLAY, 5000);
                }
                break;
            case 1:
                isAutoPlay = false;
                break;
            case 2:
                isAutoPlay = true;
                break;
        }
    }

    /**
     * Scroller whose startScroll overloads ignore any requested duration and always use mDuration,
     * which is 1500 ms until setmDuration changes it.
     */
    class FixedSpeedScroller extends Scroller {
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }
}

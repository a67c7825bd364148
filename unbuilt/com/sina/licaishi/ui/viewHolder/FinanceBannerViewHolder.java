package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.uilib.view.CircleIndicator;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.sections.ui.adatper.BannerAdapter;
import com.sina.licaishilibrary.model.TalkTopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 投顾相关的viewholder奥
 */
@NBSInstrumented
public class FinanceBannerViewHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    private CircleIndicator mIndicator;
    private boolean isAutoPlay = true;
    private int currentItem = 0;

    /**
     * Runs on the looper of the thread that builds the holder. Each START_PLAY message moves one
     * page forward and posts the next one, so autoplay keeps going until stopPlay removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_PLAY) {
                // With no images, nothing is posted again, so the loop ends and only startPlay can
                // start it again.
                if (!isImageListEmpty()) {
                    // Wraps past the last page, e.g. with 3 images, 2 becomes (2+1)%3 = 0.
                    currentItem = (currentItem + 1) % (imageViewsList.size());
                    viewPager.setCurrentItem(currentItem);
                    // Drops any other queued START_PLAY first, so only one tick is ever pending.
                    handler.removeMessages(START_PLAY);
                    sendEmptyMessageDelayed(START_PLAY, 4000);
                }
            }
        }
    };
    private List<TalkTopModel> mBannerList = new ArrayList<>();

    private LayoutInflater mInflater;

    private List<ImageView> imageViewsList;
    private List<String> imageUrls;
    BannerAdapter mAdapter;
    private static final int START_PLAY = 1000;
    private Context context;

    public FinanceBannerViewHolder(View itemView) {
        super(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_banner);
        mIndicator = (CircleIndicator) itemView.findViewById(R.id.indicator_banner);
    }

    public void setViewData(List<TalkTopModel> bannerList, Context context) {
        this.context = context;
        // 只在首次拿到非空数据时初始化
        if (mBannerList.size() > 0 || mBannerList.size() == bannerList.size()) {
            return;
        }
        mBannerList.clear();
        mBannerList.addAll(bannerList);
        this.mInflater = LayoutInflater.from(this.context);
        initData();
    }


    public List<TalkTopModel> getBannerList() {
        return mBannerList;
    }

    public boolean isImageListEmpty() {
        // Null means initData has not built the list yet, and counts as empty.
        return imageViewsList != null ? imageViewsList.isEmpty() : true;
    }

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        // Removing first keeps repeated calls from stacking timers.
        handler.removeMessages(START_PLAY);
        handler.sendEmptyMessageDelayed(START_PLAY, 4000);
    }

    public void stopPlay() {
        handler.removeMessages(START_PLAY);
    }

    /**
     * 初始化广告数据
     */
    private void initData() {
        imageViewsList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        if (mBannerList != null) {
            for (TalkTopModel bean : mBannerList) {
                imageUrls.add(bean.getImg());
            }
        }

        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        // 初始化图片资源
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            // The URL is only stored as the tag. Nothing is loaded here.
            imageView.setTag(imageUrls.get(i));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(imageView);
        }

        mAdapter = new BannerAdapter(context, imageViewsList, mBannerList, 1, "finance_banner");
        // 设置适配器
        viewPager.setAdapter(mAdapter);
        // 设置指示器
        if (imageViewsList.size() > 1) {
            mIndicator.setViewPager(viewPager);
        }
        // initData runs once, so the listener is never added twice.
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the autoplay counter in step with manual swipes.
        currentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1, 2 and 0 are the ViewPager drag, settle and idle states. isAutoPlay stays false only
        // when a drag reaches idle without settling.
        switch (state) {
            case 1:// 手势滑动
                isAutoPlay = false;
                break;
            case 2:// 界面切换
                isAutoPlay = true;
                break;
            case 0:// 滑动结束，即切换完毕或者加载完毕
                // 当前为最后一张，此时从右向左滑，则切换到第一张
                if (viewPager.getCurrentItem() == viewPager.getAdapter()
                        .getCount() - 1 && !isAutoPlay) {
                    viewPager.setCurrentItem(0);
                    // Restarts the timer so the next auto step comes a full 4000 ms after the
                    // jump.
                    handler.removeMessages(START_PLAY);
                    handler.sendEmptyMessageDelayed(START_PLAY, 4000);
                }
                // 当前为第一张，此时从左向右滑，则切换到最后一张
                else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    handler.removeMessages(START_PLAY);
                    handler.sendEmptyMessageDelayed(START_PLAY, 4000);
                }
                break;

            default:
                break;
        }
    }
}

/*
 * Adapter for CardViewPager that builds each page through a CardViewHolderCreator and, when
 * canLoop is set, imitates an endless carousel. In loop mode the pager reports 500 times the real
 * item count and maps each pager position back to data with position % realCount.
 * setUpViewViewPager attaches the adapter, jumps to a middle position that shows item 0, and keeps
 * currentPosition in step with page selection. finishUpdate and setCurrentItem use the pager
 * stored there.
 */
package com.sina.licaishi.commonuilib.cardviewpager;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter<T> extends PagerAdapter {

    private List<T> mDatas;
    /**
     * Multiplier on the real count in loop mode, leaving a long run of positions on either side of
     * the middle start.
     */
    private final int mLooperCountFactor = 500;
    private CardViewPager.CardViewHolderCreator mHolderCreator;
    private CardViewPager mViewPager;
    private boolean canLoop;
    /**
     * A pager position, not a data index; in loop mode take it modulo the data size to find the
     * item.
     */
    private int currentPosition ;
    private CardPagerAdapter.BannerPageClickListener mPageClickListener;
    private CardPagerAdapter.BannerPageScrollListener mPageScrollListener;

    public int getCurrentPosition() {
        return currentPosition;
    }
    /**
     * Copies each element into a new list, so later changes to the caller's list do not reach the
     * adapter; setDatas instead keeps the given reference.
     */
    public CardPagerAdapter(List<T> datas, CardViewPager.CardViewHolderCreator holderCreator, boolean canLoop) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        for (T bean : datas) {
            mDatas.add(bean);
        }
        this.mHolderCreator = holderCreator;
        this.canLoop = canLoop;

    }

    public void setPageClickListener(BannerPageClickListener pageClickListener) {
        this.mPageClickListener = pageClickListener;
    }

    public void setPageScrollListener(CardPagerAdapter.BannerPageScrollListener pageScrollListener) {
        this.mPageScrollListener = pageScrollListener;
    }

    public void setUpViewViewPager(CardViewPager viewPager) {
        this.mViewPager = viewPager;
        this.mViewPager.setAdapter(this);
        this.mViewPager.getAdapter().notifyDataSetChanged();
        // Example: with 3 items and looping, the count is 1500 and the start is 750, which shows
        // item 750 % 3 = 0.
        currentPosition = canLoop ? getStartSelectItem() : 0;
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                currentPosition = position;
                if (mPageScrollListener != null) {
                    mPageScrollListener.onScroll(currentPosition);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.mViewPager.setCurrentItem(currentPosition);
    }

    /**
     * 这里的作用是使它开始显示的是真实数据表示的第一个页面
     */
    public int getStartSelectItem() {
        // Starts from the middle, realCount * 500 / 2, and steps up to a multiple of realCount.
        // For 3 items that is 750, and 750 % 3 == 0, so it is returned unchanged and the first
        // page shows data item 0.
        int currentItem = getRealCount() * mLooperCountFactor / 2;
        if (currentItem % getRealCount() != 0) {
            while (true) {
                if (currentItem % getRealCount() == 0) {
                    break;
                }
                currentItem++;
            }
        }

        return currentItem;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // Looping multiplies the real count by mLooperCountFactor; without looping the pager has
        // one page per item.
        return canLoop ? getRealCount() * mLooperCountFactor : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, container);
        view.setTag(getStartSelectItem());
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: always rebuild pages on notifyDataSetChanged
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * In loop mode, reaching the last fake position (count - 1, e.g. 1499 for 3 items) jumps back
     * to position 0 without animation, so the user can keep scrolling forward.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        //为了能实现无限循环
        if (canLoop) {
            int position = mViewPager.getCurrentItem();
            if (position == getCount() - 1) {
                setCurrentItem(0);
            }
        }

    }

    /**
     * Moves without animation. An IllegalStateException from the pager is printed and swallowed,
     * so the current page stays as it was.
     */
    public void setCurrentItem(int position) {
        try {
            mViewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    private View getView(int position, ViewGroup container) {
        // Reduces a pager position to a data index; for example, position 751 with 3 items gives
        // item 1.
        final int realPosition = position % getRealCount();
        CardViewPager.CardViewHolder holder = mHolderCreator.createViewHolder(realPosition);
        if (holder == null) {
            throw new RuntimeException("can not return a null holder");
        }
        View view = holder.createView(container.getContext());
        // Binding is skipped when there is no data, so the holder's view is shown unbound.
        if (mDatas != null && mDatas.size() > 0) {
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
               // Passes the listener the item at this page's data index, looked up from mDatas at
               // tap time, not at creation.
               if(mPageClickListener!=null)mPageClickListener.onPageClick(v,mDatas.get(realPosition));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    public interface BannerPageClickListener<T> {
        void onPageClick(View view, T date);
    }

    public interface BannerPageScrollListener<T> {
        void onScroll(int position);
    }
}

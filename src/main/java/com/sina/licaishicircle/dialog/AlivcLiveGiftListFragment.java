/*
 * Shows the first gift group from the application's gift data as swipeable pages of eight gifts,
 * with a row of indicator cells marking the page in view. initData splits the list into
 * AlivcLiveGiftPageFragment instances, registers itself as their listener and hands them to a
 * FragmentPagerAdapter. Item clicks come back through onItemSelect and onItemAdd, which record the
 * page, make the other pages drop their selection and forward the gift to the listener set by
 * setListListener. getSendGiftModel reads the selection from the page recorded last.
 */
package com.sina.licaishicircle.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftModel;

import java.util.ArrayList;
import java.util.List;

public class AlivcLiveGiftListFragment extends BaseFragment implements AlivcLiveGiftPageFragment.AlivcLiveGiftPageListener {

    private ViewPager mAlivcLiveGiftListVp;
    private AlivcLiveGiftViewPagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentData;
    private LinearLayout mAlivcLiveIndicator;
    /**
     * Page of the most recent item selection, not of the page in view; onPageSelected never
     * changes it, so swiping alone leaves getSendGiftModel reading the earlier page. It starts at
     * 0 to match the item that page 0 preselects.
     */
    private int lastSelectPage = 0;
    /**
     * Indicator cells in page order, so index i matches ViewPager position i; it stays empty when
     * there is only one page.
     */
    private List<TextView> mTvList = new ArrayList<>();
    private AlivcLivePresenterListListener listListener;

    @Override
    public int getContentViewLayoutId() {
        // The dialog's type picks between two layouts; the same check chooses item and indicator
        // styling elsewhere in this package.
        return AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")?R.layout.alivc_circle_list_fragment_layout:R.layout.alivc_circle_list_circle_layout;
    }

    public void setListListener(AlivcLivePresenterListListener listener) {
        this.listListener = listener;
    }

    /**
     * Returns null before initData has built the pages, and also when the gift list was empty;
     * otherwise it delegates to the page stored in lastSelectPage.
     */
    public MGiftModel getSendGiftModel() {
        if (mFragmentData == null) {
            return null;
        }
        return ((AlivcLiveGiftPageFragment) (mFragmentData.get(lastSelectPage))).getSelectItem();
    }

    @Override
    public void initData() {
        mAlivcLiveGiftListVp = findViewById(R.id.alivc_gift_list_vp);
        mAlivcLiveIndicator = findViewById(R.id.alivc_gift_ll);
        // Only the first gift group is used; each page fragment repeats this lookup to take its
        // own slice of eight.
        List<MGiftModel> list = ((FrameworkApp) getActivity().getApplication()).mGiftModels.getGifts().get(0).getList();
        // With no gifts, no pages, adapter or page listener are created and mFragmentData stays
        // null.
        if (list.size() < 1) {
            return;
        }
        // Ceiling division by eight gifts per page: 19 gifts give 2 full pages plus a remainder of
        // 3, so 3 pages.
        int remainder = list.size() % 8;
        int pageSize = list.size() / 8;
        if (remainder > 0) {
            pageSize += 1;
        }
        mFragmentData = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            AlivcLiveGiftPageFragment liveGiftPageFragment = AlivcLiveGiftPageFragment.newInstance(i);
            liveGiftPageFragment.setListener(this);
            mFragmentData.add(liveGiftPageFragment);
            // pageSize is fixed inside the loop, so a single page just hides the indicator, while
            // several pages add one cell per iteration.
            if (pageSize == 1) {
                mAlivcLiveIndicator.setVisibility(View.GONE);
            } else {
                mAlivcLiveIndicator.setVisibility(View.VISIBLE);
                TextView mTv = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Zero width with weight 1 splits the indicator row evenly among the cells.
                layoutParams.width = 0;
                layoutParams.weight = 1;
                mTv.setLayoutParams(layoutParams);
                mAlivcLiveIndicator.addView(mTv);
                mTvList.add(mTv);
                // Page 0 is shown first, so its cell starts highlighted.
                if (i == 0) {
                    if (AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")) {
                        mTvList.get(i).setBackgroundResource(R.drawable.alivc_live_gift_indi_select_bg);
                    } else {
                        mTvList.get(i).setBackgroundResource(R.drawable.bg_cdcdcd_r_1);
                    }
                } else {
                    mTvList.get(i).setBackgroundResource(R.color.transparent);
                }
            }
        }
        mPagerAdapter = new AlivcLiveGiftViewPagerAdapter(getChildFragmentManager(), mFragmentData);
        mAlivcLiveGiftListVp.setAdapter(mPagerAdapter);
        mAlivcLiveGiftListVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int currentPage) {
                NBSActionInstrumentation.onPageSelectedEnter(currentPage, this);
                // The bound check keeps the loop from running when there are no indicator cells,
                // as with a single page.
                if (currentPage < mTvList.size()) {
                    for (int i = 0; i < mTvList.size(); i++) {
                        if (currentPage == i) {
                            if (AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")) {
                                mTvList.get(i).setBackgroundResource(R.drawable.alivc_live_gift_indi_select_bg);
                            } else {
                                mTvList.get(i).setBackgroundResource(R.drawable.bg_cdcdcd_r_1);
                            }
                        } else {
                            mTvList.get(i).setBackgroundResource(R.color.transparent);
                        }
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onItemSelect(int page, int position, MGiftModel giftModel) {
        // The page is recorded before the pages are notified, so getSendGiftModel and later
        // onItemAdd calls use the new page.
        lastSelectPage = page;
        // Each page other than the reporting one resets its adapter to no selection, clearing
        // stale highlights there.
        for (int i = 0; i < mFragmentData.size(); i++) {
            ((AlivcLiveGiftPageFragment) mFragmentData.get(i)).onOtherItemSelect((int) page);
        }
        if (listListener != null) {
            listListener.onItemSelect(giftModel);
        }
    }

    @Override
    public void onItemAdd(int page, int position, MGiftModel giftModel) {
        // Add events only count for the page whose selection was reported last; others are
        // dropped.
        if (lastSelectPage != page) {
            return;
        }
        if (listListener != null) {
            listListener.onItemAdd(giftModel);
        }
    }

    public interface AlivcLivePresenterListListener {

        void onItemSelect(MGiftModel giftModel);

        void onItemAdd(MGiftModel giftModel);
    }

    /**
     * Keeps its own copy of the page list; the pages are created once in initData, so getItem
     * hands back those same instances rather than building new ones.
     */
    class AlivcLiveGiftViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList = new ArrayList<>();

        public AlivcLiveGiftViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);
            if (this.mFragmentList == null) {
                this.mFragmentList = new ArrayList<>();
            }
            this.mFragmentList.clear();
            this.mFragmentList.addAll(mFragmentList);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}

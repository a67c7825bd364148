/*
 * Shows one tab of the live gift picker as a swipeable set of pages. initData picks a gift list
 * from the application-wide gift data by tab type, splits it into fixed-size pages, creates one
 * AlivcLiveGiftPageFragment per page and, when there is more than one page, a row of indicator
 * dots kept in step with the ViewPager. Each page reports taps back through the page listener;
 * this class records which page holds the selection, clears selection on the other pages and
 * forwards the event to its own listener. getSendGiftModel reads the current choice from the page
 * that was last selected.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.dialog.AlivcLiveGiftDialog;

import com.android.uilib.FlowLayout.UIUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.R;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftDataGiftModel;
import com.pelrezo.framework.model.MGiftModel;

import java.util.ArrayList;
import java.util.List;

public class AlivcLiveGiftListFragment extends BaseFragment implements AlivcLiveGiftPageFragment.AlivcLiveGiftPageListener {

    /**
     * Tab types passed in from the host; GIFT, FANS and POPULAR map to tab categories "2", "3" and
     * "4" in the gift data, while BAG reads the backpack list instead.
     */
    public static final int ALIVC_LIVE_TYPE_BAG = 1; // 背包
    public static final int ALIVC_LIVE_TYPE_GIFT = 2; // 礼物
    public static final int ALIVC_LIVE_TYPE_FANS = 3; // 粉丝
    public static final int ALIVC_LIVE_TYPE_POPULAR = 4; // 人气
    /**
     * Defaults to the gift tab when the no-argument or boolean-only constructor is used.
     */
    private int nowType = ALIVC_LIVE_TYPE_GIFT;
    /**
     * Index of the page whose item was last tapped; starts at 0 to match the first page
     * preselecting its first item.
     */
    private int lastSelectPage = 0;
    private LinearLayout mAlivcLiveIndicator;
    private ViewPager mAlivcLiveGiftListVp;
    private AlivcLiveGiftViewPagerAdapter mPagerAdapter;
    private AlivcLivePresenterListListener listListener;
    /**
     * One dot per page, in page order, so a page index is also an index into this list; stays
     * empty when there is only one page.
     */
    private List<TextView> mTvList = new ArrayList<>();
    private LinearLayout mEmptyLayout;
    /**
     * Null until initData builds pages, so getSendGiftModel falls back to an empty model before
     * then or when there is no data.
     */
    private List<Fragment> mFragmentData;

    private boolean isHaveBanner = false;
    // 0 means portrait
    private int orientation = 0;


    class AlivcLiveGiftViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList = new ArrayList<>();

        /**
         * Copies the given fragments into the adapter's own list, so later changes to the caller's
         * list do not change the page count.
         */
        public AlivcLiveGiftViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            if (mFragmentList == null) {
                mFragmentList = new ArrayList<>();
            }
            mFragmentList.clear();
            mFragmentList.addAll(fragmentList);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    public interface AlivcLivePresenterListListener {
        void onItemSelect(MGiftModel data);

        void onItemAdd(MGiftModel data);
    }

    public void setListListener(AlivcLivePresenterListListener listener) {
        this.listListener = listener;
    }

    /**
     * Returns an empty MGiftModel when no pages exist, otherwise whatever the last selected page
     * reports, which can be null if that page's adapter is not built yet.
     */
    public MGiftModel getSendGiftModel() {
        if (null != mFragmentData) {
            if (mFragmentData.size() > lastSelectPage) {
                AlivcLiveGiftPageFragment fragment = (AlivcLiveGiftPageFragment) mFragmentData.get(lastSelectPage);
                return fragment.getSelectItem();
            }
        }
        return new MGiftModel();
    }

    @Override
    public int getContentViewLayoutId() {
        // orientation is only assigned here, and only in the live-room mode; in any other mode it
        // stays 0 and initData uses 8 gifts per page.
        if (AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                orientation = bundle.getInt("orientation");
            }
            if (orientation == 0) {
                return R.layout.alivc_gift_list_fragment_layout;
            } else {
                return R.layout.landscape_gift_list;
            }
        }
        return R.layout.alivc_gift_list_circle_layout;
    }

    /**
     * type should be one of the ALIVC_LIVE_TYPE_* values; any other value selects no list and the
     * empty layout is shown.
     */
    public AlivcLiveGiftListFragment(int type, boolean isBanner) {
        nowType = type;
        isHaveBanner = isBanner;
    }

    public AlivcLiveGiftListFragment(boolean b) {
        isHaveBanner = b;
    }

    public AlivcLiveGiftListFragment() {
    }

    @Override
    public void initData() {
        mAlivcLiveGiftListVp = (ViewPager) findViewById(R.id.alivc_gift_list_vp);
        mAlivcLiveIndicator = (LinearLayout) findViewById(R.id.alivc_gift_ll);
        mEmptyLayout = (LinearLayout) findViewById(com.android.uilib.R.id.empty_layout);

        List<MGiftModel> gifdata = new ArrayList<>();
        // Without application gift data or its gift groups, the empty layout is shown and no pages
        // or listeners are created.
        if (null == ((FrameworkApp) getActivity().getApplication()).mGiftModels) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        List<MGiftDataGiftModel> models = ((FrameworkApp) getActivity().getApplication()).mGiftModels.getGifts();
        if (null == models) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            // "-1" marks "no category lookup", used for the backpack and for unknown types.
            String category = "-1";
            switch (nowType) {
                case ALIVC_LIVE_TYPE_BAG:
                    if (((FrameworkApp) getActivity().getApplication()).mGiftModels.getBackpack() != null) {
                        gifdata = ((FrameworkApp) getActivity().getApplication()).mGiftModels.getBackpack();
                    }
                    break;
                case ALIVC_LIVE_TYPE_GIFT:
                    category = "2";
                    break;
                case ALIVC_LIVE_TYPE_FANS:
                    category = "3";
                    break;
                case ALIVC_LIVE_TYPE_POPULAR:
                    category = "4";
                    break;
                default:
                    break;
            }
            // Scans every group and keeps the last one whose tab category matches and whose list
            // is non-empty, so a later matching group overrides an earlier one.
            if (!"-1".equalsIgnoreCase(category)) {
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i) != null
                            && models.get(i).getTab() != null
                            && models.get(i).getTab().getCategory() != null &&
                            category.equalsIgnoreCase(models.get(i).getTab().getCategory()) &&
                            models.get(i).getList() != null &&
                            models.get(i).getList().size() > 0
                    ) {
                        gifdata = models.get(i).getList();
                    }
                }
            }
        }

        // Covers both an empty backpack and a category with no matching group.
        if (gifdata.size() < 1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }


        // Portrait pages hold 8 gifts and landscape pages 6; AlivcLiveGiftPageFragment lays these
        // out as two rows of half that count.
        int MaxPerPage = 8;
        if (orientation != 0) {
            MaxPerPage = 6;
        }
        // Ceiling division, for example 19 gifts at 8 per page gives 19/8 = 2 plus 1 for the
        // remainder 3, so 3 pages; at 6 per page it gives 3 plus 1, so 4 pages.
        int remainder = gifdata.size() % MaxPerPage;
        int page = gifdata.size() / MaxPerPage + (remainder > 0 ? 1 : 0);

        mFragmentData = new ArrayList<>();
        mTvList.clear();
        for (int i = 0; i < page; i++) {
            // Each page receives only its index and page size and rebuilds its own slice from the
            // same application data, so the selection there must match the one above.
            AlivcLiveGiftPageFragment fragment = AlivcLiveGiftPageFragment.newInstance(i, MaxPerPage, nowType, isHaveBanner);
            fragment.setListener(this);
            mFragmentData.add(fragment);
            // Dots are 5dp squares with 2dp side margins; the first page's dot uses the
            // highlighted drawable for the current mode and the rest use the grey one.
            if (page > 1) {
                mAlivcLiveIndicator.setVisibility(View.VISIBLE);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.width = UIUtils.dp2px(5, getContext()).intValue();
                params.height = UIUtils.dp2px(5, getContext()).intValue();
                int margin = UIUtils.dp2px(2, getContext()).intValue();
                params.setMargins(margin, 0, margin, 0);
                textView.setLayoutParams(params);
                mAlivcLiveIndicator.addView(textView);

                mTvList.add(textView);
                if (i == 0) { // 默认选中第一个
                    if (AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")) {
                        mTvList.get(i).setBackgroundResource(R.drawable.gift_red_dot);
                    } else {
                        mTvList.get(i).setBackgroundResource(R.drawable.bg_cdcdcd_r_1);
                    }

                } else {
                    mTvList.get(i).setBackgroundResource(R.drawable.grey_dot);
                }
            } else {
                // INVISIBLE rather than GONE, so the indicator still takes its space when there is
                // a single page.
                mAlivcLiveIndicator.setVisibility(View.INVISIBLE);
            }

        }
        mPagerAdapter = new AlivcLiveGiftViewPagerAdapter(getChildFragmentManager(), mFragmentData);
        mAlivcLiveGiftListVp.setAdapter(mPagerAdapter);
        // The listener only recolours the dots; it does not change lastSelectPage, which moves
        // only when an item is tapped.
        mAlivcLiveGiftListVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // Skipped when there are no dots, which is the single-page case.
                if (i < mTvList.size()) {
                    for (int j = 0; j < mTvList.size(); j++) {
                        if (i == j) {
                            if (AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")) {
                                mTvList.get(j).setBackgroundResource(R.drawable.gift_red_dot);
                            } else {
                                mTvList.get(j).setBackgroundResource(R.drawable.bg_cdcdcd_r_1);
                            }
                        } else {
                            mTvList.get(j).setBackgroundResource(R.drawable.grey_dot);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called by a page when one of its gifts is tapped; every other page clears its own selection,
     * so at most one gift across all pages stays selected.
     */
    @Override
    public void onItemSelect(int page, int position, MGiftModel data) {
        lastSelectPage = page;
        for (int i = 0; i < mFragmentData.size(); i++) {
            AlivcLiveGiftPageFragment fragment = (AlivcLiveGiftPageFragment) mFragmentData.get(i);
            fragment.onOtherItemSelect(page);
        }
        if (null != listListener) {
            listListener.onItemSelect(data);
        }
    }

    @Override
    public void onItemAdd(int page, int position, MGiftModel data) {
        // Add events from any page other than the one holding the current selection are dropped.
        if (lastSelectPage != page) {
            return;
        }
        if (null != listListener) {
            listListener.onItemAdd(data);
        }
    }

}

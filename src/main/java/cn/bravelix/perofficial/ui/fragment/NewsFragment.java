/*
 * Hosts six news pages in a ViewPager under a custom tab row and keeps the two in step. Tapping a
 * tab moves the pager. When a page is selected, its tab is selected, mCurrentTab is set for
 * onTabRefresh, and statistic sends a click or swipe event. Tab positions, the PAGE_ constants and
 * the fragments list share one order, so index 4 is the image tab backed by NewsSpecialFragment.
 * mSelectFrom carries the source of each change from the tab or drag listener to statistic. The
 * fragment also sends visit and leave events with a duration from LcsTimeUtils, and shows a marker
 * over the image tab until that tab is first selected.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.R;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppRollEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout;
import com.sina.licaishi_discover.sections.ui.fragment.NewsAttentionFragment;
import com.sina.licaishi_discover.sections.ui.fragment.NewsFlashFragment;
import com.sina.licaishi_discover.sections.ui.fragment.NewsRecommendFragment;
import com.sina.licaishi_discover.sections.ui.fragment.NewsSpecialFragment;
import com.sina.licaishi_discover.sections.ui.fragment.NewsThemeFragment;
import com.sina.licaishi_discover.sections.ui.fragment.NewsVideoFragment;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯 newsfragment
 **/
public class NewsFragment extends BaseFragment {
    /**
     * These indexes are shared by the tabs, the pager pages and the fragments list. PAGE_READ is
     * the image tab, backed by NewsSpecialFragment.
     */
    public static final int PAGE_ATTENTION = 0;
    public static final int PAGE_RECOMMEND = 1;
    public static final int PAGE_VIDEO = 2;
    public static final int PAGE_FLASH = 3;
    public static final int PAGE_READ = 4;
    public static final int PAGE_THEME = 5;

    private ViewPager view_pager;
    private IndicatorLineTabLayout tab_layout;
    private NewsAttentionFragment mAttFragment;
    private NewsRecommendFragment mRcmdFragment;
    private NewsVideoFragment mVideoFragment;
    private NewsFlashFragment mFlashFragment;
    private NewsSpecialFragment mSpecialFragment;
    private NewsThemeFragment mThemeFragment;
    private ArrayList<Fragment> fragments;
    private final int FROM_CLICK = 0;
    private final int FROM_SCROLL = 1;
    /**
     * Source of the last page change. FROM_CLICK is set before a tab tap moves the pager, and
     * FROM_SCROLL when a drag starts. It starts at 0, which equals FROM_CLICK, and only statistic
     * reads it.
     */
    private int mSelectFrom;
    /**
     * Updated only in onPageSelected. onTabRefresh uses it to pick the fragment to refresh.
     */
    private int mCurrentTab =0;

    /**
     * Measures the time from startVisiting to each leave event.
     */
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();

    @Override
    public void initData() {
        StatusBarUtil.setPaddingSmart(getContext(), contentView);
        tab_layout = (IndicatorLineTabLayout) contentView.findViewById(R.id.tab_layout);
        view_pager = (ViewPager) contentView.findViewById(R.id.view_pager);
        // With six pages, a limit of 6 keeps every page alive, since no page is more than five
        // away from the current one.
        view_pager.setOffscreenPageLimit(6);

        tab_layout.hideNativeIndicator();

        // The first tab's label follows the login state at the moment the tabs are built, and this
        // class never changes it afterwards.
        tab_layout.addTab(tab_layout.newTab().setCustomView(createTextTab(!UserUtil.isLogin()
            ?"专享": "关注")));
        tab_layout.addTab(tab_layout.newTab().setCustomView(createTextTab("推荐")));
        tab_layout.addTab(tab_layout.newTab().setCustomView(createTextTab("视频")));
        tab_layout.addTab(tab_layout.newTab().setCustomView(createTextTab("快讯")));
        // Position 4 is the only image tab. Selecting it clears the marker shown at the end of
        // initData.
        tab_layout.addTab(tab_layout.newTab().setCustomView(createImgTab(com.sina.licaishi.R.drawable.img_news_special)));
        tab_layout.addTab(tab_layout.newTab().setCustomView(createTextTab("主题")));

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // select() in onPageSelected fires this listener again. The check avoids setting
                // the page that is already current, and keeps a swipe's source for statistic().
                if (view_pager.getCurrentItem() != tab.getPosition()) {
                    mSelectFrom = FROM_CLICK;
                    view_pager.setCurrentItem(tab.getPosition(), false);
                }

                tab.getCustomView().setSelected(true);

                // Hides the marker and stores the preference, so later initData calls leave the
                // marker hidden.
                if (tab.getPosition() == 4) {
                    findViewById(com.sina.licaishi.R.id.iv_new).setVisibility(View.GONE);
                    PreferenceUtil.put(getContext(),"first_init_special_new",true);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The custom views hold their own selected state, turned off here and on in
                // onTabSelected.
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAttFragment = new NewsAttentionFragment();
        mRcmdFragment = new NewsRecommendFragment();
        mVideoFragment = new NewsVideoFragment();
        mFlashFragment = new NewsFlashFragment();
        mSpecialFragment = new NewsSpecialFragment();
        mThemeFragment = new NewsThemeFragment();

        fragments = new ArrayList<>();
        fragments.add(mAttFragment);
        fragments.add(mRcmdFragment);
        fragments.add(mVideoFragment);
        fragments.add(mFlashFragment);
        fragments.add(mSpecialFragment);
        fragments.add(mThemeFragment);

        // getItem returns the prebuilt instances, and the page count follows the list, so the list
        // must stay as long as the tab row.
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                mCurrentTab = position;
                // Keeps the tab row in step with swipes and with setCurrentItem calls from code.
                // On a tap, the tab is already the selected one.
                tab_layout.getTabAt(position).select();

                // Runs after select(), so mSelectFrom already holds the source set by the tab
                // listener or by the drag.
                statistic(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so a user drag marks the next
                // selection as a swipe.
                if(state == 1){
                    mSelectFrom = FROM_SCROLL;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        if (getArguments() != null) {
            // With arguments but no default_index, the recommend page opens, the same as with no
            // arguments. Unlike setCurPage, this index is not range-checked.
            int defaultIndex = getArguments().getInt("default_index", 1);
            view_pager.setCurrentItem(defaultIndex, false);
        } else {
            view_pager.setCurrentItem(PAGE_RECOMMEND, false);
        }

        // Neither view saves its state, so after recreation the page is the one chosen above, not
        // a restored one.
        view_pager.setSaveEnabled(false);
        tab_layout.setSaveEnabled(false);
        if (!PreferenceUtil.getBoolean(getContext(), "first_init_special_new")) {
            // The marker's left padding is nine twelfths of the screen width plus 18dp. The width
            // is cast to float before dividing, so a 1000 px screen gives 1000/12*9 = 750.0, where
            // integer division would give 747.
            float margin = (float) ScreenUtils.getWidth(getContext()) / 12 * 9 +
                    DimensionUtils.dp2px(getContext(), 18);
            findViewById(com.sina.licaishi.R.id.iv_new).setPadding((int) margin, 0, 0, 0);
            findViewById(com.sina.licaishi.R.id.iv_new).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * 设置当前tab
     */
    public void setPage(int page) {
        // Calls made before initData has built the tabs are ignored.
        if(tab_layout == null) {
            return;
        }
        setCurPage(page);
    }

    private void setCurPage(int page) {
        // Pages outside the tab range are ignored; with six tabs, 0 to 5 are accepted.
        if (page >= 0 && page < tab_layout.getTabCount()) {
            view_pager.setCurrentItem(page, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit event is sent on resume only while the fragment is user-visible, and each time
        // the timer restarts.
        if (getUserVisibleHint()) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("资讯tab访问").markFirstTime());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) {
            // The leave event carries the time since the last startVisiting call.
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("资讯页面离开")
                .setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends a visit or leave event on every hint change, separately from onResume and onPause.
        if (isVisibleToUser) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("资讯tab访问").markFirstTime());
        } else {
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("资讯页面离开")
                .setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    /**
     * Always true in this class.
     */
    public boolean canPullRefresh(){
        return true;
    }

    /**
     * Refreshes the current page's fragment with its animation if that fragment is user-visible.
     * Otherwise it posts the string event NewsRefreshComplete on the default EventBus. mCurrentTab
     * only takes pager positions 0 to 5, so one of these cases always matches.
     */
    public void onTabRefresh() {
        switch(mCurrentTab){
            case PAGE_VIDEO:
                if(mVideoFragment != null &&
                        mVideoFragment.getUserVisibleHint()){
                    mVideoFragment.refreshWithAnim();
                }else{
                    EventBus.getDefault().post("NewsRefreshComplete");
                }
                break;
            case PAGE_RECOMMEND:
                if(mRcmdFragment != null &&
                        mRcmdFragment.getUserVisibleHint()){
                    mRcmdFragment.refreshWithAnim();
                }else {
                    EventBus.getDefault().post("NewsRefreshComplete");
                }
                break;
            case PAGE_THEME:
                if(mThemeFragment != null &&
                        mThemeFragment.getUserVisibleHint()){
                    mThemeFragment.refreshWithAnim();
                }else {
                    EventBus.getDefault().post("NewsRefreshComplete");
                }
                break;
            case PAGE_READ:
                if(mSpecialFragment != null &&
                        mSpecialFragment.getUserVisibleHint()){
                    mSpecialFragment.refreshWithAnim();
                }else {
                    EventBus.getDefault().post("NewsRefreshComplete");
                }
                break;
            case PAGE_FLASH:
                if(mFlashFragment != null &&
                        mFlashFragment.getUserVisibleHint()){
                    mFlashFragment.refreshWithAnim();
                }else {
                    EventBus.getDefault().post("NewsRefreshComplete");
                }
                break;
            case PAGE_ATTENTION:
                if(mAttFragment != null &&
                        mAttFragment.getUserVisibleHint()){
                    mAttFragment.refreshWithAnim();
                }else {
                    EventBus.getDefault().post("NewsRefreshComplete");
                }
            default:
                break;
        }
    }

    private TextView createTextTab(String title) {
        // Inflated with a null root, so layout params from the XML root element are not applied.
        TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(com.sina.licaishi.R.layout.tab_text_view, null);
        view.setText(title);
        return view;
    }

    private ImageView createImgTab(int resId){
        ImageView view = (ImageView) LayoutInflater.from(getActivity()).inflate(com.sina.licaishi.R.layout.tab_image_view, null);
        view.setImageResource(resId);
        return view;
    }

    /**
     * Sends a click event or a swipe event for the page, depending on mSelectFrom. setPage leaves
     * mSelectFrom unchanged, so its page change is reported with the source of the previous
     * change.
     */
    private void statistic(int position) {
        switch (position) {
            case PAGE_ATTENTION:
                if (mSelectFrom == FROM_CLICK) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_点击专享tab"));
                } else {
                    EventSender.sendEvent(new AppRollEvent().setElementContent("首页_专享tab_左右滑动"));
                }
                break;
            case PAGE_RECOMMEND:
                if (mSelectFrom == FROM_CLICK) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_点击推荐tab"));
                } else {
                    EventSender.sendEvent(new AppRollEvent().setElementContent("首页_推荐tab_左右滑动"));
                }
                break;
            case PAGE_VIDEO:
                if (mSelectFrom == FROM_CLICK) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_点击视频tab"));
                } else {
                    EventSender.sendEvent(new AppRollEvent().setElementContent("首页_视频tab_左右滑动"));
                }
                break;
            case PAGE_FLASH:
                if (mSelectFrom == FROM_CLICK) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_点击快讯tab"));
                } else {
                    EventSender.sendEvent(new AppRollEvent().setElementContent("首页_快讯tab_左右滑动"));
                }
                break;
            case PAGE_READ:
                if (mSelectFrom == FROM_CLICK) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_点击专栏tab"));
                } else {
                    EventSender.sendEvent(new AppRollEvent().setElementContent("首页_专栏tab_左右滑动"));
                }
                break;
            case PAGE_THEME:
                if (mSelectFrom == FROM_CLICK) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_点击专题tab"));
                } else {
                    EventSender.sendEvent(new AppRollEvent().setElementContent("首页_专题tab_左右滑动"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_news;
    }
}

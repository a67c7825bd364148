/*
 * Shows two tabs of search results, both SearchLcsListFragment pages, told apart by a flag of 0 or
 * 1 and given the keyword from this fragment's arguments. initData reads the keyword and then
 * builds the tabs, so each tab's bundle carries the keyword current at that moment.
 * UserTabsAdapter keeps a TabHost, a ViewPager and a PagerControl on the same index. A tab click
 * moves the pager, a swipe moves the tab, and both update the PagerControl.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.uilib.widget.PagerControl;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.VMUserModel;

import java.util.ArrayList;

@NBSInstrumented
public class SearchLcsFragment extends BaseFragment implements View.OnClickListener{
    private TextView mAbility;
    private TextView mAnswer;
    private PagerControl pagerControl;
    private ViewPager mViewPager;
    private TabHost mTabHost;
    private UserTabsAdapter mTabsAdapter;
    private VMUserModel vmUserMode;
    /**
     * Keyword read from the arguments; copied into each tab's bundle when initTab runs.
     */
    private String keyword;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_user_lcs;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initData() {
        keyword = getBundleKeyword();
        // The keyword is read first because initTab copies it into the tab bundles.
        initTab();
    }

    @Override
    public void reloadData() {

    }



    @Override
    public void onResume() {
        super.onResume();
       String currentKeyword = getBundleKeyword();
        // Only the field changes here; the tab fragments keep the keyword given to them in
        // initTab.
        if(!TextUtils.isEmpty(currentKeyword) && !currentKeyword.equals(keyword)){
            keyword = currentKeyword;
        }
    }

    private String getBundleKeyword() {
        Bundle bundle = getArguments();
        // Empty string without arguments; null when the arguments lack the key.
        return bundle != null ? bundle.getString("keyword") : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initTab() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        Resources resource = getResources();
        pagerControl = (PagerControl) contentView.findViewById(R.id.fragment_personal_pagerControl);
        // Two pages, matching the two tabs added below.
        pagerControl.setNumPages(2);
        mTabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup before any tab is added to it.
        mTabHost.setup();
        mViewPager = (ViewPager) contentView.findViewById(R.id.fragment_personal_pager);
        // Creating the adapter wires it to the tab host and pager, so tabs are added through it to
        // keep their indexes in step.
        mTabsAdapter = new UserTabsAdapter(getActivity(), getChildFragmentManager(), mTabHost, mViewPager,
                pagerControl);

        mAbility = (TextView) inflater.inflate(R.layout.user_tab_indicator, null);
        mAbility.setText(resource.getString(R.string.personal_ability));

        Bundle abilityBundle = new Bundle();
        // flag 0 marks the first tab's list; the second tab uses 1.
        abilityBundle.putInt("flag", 0);
        abilityBundle.putString("keyword", keyword);
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(resource.getString(R.string.personal_ability))
                        .setIndicator(mAbility), SearchLcsListFragment.class, abilityBundle);


        mAnswer = (TextView) inflater.inflate(R.layout.user_tab_indicator, null);
        mAnswer.setText(resource.getString(R.string.personal_lastAnswer));
        Bundle availablebundle = new Bundle();
        availablebundle.putInt("flag", 1);
        availablebundle.putString("keyword", keyword);
        // Tabs go into the adapter list and the TabHost in the same order, so index n names the
        // same tab in both.
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(resource.getString(R.string.personal_lastAnswer))
                        .setIndicator(mAnswer), SearchLcsListFragment.class, availablebundle);

        //默认选中0，第一个为默认选中了
        mTabHost.setCurrentTab(0);
    }




    /**
     * Finishes the host activity for the banner's left button id; clicks on any other view only
     * pass through the trace calls.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.base_banner_iv_left:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @NBSInstrumented
    public static class UserTabsAdapter extends FragmentPagerAdapter implements
            ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final PagerControl pagerControl;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * Tab tag, fragment class and arguments used to build the page at one position.
         */
        static final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        /**
         * TabHost needs content for each tab; this gives an empty zero-size view because the pager
         * shows the real page.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public UserTabsAdapter(FragmentActivity activity, FragmentManager fm, TabHost tabHost,
                               ViewPager pager, PagerControl pagerControl) {
            // The adapter sets itself as the pager's adapter and as the listener for both tab and
            // page changes. Its pages live in fm, the host fragment's child manager, so they go
            // and come back with the host's view.
            super(fm);
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            this.pagerControl = pagerControl;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        /**
         * Gives the tab an empty content view, records its info, adds it to the TabHost, then
         * notifies the pager so getCount grows by one.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Builds a new fragment from the class name and the tab's bundle; FragmentPagerAdapter
            // calls this only when the manager holds no fragment for the position yet.
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            TabWidget widget = mTabHost.getTabWidget();
            // The previous focus mode is saved so it can be put back after the tab switch.
            int oldFocusability = widget.getDescendantFocusability();
            // Block focus changes while switching the tab so the pager keeps focus
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // A swipe selects the matching tab and PagerControl page.
            mTabHost.setCurrentTab(position);
            pagerControl.setCurrentPage(position);
            widget.setDescendantFocusability(oldFocusability);
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onTabChanged(String tabId) {

            // On a tab click, the selected tab's index drives the pager and the PagerControl.
            int position = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(position);
            pagerControl.setCurrentPage(position);
        }
    }
}

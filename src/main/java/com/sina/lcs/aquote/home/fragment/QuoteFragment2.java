/*
 * Builds the market quotes screen: a tab strip over a ViewPager with five child pages, including
 * Hong Kong and US lists built for MarketType.HK and MarketType.US. onViewCreated calls initView,
 * which sets the status-bar padding, builds the pager, wires the search button and loads the
 * floating ad. initViewPager creates the child fragments and keeps references in fields, and the
 * tab listener records the selection in mCurrentTab. Outside callers use onTabRefresh to refresh
 * whichever page is current, and each case of that call also posts a refresh-complete event on
 * EventBus. clickFunds opens the funds list screen.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.FundsListActivity;
import com.sina.lcs.aquote.utils.AppUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.QuotationlistFragment;
import com.sina.lcs.quotation.fragment.QuotationlistFragmentKt;
import com.sina.lcs.quotation.model.MarketType;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情页面
 */
@NBSInstrumented
public class QuoteFragment2 extends BaseFragment {
    private IndicatorLineTabLayout tabs;
    private ViewPager tabViewPage;
    /**
     * Supplies both the page count and the page titles to the pager adapter, so its order must
     * match the fragment list built in initViewPager.
     */
    private List<String> titles = new ArrayList<>();
    private HSStockFragment hsStockFragment;
    private QuoteKeChuangFragment quoteKeChuangFragment;
    private PlateFragment plateFragment;
    private TDQuotationFragment tDQuotationFragment;
    private QuotationlistFragment usFragment;
    private QuotationlistFragment hkFragment;
    /**
     * A field rather than view state, so it survives view recreation; it restores the selected
     * page and picks the page that onTabRefresh refreshes.
     */
    private int mCurrentTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quote_lcs_fragment_quote, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        StatusBarUtil.setPaddingSmart(getContext(), view);
        tabs = (IndicatorLineTabLayout) view.findViewById(R.id.gbs_quote_tabs);
        tabViewPage = (ViewPager) view.findViewById(R.id.gbs_quote_view_pager);
        initViewPager();

        // Opens the search screen and sends a click analytics event.
        view.findViewById(R.id.iv_circle_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.turnToSearchHomeActivity(getActivity());
                new AppClickEvent().setElementContent("行情_搜索").send();
            }
        });

        // The floating ad manager is only created while the host activity is still alive, neither
        // destroyed nor finishing.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            new FloatAdvertiesementManager(getActivity(), view, "1").loadFloatAdvData();
        }
    }

    /**
     * Titles and tabs are cleared first so that a rebuilt view does not add duplicate tabs; new
     * child fragment instances are created on each call.
     */
    private void initViewPager() {
        if (getActivity() == null) {
            return;
        }
        titles.clear();
        tabs.removeAllTabs();
        titles.add("沪深");
        titles.add("科创");
        titles.add("板块");
        titles.add("港股");
        titles.add("美股");
        // Index order is 0 to 4, matching titles, and the getItem, mCurrentTab and onTabRefresh
        // cases all rely on it.
        final List<Fragment> fragments = new ArrayList<>();
        hsStockFragment = new HSStockFragment();
        fragments.add(hsStockFragment);
        quoteKeChuangFragment = new QuoteKeChuangFragment();
        fragments.add(quoteKeChuangFragment);
        plateFragment = new PlateFragment();
        fragments.add(plateFragment);
        hkFragment = QuotationlistFragmentKt.buildFragment(MarketType.HK);
        fragments.add(hkFragment);
        usFragment = QuotationlistFragmentKt.buildFragment(MarketType.US);
        fragments.add(usFragment);

        tabs.hideNativeIndicator();
        for (String title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }

        // A limit equal to the page count keeps all five pages attached once they have been
        // created, so switching tabs does not rebuild them.
        tabViewPage.setOffscreenPageLimit(titles.size());
        tabs.setupWithViewPager(tabViewPage);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches RESUMED and the
        // others stay STARTED; getItem hands back the fragments built above rather than creating
        // new ones.
        FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        tabViewPage.setAdapter(mAdapter);
        // Restores the last selected page without a scroll animation.
        tabViewPage.setCurrentItem(mCurrentTab, false);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets a 17sp dark-grey custom TextView, and onTabUnselected
                // removes it, so only the current tab uses this style.
                TextView textView = new TextView(getActivity());
                textView.setTextSize(17);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setText(tab.getText());
                tab.setCustomView(textView);
                int index = tab.getPosition();
                tabViewPage.setCurrentItem(index, false);
                mCurrentTab = index;
                // Sends one analytics event per tab index; index 1 sends none.
                switch (index) {
                    case 0:
                        new AppClickEvent().setElementContent("行情首页_沪深tab").send();
                        break;
                    case 2:
                        new AppClickEvent().setElementContent("行情首页_板块tab").send();
                        break;
                    case 3:
                        new AppClickEvent().setElementContent("行情_点击港股tab").send();
                        break;
                    case 4:
                        new AppClickEvent().setElementContent("行情_点击美股tab").send();
                        break;
                    case 5:
                        new AppClickEvent().setElementContent("行情_点击美股tab").send();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Does nothing when the fragment is detached or hidden. For the current index it refreshes the
     * child only if that child's user-visible hint is true, but it posts the completion event
     * either way; for example, mCurrentTab 3 calls hkFragment.refreshWithAnim(isLookMore).
     */
    public void onTabRefresh(boolean isLookMore) {
        if (getContext() == null || !isVisible()) {
            return;
        }
        switch (mCurrentTab) {
            case 0:
                if (hsStockFragment != null && hsStockFragment.getUserVisibleHint()) {
                    hsStockFragment.refreshWithAnim(isLookMore);
                }
                EventBus.getDefault().post("QuotationRefreshComplete");
                break;
            case 1:
                if (quoteKeChuangFragment != null && quoteKeChuangFragment.getUserVisibleHint()) {
                    quoteKeChuangFragment.refreshWithAnim(isLookMore);
                }
                EventBus.getDefault().post("QuotationRefreshComplete");
                break;
            case 2:
                if (plateFragment != null && plateFragment.getUserVisibleHint()) {
                    plateFragment.refreshWithAnim(isLookMore);
                }
                EventBus.getDefault().post("QuotationRefreshComplete");
                break;
            case 3:
                if (hkFragment != null && hkFragment.getUserVisibleHint()) {
                    hkFragment.refreshWithAnim(isLookMore);
                }
                EventBus.getDefault().post("QuotationRefreshComplete");
                break;
            case 4:
                if (usFragment != null && usFragment.getUserVisibleHint()) {
                    usFragment.refreshWithAnim(isLookMore);
                }
                EventBus.getDefault().post("QuotationRefreshComplete");
                break;
            case 5:
                if (usFragment != null && usFragment.getUserVisibleHint()) {
                    usFragment.refreshWithAnim(isLookMore);
                }
                EventBus.getDefault().post("QuotationRefreshComplete");
                break;
        }
    }

    /**
     * Opens the funds list with the CURRENT_TYPE extra set to the same string as the first tab
     * title.
     */
    public void clickFunds() {
        Intent intent = new Intent(getContext(), FundsListActivity.class);
        intent.putExtra("CURRENT_TYPE", "沪深");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}

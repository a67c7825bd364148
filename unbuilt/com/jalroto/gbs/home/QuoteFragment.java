/*
 * Builds the quote screen: a tab strip bound to a ViewPager with five pages (IndexFragment,
 * HSFragment, PlateFragment and two quote lists built for MarketType.HK and MarketType.US), plus a
 * search icon and a funds button. The inflated view is cached in contentView, so initView, and
 * with it the filling of titles, runs once per fragment instance even when onCreateView is called
 * again. Selecting a tab moves the pager, hides the funds button on the HK and US pages, and logs
 * a tracking event for those two pages.
 */
package com.jalroto.gbs.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.androidkun.xtablayout.XTabLayout;
import com.lorneza.data.entity.MarketType;
import com.jalroto.gbs.R;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuotelistFragmentKt;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

public class QuoteFragment extends BaseFragment {

    XTabLayout tabs;
    ViewPager tabViewPage;
    View contentView;
    private List<String> titles = new ArrayList<>();
    private cn.finalteam.toolsfinal.adapter.FragmentAdapter fragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent before it is returned,
        // because Android throws IllegalStateException when a view that already has a parent is
        // added to another one.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.lcs_fragment_quote, container, false);
            initView(contentView);
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    /**
     * Casts the tab layout's first child to LinearLayout and turns on dividers between its
     * children, with 10 dp of padding converted to pixels.
     */
    private void initTabLayout() {
        LinearLayout linearLayout = (LinearLayout) tabs.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DensityUtil.dp2px(getActivity(), 10));
    }

    private void initView(View contentView) {
        tabs = contentView.findViewById(R.id.gbs_quote_tabs);
        tabViewPage = contentView.findViewById(R.id.gbs_quote_view_pager);
        initTabLayout();
        initViewPager();
        View toolBar = contentView.findViewById(R.id.iv_circle_toolbar_search);
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The search icon opens the stock search page through the module protocol's
                // agreement data.
                ModuleProtocolUtils.getBaseApp(getContext()).agreementData.turn2Activity(getContext(), CircleEnum.STOCK_SEARCH, null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        View tv_fund = contentView.findViewById(R.id.tv_fund);
        tv_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                clickFunds();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Titles and fragments are matched by index, so the two lists must be added to in the same
     * order.
     */
    private void initViewPager() {
        titles.add("指数");
        titles.add("沪深");
        titles.add("板块");
        titles.add("港股");
        titles.add("美股");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IndexFragment());
        fragments.add(new HSFragment());
        fragments.add(new PlateFragment());
        fragments.add(FHSQuotelistFragmentKt.buildFragment(MarketType.HK));
        fragments.add(FHSQuotelistFragmentKt.buildFragment(MarketType.US));

        fragmentAdapter = new cn.finalteam.toolsfinal.adapter.FragmentAdapter(getChildFragmentManager(), fragments, titles);
        tabViewPage.setAdapter(fragmentAdapter);
        // A limit of 10 is above the five pages, so every page is kept alive once it has been
        // created.
        tabViewPage.setOffscreenPageLimit(10);
        tabs.setupWithViewPager(tabViewPage);
        // The screen opens on position 1, the HSFragment page.
        tabViewPage.setCurrentItem(1);
        // Calling super keeps the pager following the selected tab; positions 3 and 4 are the HK
        // and US lists, which hide the funds button and send their own tracking codes.
        tabs.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(tabViewPage) {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                super.onTabSelected(tab);
                int position = tab.getPosition();
                View tv_fund = contentView.findViewById(R.id.tv_fund);
                tv_fund.setVisibility(position == 3 || position == 4 ? View.GONE : View.VISIBLE);
                switch (position) {
                    case 3:
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackEvent(PlanSensorCodes.QUOTE_HK_TAB);
                        break;
                    case 4:
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackEvent(PlanSensorCodes.QUOTE_US_TAB);
                        break;
                }
            }
        });
    }

    /**
     * Opens FundsListActivity with CURRENT_TYPE set to the same string as the second tab title.
     */
    public void clickFunds() {
        Intent intent = new Intent(getContext(), FundsListActivity.class);
        intent.putExtra("CURRENT_TYPE", "沪深");
        startActivity(intent);
    }

    /**
     * contentView survives this call, so onCreateView can reattach the same view later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

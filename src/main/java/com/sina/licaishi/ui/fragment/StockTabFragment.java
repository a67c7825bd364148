/*
 * Watchlist tab: a ViewPager holds four child pages titled "全部/沪深/港股/美股" (all, Shanghai-Shenzhen,
 * Hong Kong, US) and is linked to a TabIndicator. The toolbar has a search icon, a
 * group-management title and a text button that toggles between edit and cancel-sort. Public
 * setters let other code change the toolbar text, and currentIndex tracks the selected page to
 * filter those calls. On resume and pause the fragment posts a NetworkEvent coded 9988 on
 * EventBus, with 1 and then 0. initData must run first, because the setters and updateStockData
 * use the views and pages it creates.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalio.gbs.quote.model.Quote;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.lcs.aquote.home.GenFragmentActivity;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import com.sina.lcs.quotation.optional.ui.group.OptionStockEditActivity;
import com.sina.licaishi.ui.adapter.StockFragmentPagerAdapter;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自选股Tab fragment
 */

public class StockTabFragment extends BaseFragment {


    /**
     * Child fragment manager for the pages; it stays null if getActivity() is null when initData
     * runs.
     */
    private FragmentManager fm;
    private TabIndicator viewindicator;
    private StockFragmentPagerAdapter stockFragmentPagerAdapter;
    private CommonPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Same order as titleInfos: index 0 is the all-stocks page, followed by the A-share, HK and US
     * pages.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    /**
     * Index of the selected page; it starts at 0 and onPageSelected updates it.
     */
    private int currentIndex;
    /**
     * Last value given to setTvVisibility for page 0, kept even before the views exist.
     */
    private boolean isShow = false;
    private MyStockFragment myStockFragment;
    private MyStockFragmentA fragmentA;
    private MyStockFragmentHK fragmentHK;
    private MyStockFragmentUS fragmentUS;
    private ImageView imageView;
    private TextView tvOptional;
    private View toolbarLayout;
    private List<String> titleInfos = new ArrayList<>();
    private List<MOptionalModel> currentStockList;
    private TextView tv_title_choose;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_tab_mystock;
    }

    @Override
    public void initData() {
        currentStockList = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.view_stock_tab);
        imageView = (ImageView) findViewById(R.id.iv_circle_toolbar_search);
        tvOptional = (TextView) findViewById(R.id.tv_optional_stock);
        toolbarLayout = findViewById(R.id.stock_toolbar);
        tv_title_choose = (TextView) findViewById(R.id.tv_title_choose);
        viewindicator = (TabIndicator) findViewById(R.id.stock_tab_view_indicator);
        titleInfos.add("全部");
        titleInfos.add("沪深");
        titleInfos.add("港股");
        titleInfos.add("美股");
        myStockFragment = new MyStockFragment();
        fragmentA = new MyStockFragmentA();
        fragmentHK = new MyStockFragmentHK();
        fragmentUS = new MyStockFragmentUS();
        listFragment.add(myStockFragment);
        listFragment.add(fragmentA);
        listFragment.add(fragmentHK);
        listFragment.add(fragmentUS);
        if (getActivity() != null) {
            fm = getChildFragmentManager();
        }
        pagerAdapter = new CommonPagerAdapter(fm, listFragment, titleInfos);
        // With four pages and a limit of 3, every page other than the selected one is within
        // range, so all four stay created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        setOnClick();
        // Set up after the adapter is attached, so the indicator can read the titles.
        viewindicator.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                currentIndex = position;
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: subscribers get code 9988 with 1 when this fragment resumes and 0
        // when it pauses.
        EventBus.getDefault().post(new NetworkEvent(9988, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new NetworkEvent(9988, 0));
    }

    private void setOnClick() {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(getActivity(), MyStockSelectedActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_title_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //跳转分组管理
                GenFragmentActivity.startAction(getActivity());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // What the button does depends on its current text. "编辑" (edit) opens the edit
                // screen with the all-stocks page's list. "取消排序" (cancel sort) resets sorting on
                // all four pages and sets the text back to "编辑". Any other text does nothing.
                if ("编辑".equals(tvOptional.getText())) {
                    Intent intent = new Intent(getActivity(), OptionStockEditActivity.class);
                    intent.putExtra("stock_list", myStockFragment.getList());
                    startActivity(intent);
                } else if ("取消排序".equals(tvOptional.getText())) {
                    myStockFragment.resetSortState();
                    fragmentA.resetSortState();
                    fragmentHK.resetSortState();
                    fragmentUS.resetSortState();
                    tvOptional.setText("编辑");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void reloadData() {

    }

    public void setStockGroupName(String groupName) {
        // Empty names are ignored. The null check on tvOptional stands in for binding, since both
        // views are bound in initData.
        if (!TextUtils.isEmpty(groupName)) {
            if (null != tvOptional) {
                tv_title_choose.setText(groupName);
            }
        }
    }

    public void setTvName(String text, int index) {
        // Only the selected page may change the text; with page 2 selected, a call using index 0
        // is ignored.
        if (index == currentIndex) {
            if (!TextUtils.isEmpty(text) && null != tvOptional) {
                tvOptional.setText(text);
            }
        }
    }


    public void setTvVisibility(boolean show, int index) {
        // Only the all-stocks page, index 0, controls visibility. Before initData the value is
        // stored but no view changes, because viewPager is still null.
        if (index != 0) {
            return;
        }
        this.isShow = show;
        if (null != viewPager) {
            if (show) {
                tvOptional.setVisibility(View.VISIBLE);
            } else {
                tvOptional.setVisibility(View.GONE);
            }
        }
    }

    public View getCurToolbar() {
        // Refreshes the toolbar's drawable state before handing it out.
        toolbarLayout.refreshDrawableState();
        return toolbarLayout;
    }

    public View getScrollbar() {
        viewindicator.refreshDrawableState();
        return viewindicator;
    }

    /**
     * The quote goes to the A-share, HK and US pages only, not to the all-stocks page.
     */
    public void updateStockData(Quote quotes) {
        if (fragmentA != null) {
            fragmentA.updateAdapterList(quotes);
        }
        if (fragmentHK != null) {
            fragmentHK.updateAdapterList(quotes);
        }
        if (fragmentUS != null) {
            fragmentUS.updateAdapterList(quotes);
        }
    }

    public List<MOptionalModel> getCurrentStockList() {
        // Returns the held list itself; the setter replaces it.
        return currentStockList;
    }

    public void setCurrentStockList(List<MOptionalModel> currentStockList) {
        this.currentStockList = currentStockList;
    }
}

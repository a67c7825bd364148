/*
 * Shows four news-related child fragments as swipeable pages under a tab strip, opening on the
 * page index passed in the arguments. The index is captured when the arguments are set. The pager
 * and tabs are built in onViewCreated, because both are looked up in the inflated layout.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.jalroto.gbs.stock.fragment.StockPointListFragment;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.sections.ui.fragment.LcsStockDynamicFragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_NewsIndex_fragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_Notice_fragment;

import java.util.ArrayList;
import java.util.List;

public class StockNewsFragment extends BaseFragment {

    XTabLayout tabs;
    ViewPager tabViewPage;
    private List<String> titles = new ArrayList<>();
    private cn.finalteam.toolsfinal.adapter.FragmentAdapter fragmentAdapter;
    private int initIndex = 0;
    /**
     * Argument key for the starting page; if the key is missing, the pager opens on page 0.
     */
    public static String INIT_INDEX = "init_index";

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args != null) {
            // Read in setArguments so the index is known before onViewCreated uses it.
            initIndex = args.getInt(INIT_INDEX, 0);
        }

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_stock_news;
    }

    @Override
    public void initData() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabs = (XTabLayout) contentView.findViewById(R.id.tabs_stock_news);
        tabViewPage = (ViewPager) findViewById(R.id.pager_stock_news);
        initViewPager();
    }

    private void initViewPager() {
        // Titles and fragments are added in the same order, so title i labels page i.
        titles.add("新闻");
        titles.add("公告");
        titles.add("观点");
        titles.add("动态");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new Lcs_Discover_NewsIndex_fragment());
        fragmentList.add(new Lcs_Discover_Notice_fragment());
        fragmentList.add(new StockPointListFragment());
        fragmentList.add(new LcsStockDynamicFragment());
        fragmentAdapter = new cn.finalteam.toolsfinal.adapter.FragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        tabViewPage.setAdapter(fragmentAdapter);
        // With four pages, a limit of 3 keeps every page alive whichever page is shown, so
        // switching tabs does not recreate them.
        tabViewPage.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(tabViewPage);
        // Called after the tabs are linked, so the tab strip follows the selection; ViewPager
        // clamps an out-of-range index to the nearest page.
        tabViewPage.setCurrentItem(initIndex);
    }
}

/*
 * Builds one PlanCollectionListFragement per tab_title_plan title into a PagerManager and hands
 * that to a ModelPagerAdapter on the child fragment manager. It then binds the TabLayout to the
 * pager, so the tab titles follow the pager's pages.
 */
package com.sina.licaishi.ui.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

/**
 * The plan page's "跟计划" tab: the plan lists of PlanCollectActivity (one tab per tab_title_plan
 * title, each a PlanCollectionListFragement of its UIType), without that screen's filter bar.
 */
public class PlanCollectFragment extends BaseFragment {

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_plan_collect;
    }

    @Override
    public void initData() {
        String[] titles = getResources().getStringArray(R.array.tab_title_plan);
        PagerManager factory = new PagerManager();
        // UIType counts from 1: the first title gets 1 and the third gets 3. Every tab gets the
        // same "type" of 1.
        for (int i = 0; i < titles.length; i++) {
            PlanCollectionListFragement fragment = new PlanCollectionListFragement();
            Bundle bundle = new Bundle();
            bundle.putInt("UIType", i + 1);
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            factory.addFragment(fragment, titles[i]);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager_plan_collection);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPager.setAdapter(new ModelPagerAdapter(getChildFragmentManager(), factory));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * Each page loads its own list, so nothing is reloaded here.
     */
    @Override
    public void reloadData() {
    }
}

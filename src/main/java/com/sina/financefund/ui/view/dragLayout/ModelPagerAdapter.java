/*
 * Supplies fragments to a ViewPager adapter by passing count, item lookup and titles through to
 * the given PagerManager. Titles come from the manager only when it reports having them. Otherwise
 * the FragmentPagerAdapter default is used, which returns null.
 */
package com.sina.financefund.ui.view.dragLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ModelPagerAdapter extends FragmentPagerAdapter{

    protected PagerManager pagerManager;

    public ModelPagerAdapter(FragmentManager fm, PagerManager pagerManager) {
        super(fm);
        this.pagerManager=pagerManager;
    }

    @Override
    public Fragment getItem(int position) {
        return pagerManager.getItem(position);
    }

    @Override
    public int getCount() {
        return pagerManager.getFragmentCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return  pagerManager.hasTitles() ? pagerManager.getTitle(position) : super.getPageTitle(position);
    }
}

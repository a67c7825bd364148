/*
 * A FragmentStatePagerAdapter that pages over a list of fragments supplied by the caller.
 * updateFragmentList first removes the old fragments from the FragmentManager and waits for that
 * to finish, then swaps in the new list. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 * Description:  资讯的fragment适配器
 * </pre>
 */
public class PromotionInformFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public PromotionInformFragmentAdapter(@NonNull @NotNull FragmentManager fm, int behavior, List<Fragment> fragmentList) {
        super(fm, behavior);
        // The list is kept by reference, not copied, so later changes the caller makes to it
        // change the pages.
        mFragmentList = fragmentList;
        mFragmentManager = fm;
    }

    public void updateFragmentList(List<Fragment> list){
        // With a null current list, the removal step is skipped and only the swap happens.
        if (mFragmentList != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : mFragmentList) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removals at once, so they finish before notifyDataSetChanged asks for the
            // new pages.
            mFragmentManager.executePendingTransactions();
        }
        this.mFragmentList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }


    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        // Reports every page as gone, which makes the pager drop and re-request all pages after a
        // data change.
        return POSITION_NONE;
    }
}

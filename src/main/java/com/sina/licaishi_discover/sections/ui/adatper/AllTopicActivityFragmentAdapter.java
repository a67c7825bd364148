/*
 * Feeds a host-built list of fragments to a view pager, one page per entry in list order, with the
 * base class saving and restoring page state.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AllTopicActivityFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public AllTopicActivityFragmentAdapter(@NonNull @NotNull FragmentManager fm, int behavior, List<Fragment> fragmentList) {
        super(fm, behavior);
        this.mFragmentList = fragmentList;
        this.mFragmentManager = fm;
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
        // Reporting every page as gone makes the pager drop and re-create its pages from the list
        // on each notifyDataSetChanged, so a changed list shows up.
        return POSITION_NONE;
    }
}

package com.sina.lcs.aquote.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter;

/**
 * Pager adapter over a fixed list of fragments, page i showing fragment i: the course tabs' adapter
 * under the name the quote pages use.
 */
public class FragmentAdapter extends Lcs_TabCourseAdapter {

    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    /** Page i is titled titles[i], for the tab strip over the pager. */
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}

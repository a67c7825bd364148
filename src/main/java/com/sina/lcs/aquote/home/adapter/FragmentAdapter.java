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

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}

package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import com.sina.licaishi.R;

/**
 * Only supplies the shared recycle_view_common layout; both data hooks are empty.
 */
public class HistoryCouponFragment extends BaseFragment {
    @Override
    public int getContentViewLayoutId() {
        return R.layout.recycle_view_common;
    }

    @Override
    public void initData() {

    }

    @Override
    public void reloadData() {

    }
}

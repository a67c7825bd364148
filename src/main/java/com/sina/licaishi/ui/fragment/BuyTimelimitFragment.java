/*
 * A fragment for the time-limited purchase screen that only supplies its layout; its data load and
 * reload hooks do nothing.
 */
package com.sina.licaishi.ui.fragment;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;

/**
 * 限时购的fragment
 */
public class BuyTimelimitFragment extends BaseFragment {
    @Override
    public int getContentViewLayoutId() {
        return R.layout.buy_center_limit_time;
    }

    @Override
    public void initData() {

    }
    @Override
    public void reloadData() {

    }
}

/*
 * Network-error variant of the stock account screen: it supplies its own layout, sets the same
 * title as the main account screen, and reloading does nothing.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import com.sina.licaishi.R;

public class MyAccountNetErrFragment extends BaseFragment {
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_myaccount_neterr;
    }

    @Override
    public void initData() {
        setTitle("我的股票账户");
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

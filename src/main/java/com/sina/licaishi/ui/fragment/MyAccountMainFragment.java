/*
 * Account screen fragment that gives BaseFragment its layout and sets the title when data is
 * initialised; reloading does nothing.
 */
package com.sina.licaishi.ui.fragment;

import android.widget.TextView;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.R;

public class MyAccountMainFragment extends BaseFragment{
    public static TextView myaccount_tip;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.myaccount_fragment_main;
    }

    @Override
    public void initData() {
        setTitle("我的股票账户");

    }
    @Override
    public void reloadData() {

    }
}

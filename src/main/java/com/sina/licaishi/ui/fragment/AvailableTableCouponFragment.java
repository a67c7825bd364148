/*
 * Shows two tabs, usable and historical cash coupons, above a frame that holds a child
 * AvailableCouponFragment. initData labels the tabs, registers this fragment for their clicks and
 * places the usable list. A tab tap makes its own label red and the other grey, then swaps in a
 * new child whose "useable" argument is true for the first tab and false for the second. Until a
 * tab is tapped, both labels keep their colours from the layout.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class AvailableTableCouponFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Shared by every instance because it is static; initData rebuilds it on each call before it
     * is read.
     */
    private static String[] TITLES;
    private FrameLayout mPager;
    private boolean type = true;

    private TextView textView1;
    private TextView textView2;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_coupon_table_layout;
    }

    @Override
    public void initData() {
        mPager = (FrameLayout) findViewById(R.id.id_content);

        textView1 = (TextView) findViewById(R.id.tab_1);
        textView2= (TextView) findViewById(R.id.tab_2);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        TITLES = new String[]{"可用现金券", "历史现金券"};
        textView1.setText(TITLES[0]);
        textView2.setText(TITLES[1]);

        // The usable list is shown first, and the tab colours are left as the layout sets them.
        setDefaultFragment();
    }

    /**
     * replace discards the current child in id_content, and the fresh child reads useable=true;
     * commit runs asynchronously on a later main-thread pass.
     */
    private void setDefaultFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        AvailableCouponFragment fragment = new AvailableCouponFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("useable",true);
        fragment.setArguments(mBundle);
        transaction.replace(R.id.id_content,fragment);
        transaction.commit();
    }

    /**
     * Identical to setDefaultFragment except useable is false, which selects the history list.
     */
    private void setNoDefaultFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        AvailableCouponFragment fragment = new AvailableCouponFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("useable",false);
        fragment.setArguments(mBundle);
        transaction.replace(R.id.id_content,fragment);
        transaction.commit();
    }
    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        // The monitoring library's trace calls wrap the handler from entry to exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks from any other view change nothing.
        switch (v.getId()){
            case R.id.tab_1:
                textView1.setTextColor(getResources().getColor(R.color.red_ff484a));
                textView2.setTextColor(getResources().getColor(R.color.color_808080));
                setDefaultFragment();
                break;
            case R.id.tab_2:
                textView2.setTextColor(getResources().getColor(R.color.red_ff484a));
                textView1.setTextColor(getResources().getColor(R.color.color_808080));
                setNoDefaultFragment();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

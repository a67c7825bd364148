/*
 * Shows experience coupons under two tabs, usable and history, by swapping a single child
 * ExperienceCouponFragment in the id_content3 container. initData binds both tab views, sets their
 * titles and shows the usable list. Each tab tap recolors the two labels and replaces the child
 * with a new instance whose "useable" argument is true for the first tab and false for the second.
 * The initial label colors are not set in this class, so they come from the layout.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.ExperienceCouponFragment;

@NBSInstrumented
public class ExperienceTableCouponFragment extends BaseFragment implements View.OnClickListener {

    private FrameLayout mPager;
    private boolean type = true;
    private static String TITLES[];
    private TextView textView1;
    private TextView textView2;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_coupon_experience_layout;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initData() {

        mPager = (FrameLayout) findViewById(R.id.id_content3);
        textView1 = (TextView) findViewById(R.id.tab_1);
        textView2 = (TextView) findViewById(R.id.tab_2);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        // TITLES is static and is refilled on each initData; index 0 labels tab_1 and index 1
        // labels tab_2.
        TITLES = new String[]{"可用体验券", "历史体验券"};
        textView1.setText(TITLES[0]);
        textView2.setText(TITLES[1]);
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ExperienceCouponFragment fragment = new ExperienceCouponFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("useable", true);
        fragment.setArguments(arguments);
        // replace removes whatever child is in the container, so only one list exists at a time.
        // Tapping a tab that is already selected still builds a fresh fragment and reloads it.
        transaction.replace(R.id.id_content3,
                fragment);
        // commit is asynchronous, so the new child appears after the current main-thread work
        // finishes.
        transaction.commit();

    }

    private void setNoDefaultFragment() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ExperienceCouponFragment fragment = new ExperienceCouponFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("useable", false);
        fragment.setArguments(arguments);
        transaction.replace(R.id.id_content3,
                fragment);
        transaction.commit();

    }


    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler and run for any view id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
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
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}

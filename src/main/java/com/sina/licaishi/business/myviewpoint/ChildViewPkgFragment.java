/*
 * Shows a two-tab screen in which each tab puts a new PkgListFragment into the id_content
 * container. initData finds the tab TextViews, sets their labels from TITLES and loads the first
 * tab's list. onClick recolours the tabs and replaces the child fragment with a fresh instance
 * whose only difference is the UIType argument: 3 for tab_1 and 2 for tab_2.
 */
package com.sina.licaishi.business.myviewpoint;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.PkgListFragment;

@NBSInstrumented
public class ChildViewPkgFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout mPager;
    /**
     * Tab labels set in initData; index 0 goes to tab_1 and index 1 to tab_2.
     */
    private static String[] TITLES;
    private TextView textView1,textView2;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_child_view_pkg;
    }

    /**
     * Looks views up by id, so it relies on the layout from getContentViewLayoutId already being
     * inflated. It ends by loading the tab_1 list so the container has content before any tap.
     */
    @Override
    public void initData() {
        mPager = (FrameLayout) findViewById(R.id.id_content);
        textView1 = (TextView) findViewById(R.id.tab_1);
        textView2 = (TextView) findViewById(R.id.tab_2);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        TITLES = new String[]{"已关注", "已购买"};
        textView1.setText(TITLES[0]);
        textView2.setText(TITLES[1]);
        setGuanZhuFragment();
    }
    /**
     * Builds the tab_1 list: a new PkgListFragment with UIType 3 replaces whatever id_content
     * holds. Arguments are attached before the transaction so the fragment has them when it is
     * created.
     */
    private void setGuanZhuFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PkgListFragment fragment=new PkgListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UIType",3);
        fragment.setArguments(bundle);
        transaction.replace(R.id.id_content,fragment);
        transaction.commit();
    }
    /**
     * Builds the tab_2 list in the same way as setGuanZhuFragment; only UIType differs, here 2.
     */
    private void setBuyFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PkgListFragment fragment=new PkgListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UIType",2);
        fragment.setArguments(bundle);

        transaction.replace(R.id.id_content,fragment);
        transaction.commit();
    }

    @Override
    public void reloadData() {

    }

    /**
     * Turns the tapped tab red_ff484a, greys the other with color_808080 and swaps in its list.
     * Any other view id falls to default and changes nothing. Tapping the tab that is already
     * selected still commits a new fragment.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tab_1:
                textView1.setTextColor(getResources().getColor(R.color.red_ff484a));
                textView2.setTextColor(getResources().getColor(R.color.color_808080));
                setGuanZhuFragment();
                break;
            case R.id.tab_2:
                textView2.setTextColor(getResources().getColor(R.color.red_ff484a));
                textView1.setTextColor(getResources().getColor(R.color.color_808080));
                setBuyFragment();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

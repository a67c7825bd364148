/*
 * Shows a three-tab screen in which each tab puts a new UserViewFragment into the id_content
 * container. initData binds the three tab TextViews, labels them from TITLES and loads the first
 * tab. onClick highlights the tapped tab, greys the other two and replaces the child fragment. The
 * three loaders differ only in the UIType argument, and the mapping is not in tab order: tab_1
 * sends 3, tab_2 sends 1 and tab_3 sends 2.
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
import cn.bravelix.perofficial.ui.fragment.UserViewFragment;

@NBSInstrumented
public class ChildViewPointFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout mPager;
    /**
     * Labels for the three tabs, assigned in initData by index 0 to 2 onto tab_1 to tab_3.
     */
    private static String[] TITLES;
    private TextView textView1,textView2,textView3;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_child_view_point;
    }

    /**
     * Needs the inflated layout, because it finds views by id. It always ends by showing the tab_1
     * list, so the screen opens on that tab.
     */
    @Override
    public void initData() {
        mPager = (FrameLayout) findViewById(R.id.id_content);
        textView1 = (TextView) findViewById(R.id.tab_1);
        textView2 = (TextView) findViewById(R.id.tab_2);
        textView3 = (TextView) findViewById(R.id.tab_3);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        TITLES = new String[]{"已关注", "已购买","已解锁"};
        textView1.setText(TITLES[0]);
        textView2.setText(TITLES[1]);
        textView3.setText(TITLES[2]);
        setGuanZhuFragment();
    }
    /**
     * Loader for tab_1: a new UserViewFragment with UIType 3 replaces the current child in
     * id_content. setArguments runs before the transaction is built, so the bundle is in place
     * before the fragment is attached.
     */
    private void setGuanZhuFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        UserViewFragment fragment=new UserViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UIType",3);
        fragment.setArguments(bundle);
        transaction.replace(R.id.id_content,fragment);
        transaction.commit();
    }
    /**
     * Loader for tab_2; UIType is 1 here, not 2, so the argument does not follow the tab number.
     */
    private void setBuyFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        UserViewFragment fragment=new UserViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UIType",1);
        fragment.setArguments(bundle);

        transaction.replace(R.id.id_content,fragment);
        transaction.commit();
    }
    /**
     * Loader for tab_3 with UIType 2.
     */
    private void setJieSuoFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        UserViewFragment fragment=new UserViewFragment();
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
     * Each case sets all three colours, red_ff484a for the tapped tab and color_808080 for the
     * rest, so exactly one tab stays highlighted whichever tab was selected before. It then loads
     * that tab's fragment. Unknown ids reach default and do nothing. Repeated taps on the same tab
     * still replace the fragment with a new instance.
     */
    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls wrap the whole switch, so each tap is recorded
        // once, whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tab_1:
                textView1.setTextColor(getResources().getColor(R.color.red_ff484a));
                textView2.setTextColor(getResources().getColor(R.color.color_808080));
                textView3.setTextColor(getResources().getColor(R.color.color_808080));
                setGuanZhuFragment();
                break;
            case R.id.tab_2:
                textView2.setTextColor(getResources().getColor(R.color.red_ff484a));
                textView1.setTextColor(getResources().getColor(R.color.color_808080));
                textView3.setTextColor(getResources().getColor(R.color.color_808080));
                setBuyFragment();
                break;
            case R.id.tab_3:
                textView1.setTextColor(getResources().getColor(R.color.color_808080));
                textView2.setTextColor(getResources().getColor(R.color.color_808080));
                textView3.setTextColor(getResources().getColor(R.color.red_ff484a));
                setJieSuoFragment();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows the evaluations for the planner whose p_uid arrives in the intent, split into three tabs:
 * all, view and plan. onCreate sets the content and action bar, reads p_uid, then builds the tabs
 * and pager in order; tabLayout comes from the superclass. initTab asks the subclass for one
 * fragment per tab through getViewPagerFragment. Each fragment gets a relation_type and the p_uid
 * as arguments, and the TabLayout is then linked to the ViewPager.
 */
package com.sina.licaishilibrary.ui.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.R;

public abstract class PlannerEvaluateActivity extends SinaBaseActionBarWithTabActivity {

    private String[] tabTitls = {"全部评价", "观点评价", "计划评价"};
    private ViewPager viewPager;

    private PagerManager factory;
    public String p_uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this,R.layout.activity_planner_evaluate_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("服务评价");
        actionBar.setTitle("服务评价");

        // p_uid is null when the extra is absent, and that null is passed on to every fragment.
        p_uid = getIntent().getStringExtra("p_uid");
        initView();
        setTabLayout();
        initTab();
        setViewListener();
    }

    private void initView(){
        viewPager = (ViewPager) findViewById(R.id.pager_plan_collection);
    }

    private void setTabLayout(){
        if (tabTitls != null) {
            for (int i = 0;i < tabTitls.length;i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitls[i]));
            }
        }
    }

    private void initTab() {
        factory = new PagerManager();
        for (int i = 0; i < tabTitls.length; i++) {
            // getViewPagerFragment must return a new instance on each call, because each fragment
            // gets its own arguments Bundle.
            Fragment fragment = getViewPagerFragment();
            Bundle bundle = new Bundle();

            // Tab index maps to relation_type: 0 gives "0", 1 gives "2" and 2 gives "1". So the
            // view tab sends 2 and the plan tab sends 1, following the order of tabTitls.
            if (i == 0) {
                //全部评价
                bundle.putString("relation_type", "" + i);
            }else {
                //2：观点评价,1：计划评价
                bundle.putString("relation_type", "" + (i == 1? 2:1));
            }
            bundle.putString("p_uid", p_uid);
            fragment.setArguments(bundle);
            factory.addFragment(fragment, tabTitls[i]);
        }
        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        viewPager.setAdapter(adapter);
        // The pager and adapter must exist before this call, so initView and initTab have to run
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setViewListener() {
        // Selecting a tab moves the pager to the same index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    protected abstract Fragment getViewPagerFragment();
}

/*
 * Builds a four-tab evaluation pager from the extras that turn2ViewEvaluateDetailActivity packs.
 * onCreate reads the three string extras and makes one ViewEvaluateDetailFragment per tab title.
 * Each fragment gets the same relation arguments plus a grade_type equal to its tab index. The
 * fragments are registered in a PagerManager in tab order, and that manager feeds both the pager's
 * adapter and the tab strip. reloadData later picks the fragment by the pager's current index in
 * the same manager, so it relies on that order.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.ViewEvaluateDetailFragment;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

/**
 * The evaluations of one plan ("type" "1") or package ("2"), "relation_id", as seen by "u_type":
 * one tab per grade (all, good, medium, bad), each a list of its own (grade_type "0" to "3").
 */
public class ViewEvaluateDetailActivity extends BaseActionBarActivity2 {

    private static final String[] TAB_TITLES = {"全部评价", "好评", "中评", "差评"};

    private PagerManager pagerManager;
    private ViewPager viewPager;

    /** Opens the evaluations of the plan (type 1) or package (type 2) relation_id for viewer type u_type. */
    public static void turn2ViewEvaluateDetailActivity(Context context, String relation_id, int type, int u_type) {
        Intent intent = new Intent(context, ViewEvaluateDetailActivity.class);
        intent.putExtra("relation_id", relation_id);
        // type and u_type travel as strings because onCreate reads them back with getStringExtra,
        // which would return null for an int extra.
        intent.putExtra("type", String.valueOf(type));
        intent.putExtra("u_type", String.valueOf(u_type));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_evaluate_detail);
        setTitle("服务评价");
        String relation_id = getIntent().getStringExtra("relation_id");
        String type = getIntent().getStringExtra("type");
        String u_type = getIntent().getStringExtra("u_type");

        pagerManager = new PagerManager();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            // The fragment receives the same type value under both "type" and "relation_type".
            bundle.putString("relation_type", type);
            bundle.putString("relation_id", relation_id);
            bundle.putString("u_type", u_type);
            // The loop index becomes the grade filter: tab 2, 中评, gets grade_type "2".
            bundle.putString("grade_type", String.valueOf(i));
            ViewEvaluateDetailFragment fragment = new ViewEvaluateDetailFragment();
            fragment.setArguments(bundle);
            pagerManager.addFragment(fragment, TAB_TITLES[i]);
        }
        viewPager = (ViewPager) findViewById(R.id.pager_evaluate);
        viewPager.setAdapter(new ModelPagerAdapter(getSupportFragmentManager(), pagerManager));
        // A limit equal to the tab count leaves no tab outside the pager's retained range, so
        // switching tabs does not recreate their pages.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /** Loads the shown tab's list again. */
    @Override
    public void reloadData() {
        ((ViewEvaluateDetailFragment) pagerManager.getItem(viewPager.getCurrentItem())).reloadData();
    }
}

/*
 * The pager builds a FundsListFragment for a position only when it asks for one, and TYPES also
 * gives the tab titles, so tab i and page i are always the same kind. The tab strip is wired to
 * the pager before the CURRENT_TYPE extra is looked up.
 */
package com.sina.lcs.aquote.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.fragment.FundsListFragment;
import com.sina.lcs.quotation.R;

/**
 * The money-flow lists, one tab per kind (自选, 沪深, 行业, 概念, 地区), each a FundsListFragment of
 * that type; the CURRENT_TYPE extra names the tab shown first (the first tab when it names none).
 */
public class FundsListActivity extends BaseActivity {

    public static final String CURRENT_TYPE = "CURRENT_TYPE";
    private static final String[] TYPES = {"自选", "沪深", "行业", "概念", "地区"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_activity_funds_list);
        setTitle(R.string.aquote_funds_list_title);

        ViewPager viewPager = findViewById(R.id.vp_funds);
        TabLayout tabLayout = findViewById(R.id.tl_funds);
        // With this behaviour the pager tells each fragment through setUserVisibleHint whether it
        // is the page on screen.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return FundsListFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TYPES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The extra is matched exactly against TYPES. For example, "行业" is at index 2, so the
        // pager jumps to page 2 with no animation. A null or unknown value matches nothing, so
        // page 0 stays.
        String currentType = getIntent().getStringExtra(CURRENT_TYPE);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(currentType)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }
}

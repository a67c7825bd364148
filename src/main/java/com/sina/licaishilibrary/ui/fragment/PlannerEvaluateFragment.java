package com.sina.licaishilibrary.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sina.licaishilibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Evaluations of one planner ("p_uid") for one relation_type (both from the arguments), as tabs
 * over pages. A subclass loads its data in loadData, fills getTabTitleAndFragment (titles in
 * insertion order) and then calls initViewPager to show them.
 */
public abstract class PlannerEvaluateFragment extends BaseFragment {

    protected String p_uid;
    protected String relation_type;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    protected abstract Map<CharSequence, Fragment> getTabTitleAndFragment();

    protected abstract void loadData();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_planner_evaluate;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            p_uid = args.getString("p_uid");
            relation_type = args.getString("relation_type");
        }
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager_evaluate);
        loadData();
    }

    /**
     * The tab title with its count after it in brackets, the count in red: ("好评", "12") gives
     * "好评(12)".
     */
    protected CharSequence setTabTitleStyle(String title, String count) {
        String text = title + "(" + count + ")";
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF484A")), title.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Shows the tabs and pages of getTabTitleAndFragment, replacing any shown before.
     */
    protected void initViewPager() {
        Map<CharSequence, Fragment> map = getTabTitleAndFragment();
        final List<CharSequence> titles = new ArrayList<>(map.keySet());
        final List<Fragment> pages = new ArrayList<>(map.values());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        showContentLayout();
    }

    public void showProgressBar() {
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The empty layout with message over the icon; a non-empty hint shows under it and loads the
     * data again when tapped.
     */
    public void showEmptyLayout(String message, String hint, int icon) {
        showEmptyLayout(message);
        if (base_empty_layout == null) {
            return;
        }
        TextView emptyText = base_empty_layout.findViewById(R.id.listview_empty_text);
        if (emptyText != null) {
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        TextView jump = base_empty_layout.findViewById(R.id.tv_empty_jump);
        if (jump == null) {
            return;
        }
        if (TextUtils.isEmpty(hint)) {
            jump.setVisibility(View.GONE);
            jump.setOnClickListener(null);
        } else {
            jump.setVisibility(View.VISIBLE);
            jump.setText(hint);
            jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContentLayout();
                    loadData();
                }
            });
        }
    }
}

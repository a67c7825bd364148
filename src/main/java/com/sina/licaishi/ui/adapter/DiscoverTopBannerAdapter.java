/*
 * Pages through views supplied by the caller. Each time the pager instantiates page i, view i is
 * filled with planner i's name, company and scaled yearly return and attached; when the pager
 * destroys the page, the view is detached.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.util.NumberUtil;

import java.util.List;

/**
 * The find page's planner banner: page i is the given view i showing planner i (name, company,
 * the plans' yearly return).
 */
public class DiscoverTopBannerAdapter extends PagerAdapter {

    private final List<View> views;
    private final List<MUserModel> planners;

    /**
     * views and planners are read by the same index, so planners must hold at least as many
     * entries as views; the context is not kept.
     */
    public DiscoverTopBannerAdapter(Context context, List<View> views, List<MUserModel> planners) {
        this.views = views;
        this.planners = planners;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, since instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // pln_year_rate is scaled by 100 before formatting, so 0.25 is passed as 25.0.
        MUserModel planner = planners.get(position);
        ((TextView) view.findViewById(R.id.tv_planner_name)).setText(planner.getName());
        ((TextView) view.findViewById(R.id.tv_planner_company)).setText(planner.getCompany_name());
        ((TextView) view.findViewById(R.id.tv_rank_value)).setText(NumberUtil.formatStockData(planner.getPln_year_rate() * 100));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Feeds a ViewPager from a fixed list of prebuilt views. instantiateItem adds the view at a
 * position to the container and returns that view as the page key, and destroyItem removes it. The
 * same view objects are reused, not recreated.
 */
package com.sina.licaishilibrary.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the expression panel: each page is a ready view (a grid of expressions).
 */
public class ExpViewPagerAdapter extends PagerAdapter {
    private final List<View> pageViews;

    public ExpViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

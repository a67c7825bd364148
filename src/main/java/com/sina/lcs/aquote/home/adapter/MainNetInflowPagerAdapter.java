/*
 * The three pages are built once in the constructor and kept for the adapter's whole life.
 * instantiateItem attaches a stored page and destroyItem only detaches it, so a page keeps its
 * data while off screen. setContent writes into the pages whether or not they are attached.
 */
package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalroto.javabean.plate.PlateFinanceResult;
import com.sina.lcs.aquote.home.FundsListActivity;
import com.sina.lcs.aquote.home.MainNetInflowView;

/**
 * The plate tab's main net inflow banner: three pages, industry, concept and region plates, each
 * a bar chart of the plates' net inflow. "More" opens the money-flow list on that kind's tab.
 */
public class MainNetInflowPagerAdapter extends PagerAdapter {

    private static final String[] TITLES = {"行业主力净流入", "概念主力净流入", "地区主力净流入"};
    /**
     * This lines up by index with TITLES. Each value must equal an entry of FundsListActivity's
     * types, or the list opens on its first tab.
     */
    private static final String[] FUNDS_TYPES = {"行业", "概念", "地区"};

    private final MainNetInflowView[] pages = new MainNetInflowView[TITLES.length];

    public MainNetInflowPagerAdapter(Context context) {
        for (int i = 0; i < pages.length; i++) {
            MainNetInflowView page = new MainNetInflowView(context);
            page.setTitle(TITLES[i]);
            // The loop index is not effectively final, so each page's lambda captures its own copy
            // of the kind.
            final String fundsType = FUNDS_TYPES[i];
            page.setClickMoreListener(v -> {
                Intent intent = new Intent(v.getContext(), FundsListActivity.class);
                intent.putExtra(FundsListActivity.CURRENT_TYPE, fundsType);
                v.getContext().startActivity(intent);
            });
            pages[i] = page;
        }
    }

    /**
     * Hands each page its kind's plates; a null result changes nothing.
     */
    public void setContent(PlateFinanceResult result) {
        if (result == null) {
            return;
        }
        // The page order must match TITLES: 0 is industry, 1 is concept and 2 is region.
        pages[0].setData(result.getIndustryPlate());
        pages[1].setData(result.getConceptPlate());
        pages[2].setData(result.getRegionPlate());
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object instantiateItem returns is the page view itself, so identity is the test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MainNetInflowView page = pages[position];
        // A view can have only one parent, and adding one that is still attached throws. The check
        // keeps a page the pager asks for again from being added twice.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

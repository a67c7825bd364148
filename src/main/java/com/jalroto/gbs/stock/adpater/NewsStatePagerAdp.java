package com.jalroto.gbs.stock.adpater;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalroto.gbs.stock.fragment.DiagnosisFragment;
import com.jalroto.gbs.stock.fragment.ProductAnnouncementFrag;
import com.jalroto.gbs.stock.fragment.ProductF10Frag;
import com.jalroto.gbs.stock.fragment.ProductNewsFrag;
import com.jalroto.gbs.stock.fragment.ProductPointFrag;

/**
 * The tab pages under the stock detail chart: news and announcements for every stock; A-shares
 * also get points, F10 and the diagnosis page. Each page gets the stock's symbol ("STOCK_SYMBOL")
 * and name ("STOCK_NAME"). {@link #getTag(int)} is the tag under which a page was added, so the
 * host can find the page it shows.
 */
public class NewsStatePagerAdp extends FragmentPagerAdapter {

    private static final String[] TITLES = {"新闻", "公告"};
    private static final String[] A_STOCK_TITLES = {"新闻", "公告", "观点", "F10", "诊股"};

    private final String stockName;
    private final String symbol;
    private final String[] titles;
    private int containerId;

    public NewsStatePagerAdp(FragmentManager fm, Context context, String stockName, String symbol, boolean isAStock) {
        super(fm);
        this.stockName = stockName;
        this.symbol = symbol;
        this.titles = isAStock ? A_STOCK_TITLES : TITLES;
    }

    public String[] getTitles() {
        return titles;
    }

    /**
     * The tag FragmentPagerAdapter gives the page at this position once the pager has laid it out.
     */
    public String getTag(int position) {
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (titles[position]) {
            case "公告":
                fragment = new ProductAnnouncementFrag();
                break;
            case "观点":
                fragment = new ProductPointFrag();
                break;
            case "F10":
                fragment = new ProductF10Frag();
                break;
            case "诊股":
                fragment = new DiagnosisFragment();
                break;
            default:
                fragment = new ProductNewsFrag();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("STOCK_SYMBOL", symbol);
        bundle.putString("STOCK_NAME", stockName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

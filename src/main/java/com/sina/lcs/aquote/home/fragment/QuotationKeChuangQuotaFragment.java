/*
 * Shows four ranking tabs over a NoScrollViewPager whose four pages are
 * QuotationKeChuangQuotaItemFragment instances, created in tab order with the arguments "1", "2",
 * "4" and "8". When a different tab is clicked, its handler updates NOW_TYPE, recolours the
 * labels, sets the rate-column label and sends a click report, then moves the pager to that tab's
 * index. refreshData forwards to every page fragment. The views and pages are built once per
 * instance.
 */
package com.sina.lcs.aquote.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.adapter.FragmentAdapter;
import com.sina.lcs.quotation.R;
import com.jalroto.gbs.widgets.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *  Ranking tabs (rise / fall / turnover / swing), each backed by a page of the view pager.
 */

public class QuotationKeChuangQuotaFragment extends BaseFragment {

    /**
     * The list index equals both the pager index and the tab index (0 to 3). refreshData casts
     * every entry to QuotationKeChuangQuotaItemFragment, so only that type may be added.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView mRiseTv,mFallTv,mTurnoverTv,mSwingTv,mRateText;
    private NoScrollViewPager mKechuangVp;
    private FragmentPagerAdapter mPageAdapter;
    /**
     * Cached so that the views, listeners and page fragments are created only on the first
     * onCreateView.
     */
    private View contentView;

    /**
     * These values are compared only against NOW_TYPE, to detect a click on the tab that is
     * already selected.
     */
    private static final String TYPE_RISE = "rise";
    private static final String TYPE_FALL = "fall";
    private static final String TYPE_TURNOVER = "turnover";
    private static final String TYPE_SWING = "swing";
    /**
     * This field belongs to each instance and starts on rise, matching the first page the pager
     * shows. The text colours set in the click handlers follow it.
     */
    private String NOW_TYPE = TYPE_RISE;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.quotation_kechuang_quote_fragment_layout, container, false);
            initData(contentView);
        }
        return contentView;
    }

    /**
     * The views must be looked up before initListener and initFragment run, since both use the
     * fields set here.
     */
    protected void initData(@NonNull View rootView) {
        mRiseTv = (TextView) rootView.findViewById(R.id.tv_quotation_kechuang_rise);
        mFallTv = (TextView) rootView.findViewById(R.id.tv_quotation_kechuang_fall);
        mTurnoverTv = (TextView) rootView.findViewById(R.id.tv_quotation_kechuang_turnover);
        mSwingTv = (TextView) rootView.findViewById(R.id.tv_quotation_kechuang_swing);
        mKechuangVp = (NoScrollViewPager) rootView.findViewById(R.id.kechuang_quota_recycler);
        mRateText = (TextView) rootView.findViewById(R.id.rate_text);
        initListener();
        initFragment();
    }

    /**
     * Before onCreateView has run, mFragments is empty, so this loop does nothing.
     */
    public void refreshData(){
        for (int i = 0;i < mFragments.size();i++){
            ((QuotationKeChuangQuotaItemFragment)mFragments.get(i)).refreshData();
        }
    }

    /**
     * Runs only once per instance (guarded by contentView), so each page fragment is added a
     * single time.
     */
    private void initFragment() {
        mFragments.add(QuotationKeChuangQuotaItemFragment.newInstance("1"));
        mFragments.add(QuotationKeChuangQuotaItemFragment.newInstance("2"));
        mFragments.add(QuotationKeChuangQuotaItemFragment.newInstance("4"));
        mFragments.add(QuotationKeChuangQuotaItemFragment.newInstance("8"));
        mPageAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
        mKechuangVp.setAdapter(mPageAdapter);
        // The limit of 10 is above the page count of 4, so the pager keeps every page alive
        // instead of destroying the ones off screen.
        mKechuangVp.setOffscreenPageLimit(10);
    }

    private void initListener() {
        mRiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the tab that is already selected returns before setCurrentItem, so
                // the pager is not moved and no report is sent. Since NOW_TYPE starts on rise, the
                // first click on rise does nothing.
                if (TYPE_RISE.equalsIgnoreCase(NOW_TYPE)){
                    return;
                }else {
                    // The chosen tab gets #F74143 and the other three get #666666; every handler
                    // sets all four colours so that only one stays highlighted.
                    NOW_TYPE = TYPE_RISE;
                    mRiseTv.setTextColor(Color.parseColor("#F74143"));
                    mFallTv.setTextColor(Color.parseColor("#666666"));
                    mTurnoverTv.setTextColor(Color.parseColor("#666666"));
                    mSwingTv.setTextColor(Color.parseColor("#666666"));
                    // Rise and fall share this label text, while turnover and swing each set their
                    // own.
                    mRateText.setText("涨跌幅");

                    // All four handlers report the same element content and differ only in the
                    // custom parameter.
                    EventSender.sendAppClick(new ReportEvent()
                            .setElementContent("行情_科创_科创行情")
                            .setCustomParams("涨幅榜"));
                }

                // Index 0 is the page created with "1" in initFragment.
                mKechuangVp.setCurrentItem(0);
            }
        });

        mFallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_FALL.equalsIgnoreCase(NOW_TYPE)){
                    return;
                }else {
                    NOW_TYPE = TYPE_FALL;
                    mRiseTv.setTextColor(Color.parseColor("#666666"));
                    mFallTv.setTextColor(Color.parseColor("#F74143"));
                    mTurnoverTv.setTextColor(Color.parseColor("#666666"));
                    mSwingTv.setTextColor(Color.parseColor("#666666"));
                    mRateText.setText("涨跌幅");

                    EventSender.sendAppClick(new ReportEvent()
                            .setElementContent("行情_科创_科创行情")
                            .setCustomParams("跌幅榜"));
                }
                // Index 1 is the page created with "2".
                mKechuangVp.setCurrentItem(1);
            }
        });

        mTurnoverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_TURNOVER.equalsIgnoreCase(NOW_TYPE)){
                    return;
                }else {
                    NOW_TYPE = TYPE_TURNOVER;
                    mRiseTv.setTextColor(Color.parseColor("#666666"));
                    mFallTv.setTextColor(Color.parseColor("#666666"));
                    mTurnoverTv.setTextColor(Color.parseColor("#F74143"));
                    mSwingTv.setTextColor(Color.parseColor("#666666"));
                    mRateText.setText("换手率");
                    EventSender.sendAppClick(new ReportEvent()
                            .setElementContent("行情_科创_科创行情")
                            .setCustomParams("换手榜"));
                }
                // Index 2 is the page created with "4".
                mKechuangVp.setCurrentItem(2);
            }
        });

        mSwingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_SWING.equalsIgnoreCase(NOW_TYPE)){
                    return;
                }else {
                    NOW_TYPE = TYPE_SWING;
                    mRiseTv.setTextColor(Color.parseColor("#666666"));
                    mFallTv.setTextColor(Color.parseColor("#666666"));
                    mTurnoverTv.setTextColor(Color.parseColor("#666666"));
                    mSwingTv.setTextColor(Color.parseColor("#F74143"));
                    mRateText.setText("振幅");

                    EventSender.sendAppClick(new ReportEvent()
                            .setElementContent("行情_科创_科创行情")
                            .setCustomParams("振幅榜"));
                }
                // Index 3 is the page created with "8", the last entry of mFragments.
                mKechuangVp.setCurrentItem(3);
            }
        });
    }
}
